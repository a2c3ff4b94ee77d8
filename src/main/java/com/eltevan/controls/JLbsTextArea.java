/*
 * A plain text area that adds nothing to JTextArea but its own type.
 */
package com.eltevan.controls;

import javax.swing.JTextArea;

public class JLbsTextArea extends JTextArea
{
	private static final long serialVersionUID = 1L;

	public JLbsTextArea()
	{
		super();
	}
}
