/*
 * Sets up the French (France) culture as base prefix FRFR with currency EUR.
 */
package com.eltevan.globalization;

/**
 * French (France).
 */
public class JLbsCultureInfoFRFR extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoFRFR()
	{
		super("FRFR", "EUR");
	}
}
