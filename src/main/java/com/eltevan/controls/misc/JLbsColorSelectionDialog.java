package com.eltevan.controls.misc;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * This is a custom Color selection Dialog box which allows user to change one color parameter.
 */
public class JLbsColorSelectionDialog extends JLbsDialog implements ActionListener {
    /**
     * Textual captions of the dialog buttons "Apply" button.
     */
    public static String ms_ApplyCaption = JLbsLocalizer.getString(17139, 14, false);

    /**
     * Textual captions of the dialog buttons "Cancel" button.
     */
    public static String ms_CancelCaption = JLbsLocalizer.getString(17139, 16, false);

    /**
     * The JColorChooser dialog used for color selection.
     */
    private JColorChooser m_ColorPanel;

    /**
     * The listener which is notified on new color selection.
     */
    private ILbsColorChangeListener m_Listener;
    /**
     * The "Apply" button on the dialog.
     */
    private JButton m_ApplyButton;
    /**
     * The "Cancel" button on the dialog.
     */
    private JButton m_CancelButton;
    /**
     * Whether the color is modified or not.
     */
    private boolean m_Accepted;

    /**
     * Constructor with parameters.
     *
     * @param associatedFrame Parent frame of the dialog
     * @param title           Title text of the dialog
     * @param initialColor    Initial color to be selected
     */
    public JLbsColorSelectionDialog(Frame associatedFrame,
                                    String title, Color initialColor) {

        super(associatedFrame);

        init(title, initialColor);
    }

    /**
     * Constructor with parameters.
     *
     * @param title        Title text of the dialog
     * @param initialColor Initial color to be selected
     */
    public JLbsColorSelectionDialog(String title, Color initialColor) {
        init(title, initialColor);
    }

    /**
     * Initialize the dialog.
     *
     * @param title        Title text of the dialog
     * @param initialColor Initial color to be selected
     */
    private void init(String title, Color initialColor) {
        setTitle(title);

        // A null initial color falls back to a fixed dark blue (0, 0, 128), so the chooser never
        // starts without a selection.
        if (initialColor == null) {
            initialColor = new Color(0, 0, 128);
        }

        JPanel cont = new JPanel();
        m_ColorPanel = new JColorChooser(initialColor);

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
        cont.add(m_ColorPanel, BorderLayout.CENTER);

        setContentPane(cont);
        // Modal, so show() in editColor blocks until the dialog is disposed and m_Accepted can be
        // read afterwards.
        setModal(true);
        // pack() runs after the content pane is set so the size fits the chooser and button row;
        // resizing is disabled once that size is fixed.
        pack();
        setResizable(false);

        addEscapeCloseShortcut();
    }

    /**
     * Changes the current color parameter
     *
     * @param listener Color change listener
     *
     * @return Modified or not
     */
    public boolean editColor(ILbsColorChangeListener listener) {
        m_Listener = listener;
        // Reset before showing so that a dialog reused for a second edit does not report the
        // previous acceptance.
        m_Accepted = false;
        // Blocks here because the dialog is modal; Escape, Cancel or closing the window leave
        // m_Accepted false.
        show();
        return m_Accepted;
    }

    public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();

        // The listener is told first and m_Accepted is set only if it returns normally; an
        // exception leaves the dialog open and not accepted.
        if (source == m_ApplyButton) {
            try {
                Color newColor = m_ColorPanel.getColor();
                if (m_Listener != null) {
                    m_Listener.colorChanged(this, newColor);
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
