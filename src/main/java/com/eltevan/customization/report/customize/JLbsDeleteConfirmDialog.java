/*
 * Shows a modal yes/no confirmation for a deletion, with a checkbox that records whether the user
 * wants future deletions confirmed too. The constructor stores the message and the initial
 * checkbox state, localizes the captions and builds the window. showDlg blocks until a button
 * disposes the dialog, then returns 1 for Yes, 0 for No or -1 otherwise. Afterwards the caller
 * reads isAlwaysConfirm for the checkbox's final state.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * JLbsDeleteConfirmDialog is used for confirmations on data deleting action. 
 * It includes an option for having future confirmations of deletion action.
 */
@SuppressWarnings("deprecation")
public class JLbsDeleteConfirmDialog extends JLbsDialog implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Localization Resource ID
	 */
	private final static int RESID = -20077;

	/**
	 * Starts from the constructor's alwaysConfirm, is kept in step with the checkbox by its item
	 * listener, and is read back through isAlwaysConfirm.
	 */
	private boolean m_DeleteConfirmation = true;
	private String m_ConfirmMessage = "";
	
	/**
	 * These captions are static, so a successful localize call overwrites them for every later
	 * instance too.
	 */
	public static String ms_Caption = "Confirm";
	public static String ms_Yes = "&Yes";
	public static String ms_No = "&No";
	public static String ms_cb_Label = "Delete Confirmation";
	private String m_ContinueMessage = "Do you want to continue ?";
	/**
	 * Stays -1 when the dialog is closed without pressing Yes or No.
	 */
	private int m_Result = -1;
	
	public JLbsDeleteConfirmDialog(String confirmMessage, boolean alwaysConfirm) {
		m_ConfirmMessage = confirmMessage;
		m_DeleteConfirmation = alwaysConfirm;
		// Must run before createContents, because the captions and the continue message are read
		// while the components are built.
		localize();
		createContents(new ArrayList());
	}
	
	private void localize() {
        // Indices 0 to 4 supply Yes, No, the title, the checkbox label and the continue message;
        // when no list is found, the English defaults above are kept.
        JLbsStringList translations = JLbsLocalizer.getStringList("UNRP", RESID);
        if(translations != null) {
            ms_Yes = translations.getValueAt(0);
            ms_No = translations.getValueAt(1);
            ms_Caption = translations.getValueAt(2);
            ms_cb_Label = translations.getValueAt(3);
            m_ContinueMessage  = translations.getValueAt(4);
        }        
	}
	
	public int showDlg() {
		// createContents calls setModal(true), so show does not return until actionPerformed
		// disposes the dialog, and m_Result is final by then.
		show();
		return m_Result;
	}
	
	/**
     * Creates contents of dialog
     * @param list Not used
     */
    private void createContents(ArrayList list)
    {
        final int MAX_WIDTH = 360;
        final int MAX_HEIGTH = 118;
        
        // Set dialog pane

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        setContentPane(contentPanel);
        setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGTH));

        // Set selection model
        
        DefaultListSelectionModel selModel = new DefaultListSelectionModel();
        selModel.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // Definition area

        // Set message component

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        JLbsLabel lblSaveChanges = new JLbsLabel();
        // The label shows the caller's message followed by the continue question, e.g. "Delete 3
        // rows? Do you want to continue ?".
        lblSaveChanges.setText(m_ConfirmMessage + " " + m_ContinueMessage);
        Font font = lblSaveChanges.getFont();
        float size = 12.0f;
        font = font.deriveFont(size);
        lblSaveChanges.setFont(font);

        labelPanel.add(lblSaveChanges,BorderLayout.NORTH);
        contentPanel.add(labelPanel, BorderLayout.NORTH);

        // Set check buttion
        
        JLbsCheckBox cb = new JLbsCheckBox(ms_cb_Label, m_DeleteConfirmation);
        contentPanel.add(cb, BorderLayout.CENTER);
        
        cb.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Selecting the box sets the flag to true and clearing it sets false, so the flag
				// always matches the checkbox.
				if(e.getStateChange() == ItemEvent.SELECTED){
					if(!m_DeleteConfirmation)
						m_DeleteConfirmation = true;
				}else{
					m_DeleteConfirmation = false;
				}
			}
		});
        
        // Create buttons
        
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        setTitle(ms_Caption);

        // Yes Button
        JButton yesButton = createButton(ms_Yes, "yes");
        btnPanel.add(yesButton);

        // No Button
        JButton noButton = createButton(ms_No, "no");
        btnPanel.add(noButton);

        contentPanel.add(btnPanel, BorderLayout.SOUTH);
        // Pressing Enter triggers Yes.
        getRootPane().setDefaultButton(yesButton);

        pack();
        centerScreen();
        setModal(true);
    }

    public boolean isAlwaysConfirm() {
        return m_DeleteConfirmation;
    }

    /**
     * Creates a button
     * @param caption Caption text
     * @param cmd Action command
     * @return Created button
     */
    private JButton createButton(String caption, String cmd) {
        JButton btn = new JButton();
        UIHelperUtil.setCaption(btn,caption);
        btn.setActionCommand(cmd);
        btn.addActionListener(this);

        return btn;
    }

    /**
     * Handle actions
     * @param e Action event
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e != null ? e.getActionCommand() : null;

        // A Yes click gives 1 and a No click gives 0; any other or null command falls through to
        // -1.
        if(JLbsStringUtil.areEqual(cmd, "yes"))
            m_Result = 1;
        else if(JLbsStringUtil.areEqual(cmd, "no"))
            m_Result = 0;
        else
            m_Result = -1;

        dispose();
    }	
}
