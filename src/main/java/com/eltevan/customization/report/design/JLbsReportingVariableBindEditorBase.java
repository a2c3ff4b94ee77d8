/*
 * Base for combo editors that offer the report designer's variable names. Subclasses supply
 * getDesigner from the grid context. createEditor rebuilds the choices on each call, sorted by
 * caption and with a leading empty entry, before letting the superclass build an editable combo.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.customization.propertygrid.JLbsComboPropertyEditor;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.util.JLbsStringList;

public abstract class JLbsReportingVariableBindEditorBase extends JLbsComboPropertyEditor {

	public JLbsReportingVariableBindEditorBase(Object[] selectionList) {
		super(selectionList);
	}

	public JLbsReportingVariableBindEditorBase(String[] selectionList) {
		super(selectionList);
	}
	
	protected abstract JLbsReportDesigner getDesigner(Object ctx);
	
	public ILbsComponent createEditor(Object editorParams, Object ctx) {
		// Cleared first so that a null designer passes no stale choices from an earlier context to
		// the superclass.
		m_SelectionList = null;
		JLbsReportDesigner designer = getDesigner(ctx);
		if (designer != null) {
			JLbsStringList nl = designer.getVariableNameList();
			nl.sortByCaption();
			int count = nl.size();
			// One extra slot holds the empty entry at index 0. With three names the array has four
			// items, and name i-1 goes to slot i.
			m_SelectionList = new Object[count + 1];
			m_SelectionList[0] = "";
			for (int i=1; i<=count; i++)
				m_SelectionList[i] = nl.getValueAt(i-1);
		}
		super.createEditor(editorParams, ctx);
		// Editable so a name not in the list can still be typed.
		m_ComboBox.setEditable(true);
		return m_ComboBox;
	}
	
	public ILbsComponent getEditControl(ILbsComponent editorComponent) {
		return editorComponent;
	}
}
