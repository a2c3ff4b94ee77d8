/*
 * Sets up the Turkish (Turkey) culture as base prefix TRTR with currency TRL.
 */
package com.eltevan.globalization;

/**
 * Turkish (Turkey).
 */
public class JLbsCultureInfoTRTR extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoTRTR()
	{
		super("TRTR", "TRL");
	}
}
