/*
 * A modal dialog that edits one report section column. It binds the column to one of the section's
 * field or captioned controls and sets quotation and space removal, a fixed length and a space
 * character. The constructor collects the section's controls into a name list keyed by control ID
 * and builds the form. showColumnDefinition loads a column into the form and shows the dialog.
 * Apply writes the form back into that same column object, while Cancel only closes the dialog.
 * Afterwards, getReturnedColumn yields the column only if Apply ran while a column was set.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsReportColumnDefinitionEditor extends JLbsDialog implements ILbsLocalizable, ActionListener {
	private static final long serialVersionUID = 1L;

	private JButton btnClose;
	private JButton btnApply;
	
	private JLbsComboBox m_ComboCtrl;
	private JCheckBox m_ChkRemoveSpace;
	private JCheckBox m_ChkRemoveQuotations;
	private JLbsTextEdit m_TxtSpaceChar;
	private JLbsNumericEdit m_TxtMaxLength;
	private JLbsReportControlList m_CtrlList;
	
	private boolean m_OK = false;
	/**
	 * Resource id passed to the localizer together with 5005; the strings it returns overwrite
	 * ms_Captions in order from index 0.
	 */
	private int RESID = -20006;
	/**
	 * Default captions, read by index. Because the array is static, localize replaces the text for
	 * every instance of the dialog.
	 */
	private static String ms_Captions[] = {"Content", "Fix length", "Character", "Space character", "Options", "Remove space", "Remove quotation", "Table definition", 
		"Column definition","Apply","Cancel"};
	private JLbsReportSectionColumn m_Column = null;
	
	
	/**
	 * A null section returns before anything is built, so the dialog has no content and its
	 * control fields stay null. A real section is therefore needed before showColumnDefinition is
	 * called.
	 */
	public JLbsReportColumnDefinitionEditor(JLbsReportSection section) {
		super();
		if (section==null) {
			return;
		}
		
		// Runs before any caption is read, so the labels, title and buttons below take the
		// localized text.
		localize();
		JLbsStringList ctrlNameList = new JLbsStringList();
		m_CtrlList = section.acquireControlsList();
		JLbsReportControl repCtrl = null;
		JLbsRCField rcField = null;
		JLbsRCCaptionedControl rcCaptionedCtrl = null;
		String ctrlStr = "";
		int idx;
		
		//put the control names to a list
		if (m_CtrlList != null) {
			// Each field or captioned control gets a display name. Controls of any other type
			// leave ctrlStr null and are not offered in the combo.
			for (idx=0;idx<m_CtrlList.size();idx++) {
				repCtrl = m_CtrlList.getControl(idx);
				ctrlStr = null;
				if (repCtrl instanceof JLbsRCField) {
					rcField = (JLbsRCField)repCtrl;
					// A field with variable "Amount" and index 2 becomes "Amount[2]"; with index 0
					// it stays "Amount". Without a variable name, the field's caption is used.
					ctrlStr = rcField.getVariableName()==null ? rcField.getCaption() : rcField.getVariableName();
					if (rcField.getVariableIndex()>0) {
						ctrlStr += "[" + rcField.getVariableIndex() + "]";
					}
				}
				else if (repCtrl instanceof JLbsRCCaptionedControl) {
					rcCaptionedCtrl = (JLbsRCCaptionedControl)repCtrl;
					// A captioned control without a caption falls back to its ID as text, so ID 17
					// is listed as "17".
					ctrlStr = rcCaptionedCtrl.getCaption()==null ? new StringBuilder(String.valueOf(repCtrl.get_ControlID())).toString() : rcCaptionedCtrl.getCaption();
				}
				if (ctrlStr!=null) {
					// The control ID is stored as the item's tag. fillData selects by this tag,
					// and doApply maps the tag back to the control.
					ctrlNameList.add(ctrlStr, repCtrl.get_ControlID());
				}
			}
		}
		
		setTitle(ms_Captions[8]);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnClose = new JButton();
		btnClose.setActionCommand("close");
		btnClose.addActionListener(this);
		UIHelperUtil.setCaption(btnClose,ms_Captions[10]);
		btnApply = new JButton();
		btnApply.setActionCommand("apply");
		btnApply.addActionListener(this);
		UIHelperUtil.setCaption(btnApply,ms_Captions[9]);
		btnPanel.add(btnApply);
		btnPanel.add(btnClose);
		
		JPanel editPanel = new JPanel();
		// The eight components fill the grid row by row: the combo row, both checkboxes on one
		// row, the length row and the space character row.
		editPanel.setLayout(new GridLayout(5,2));
		
		//Selected Control for this column
		JLabel lblTemp = new JLabel();
		lblTemp.setText(ms_Captions[0]);
		m_ComboCtrl = new JLbsComboBox(ctrlNameList);
		editPanel.add(lblTemp);
		editPanel.add(m_ComboCtrl);
		//Remove quotations option
		m_ChkRemoveQuotations = new JCheckBox();
		m_ChkRemoveQuotations.setText(ms_Captions[6]);
		editPanel.add(m_ChkRemoveQuotations);
		//remove space option
		m_ChkRemoveSpace = new JCheckBox();
		m_ChkRemoveSpace.setText(ms_Captions[5]);
		editPanel.add(m_ChkRemoveSpace);
		//Max length option
		lblTemp = new JLabel();
		lblTemp.setText(ms_Captions[1]);
		m_TxtMaxLength = new JLbsNumericEdit();
		editPanel.add(lblTemp);
		editPanel.add(m_TxtMaxLength);
		//space character option
		lblTemp = new JLabel();
		lblTemp.setText(ms_Captions[3]);
		m_TxtSpaceChar = new JLbsTextEdit();
		// Limits input to a single character, which is stored as the column's space character.
		m_TxtSpaceChar.setTextLimit(1);
		editPanel.add(lblTemp);
		editPanel.add(m_TxtSpaceChar);
		
		JPanel contPanel = new JPanel();
		contPanel.setBorder(new EmptyBorder(8,8,8,2));
		contPanel.setLayout(new BorderLayout());
		contPanel.add(editPanel,BorderLayout.CENTER);
		contPanel.add(btnPanel,BorderLayout.SOUTH);
		
		setContentPane(contPanel);
	}
	
	/**
	 * Loads the column before pack so the computed size reflects the filled controls. The dialog
	 * is made modal and given its escape shortcut before it is shown at the given position.
	 */
	public void showColumnDefinition(int x, int y, JLbsReportSectionColumn column) {
		m_Column = column;
		fillData(column);
		pack();
		setModal(true);
		setResizable(false);
		addEscapeCloseShortcut();
		btnClose.requestFocus();
		show(x,y);
	}
	
	//fill the dialog controls
	private void fillData(JLbsReportSectionColumn column) {
		// With a null column the controls keep their defaults. doApply then writes nothing, and
		// getReturnedColumn stays null.
		if (column != null) {
			m_ComboCtrl.setSelectedItemTag(column.getCtrlID());
			m_ChkRemoveQuotations.setSelected(column.getRemoveQuotation());
			m_ChkRemoveSpace.setSelected(column.getRemoveSpace());
			m_TxtMaxLength.setValue(column.getMaxLength());
			m_TxtSpaceChar.setText(column.getSpaceChar());
		}
	}
	
	//write the values in controls to m_Column
	private void doApply() {
		if (m_Column != null) {
			m_OK = true;
			// The combo's tag is the control ID. If nothing maps to a field or captioned control,
			// ctrlStr stays null and no value is written, yet m_OK is already set, so the
			// unchanged column is returned.
			JLbsReportControl repCtrl = m_CtrlList.getControlByID(m_ComboCtrl.getSelectedItemTag());
			JLbsRCField rcField = null;
			JLbsRCCaptionedControl rcCaptionedCtrl = null;
			String ctrlStr = null;
			String varName = null;
			int varIndex = 0;
			
			if (repCtrl instanceof JLbsRCField) {
				rcField = (JLbsRCField)repCtrl;
				// A captioned control keeps varName null and varIndex 0, so it gets its display
				// name as its variable name below.
				ctrlStr = rcField.getVariableName()==null ? rcField.getCaption() : rcField.getVariableName();
				varName = rcField.getVariableName();
				varIndex = rcField.getVariableIndex();
			}
			else if (repCtrl instanceof JLbsRCCaptionedControl) {
				rcCaptionedCtrl = (JLbsRCCaptionedControl)repCtrl;
				ctrlStr = rcCaptionedCtrl.getCaption()==null ? new StringBuilder(String.valueOf(repCtrl.get_ControlID())).toString() : rcCaptionedCtrl.getCaption();
			}
			if (ctrlStr!=null) {
				// An exception from any setter skips the setters after it, leaving the column
				// partly updated. It is printed only in debug mode.
				try {
					m_Column.setCtrlID(repCtrl.get_ControlID());
					if (varName == null) {
						varName = ctrlStr;
					}
					m_Column.setVariableName(varName);
					m_Column.setCtrlName(ctrlStr);
					m_Column.setRemoveQuotation(m_ChkRemoveQuotations.isSelected());
					m_Column.setRemoveSpace(m_ChkRemoveSpace.isSelected());
					m_Column.setVariableIndex(varIndex);
					// Stays 0 when the numeric edit cannot produce a number, so an empty length
					// field stores 0.
					int maxLength = 0;
					try {
						maxLength = m_TxtMaxLength.getNumber().intValue();
					}
					catch (Exception e) {
						if (JLbsConstants.DEBUG) {
							System.out.println(e.getMessage());
						}
					}
					
					m_Column.setMaxLength(maxLength);
					m_Column.setSpaceChar(m_TxtSpaceChar.getText());
					
				}
				catch (Exception e) {
					if (JLbsConstants.DEBUG) {
						System.out.println(e.getMessage());
					}	
				}
			}
		}
		// Runs on every Apply, even when no column was set.
		dispose();
	}
	
	//returns m_Column if it was applied, otherwise null
	public JLbsReportSectionColumn getReturnedColumn() {
		return m_OK ? m_Column : null;
	}
	
	//actionPerformed for buttons
	public void actionPerformed(ActionEvent e) {
		if (JLbsStringUtil.areEqual("close", e.getActionCommand())) {
			dispose();
		}
		else if (JLbsStringUtil.areEqual("apply", e.getActionCommand())) {
			doApply();
		}
	}

	@Override
	public boolean localize() {
		JLbsStringList list = JLbsLocalizer.getStringAsList(RESID, 5005, true);
		if (list!=null) {
			JLbsLocalizer.localizeObjectArray(list, 0, ms_Captions);
		}
		// Always reports false, whether or not the caption list was found.
		return false;
	}

}
