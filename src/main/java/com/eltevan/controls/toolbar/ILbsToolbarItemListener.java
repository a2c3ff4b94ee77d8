package com.eltevan.controls.toolbar;

import java.awt.event.ItemEvent;

/**
 * Also called for the deselect event, not only for the select event.
 */
public interface ILbsToolbarItemListener
{
	/**
	 * The selection of a combo box of the toolbar changed.
	 * @param tag the combo's tag
	 */
	public void itemStateChanged(ItemEvent e, int tag);
}
