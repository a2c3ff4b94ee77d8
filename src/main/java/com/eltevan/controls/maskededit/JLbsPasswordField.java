/*
 * A password field that can also return its typed password as a String, built from the char array.
 */
package com.eltevan.controls.maskededit;

import javax.swing.JPasswordField;

public class JLbsPasswordField extends JPasswordField
{
	private static final long serialVersionUID = 1L;

	public JLbsPasswordField()
	{
		super();
	}

	/**
	 * @return the password typed
	 */
	public String getPasswordText()
	{
		return new String(getPassword());
	}
}
