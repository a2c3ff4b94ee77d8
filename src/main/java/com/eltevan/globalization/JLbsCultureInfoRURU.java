/*
 * Sets up the Russian (Russia) culture as base prefix RURU with currency RUR.
 */
package com.eltevan.globalization;

/**
 * Russian (Russia).
 */
public class JLbsCultureInfoRURU extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoRURU()
	{
		super("RURU", "RUR");
	}
}
