/*
 * Sets up the Vietnamese (Vietnam) culture as base prefix VIVN with currency VND.
 */
package com.eltevan.globalization;

/**
 * Vietnamese (Vietnam).
 */
public class JLbsCultureInfoVIVN extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoVIVN()
	{
		super("VIVN", "VND");
	}
}
