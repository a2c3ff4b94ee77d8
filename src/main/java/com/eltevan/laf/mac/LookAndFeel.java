package com.eltevan.laf.mac;

import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Look and feel the programs set by name: Swing's cross-platform look with its Ocean theme.
 */
public class LookAndFeel extends MetalLookAndFeel
{
	public LookAndFeel()
	{
		// Metal's current theme is static, so this sets it for every Metal look in the program.
		setCurrentTheme(new OceanTheme());
	}

	public String getName()
	{
		return "Mac";
	}

	public String getID()
	{
		return "Mac";
	}

	public String getDescription()
	{
		return "Look and feel of the reporting programs";
	}
}
