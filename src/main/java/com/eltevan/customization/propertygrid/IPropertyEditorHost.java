/*
 * Looks up the editor to use for a property by its caption.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyEditorHost {

	public IPropertyEditor getPropertyEditor(String caption);
	
}
