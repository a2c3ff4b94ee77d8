package com.eltevan.controls;

import com.eltevan.control.interfaces.ILbsMenuButton;

/**
 * Receives the actions of a JLbsMenuButton.
 */
public interface ILbsMenuButtonListener
{
	/**
	 * An action was chosen: the button itself (the current action) or an item of its popup.
	 * @param actionIndex the tag of the chosen action
	 */
	public void actionPerformed(ILbsMenuButton button, int actionIndex);

	/**
	 * The popup part of the button was pressed.
	 */
	public void popupButtonPressed(ILbsMenuButton button);

	/**
	 * @return false to leave the action out of the popup
	 */
	public boolean menuButtonActionFiltered(ILbsMenuButton button, int actionIndex);

	/**
	 * @return false to show the action disabled
	 */
	public boolean menuButtonActionValid(ILbsMenuButton button, int actionIndex);
}
