package com.eltevan.controls.menu;

import javax.swing.JMenuItem;

/**
 * Called when a JLbsMainMenu item, or an entry of a submenu set on it, is chosen.
 */
public interface ILbsMainMenuActionListener
{
	/**
	 * @param tag the action id of the item (for submenu entries, their index)
	 */
	public void menuActionPerformed(JLbsMainMenu menu, JMenuItem item, int tag);
}
