package com.eltevan.message;

/**
 * A message with one text, set by setDefaultMessage.
 */
public class JlbsSingleMessage extends JLbsMessage
{
	/**
	 * @param type one of the TYPE_ constants
	 * @param args values for the "%s" marks of the text, or null
	 * @param buttons one of the BUTTONS_ constants
	 * @param defaultButton number (from 1) of the button selected at first
	 */
	public JlbsSingleMessage(String id, String module, int type, Object[] args, int buttons, int defaultButton)
	{
		// Adds nothing to JLbsMessage; the text stays null until setDefaultMessage.
		super(id, module, type, args, buttons, defaultButton);
	}
}
