package com.eltevan.globalization;

/**
 * English (India): English conventions of the default culture, Indian names of large numbers.
 */
public class JLbsCultureInfoENIN extends JLbsDefaultCultureInfo
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoENIN()
	{
		// Only the prefix differs; USD comes from JLbsDefaultCultureInfo.
		super("ENIN");
	}
}
