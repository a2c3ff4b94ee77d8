package com.eltevan.controls.misc;

import com.eltevan.controls.groupbox.JLbsGroupBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class makes a group header component with a close button
 */
public class JLbsGroupHeader extends JPanel {

    /**
     * {@link JPanel}
     */
    private JPanel m_Panel;

    /**
     * {@link JButton}
     */
    private JButton m_Button;

    /**
     * {@link JLbsGroupBorder}
     */
    private JLbsGroupBorder m_Border;

    /**
     * A call creates in this way. 
     *  
     * @param title
     * @param actionCmd
     * @param l
     */
    public JLbsGroupHeader(String title, String actionCmd, ActionListener l)
        {
            super();
            setLayout(new BorderLayout());
            m_Panel = new JPanel();
            m_Border = new JLbsGroupBorder(title);
            m_Panel.setBorder(m_Border);
            add(m_Panel, BorderLayout.CENTER);
            m_Button = new CloseButton();
            // Marks the button for toolbar-style rendering in look-and-feels that honour this
            // client property.
            m_Button.putClientProperty("JToolBar.isToolbarButton", Boolean.TRUE);
            m_Button.setPreferredSize(new Dimension(24, 24));
            add(m_Button, BorderLayout.EAST);
            if (actionCmd != null)
                m_Button.setActionCommand(actionCmd);
            if (l != null)
                m_Button.addActionListener(l);
        }

    public Dimension getPreferredSize() {
        // The height comes from the border's preferred size less 3 pixels; for example, a border
        // height of 27 gives 24, which matches the button's preferred height.
        Dimension d = m_Border.getPreferredSize(this, null);
        d.height -= 3;
        return d;
    }
}
