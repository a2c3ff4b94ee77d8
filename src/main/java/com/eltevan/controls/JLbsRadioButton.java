/*
 * Subclasses JRadioButton, passing both constructors' arguments straight to the superclass.
 */
package com.eltevan.controls;

import javax.swing.JRadioButton;

public class JLbsRadioButton extends JRadioButton
{
	private static final long serialVersionUID = 1L;

	public JLbsRadioButton()
	{
		super();
	}

	public JLbsRadioButton(String text, boolean selected)
	{
		super(text, selected);
	}
}
