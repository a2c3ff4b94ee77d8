/*
 * Converts a property value into another object for a given context object.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyValueMapper {

	public Object mapPropertyValue(Object object, Object objValue);

}
