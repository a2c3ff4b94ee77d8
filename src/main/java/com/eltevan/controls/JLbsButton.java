/*
 * Swing button exposed as a suite control; its parent component is its Swing container.
 */
package com.eltevan.controls;

import java.awt.Component;

import javax.swing.JButton;

import com.eltevan.control.interfaces.ILbsComponent;

public class JLbsButton extends JButton implements ILbsComponent
{
	private static final long serialVersionUID = 1L;

	public JLbsButton()
	{
		super();
	}

	public JLbsButton(String text)
	{
		super(text);
	}

	/**
	 * Null until the button is added to a container.
	 */
	public Component getParentComponent()
	{
		return getParent();
	}
}
