package com.eltevan.controls.datedit;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.eltevan.globalization.ILbsCultureInfo;

/**
 * Formats and reads dates by the report date formats: 0 the culture's default (else 5),
 * 1 "10/30/91", 2 "30/10/91", 3 "91/10/30", 4 "10/30/1991", 5 "30/10/1991", 6 "1991/10/30",
 * 7 "30 Sep 91", 8 "30 September 1991", 9 "Sep 30, 1991", 10 "September 30, 1991",
 * 11 "Thu Sep 30, 1991", 12 "Thursday September 30 1991", 13 "Thursday 30 September 1991",
 * 14 "30 September 1991 Thursday", 15 "30 Sep 1991", 16 "10 1991", 17 "10 91",
 * 18 "September 1991", 19 "September 91", 20 "1991". Month and day names come from the culture
 * (short names are their first three letters), else from the default locale.
 */
public class JLbsDateFormatter
{
	public static final int DEFAULT_FORMAT = 5;

	/**
	 * Index 0 has no pattern; it and any out-of-range index take the culture's default.
	 */
	private static final String[] PATTERNS = { null, "MM/dd/yy", "dd/MM/yy", "yy/MM/dd", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd",
			"dd MMM yy", "dd MMMM yyyy", "MMM dd, yyyy", "MMMM dd, yyyy", "EEE MMM dd, yyyy", "EEEE MMMM dd yyyy", "EEEE dd MMMM yyyy",
			"dd MMMM yyyy EEEE", "dd MMM yyyy", "MM yyyy", "MM yy", "MMMM yyyy", "MMMM yy", "yyyy" };

	private final SimpleDateFormat m_Format;

	public JLbsDateFormatter(int dateFormat, ILbsCultureInfo culture)
	{
		this(getPattern(dateFormat, culture), culture);
	}

	/**
	 * @param pattern a SimpleDateFormat pattern
	 */
	public JLbsDateFormatter(String pattern, ILbsCultureInfo culture)
	{
		m_Format = new SimpleDateFormat(pattern, getSymbols(culture));
		// Strict parsing: dates such as 31/02/1991 or month 13 are rejected instead of rolled
		// over.
		m_Format.setLenient(false);
	}

	/**
	 * @return the pattern of the format index (SimpleDateFormat letters)
	 */
	public static String getPattern(int dateFormat, ILbsCultureInfo culture)
	{
		if (dateFormat <= 0 || dateFormat >= PATTERNS.length)
		{
			// An out-of-range culture default also falls back to DEFAULT_FORMAT, so a pattern is
			// always returned.
			dateFormat = culture != null ? culture.getDefaultDateFormatIndex() : DEFAULT_FORMAT;
			if (dateFormat <= 0 || dateFormat >= PATTERNS.length)
				dateFormat = DEFAULT_FORMAT;
		}
		return PATTERNS[dateFormat];
	}

	protected static DateFormatSymbols getSymbols(ILbsCultureInfo culture)
	{
		DateFormatSymbols symbols = new DateFormatSymbols();
		if (culture == null)
			return symbols;
		// Names the culture leaves null or empty keep the default locale's.
		String[] months = symbols.getMonths().clone();
		String[] shortMonths = symbols.getShortMonths().clone();
		for (int i = 0; i < 12; i++)
		{
			// The culture numbers months from 1, the arrays from 0.
			String name = culture.getMonthFullName(i + 1);
			if (name != null && name.length() > 0)
			{
				months[i] = name;
				// Short names are the first three letters, e.g. "September" gives "Sep".
				shortMonths[i] = name.length() > 3 ? name.substring(0, 3) : name;
			}
		}
		String[] days = symbols.getWeekdays().clone();
		String[] shortDays = symbols.getShortWeekdays().clone();
		// Weekday arrays are indexed by Calendar.SUNDAY..SATURDAY (1..7). The same constant is
		// passed to the culture.
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
		{
			String name = culture.getDayFullName(day);
			if (name != null && name.length() > 0)
			{
				days[day] = name;
				shortDays[day] = name.length() > 3 ? name.substring(0, 3) : name;
			}
		}
		symbols.setMonths(months);
		symbols.setShortMonths(shortMonths);
		symbols.setWeekdays(days);
		symbols.setShortWeekdays(shortDays);
		return symbols;
	}

	public String toPattern()
	{
		return m_Format.toPattern();
	}

	public String format(Date date)
	{
		return date != null ? m_Format.format(date) : "";
	}

	/**
	 * @throws ParseException when the text is not a date of this format
	 */
	public Date parse(String text) throws ParseException
	{
		// Surrounding spaces are trimmed so they do not fail the parse.
		return m_Format.parse(text.trim());
	}
}
