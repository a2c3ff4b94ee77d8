/*
 * Returns the hint object for a property, given its name.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyHintProvider {

	public JLbsPropertyHint getPropertyHint(String propName);
	
}
