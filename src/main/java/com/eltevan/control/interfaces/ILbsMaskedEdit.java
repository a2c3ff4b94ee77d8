package com.eltevan.control.interfaces;

/**
 * An edit field of the suite.
 */
public interface ILbsMaskedEdit extends ILbsComponent
{
	/**
	 * For ILbsNumericEdit, getNumber parses this text and throws when it is not a number.
	 */
	public String getText();

	public void setText(String text);
}
