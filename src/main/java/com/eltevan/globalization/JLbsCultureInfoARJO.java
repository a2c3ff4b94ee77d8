/*
 * Binds prefix ARJO, giving the locale ar_JO, and currency JOD to the base class.
 */
package com.eltevan.globalization;

/**
 * Arabic (Jordan).
 */
public class JLbsCultureInfoARJO extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoARJO()
	{
		super("ARJO", "JOD");
	}
}
