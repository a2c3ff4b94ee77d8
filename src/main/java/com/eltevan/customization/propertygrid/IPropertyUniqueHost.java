/*
 * Answers whether a property, identified by its display text, is unique.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyUniqueHost {

	public boolean isPropertyUnique(String propDisplay);
}
