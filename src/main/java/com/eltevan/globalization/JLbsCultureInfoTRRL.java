package com.eltevan.globalization;

/**
 * Turkish conventions for the report language of prefix TRRL.
 */
public class JLbsCultureInfoTRRL extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoTRRL()
	{
		// Same currency as JLbsCultureInfoTRTR; only the prefix TRRL differs.
		super("TRRL", "TRL");
	}
}
