/*
 * Declares the in-place property editor contract. getEditorType reports one of the codes below,
 * createEditor builds the component, getEditControl reaches its inner control, and get and
 * setEditorValue move values between that component and a descriptor. JLbsComboEditPropertyEditor
 * refreshes its text and applies the value only when doEdit returns true.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;

public interface IPropertyEditor {

	int NONE = 0;
	
	int COMBOBOX = 1;
	
	int COMBOEDIT = 2;
	
	int DATEEDIT = 4;
	
	public int getEditorType();
	
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor);
	
	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor);

	public boolean doEdit(Object oParams);
	
	public ILbsComponent createEditor(Object oParam, Object oParam2);
	
	public ILbsComponent getEditControl(ILbsComponent editorComponent);
	
	public String getDisplayString(Object value);
	
}
