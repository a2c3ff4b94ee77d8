package com.eltevan.controls;

import com.eltevan.control.interfaces.ILbsTabbedPane;

/**
 * Returning false keeps the tab open, so the listener can ask the user first.
 */
public interface ILbsTabbedPaneListener
{
	/**
	 * Asked before a tab is closed by the user.
	 * @return true to remove the tab
	 */
	public boolean closeTab(ILbsTabbedPane tabPane, int selectedIndex);
}
