package com.eltevan.controls.menu;

import com.eltevan.control.interfaces.ILbsMenuItem;

/**
 * Decides, each time a popup menu opens, which items it shows and enables.
 */
public interface ILbsMenuFilter
{
	/**
	 * Asked again on every show; answers are not kept between shows.
	 */
	public boolean isItemVisible(ILbsMenuItem item);

	public boolean isItemEnabled(ILbsMenuItem item);
}
