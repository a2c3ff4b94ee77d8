/*
 * Swing check box exposed as a suite check box; JCheckBox already supplies isSelected and
 * setSelected.
 */
package com.eltevan.controls;

import java.awt.Component;

import javax.swing.JCheckBox;

import com.eltevan.control.interfaces.ILbsCheckBox;

public class JLbsCheckBox extends JCheckBox implements ILbsCheckBox
{
	private static final long serialVersionUID = 1L;

	public JLbsCheckBox()
	{
		super();
	}

	public JLbsCheckBox(String text, boolean selected)
	{
		super(text, selected);
	}

	/**
	 * Null until the check box is added to a container.
	 */
	public Component getParentComponent()
	{
		return getParent();
	}
}
