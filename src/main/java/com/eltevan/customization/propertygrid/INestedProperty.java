/*
 * Declares a property whose value has sub-properties: it lists nested entries, renders the parent
 * value as text, and reads or writes a nested value given both the parent and nested descriptors.
 */
package com.eltevan.customization.propertygrid;

public interface INestedProperty {

	public JLbsNestedPropertyEntry[] enumProperties();

	public String getDisplayString(Object object);

	public Object getNestedPropertyValue(Object propAssocObj, Object value,
			JLbsPropertyDescriptor propDescr,
			JLbsPropertyDescriptor nestedPropDescr);

	public boolean setNestedPropertyValue(Object propAssocObj, Object value,
			Object objSource, JLbsPropertyDescriptor propDescr,
			JLbsPropertyDescriptor nestedPropDescr);

}
