/*
 * Binds prefix AZAZ, giving the locale az_AZ, and currency AZM to the base class.
 */
package com.eltevan.globalization;

/**
 * Azerbaijani (Azerbaijan).
 */
public class JLbsCultureInfoAZAZ extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoAZAZ()
	{
		super("AZAZ", "AZM");
	}
}
