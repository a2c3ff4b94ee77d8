/*
 * Sets up the Chinese (China) culture as base prefix ZHCN with currency CNY.
 */
package com.eltevan.globalization;

/**
 * Chinese (China).
 */
public class JLbsCultureInfoZHCN extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoZHCN()
	{
		super("ZHCN", "CNY");
	}
}
