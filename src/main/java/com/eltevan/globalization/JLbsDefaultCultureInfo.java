package com.eltevan.globalization;

/**
 * English (United States), the culture used when no other is given.
 */
public class JLbsDefaultCultureInfo extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsDefaultCultureInfo()
	{
		super("ENUS", "USD");
	}

	protected JLbsDefaultCultureInfo(String prefix)
	{
		super(prefix, "USD");
	}
}
