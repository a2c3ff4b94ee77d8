/*
 * Sets up the German (Germany) culture as base prefix DEDE with currency EUR.
 */
package com.eltevan.globalization;

/**
 * German (Germany).
 */
public class JLbsCultureInfoDEDE extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoDEDE()
	{
		super("DEDE", "EUR");
	}
}
