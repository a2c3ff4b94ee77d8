/*
 * Supplies an array of property names used for filtering.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyFilter {

	public String[] filteredProperties();
}
