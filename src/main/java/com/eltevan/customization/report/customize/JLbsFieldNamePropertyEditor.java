/*
 * Offers a drop-down for picking a report field while editing a report variable: the items shown
 * are field descriptions and the stored values are the matching field names. The choices come from
 * the customizer reached through the variable's owner chain, and createEditor refills them on
 * every call before the base class builds the control.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;

/**
 * LBS field name property editor class.
 */
public class JLbsFieldNamePropertyEditor extends JLbsComboMappedPropertyEditor {
	/**
	 * Creates a default field name property editor.
	 */
	public JLbsFieldNamePropertyEditor() {
		super((Object[]) null, (Object[]) null);
	}

	public ILbsComponent createEditor(Object editorParams, Object ctx) {
		// When the choices can't be built, the lists are cleared so that a previous variable's
		// fields do not carry over.
		if (!setSelectionListInternal(ctx))
			setSelectionLists(null, null);
		return super.createEditor(editorParams, ctx);
	}
	
    private boolean setSelectionListInternal(Object ctx) {
    	if(!(ctx instanceof JLbsReportVariable))
    		return false;
		try {
			JLbsReportVariable repVar = (JLbsReportVariable)ctx;
			JLbsReportVariableList repVarList = (JLbsReportVariableList)repVar.getOwner();
			JLbsReportCustomizer designer = (JLbsReportCustomizer)repVarList.getOwner();

			if (designer == null)
				return false;
	
			JLbsReportFieldInfoArray fields = designer.getFieldInfoArray(); 
			if (fields == null || fields.size() == 0)
				return false;
	
			int size = fields.size();
			Object[] items = new Object[size];
			Object[] names = new Object[size];
			for (int i = 0; i < size; i++) {
				JLbsReportFieldInfo field = fields.getField(i);
				// A null entry leaves both slots null at that index, which keeps items and names
				// aligned by position.
				if (field != null) {
					items[i] = field.Description;
					names[i] = field.Name;
				}
			}
			setSelectionLists(items, names);
			return true;
		}
		catch (Exception e) {
			return false;
		}
    }
}
