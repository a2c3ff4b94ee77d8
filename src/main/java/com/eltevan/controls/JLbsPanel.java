/*
 * A JPanel subclass that adds nothing to JPanel's default behaviour.
 */
package com.eltevan.controls;

import javax.swing.JPanel;

public class JLbsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public JLbsPanel()
	{
		super();
	}
}
