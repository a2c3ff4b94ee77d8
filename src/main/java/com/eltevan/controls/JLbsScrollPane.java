/*
 * Subclasses JScrollPane; the second constructor shows the given component as the scrolled view.
 */
package com.eltevan.controls;

import java.awt.Component;

import javax.swing.JScrollPane;

public class JLbsScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	public JLbsScrollPane()
	{
		super();
	}

	public JLbsScrollPane(Component view)
	{
		super(view);
	}
}
