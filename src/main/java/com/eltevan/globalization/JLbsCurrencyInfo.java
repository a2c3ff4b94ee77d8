package com.eltevan.globalization;

import java.io.Serializable;

/**
 * A currency of the JLbsCurrenciesBase table.
 */
public class JLbsCurrencyInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Index of the currency in the table. */
	public int m_currency;

	/** Currency code, as "USD". */
	public String m_shortCode;

	/** Name of the hundredth (or thousandth) unit, as "cent"; "" when not known. */
	public String m_decCode;

	/** Number of decimals amounts of the currency are written with. */
	public int m_decimals;

	/**
	 * Stores the arguments as given, with no check against the table.
	 */
	public JLbsCurrencyInfo(int currency, String shortCode, String decCode, int decimals)
	{
		m_currency = currency;
		m_shortCode = shortCode;
		m_decCode = decCode;
		m_decimals = decimals;
	}
}
