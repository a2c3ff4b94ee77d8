/*
 * Lets an editor report whether its value has been modified.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyEditor2 {
	public boolean isModified();
}
