package com.eltevan.message;

import com.eltevan.localization.ILocalizationServices;

import java.awt.Component;

/**
 * Shows messages through a message dialog.
 */
public class JLbsMessageUtil
{
	/**
	 * Shows message with dialog and returns the number (from 1) of the button pressed, 0 when the
	 * window was closed.
	 *
	 * @param localization the caller's localization; message texts are given by the caller
	 *            (setDefaultMessage), as the services hold texts by list and tag only
	 * @param parent window the message belongs to, or null
	 * @param title title of the message window, or null for the message's module and id
	 * @param args values for "%s" marks replacing those the message was made with, or null
	 */
	public static int showMessageDialog(ILbsMessageDialog dialog, ILocalizationServices localization, JLbsMessage message, Component parent,
			String title, Object[] args)
	{
		// The message keeps these args after the call, so later shows of the same message use them
		// too.
		if (args != null)
			message.m_Args = args;
		// The buttons and default button go to the dialog unchanged; the Swing dialog clamps the
		// default.
		return dialog.show(parent, title != null ? title : message.getTitle(), message.getText(), message.getType(), message.getButtons(),
				message.getDefaultButton());
	}
}
