package com.eltevan.globalization;

import com.ibm.icu.text.SimpleDateFormat;

import java.util.Date;

/**
 * Persian (Iran); dates are shown in the Persian calendar by default.
 */
public class JLbsCultureInfoFAIR extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoFAIR()
	{
		super("FAIR", "IRR");
	}

	public int getCalendarType()
	{
		return CALENDAR_PERSIAN;
	}

	/**
	 * date in the Persian calendar, formatted with a SimpleDateFormat pattern ("yyyy/MM/dd").
	 * The date editor the text is meant for takes it as it is, so it is not consulted.
	 */
	public String formatDate(Date date, String pattern, Object dateEdit)
	{
		// A new formatter on every call, as ICU SimpleDateFormat instances are not safe to share
		// between threads; an invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern, getFormatLocale(CALENDAR_PERSIAN)).format(date);
	}
}
