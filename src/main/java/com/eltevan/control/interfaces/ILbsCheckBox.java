/*
 * Check box control of the suite, read and set through its selected state.
 */
package com.eltevan.control.interfaces;

public interface ILbsCheckBox extends ILbsComponent
{
	public boolean isSelected();

	public void setSelected(boolean selected);
}
