/*
 * Callback that receives a property grid together with its new sort type.
 */
package com.eltevan.customization.propertygrid;

public interface IPropertyGridSortChanged {

	public void sortTypeChanged(JLbsPropertyGrid grid, int sortType);

}
