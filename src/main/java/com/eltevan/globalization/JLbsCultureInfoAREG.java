/*
 * Binds prefix AREG, giving the locale ar_EG, and currency EGP to the base class.
 */
package com.eltevan.globalization;

/**
 * Arabic (Egypt).
 */
public class JLbsCultureInfoAREG extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoAREG()
	{
		super("AREG", "EGP");
	}
}
