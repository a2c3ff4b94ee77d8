package com.eltevan.controls.toolbar;

import java.awt.event.ActionEvent;

/**
 * Called for each pressed tool; the tag is 0 when the source carries none.
 */
public interface ILbsToolbarActionListener
{
	/**
	 * A tool of the toolbar was pressed.
	 * @param tag the tool's tag
	 */
	public void actionPerformed(JLbsToolbar toolbar, ActionEvent e, int tag);
}
