/*
 * Shows a JLbsMessage on a Swing JOptionPane option dialog, with button texts taken from the look
 * and feel's UIManager strings. getSwingDialog returns one shared instance, which keeps no state
 * between calls.
 */
package com.eltevan.message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message dialogs of the user interfaces; getSwingDialog shows messages with Swing.
 */
public class JLbsMessageDialogRegistry
{
	private static final ILbsMessageDialog ms_SwingDialog = new SwingMessageDialog();

	public static ILbsMessageDialog getSwingDialog()
	{
		return ms_SwingDialog;
	}

	private static class SwingMessageDialog implements ILbsMessageDialog
	{
		public int show(Component parent, String title, String text, int type, int buttons, int defaultButton)
		{
			Object[] options;
			switch (buttons)
			{
				case JLbsMessage.BUTTONS_OK_CANCEL:
					options = new Object[] { getText("OptionPane.okButtonText"), getText("OptionPane.cancelButtonText") };
					break;
				case JLbsMessage.BUTTONS_YES_NO:
					options = new Object[] { getText("OptionPane.yesButtonText"), getText("OptionPane.noButtonText") };
					break;
				case JLbsMessage.BUTTONS_YES_NO_CANCEL:
					options = new Object[] { getText("OptionPane.yesButtonText"), getText("OptionPane.noButtonText"),
							getText("OptionPane.cancelButtonText") };
					break;
				// BUTTONS_OK and any unknown value get a single OK button.
				default:
					options = new Object[] { getText("OptionPane.okButtonText") };
			}
			// Clamps defaultButton to 1..options.length, then makes it 0-based: 0 or less picks
			// index 0, and 5 with three options picks index 2.
			Object initial = options[Math.max(0, Math.min(options.length, defaultButton) - 1)];
			int answer = JOptionPane.showOptionDialog(parent, text, title, JOptionPane.DEFAULT_OPTION, toOptionPaneType(type), null, options,
					initial);
			// showOptionDialog returns the chosen option's 0-based index, or -1 when the window is
			// closed, so adding 1 gives button numbers from 1 and 0 for closed.
			return answer + 1;
		}

		private static String getText(String key)
		{
			return javax.swing.UIManager.getString(key);
		}

		private static int toOptionPaneType(int type)
		{
			switch (type)
			{
				case JLbsMessage.TYPE_ERROR:
					return JOptionPane.ERROR_MESSAGE;
				case JLbsMessage.TYPE_WARNING:
					return JOptionPane.WARNING_MESSAGE;
				case JLbsMessage.TYPE_QUESTION:
					return JOptionPane.QUESTION_MESSAGE;
				// TYPE_INFO and unknown types show the information icon.
				default:
					return JOptionPane.INFORMATION_MESSAGE;
			}
		}
	}
}
