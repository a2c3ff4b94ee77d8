package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Customization saving dialog
 */
@SuppressWarnings("deprecation")
public class JLbsCustomReportSaveDlg extends JLbsDialog implements ActionListener, ILbsLocalizable {

    private static final long serialVersionUID = 1L;

    private static final int RESID = -20008;

    /**
     * Static arrays shared by all instances; localize overwrites them in place on every
     * construction.
     */
    public static String[] ms_Buttons = new String[] { "S&ave", "&Save & Close", "&Cancel" };
    public static String[] ms_Labels = new String[] { "Save Report", "Name", "Authorization Code", "&Default Customization","&Apply All Modes","&Create All Table Columns" };
    public static String[] ms_Messages = new String[] { "The report name can not be empty!" };

    /**
     * Report name
     */
    private JLbsTextEdit m_EditName;

    /**
     * Authorization code
     */
    private JLbsTextEdit m_EditFilter;

    /**
     * Checkbox for default customization
     */
    private JCheckBox m_ChkDefaultCust;

    /**
     * Checkbox for applying to all modes
     */
    private JCheckBox m_ChkAllModes;
    
    /**
     * Checkbox for create all table columns
     */
    public static JCheckBox m_ChkCreateAllTables;

    /**
     * Closing result of dialog
     */
    private int m_DlgResult;

    public JLbsCustomReportSaveDlg(String authCode, boolean isDefault, boolean bSupportModes) {
       this(authCode, isDefault, bSupportModes, false, false);
    }

