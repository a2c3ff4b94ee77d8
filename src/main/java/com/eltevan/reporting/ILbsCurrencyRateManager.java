package com.eltevan.reporting;

import com.eltevan.globalization.JLbsCurrencyInfo;

import java.util.Calendar;

/**
 * Supplies currency data to report expressions; the host application provides it.
 */
public interface ILbsCurrencyRateManager
{
	/**
	 * The names and labels of the currency with the given code, or null if unknown.
	 */
	public JLbsCurrencyInfo getCurrencyInfo(String currencyCode);

	/**
	 * The rate of the currency with index currencyIdx on date, of the given rate type, or null if
	 * none is known.
	 */
	public Number getCurrencyRate(Calendar date, int currencyIdx, int currencyType);
}
