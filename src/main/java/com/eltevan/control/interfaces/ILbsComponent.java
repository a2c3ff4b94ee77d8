package com.eltevan.control.interfaces;

import java.awt.Component;

/**
 * A control of the suite, as editors hand it to the grids that host it.
 */
public interface ILbsComponent
{
	/**
	 * @return the component that holds this control, e.g. the grid it edits in
	 */
	public Component getParentComponent();

	/**
	 * JLbsComboEdit overrides this to pass the state to both its edit field and its button.
	 */
	public void setEnabled(boolean enabled);
}
