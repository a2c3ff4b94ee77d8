package com.eltevan.control.interfaces;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Message and confirmation boxes of the suite. Without a screen (server side) the text goes to the
 * error stream and confirmations answer no.
 */
public interface ILbsOptionPane
{
	/**
	 * Every dialog method goes through showMessageDialog or showConfirmDialog, so all of them
	 * behave the same without a screen.
	 */
	public static void message(Component owner, String message)
	{
		showMessageDialog(owner, message, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void warn(Component owner, String message)
	{
		showMessageDialog(owner, message, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.WARNING_MESSAGE);
	}

	public static void warnError(Component owner, String message)
	{
		showMessageDialog(owner, message, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @return true when the user answers yes
	 */
	public static boolean confirm(Component owner, String message)
	{
		// Without a screen the answer is CLOSED_OPTION, so confirm returns false.
		return showConfirmDialog(owner, message, null, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	/**
	 * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION (also when the box is closed)
	 */
	public static int confirmYNC(Component owner, String message)
	{
		int result = showConfirmDialog(owner, message, null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// A closed box counts as cancel, so callers only test for YES, NO and CANCEL.
		return result == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : result;
	}

	public static void showMessageDialog(Component owner, String message)
	{
		showMessageDialog(owner, message, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component owner, String message, String title, int messageType)
	{
		// JOptionPane throws HeadlessException without a screen, so the text is printed to the
		// error stream instead.
		if (GraphicsEnvironment.isHeadless())
			System.err.println(message);
		else
			JOptionPane.showMessageDialog(owner, message, title, messageType);
	}

	public static int showConfirmDialog(Component owner, String message, String title, int optionType, int messageType)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(message);
			// CLOSED_OPTION stands for "no answer". confirm turns it into false and confirmYNC
			// into CANCEL_OPTION.
			return JOptionPane.CLOSED_OPTION;
		}
		if (title == null)
			title = UIManager.getString("OptionPane.titleText");
		return JOptionPane.showConfirmDialog(owner, message, title, optionType, messageType);
	}

	/**
	 * Shows the standard buttons of the option type; initialIndex picks the button focused first,
	 * a negative one leaves the default.
	 * @return the index of the chosen button, JOptionPane.CLOSED_OPTION when closed
	 */
	public static int showOptionDialog(Component owner, String message, String title, int optionType, int messageType, int initialIndex)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(message);
			return JOptionPane.CLOSED_OPTION;
		}
		Object[] options;
		switch (optionType)
		{
			case JOptionPane.YES_NO_OPTION:
				// Button texts come from UIManager, so they follow the look and feel and its
				// locale.
				options = new Object[] { UIManager.getString("OptionPane.yesButtonText"), UIManager.getString("OptionPane.noButtonText") };
				break;
			case JOptionPane.YES_NO_CANCEL_OPTION:
				options = new Object[] { UIManager.getString("OptionPane.yesButtonText"), UIManager.getString("OptionPane.noButtonText"),
						UIManager.getString("OptionPane.cancelButtonText") };
				break;
			case JOptionPane.OK_CANCEL_OPTION:
				options = new Object[] { UIManager.getString("OptionPane.okButtonText"), UIManager.getString("OptionPane.cancelButtonText") };
				break;
			default:
				// Any other option type shows a single OK button, whose index is 0.
				options = new Object[] { UIManager.getString("OptionPane.okButtonText") };
		}
		// An index outside the buttons gives null, which leaves JOptionPane's own default focus.
		Object initial = (initialIndex >= 0 && initialIndex < options.length) ? options[initialIndex] : null;
		// The result is an index into options. For YES_NO and YES_NO_CANCEL it equals YES_OPTION,
		// NO_OPTION or CANCEL_OPTION. For OK_CANCEL the cancel button gives 1, not CANCEL_OPTION.
		return JOptionPane.showOptionDialog(owner, message, title, optionType, messageType, null, options, initial);
	}
}
