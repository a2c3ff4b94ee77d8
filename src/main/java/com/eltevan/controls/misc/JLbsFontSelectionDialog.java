package com.eltevan.controls.misc;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This is a custom Font selection Dialog box which allows user to change one font parameter.
 */
public class JLbsFontSelectionDialog extends JLbsDialog implements ActionListener {

    /**
     * Textual captions of the dialog buttons "Apply" button.
     */
    private String ms_ApplyCaption = "&Apply";
    /**
     * Textual captions of the dialog buttons "Cancel" button.
     */
    private String ms_CancelCaption = "&Cancel";

    /**
     * Local resource id.
     */
    private static final int RES_ID = 17139;

    /**
     * The JLbsFontSelectionPanel dialog used for font selection.
     */
    private JLbsFontSelectionPanel m_FontPanel;
    /**
     * The listener which is notified on new font selection.
     */
    private ILbsFontSelectionListener m_Listener;
    /**
     * The "Apply" button on the dialog.
     */
    private JButton m_ApplyButton;
    /**
     * The "Cancel" button on the dialog.
     */
    private JButton m_CancelButton;
    /**
     * Whether the font is modified or not.
     */
    private boolean m_Accepted;

    /**
     * Constructor with parameters.
     *
     * @param associatedFrame Parent frame of the dialog
     * @param title           Title text of the dialog
     * @param initialFont     Initial font to be selected
     */
    public JLbsFontSelectionDialog(Frame associatedFrame, String title, Font initialFont) {
        super(associatedFrame);
        init(title, initialFont);
    }

    /**
     * Constructor with parameters.
     *
     * @param title       Title text of the dialog
     * @param initialFont Initial font to be selected
     */
    public JLbsFontSelectionDialog(String title, Font initialFont) {
        init(title, initialFont);
    }

    /**
     * Initialize the dialog.
     *
     * @param title       Title text of the dialog
     * @param initialFont Initial font to be selected
     */
    private void init(String title, Font initialFont) {
        setTitle(title);

        // The localized captions must be loaded before the buttons are created below, since the
        // captions are only read at creation time.
        this.localize();

        // A null font falls back to the dialog's own font.
        if (initialFont == null) {
            initialFont = this.getFont();
        }

        JPanel cont = new JPanel();
        m_FontPanel = new JLbsFontSelectionPanel(initialFont);

        cont.setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        m_ApplyButton = new JButton();
        m_ApplyButton.addActionListener(this);
        UIHelperUtil.setCaption(m_ApplyButton, ms_ApplyCaption);
        m_CancelButton = new JButton();
        m_CancelButton.addActionListener(this);
        UIHelperUtil.setCaption(m_CancelButton, ms_CancelCaption);
        buttonPanel.add(m_ApplyButton);
        buttonPanel.add(m_CancelButton);
        cont.add(buttonPanel, BorderLayout.SOUTH);
        cont.add(m_FontPanel, BorderLayout.CENTER);

        setContentPane(cont);
        // Modal, so show() in editFont blocks until dispose() and m_Accepted is read only after
        // the user finishes.
        setModal(true);
        pack();
        setResizable(false);

        addEscapeCloseShortcut();
    }

    /**
     * Changes the current font parameter
     *
     * @param listener Font selection listener
     *
     * @return Modified or not
     */
    public boolean editFont(ILbsFontSelectionListener listener) {
        m_Listener = listener;
        // Cleared before each show so that reusing the dialog does not return a stale acceptance.
        m_Accepted = false;
        show();
        return m_Accepted;
    }

    /**
     * This method makes the localization
     */
    private void localize(){
        ms_ApplyCaption = JLbsLocalizer.getStringByTag(RES_ID, 14,false);
        ms_CancelCaption = JLbsLocalizer.getStringByTag(RES_ID, 16,false);
    }

    public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();

        // m_Accepted is set only after the listener returns; an exception keeps the dialog open
        // with nothing accepted.
        if (source == m_ApplyButton) {
            try {
                Font newFont = m_FontPanel.getSelectedFont();
                if (m_Listener != null) {
                    m_Listener.fontSelected(this, newFont);
                }

                m_Accepted = true;
                this.dispose();
            } catch (Exception e) {
            }
        } else if (source == m_CancelButton) {
            this.dispose();
        }
    }
}
