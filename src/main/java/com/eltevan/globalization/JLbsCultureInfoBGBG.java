/*
 * Binds prefix BGBG, giving the locale bg_BG, and currency BGL to the base class.
 */
package com.eltevan.globalization;

/**
 * Bulgarian (Bulgaria).
 */
public class JLbsCultureInfoBGBG extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoBGBG()
	{
		super("BGBG", "BGL");
	}
}
