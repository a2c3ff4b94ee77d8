package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsFileFilter;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog for importing or exporting report filter and variable definitions to a file. The
 * constructor first localizes the shared static texts, then shows a file chooser, and only then
 * builds the check boxes and buttons. If the chooser is not approved, getExchangeFile returns null
 * and callers such as main skip showing the dialog. Pressing a button sets a result code and
 * disposes the dialog. Callers then read the result and the check-box state through the getters.
 */
public class JLbsCustomReportExchange extends JLbsDialog implements ActionListener, ILbsLocalizable, ItemListener {

	private static final long serialVersionUID = 1L;
	/**
	 * File extension used by the chooser's file filter.
	 */
	public static final String EXCHANGE_FILE_EXT = "lrexc"; //$NON-NLS-1$
	private static final int RESID = -20029;

	/**
	 * These static arrays are overwritten in place by localize. Every instance shares them, and
	 * their element order must match the indexes used below.
	 */
	public static String[] ms_ButtonsExp = new String[] { "Export Report", "Cancel" };
	public static String[] ms_ButtonsImp = new String[] { "Import Report", "Cancel" };
	public static String[] ms_LabelsExp = new String[] { "Export report filters definitions", "Export report variable definitions", "Select export file" };
	/**
	 * Indexes 0 to 3 are the import check boxes and 4 is the chooser title. Export uses 0 and 1
	 * for its check boxes and 2 for its title.
	 */
	public static String[] ms_LabelsImp = new String[] { "Import report filters definitions", "Overwrite report filters", "Import report variable definitions", "Overwrite report variables", "Select import file" };
	public static String[] ms_Messages = new String[] { "Selected file content is not valid!", "Filter definitions or variable definitions must be selected" };
	// Controls
	private JCheckBox m_ChkVariables;
	private JCheckBox m_ChkOverwriteVars;
	private JCheckBox m_ChkFilters;
	private JCheckBox m_ChkOverwriteFilts;

	
	private File m_File;
	/**
	 * 2 while the dialog is open or closed without a button, 0 after a valid exchange, and -1
	 * after cancel.
	 */
	private int m_DlgResult;
	private boolean m_Import;
	private boolean m_IsFiltExist;
	private boolean m_IsVarExist;
	JLbsStringList m_List = JLbsLocalizer.getStringList(RESID, true);
	/**
	 * Initialising this static field runs FileChooserLocalizer.getInstance, so the chooser texts
	 * are in UIManager before chooseExchangeFile creates a JFileChooser.
	 */
	protected static FileChooserLocalizer localizer = FileChooserLocalizer.getInstance();

	public JLbsCustomReportExchange(boolean imp) {
		// The list loaded by the field initializer is replaced by the localizer's list.
		m_List = localizer.m_List;
		m_Import = imp;
		// localize must run before chooseExchangeFile, because the chooser title is read from the
		// localized label arrays.
		localize();
		// The chooser opens modally here, inside the constructor, before the dialog itself is
		// built.
		m_File = chooseExchangeFile();
		
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());
		
		JPanel editCont = new JPanel();
		editCont.setLayout(new BorderLayout());
		
		JLbsVerticalSeparator sep = new JLbsVerticalSeparator();
		JPanel editPanel = new JPanel();
		editPanel.setBorder(new EmptyBorder(4, 2, 4, 2));
		// Four rows fit the import layout. Export fills only two.
		editPanel.setLayout(new JLbsGridLayout(4, 1));
		
		if (imp) {
			m_ChkFilters = createCheckBox(ms_LabelsImp[0]);
			m_ChkOverwriteFilts = createCheckBox(ms_LabelsImp[1]);
			m_ChkVariables = createCheckBox(ms_LabelsImp[2]);
			m_ChkOverwriteVars = createCheckBox(ms_LabelsImp[3]);
			
			editPanel.add(m_ChkFilters);
			editPanel.add(m_ChkOverwriteFilts);
			editPanel.add(m_ChkVariables);
			editPanel.add(m_ChkOverwriteVars);
		} else {
			m_ChkFilters = createCheckBox(ms_LabelsExp[0]);
			m_ChkVariables = createCheckBox(ms_LabelsExp[1]);
			editPanel.add(m_ChkFilters);
			editPanel.add(m_ChkVariables);
		}

		editCont.add(editPanel, BorderLayout.CENTER);
		editCont.add(sep, BorderLayout.SOUTH);
		
		contPanel.add(editCont, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		JButton btnDefault;
		if (imp)
			btnPanel.add(createButton(ms_ButtonsImp[0], "exchange")); //$NON-NLS-1$
		else
			btnPanel.add(createButton(ms_ButtonsExp[0], "exchange")); //$NON-NLS-1$
		// Cancel is the default button, so pressing Enter in the dialog cancels it.
		btnPanel.add(btnDefault = createButton(ms_ButtonsImp[1], "cancel")); //$NON-NLS-1$
		contPanel.add(btnPanel, BorderLayout.SOUTH);
		
		setContentPane(contPanel);
		getRootPane().setDefaultButton(btnDefault);
		setResizable(false);
		pack();
		centerScreen();
		addEscapeCloseShortcut();
	}

