/*
 * Declares a colour-editor contract: it builds an editor component, reaches its inner control,
 * moves values between that component and a property descriptor, runs an edit action and renders a
 * value as text.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;

public interface ILbsColorSelectionEditor {

	public int getEditorType();
	
	public Object getColorEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor);

	public void setColorEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor);
	
	public boolean doColorEdit(Object oParams);
	
	public ILbsComponent createColorEditor(Object oParam, Object oParam2);
	
	public ILbsComponent getColorEditControl(ILbsComponent editorComponent);
	
	public String getDisplayString(Object value);

}
