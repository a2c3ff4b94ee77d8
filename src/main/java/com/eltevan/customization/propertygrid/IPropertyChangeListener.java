/*
 * Declares a callback that receives the sender, source, changed grid entry, new value and old
 * value.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyChangeListener {

	public void propertyValueChanged(Object sender, Object source,
			JLbsPropertyGridEntry targetEntry, Object newValue,
			Object oldValue);

}
