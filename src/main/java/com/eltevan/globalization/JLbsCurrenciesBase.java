package com.eltevan.globalization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * The currency table of reports, indexed as the CurrencySymbol of a display format (index 0 is
 * none), and the context currencies of a report run: the default currency (index -1) and up to
 * five more (indexes -2 to -6), each pointing to a currency of the table.
 */
public class JLbsCurrenciesBase implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Bounds context numbers 1 to 5, and so the negative indexes -2 to -6.
	 */
	private static final int CONTEXT_COUNT = 5;

	/**
	 * A currency's index is its position here and is stored as m_currency and as a CurrencySymbol.
	 * Append new codes only, because inserting or reordering shifts every later index. "None"
	 * holds place 0.
	 */
	private static final String[] ms_Codes = { "None", "USD", "DEM", "AUD", "ATS", "BEF", "DKK", "FIM", "FRF", "NLG", "SEK", "CHF", "ITL",
			"JPY", "CAD", "KWD", "NOK", "GBP", "SAR", "XEU", "EUR", "AZM", "BRL", "BGL", "CZK", "CNY", "EEK", "GEL", "INR", "HKD", "IQD",
			"IRR", "IEP", "ESP", "ILS", "ISK", "CYP", "KGS", "LVL", "LYD", "LBP", "LTL", "LUF", "HUF", "MYR", "MXN", "EGP", "BBD", "PLN",
			"PTE", "ROL", "RUR", "TWD", "TRL", "JOD", "GRD", "ARP", "LAK", "ADP", "AED", "AFA", "ALL", "ANG", "AON", "BDT", "BHD", "BIF",
			"BMD", "BND", "BOB", "BSD", "BTN", "BWP", "BZD", "CLP", "COP", "CRC", "CUP", "CVE", "DJF", "DOP", "DZD", "ECS", "ETB", "FJD",
			"FKP", "GHC", "GIP", "GMD", "GNF", "GTQ", "GWP", "GYD", "HNL", "HTG", "IDR", "JMD", "KES", "KHR", "KMF", "KPW", "KRW", "KYD",
			"LKR", "LRD", "LSL", "MAD", "MNT", "MOP", "MRO", "MTL", "MUR", "MVR", "MWK", "MZM", "NGN", "NIO", "NPR", "NZD", "OMR", "PAB",
			"PEN", "PGK", "PHP", "PKR", "PYG", "QAR", "RWF", "SBD", "SCR", "SDD", "SGD", "SHP", "SLL", "SOS", "SRG", "STD", "SVC", "SYP",
			"SZL", "THB", "TND", "TPE", "TTD", "TZS", "UGX", "UYU", "VEB", "VND", "WST", "YDD", "YER", "YUD", "ZAR", "ZMK", "ZWD", "KZT",
			"UAH", "TMM", "UZS" };

	/**
	 * Names of the hundredth unit of the currencies of the report cultures, in the currency's own
	 * language (JLbsCurrencyInfo.m_decCode); no library holds these.
	 */
	private static final Map<String, String> ms_DecimalNames = new HashMap<String, String>();

	static
	{
		// Code and name pairs. An odd length would make names[i + 1] throw while the class loads.
		String[] names = { "USD", "cent", "EUR", "cent", "TRL", "kuruş", "RUR", "копеек", "CNY", "分", "SAR", "هللة", "BGL", "стотинки", "AZM",
				"qəpik", "IRR", "دینار", "JOD", "فلس", "TMM", "teňňe", "ALL", "qindarka", "THB", "สตางค์", "VND", "xu", "GEL", "თეთრი", "EGP",
				"قرش", "INR", "paise" };
		for (int i = 0; i < names.length; i += 2)
			ms_DecimalNames.put(names[i], names[i + 1]);
	}

	private JLbsCurrencyInfo m_Default;
	private final JLbsCurrencyInfo[] m_Context = new JLbsCurrencyInfo[CONTEXT_COUNT];

	/**
	 * Table index of the currency code (any case), or 0 when it is not in the table.
	 */
	public static int getCurrencyIndex(String code)
	{
		// The loop starts at 1, so "None" gives 0 like an unknown code. A null code matches
		// nothing and also gives 0.
		for (int i = 1; i < ms_Codes.length; i++)
			if (ms_Codes[i].equalsIgnoreCase(code))
				return i;
		return 0;
	}

	/**
	 * Code of the table currency, or null for index 0 and indexes outside the table.
	 */
	public String getCurrencyCode(int index)
	{
		return (index > 0 && index < ms_Codes.length) ? ms_Codes[index] : null;
	}

	/**
	 * The table currency of a positive index, the context currency of a negative one (-1 the
	 * default); null when there is none.
	 */
	public JLbsCurrencyInfo getCurrencyInfo(int index)
	{
		if (index == -1)
			return m_Default;
		// -2 is m_Context[0] and -6 is m_Context[4]; -7 and below give null.
		if (index < -1)
			return (-index - 2 < CONTEXT_COUNT) ? m_Context[-index - 2] : null;
		// Builds a new JLbsCurrencyInfo on each call. Only the default and context currencies are
		// shared instances.
		return createInfo(index);
	}

	public JLbsCurrencyInfo getCurrencyInfo(String code)
	{
		return createInfo(getCurrencyIndex(code));
	}

	public JLbsCurrencyInfo getDefaultCurrency()
	{
		return m_Default;
	}

	public void setDefaultCurrency(int index)
	{
		m_Default = createInfo(index);
	}

	/**
	 * Sets context currency number contextNo (1 to 5) to the table currency index.
	 */
	public void createContextCurrency(int contextNo, int index)
	{
		// A contextNo outside 1 to 5 is ignored. Index 0 clears the slot, because createInfo
		// returns null.
		if (contextNo >= 1 && contextNo <= CONTEXT_COUNT)
			m_Context[contextNo - 1] = createInfo(index);
	}

	/**
	 * The context currencies from number 1 on, up to the first one not set.
	 */
	public JLbsCurrencyInfo[] getContextCurrencies()
	{
		ArrayList<JLbsCurrencyInfo> list = new ArrayList<JLbsCurrencyInfo>();
		// Stops at the first empty slot. With context 2 cleared, contexts 3 to 5 are left out
		// here, though getCurrencyInfo(-4) still returns context 3.
		for (int i = 0; i < CONTEXT_COUNT && m_Context[i] != null; i++)
			list.add(m_Context[i]);
		return list.toArray(new JLbsCurrencyInfo[list.size()]);
	}

	private static JLbsCurrencyInfo createInfo(int index)
	{
		// Index 0 and indexes past the table have no currency.
		if (index <= 0 || index >= ms_Codes.length)
			return null;
		String code = ms_Codes[index];
		int decimals = 2;
		try
		{
			// JPY gives 0 decimals, USD 2 and KWD 3. A result of -1, meaning no minor unit, keeps
			// the 2.
			int digits = Currency.getInstance(code).getDefaultFractionDigits();
			if (digits >= 0)
				decimals = digits;
		}
		catch (IllegalArgumentException e)
		{
			// a retired code the JDK does not know keeps two decimals
		}
		String decName = ms_DecimalNames.get(code);
		// A code without a name gets "", never null, as m_decCode promises.
		return new JLbsCurrencyInfo(index, code, decName != null ? decName : "", decimals);
	}
}
