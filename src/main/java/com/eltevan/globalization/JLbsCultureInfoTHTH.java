/*
 * Sets up the Thai (Thailand) culture as base prefix THTH with currency THB.
 */
package com.eltevan.globalization;

/**
 * Thai (Thailand).
 */
public class JLbsCultureInfoTHTH extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoTHTH()
	{
		super("THTH", "THB");
	}
}