	private File chooseExchangeFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileFilter(new JLbsFileFilter(EXCHANGE_FILE_EXT));
		if (m_Import)
			chooser.setDialogTitle(ms_LabelsImp[4]);
		else {
			chooser.setDialogTitle(ms_LabelsExp[2]);
			// Suggests a file named Export when exporting.
			chooser.setSelectedFile(new File("Export")); //$NON-NLS-1$
		}
		int option = chooser.showOpenDialog(null);
		if (option == JFileChooser.APPROVE_OPTION) {			
			return chooser.getSelectedFile();
		}
		return null;
	}
	
	@Override
	public void show() {
		// Resets the result before each showing. Closing the window without a button leaves it at
		// 2.
		m_DlgResult = 2;
		super.show();
	}
	
	public File getExchangeFile() {
		return m_File;
	}

	private JLbsCheckBox createCheckBox(String lbl) {
		JLbsCheckBox c = new JLbsCheckBox();
		UIHelperUtil.setCaption(c, lbl);
		c.addItemListener(this);
		return c;
	}

	private JButton createButton(String caption, String cmd) {
		JButton result = new JButton();
		result.addActionListener(this);
		UIHelperUtil.setCaption(result, caption);
		result.setActionCommand(cmd);
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e != null ? e.getActionCommand() : null;
		// If validation fails, the dialog stays open and the result is not changed.
		if (JLbsStringUtil.areEqual(cmd, "exchange")) { //$NON-NLS-1$
			if (validateInput())
				setDlgResult(0);
				
		} else
			if (JLbsStringUtil.areEqual(cmd, "cancel")) //$NON-NLS-1$
				setDlgResult(-1);
			else
				setDlgResult(2);
	}

	private boolean validateInput() {
		// At least one kind of definition must be ticked. With both unticked, a warning appears
		// and false is returned.
		if (!isFilterExchange() && !isVariableExchange()) {
			ILbsOptionPane.warn(null, ms_Messages[1]);
			return false;
		}
		return true;
	}

	private void setDlgResult(int result) {
		m_DlgResult = result;
		// Disposing ends the modal show, so control returns to whoever called show.
		dispose();
	}

	/**
	 * A manual launch in export mode. If no file is chosen, it returns without showing the dialog.
	 */
	public static void main(String[] args) {
		final JLbsCustomReportExchange dlg = new JLbsCustomReportExchange(false);
		if (dlg.getExchangeFile() == null)
			return;
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setModal(true);
		dlg.show();
		System.out.println(dlg.getName());
		System.exit(0);
	}

	public int getDlgResult() {
		return m_DlgResult;
	}

	public boolean isFilterExchange() {
		return m_ChkFilters.isSelected();
	}

	public boolean isFilterOverwrite() {
		return m_ChkOverwriteFilts.isSelected();
	}

	public boolean isVariableOverwrite() {
		return m_ChkOverwriteVars.isSelected();
	}

	public boolean isVariableExchange() {
		return m_ChkVariables.isSelected();
	}

	/**
	 * Tags 0 and 2 hold the export buttons and labels, 1 and 3 the import ones, and 4 the
	 * messages. The title is the first button caption. If the list is null, the built-in English
	 * texts stay. The method returns true in both cases.
	 */
	public boolean localize() {
		if (m_List != null) {
			if (m_Import) {
				JLbsLocalizer.localizeStringArray(m_List.getValueAtTag(1), ms_ButtonsImp);
				JLbsLocalizer.localizeStringArray(m_List.getValueAtTag(3), ms_LabelsImp);
				setTitle(ms_ButtonsImp[0]);
			} else {
				JLbsLocalizer.localizeStringArray(m_List.getValueAtTag(0), ms_ButtonsExp);
				JLbsLocalizer.localizeStringArray(m_List.getValueAtTag(2), ms_LabelsExp);
				setTitle(ms_ButtonsExp[0]);
			}
			
			JLbsLocalizer.localizeStringArray(m_List.getValueAtTag(4), ms_Messages);
		}
		return true;
	}

	public void setIsFiltExist(boolean isFiltExist) {
		this.m_IsFiltExist = isFiltExist;
	}

	public boolean isIsFiltExist() {
		return m_IsFiltExist;
	}

	public void setIsVarExist(boolean isVarExist) {
		this.m_IsVarExist = isVarExist;
	}

	public boolean isIsVarExist() {
		return m_IsVarExist;
	}

	/**
	 * Keeps each overwrite box consistent with its parent box: unticking the parent clears
	 * overwrite, and ticking overwrite ticks the parent. For example, unticking filters clears
	 * overwrite-filters, which fires another event. That event matches no branch, because
	 * overwrite is now unticked. The null checks let the same code serve the export dialog, which
	 * has no overwrite boxes.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object obj = e.getSource();
		if (obj == this.m_ChkFilters && !this.m_ChkFilters.isSelected() && this.m_ChkOverwriteFilts != null)	
			this.m_ChkOverwriteFilts.setSelected(false);

		else if (obj == this.m_ChkOverwriteFilts && this.m_ChkOverwriteFilts.isSelected() && this.m_ChkFilters != null)	
			this.m_ChkFilters.setSelected(true);

		else if (obj == this.m_ChkVariables && !this.m_ChkVariables.isSelected() && this.m_ChkOverwriteVars != null)	
			this.m_ChkOverwriteVars.setSelected(false);

		else if (obj == this.m_ChkOverwriteVars && this.m_ChkOverwriteVars.isSelected() && this.m_ChkVariables != null)	
			this.m_ChkVariables.setSelected(true);

	}
}
