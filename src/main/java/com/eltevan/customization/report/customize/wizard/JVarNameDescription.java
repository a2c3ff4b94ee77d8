/*
 * Wizard page where the user names and describes a report variable and, for calculated variables,
 * sets whether it is always calculated. The inputs are prefilled from the wizard's return variable
 * when the page is built and written back to that same object on finish. A name must be a valid
 * identifier. Renaming a variable that already had a name also rebinds the field controls in the
 * wizard's sections that used the old name. A rejected name shows a warning, refocuses the name
 * box and keeps the page open.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.expression.JLbsExpressionMarker;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class JVarNameDescription extends JLbsWizardPane {

	private static final long serialVersionUID = 1L;
	private final JLbsReportVariableWizard m_Wizard;
	private final JLbsTextEdit m_NameEdit;
	private final JLbsTextEdit m_DescrEdit;
	private final JLbsCheckBox m_AlwaysCalc;

	public JVarNameDescription(JLbsReportVariableWizard wizard) {
		m_Wizard = wizard;
		setBorder(new EmptyBorder(16, 16, 8, 8));
		setLayout(new FlowLayout(FlowLayout.LEFT));

		JPanel pnlEdit = new JPanel();
		// Cells fill row by row: name label and box, a blank cell and the help group box,
		// description label and box, then the check box.
		pnlEdit.setLayout(new JLbsGridLayout(4, 2, 4, 4));

		JLbsLabel lblField = new JLbsLabel(m_Wizard.getResString(80, "Variable Name")); //$NON-NLS-1$
		m_NameEdit = new JLbsTextEdit();
		// Names longer than 32 characters cannot be typed.
		m_NameEdit.setTextLimit(32);
		pnlEdit.add(lblField);
		pnlEdit.add(m_NameEdit);
		pnlEdit.add(new JLabel());

		JLbsGroupBox grpFieldDescr = new JLbsGroupBox();
		grpFieldDescr.setText(null);
		grpFieldDescr.setBorder(new JLbsGroupBorder());
		grpFieldDescr.setPreferredSize(new Dimension(240, 70));
		grpFieldDescr.setLayout(new BorderLayout());

		JLbsLabel lblDescr = new JLbsLabel(m_Wizard.getResString(81,
				"Variable name is used to reference this variable.\nPlease enter a descriptive variable name.\nVariable names start with a letter and\ncontinues with letters, numbers and '_' character.")); //$NON-NLS-1$
		lblDescr.autosize();
		grpFieldDescr.add(lblDescr);
		pnlEdit.add(grpFieldDescr);

		JLbsLabel lblOpType = new JLbsLabel(m_Wizard.getResString(82, "Description")); //$NON-NLS-1$
		m_DescrEdit = new JLbsTextEdit();

		pnlEdit.add(lblOpType);
		pnlEdit.add(m_DescrEdit);

		m_AlwaysCalc = new JLbsCheckBox();
		m_AlwaysCalc.setText(m_Wizard.getResString(98, "Always calculated")); //$NON-NLS-1$
		pnlEdit.add(m_AlwaysCalc);

		add(pnlEdit);
		// Prefills from the variable the wizard will return, so an existing variable shows its
		// current values.
		setVarValues(m_Wizard.getReturnVariable());
	}

	private void setVarValues(JLbsReportVariable var) {
		// With no variable the boxes stay empty and the check box keeps its default state.
		if (var == null)
			return;
		m_NameEdit.setText(var.getName());
		m_DescrEdit.setText(var.getDescription());
		// Only calculated variables carry the always-calculate flag; for other variables the check
		// box is left as is.
		if (var instanceof JLbsReportCalcVariable) {
			m_AlwaysCalc.setSelected(((JLbsReportCalcVariable) var).getAlwaysCalculate());
		}
	}

	public String getDescription() {
		return m_Wizard.getResString(83, "Please enter the variable name and description."); //$NON-NLS-1$
	}

	public String getTitle() {
		return m_Wizard.getResString(84, "Variable Details"); //$NON-NLS-1$
	}

	public JComponent getNextPage() {
		return null;
	}

	public boolean isFinalPage() {
		return true;
	}

	public void initialize() {
		m_NameEdit.requestFocus();
	}

	/**
	 * Returns false to keep the page open; cancelling always succeeds without touching the
	 * variable.
	 */
	public boolean finalize(boolean cancelled) {
		if (cancelled)
			return true;

		// Surrounding spaces are dropped before validation, so "  total " is checked and stored as
		// "total".
		String name = m_NameEdit.getText().trim();
		if (!JLbsExpressionMarker.isIdentifier(name)) {
			ILbsOptionPane.warn(null, JLbsStringUtil.format(m_Wizard.getResString(85, "The variable name '%s' is not valid!"), name)); //$NON-NLS-1$

			m_NameEdit.requestFocus();
			return false;
		}

		JLbsReportVariable var = m_Wizard.getReturnVariable();
		// The description is written before the rename is attempted, so it stays applied even when
		// the name is rejected as a duplicate.
		var.setDescription(m_DescrEdit.getText());
		try {
			String old = var.getName();
			var.setName(name);
			// An empty old name means the variable had no name yet, so there are no bound controls
			// to rewrite.
			if (!StringUtil.isEmpty(old)) {
				updateControlsVariablesInSections(m_Wizard.m_Params.Sections, old, name);
			}
			// Set inside the try after the rename, so a rejected name leaves the flag unchanged.
			if (var instanceof JLbsReportCalcVariable) {
				((JLbsReportCalcVariable) var).setAlwaysCalculate(m_AlwaysCalc.isSelected());
			}
		} catch (Exception e) {
			// Any exception from the rename or the control update is reported as a duplicate name.
			ILbsOptionPane.warn(null, JLbsStringUtil.format(m_Wizard.getResString(86,
					"The variable name '%s' is already defined!\nPlease enter a new name."), name)); //$NON-NLS-1$

			m_NameEdit.requestFocus();
			return false;
		}
		m_Wizard.setFinished(true);
		return true;
	}

	private void updateControlsVariablesInSections(JLbsReportSectionList sections, String old, String name) {
		// A null section list is skipped.
		if (sections != null) {
			for (JLbsReportSection section : sections) {
				updateControlsVariableInSection(section, old, name);
			}
		}
	}

	private void updateControlsVariableInSection(JLbsReportSection section, String old, String name) {
		JLbsReportControlList controls = section.acquireControlsList();
		for (JLbsReportControl control : controls) {
			if (control instanceof JLbsRCField) {
				JLbsRCField field = (JLbsRCField) control;
				// Exact, case-sensitive match: renaming "Total" to "Sum" rebinds fields bound to
				// "Total" but not those bound to "total". Controls other than field controls are
				// left untouched.
				if (!JLbsStringUtil.isEmpty(field.getVariableName())
						&& field.getVariableName().equals(old)) {
					field.setVariableName(name);
				}
			}
		}
	}
}