    /**
     * When force and isPreviewed are both true, the dialog saves by itself as soon as it is shown,
     * and Save & Close stays disabled.
     */
    public JLbsCustomReportSaveDlg(String authCode, boolean isDefault, boolean bSupportModes, final boolean force, final boolean isPreviewed) {
        // Localization
        localize();

        setTitle(ms_Labels[0]);

        // Panel definition
        JPanel contPanel = new JPanel();
        contPanel.setLayout(new BorderLayout());

        JPanel editCont = new JPanel();
        editCont.setLayout(new BorderLayout());

        JLbsVerticalSeparator sep = new JLbsVerticalSeparator();

        // Editor definition
        JPanel editPanel = new JPanel();
        editPanel.setBorder(new EmptyBorder(4, 2, 4, 2));
        editPanel.setLayout(new JLbsGridLayout(3, 2));

        // Edit
        editPanel.add(createLabel(ms_Labels[1]));
        m_EditName = createEditor();
        editPanel.add(m_EditName);

        // Edit
        editPanel.add(createLabel(ms_Labels[2]));
        m_EditFilter = createEditor();
        m_EditFilter.setText(authCode);
        editPanel.add(m_EditFilter);

        // Panel definition
        JPanel editPanel2 = new JPanel();
        editPanel2.setBorder(new EmptyBorder(3, 1, 3, 1));
        editPanel2.setLayout(new JLbsGridLayout(2, 1));

        // Check description
        m_ChkDefaultCust = new JCheckBox();
        UIHelperUtil.setCaption(m_ChkDefaultCust,ms_Labels[3]);
        editPanel2.add(m_ChkDefaultCust);

        
        // The modes checkbox exists only when modes are supported; its getter and setter cope with
        // it being null.
        if(bSupportModes) {
            // Check description
            m_ChkAllModes = new JCheckBox();
            UIHelperUtil.setCaption(m_ChkAllModes,ms_Labels[4]);
            // Added to the main grid, not to editPanel2 with the other checkboxes.
            editPanel.add(m_ChkAllModes);
        }


        // Check description
        m_ChkCreateAllTables= new JCheckBox();
        UIHelperUtil.setCaption(m_ChkCreateAllTables,ms_Labels[5]);
        editPanel2.add(m_ChkCreateAllTables);

        editPanel.add(editPanel2);
        
        editCont.add(editPanel,BorderLayout.CENTER);
        editCont.add(sep,BorderLayout.SOUTH);

        contPanel.add(editCont,BorderLayout.CENTER);

        // Buttons panel
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));

        // Saving button
        btnPanel.add(createButton(ms_Buttons[0],"save"));

        // Save & Close button
        JButton btnDefault = createButton(ms_Buttons[1],"close");
        btnDefault.setEnabled(!isPreviewed);
        btnPanel.add(btnDefault);

        // Cancel button
        btnPanel.add(createButton(ms_Buttons[2], "cancel"));

        contPanel.add(btnPanel, BorderLayout.SOUTH);

        setContentPane(contPanel);
        // Save & Close is the Enter default even while it is disabled for a previewed report.
        getRootPane().setDefaultButton(btnDefault);

        setResizable(false);
        pack();

        centerScreen();

        addEscapeCloseShortcut();
        
        if (force && isPreviewed) {
           addComponentListener(new ComponentAdapter() {

              @Override
              public void componentShown(ComponentEvent e) {
                  // Deferred to componentShown so the automatic save runs only once the dialog is
                  // visible.
                  onComponentShown(force, isPreviewed);
              }
           });
        }
    }
    
    private void onComponentShown(boolean force, boolean isPreviewed) {
       if (force && isPreviewed) {
          ActionEvent e = new ActionEvent(this, 0, "save");
          actionPerformed(e);
       }
    }

    @Override
    public void show() {
       // Result 2 (cancel) is the default, so closing by escape or window close reads as cancel.
       m_DlgResult = 2;
       m_EditName.requestFocus();
       super.show();
    }

    /**
     * Creates a label
     * @param caption Caption text
     * @return Returns the created label
     */
    private JLbsLabel createLabel(String caption) {
        JLbsLabel result = new JLbsLabel();
        result.setText(caption);

        return result;
    }


     /**
      * Creates a editor component
      * @return Created editor component
      */
    private JLbsTextEdit createEditor() {
        JLbsTextEdit result = new JLbsTextEdit();
        result.setPreferredSize(new Dimension(100, 20));

        return result;
    }

    /**
     * Creates a button
     * @param caption caption text
     * @param cmd Action command
     * @return Returns the created button
     */
    private JButton createButton(String caption, String cmd) {
        JButton result = new JButton();
        result.addActionListener(this);
        UIHelperUtil.setCaption(result,caption);
        result.setActionCommand(cmd);

        return result;
    }


    /**
     * ActionEvent handler
     * @param e ActionEvent to be handled
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e != null ? e.getActionCommand() : null;

        // Results: 0 = save, -1 = save and close, 2 = cancel or any other command; both save paths
        // close the dialog.
        if(JLbsStringUtil.areEqual(cmd, "save")) {
            if(validateInput()) {
                setDlgResult(0);
            }
        }
        else if(JLbsStringUtil.areEqual(cmd, "close")) {
            if(validateInput()) {
                setDlgResult(-1);
            }
        }
        else {
            setDlgResult(2);
        }
    }

    /**
     * Performs input validation
     * @return True, if input is valid, false otherwise
     */
    private boolean validateInput() {
        // Throws NullPointerException if the editor returns null text; a name of only spaces
        // counts as empty.
        String name = getNameText().trim();

        if(JLbsStringUtil.isEmpty(name)) {
            ILbsOptionPane.warn(null, ms_Messages[0]);
            m_EditName.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Sets the action result
     * @param result Action result
     */
    private void setDlgResult(int result) {
        m_DlgResult = result;

        // Each result, including save, disposes the dialog, so a modal show() returns right after.
        this.dispose();
    }

    /**
     * Test case
     * @param args None
     */
    public static void main(String[] args) {
        JLbsCustomReportSaveDlg dlg = new JLbsCustomReportSaveDlg(null, false, true);
        dlg.setDefaultCloseOperation(JLbsDialog.DISPOSE_ON_CLOSE);
        dlg.setModal(true);
        dlg.show();
        // getName is the component name, not the entered text, which getNameText returns.
        System.out.println(dlg.getName());
        System.exit(0);
    }

    /**
     * Retrieves the authorization code
     * @return Authorization code
     */
    public String getAuthCode() {
        return m_EditFilter.getText();
    }

    /**
     * Retrieves the Name text
     * @return Name text
     */
    public String getNameText() {
        return m_EditName.getText();
    }

    /**
     * Sets the authorization code
     * @param text Authorization code
     */
    public void setAuthCode(String text) {
        m_EditFilter.setText(text);
    }

    /**
     * Setsup the Name text
     * @param text Name text
     */
    public void setNameText(String text) {
        m_EditName.setText(text);
    }

    /**
     * Retrieves the closing result
     * @return Closing result
     */
    public int getDlgResult() {
        return m_DlgResult;
    }

    /**
     * Retrieves the ChkApllyAllModes status
     * @return ChkApllyAllModes result
     */
    public boolean getChkApplyAllModes() {
        return m_ChkAllModes == null ? false : m_ChkAllModes.isSelected();
    }
    
    public boolean getChkDefaultCust(){
        return m_ChkDefaultCust.isSelected();
    }

    /**
     * Setsup the Default Customization content
     * @param bFlag FLag value
     */
    public void setChkDefaultCust(boolean bFlag) {
        m_ChkDefaultCust.setSelected(bFlag);
    }
    
    /**
     * Setsup the ChkApplyAllModes
     * @param bFlag FLag value
     */
    public void setChkApplyAllModes(boolean bFlag) {
        if(m_ChkAllModes != null)
              m_ChkAllModes.setSelected(bFlag);
    }
    
    public static boolean getChkCreateAllTables(){
        return m_ChkCreateAllTables == null ? false : m_ChkCreateAllTables.isSelected();
    }

    /**
     * Setsup the Create All Table Fields
     * @param bFlag FLag value
     */
    public void setChkCreateAllTables(boolean bFlag) {
    	if(m_ChkCreateAllTables != null)
    		m_ChkCreateAllTables.setSelected(bFlag);
    }    

    /**
     * Localizes texts
     */
    public boolean localize() {
        // Tags 1, 2 and 3 fill buttons, labels and messages; when there is no translation the
        // English defaults stay.
        JLbsStringList translation = JLbsLocalizer.getStringList(RESID, true);
        if(translation != null) {
            JLbsLocalizer.localizeStringArray(translation.getValueAtTag(1), ms_Buttons);
            JLbsLocalizer.localizeStringArray(translation.getValueAtTag(2), ms_Labels);
            JLbsLocalizer.localizeStringArray(translation.getValueAtTag(3), ms_Messages);
        }

        return true;
    }
}
