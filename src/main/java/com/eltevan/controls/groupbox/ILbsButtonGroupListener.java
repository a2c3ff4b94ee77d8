package com.eltevan.controls.groupbox;

/**
 * Receives only changes: the group does not call it when the mask comes out the same as the last
 * one.
 */
public interface ILbsButtonGroupListener
{
	/**
	 * The selection of the group changed.
	 */
	public void buttonStateChanged(JLbsButtonStateChangeEvent e);
}
