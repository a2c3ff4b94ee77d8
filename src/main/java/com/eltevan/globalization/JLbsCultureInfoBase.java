package com.eltevan.globalization;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.text.RuleBasedNumberFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.awt.ComponentOrientation;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Culture of a report language, known by its prefix: two letters of language and two of country,
 * as "TRTR" or "ENUS". Each language also has a numeric tag. The language data (names of months
 * and days, date patterns, numbers in words) comes from ICU for the culture's locale.
 */
public abstract class JLbsCultureInfoBase implements ILbsCultureInfo, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Parallel with ms_Tags: the tag at index i belongs to the prefix at index i. A new language
	 * goes into both arrays and into createInstance.
	 */
	private static final String[] ms_Prefixes = { "TRTR", "ENUS", "FRFR", "DEDE", "RURU", "ZHCN", "ARSA", "BGBG", "AZAZ", "FAIR", "TRRL",
			"ARJO", "TKTM", "SQAL", "THTH", "VIVN", "KAGE", "AREG", "ENIN" };
	private static final int[] ms_Tags = { 1, 2, 3, 4, 5, 17, 24, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 40 };

	/**
	 * Patterns of the date styles of the display format, by index; index 0, the culture's default,
	 * is resolved through getDefaultDateFormatIndex.
	 */
	private static final String[] ms_DatePatterns = { null, "MM/dd/yy", "dd/MM/yy", "yy/MM/dd", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd",
			"d MMM yy", "d MMMM yyyy", "MMM d, yyyy", "MMMM d, yyyy", "EEE MMM d, yyyy", "EEEE MMMM d yyyy", "EEEE d MMMM yyyy",
			"d MMMM yyyy EEEE", "d MMM yyyy", "MM yyyy", "MM yy", "MMMM yyyy", "MMMM yy", "yyyy" };

	private final String m_Prefix;
	private final Locale m_Locale;
	private final String m_CurrencyCode;
	/**
	 * Built on first use and rebuilt after deserialization, since it is not serialized.
	 */
	private transient RuleBasedNumberFormat m_SpellOut;

	/**
	 * @param prefix language prefix, as "TRTR"
	 * @param currencyCode code of the culture's currency in the JLbsCurrenciesBase table
	 */
	protected JLbsCultureInfoBase(String prefix, String currencyCode)
	{
		m_Prefix = prefix;
		// Null when the prefix is not four letters.
		m_Locale = getLanguageLocaleOfPrefix(prefix);
		m_CurrencyCode = currencyCode;
	}

	/**
	 * Culture of the prefix (upper or lower case); the default culture for an unknown one.
	 */
	public static JLbsCultureInfoBase createInstance(String prefix)
	{
		// Locale.ROOT keeps the case mapping apart from the default locale, whose rules can map
		// the letter i differently. A prefix with no case, such as ENUS, gets
		// JLbsDefaultCultureInfo.
		switch (prefix == null ? "" : prefix.toUpperCase(Locale.ROOT))
		{
			case "TRTR":
				return new JLbsCultureInfoTRTR();
			case "FRFR":
				return new JLbsCultureInfoFRFR();
			case "DEDE":
				return new JLbsCultureInfoDEDE();
			case "RURU":
				return new JLbsCultureInfoRURU();
			case "ZHCN":
				return new JLbsCultureInfoZHCN();
			case "ARSA":
				return new JLbsCultureInfoARSA();
			case "BGBG":
				return new JLbsCultureInfoBGBG();
			case "AZAZ":
				return new JLbsCultureInfoAZAZ();
			case "FAIR":
				return new JLbsCultureInfoFAIR();
			case "TRRL":
				return new JLbsCultureInfoTRRL();
			case "ARJO":
				return new JLbsCultureInfoARJO();
			case "TKTM":
				return new JLbsCultureInfoTKTM();
			case "SQAL":
				return new JLbsCultureInfoSQAL();
			case "THTH":
				return new JLbsCultureInfoTHTH();
			case "VIVN":
				return new JLbsCultureInfoVIVN();
			case "KAGE":
				return new JLbsCultureInfoKAGE();
			case "AREG":
				return new JLbsCultureInfoAREG();
			case "ENIN":
				return new JLbsCultureInfoENIN();
			default:
				return new JLbsDefaultCultureInfo();
		}
	}

	/**
	 * Culture of the language and country of locale, else of its language alone; null when no
	 * report language has that language.
	 */
	public static ILbsCultureInfo getCultureInfo(Locale locale)
	{
		if (locale == null)
			return null;
		String byLanguage = null;
		// An exact country match wins; otherwise the first prefix with the language in table order
		// is used. ar_EG gives AREG, while ar_KW gives ARSA.
		for (String prefix : ms_Prefixes)
		{
			Locale l = getLanguageLocaleOfPrefix(prefix);
			if (!l.getLanguage().equals(locale.getLanguage()))
				continue;
			if (l.getCountry().equals(locale.getCountry()))
				return createInstance(prefix);
			if (byLanguage == null)
				byLanguage = prefix;
		}
		return byLanguage != null ? createInstance(byLanguage) : null;
	}

	/**
	 * Locale of a prefix: "TRTR" gives tr_TR. Null for a prefix that is not four letters.
	 */
	public static Locale getLanguageLocaleOfPrefix(String prefix)
	{
		if (prefix == null || prefix.length() != 4)
			return null;
		// Language lower case, country upper case, whatever the case of the prefix.
		return new Locale(prefix.substring(0, 2).toLowerCase(Locale.ROOT), prefix.substring(2).toUpperCase(Locale.ROOT));
	}

	/**
	 * Prefix of the language tag, or null for an unknown tag.
	 */
	public static String getLanguagePrefix(int tag)
	{
		for (int i = 0; i < ms_Tags.length; i++)
			if (ms_Tags[i] == tag)
				return ms_Prefixes[i];
		return null;
	}

	/**
	 * Tag of the prefix (upper or lower case), or -1 for an unknown prefix.
	 */
	public static int getLanguageTagOfPrefix(String prefix)
	{
		for (int i = 0; i < ms_Prefixes.length; i++)
			if (ms_Prefixes[i].equalsIgnoreCase(prefix))
				return ms_Tags[i];
		return -1;
	}

	public static String[] getLanguagePrefixes()
	{
		// A copy, so callers cannot change the table.
		return ms_Prefixes.clone();
	}

	/**
	 * "Prefix~Tag" entries of all languages, as read by JLbsStringList.
	 */
	public static String[] getLanguagePrefixesWithTag()
	{
		String[] result = new String[ms_Prefixes.length];
		for (int i = 0; i < ms_Prefixes.length; i++)
			result[i] = ms_Prefixes[i] + "~" + ms_Tags[i];
		return result;
	}

	/**
	 * "Name~Tag" entries: first a "Default~0" entry for no particular language, then each language
	 * by its English name, in the order of getLanguagePrefixes.
	 */
	public static String[] getLanguageNamesWithTag()
	{
		ArrayList<String> result = new ArrayList<String>();
		result.add("Default~0");
		for (int i = 0; i < ms_Prefixes.length; i++)
			result.add(getLanguageLocaleOfPrefix(ms_Prefixes[i]).getDisplayName(Locale.ENGLISH) + "~" + ms_Tags[i]);
		return result.toArray(new String[result.size()]);
	}

	public String getPrefix()
	{
		return m_Prefix;
	}

	public Locale getLocale()
	{
		return m_Locale;
	}

	/**
	 * Text of the culture's resource string id (CultureRes bundle of this package), or null.
	 */
	public String getCultureResStr(int id)
	{
		try
		{
			// The bundle is looked up on each call. A missing bundle or key gives null.
			return ResourceBundle.getBundle(JLbsCultureInfoBase.class.getPackage().getName() + ".CultureRes", m_Locale)
					.getString(String.valueOf(id));
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	public int getCalendarType()
	{
		return CALENDAR_GREGORIAN;
	}

	public ComponentOrientation getComponentOrientation()
	{
		return ComponentOrientation.getOrientation(m_Locale);
	}

	public int getCurrencyIdx()
	{
		return JLbsCurrenciesBase.getCurrencyIndex(m_CurrencyCode);
	}

	public String getMonthFullName(int month)
	{
		// Months are 1-based while the ICU array is 0-based; weekdays index directly, since that
		// array leaves slot 0 empty.
		return getDateSymbols().getMonths(DateFormatSymbols.STANDALONE, DateFormatSymbols.WIDE)[month - 1];
	}

	public String getDayFullName(int dayOfWeek)
	{
		return getDateSymbols().getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.WIDE)[dayOfWeek];
	}

	/**
	 * 4 ("10/30/1991") for month-day-year cultures, 6 ("1991/10/30") for year-month-day ones and
	 * 5 ("30/10/1991") for the others, from the order of the culture's short date pattern.
	 */
	public int getDefaultDateFormatIndex()
	{
		// Read from the short pattern: "M/d/yy" gives 4, "y/MM/dd" gives 6 and "dd.MM.y" gives 5.
		// A pattern missing a letter falls through to 5.
		String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, getFormatLocale(CALENDAR_GREGORIAN))).toPattern();
		int y = pattern.indexOf('y');
		int m = pattern.indexOf('M');
		int d = pattern.indexOf('d');
		if (y >= 0 && y < m && y < d)
			return 6;
		if (m >= 0 && m < d)
			return 4;
		return 5;
	}

	public String formatDateTime(Calendar cal, int dateFormat, int timeFormat, int displayAttributes, int dateType)
	{
		if (cal == null)
			return "";
		String timePattern = (timeFormat == 1) ? "HH:mm:ss" : "HH:mm";
		String pattern;
		if ((displayAttributes & 32) != 0)
			pattern = timePattern;
		else
		{
			// Formats out of range fall back to the culture's default style.
			if (dateFormat <= 0 || dateFormat >= ms_DatePatterns.length)
				dateFormat = getDefaultDateFormatIndex();
			pattern = ms_DatePatterns[dateFormat];
			if ((displayAttributes & 16) != 0)
				pattern += " " + timePattern;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, getFormatLocale(dateType));
		// Formats in the calendar's own time zone, converted to ICU by its ID.
		format.setTimeZone(com.ibm.icu.util.TimeZone.getTimeZone(cal.getTimeZone().getID()));
		return format.format(cal.getTime());
	}

	public String getNumberSpelled(BigDecimal number, boolean decimalPart)
	{
		if (number == null)
			return "";
		// -12.345 rounds to 12.35, giving -12 for the whole part and 35 for the decimal part.
		// 12.00 with decimalPart gives "". Only the whole part carries the sign.
		BigDecimal rounded = number.abs().setScale(2, RoundingMode.HALF_UP);
		BigInteger value = decimalPart ? rounded.remainder(BigDecimal.ONE).movePointRight(2).toBigInteger() : rounded.toBigInteger();
		if (decimalPart && value.signum() == 0)
			return "";
		if (number.signum() < 0 && !decimalPart)
			value = value.negate();
		if (m_SpellOut == null)
			m_SpellOut = new RuleBasedNumberFormat(ULocale.forLocale(m_Locale), RuleBasedNumberFormat.SPELLOUT);
		// ICU marks hyphenation points inside long words with soft hyphens
		return m_SpellOut.format(value).replace("\u00AD", "");
	}

	/**
	 * Locale for dates in the given calendar, with Latin digits.
	 */
	protected ULocale getFormatLocale(int dateType)
	{
		// The numbers keyword keeps Latin digits even where the locale's own digits differ.
		return ULocale.forLocale(m_Locale).setKeywordValue("calendar", dateType == CALENDAR_PERSIAN ? "persian" : "gregorian")
				.setKeywordValue("numbers", "latn");
	}

	private DateFormatSymbols getDateSymbols()
	{
		return new DateFormatSymbols(com.ibm.icu.util.GregorianCalendar.class, getFormatLocale(CALENDAR_GREGORIAN));
	}
}
