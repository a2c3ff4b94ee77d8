package com.eltevan.message;

import java.awt.Component;

/**
 * Shows a message to the user and waits for the answer.
 */
public interface ILbsMessageDialog
{
	/**
	 * @param type one of the JLbsMessage.TYPE_ constants
	 * @param buttons one of the JLbsMessage.BUTTONS_ constants
	 * @param defaultButton number (from 1) of the button selected at first
	 * @return number (from 1) of the button pressed, 0 when the window was closed
	 */
	public int show(Component parent, String title, String text, int type, int buttons, int defaultButton);
}
