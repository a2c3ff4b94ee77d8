package com.eltevan.controls.maskededit;

import javax.swing.JPasswordField;

public class JLbsPasswordField extends JPasswordField
{
	private static final long serialVersionUID = 1L;

	public JLbsPasswordField()
	{
		super();
	}
}
