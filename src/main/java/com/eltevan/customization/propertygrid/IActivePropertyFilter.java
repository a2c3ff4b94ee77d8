/*
 * Declares a callback that narrows an array of property descriptors to those active for a
 * container object.
 */
package com.eltevan.customization.propertygrid;

public interface IActivePropertyFilter {
	JLbsPropertyDescriptor[] getActiveProperties(JLbsPropertyDescriptor[] props, Object objContainer);

}
