/*
 * Reads and writes a property on its associated object through a descriptor, and renders a value
 * as display text. setPropertyValue returns a success flag.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyWrapper {

	public Object getPropertyValue(Object propAssocObj,
			JLbsPropertyDescriptor propDescr);

	public boolean setPropertyValue(Object propAssocObj, Object value,
			JLbsPropertyDescriptor propDescr);

	public String getPropertyDisplayString(Object object);

}
