package com.eltevan.control.interfaces;

/**
 * A button with a drop down list of actions.
 */
public interface ILbsMenuButton extends ILbsComponent
{
	public int getActionId();

	/**
	 * This matches JComponent's signature, so a Swing-based button gets it without extra code.
	 */
	public Object getClientProperty(Object key);
}
