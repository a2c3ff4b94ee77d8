/*
 * Sets up the Albanian (Albania) culture as base prefix SQAL with currency ALL.
 */
package com.eltevan.globalization;

/**
 * Albanian (Albania).
 */
public class JLbsCultureInfoSQAL extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoSQAL()
	{
		super("SQAL", "ALL");
	}
}
