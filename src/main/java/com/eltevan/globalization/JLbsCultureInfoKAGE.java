/*
 * Sets up the Georgian (Georgia) culture as base prefix KAGE with currency GEL.
 */
package com.eltevan.globalization;

/**
 * Georgian (Georgia).
 */
public class JLbsCultureInfoKAGE extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoKAGE()
	{
		super("KAGE", "GEL");
	}
}
