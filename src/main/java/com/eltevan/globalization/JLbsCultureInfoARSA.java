/*
 * Binds prefix ARSA, giving the locale ar_SA, and currency SAR to the base class.
 */
package com.eltevan.globalization;

/**
 * Arabic (Saudi Arabia).
 */
public class JLbsCultureInfoARSA extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoARSA()
	{
		super("ARSA", "SAR");
	}
}
