package com.eltevan.globalization;

import java.awt.ComponentOrientation;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

/**
 * Language and regional conventions of a culture: names of months and days, date formats,
 * calendar, writing direction, currency and numbers in words.
 */
public interface ILbsCultureInfo
{
	/**
	 * Values of dateType in formatDateTime and of getCalendarType.
	 */
	public static final int CALENDAR_GREGORIAN = 0;
	public static final int CALENDAR_PERSIAN = 1;

	/**
	 * Locale the culture's names, date patterns and number words come from.
	 */
	public Locale getLocale();

	/**
	 * Formats cal. dateFormat is an index of the date styles of the display format (0 the
	 * culture's default, 1 "10/30/91" ... 20 "1991"), timeFormat 0 hides and 1 shows seconds,
	 * displayAttributes bit 16 adds the time to the date and bit 32 shows the time only, and
	 * dateType is a CALENDAR_ constant.
	 */
	public String formatDateTime(Calendar cal, int dateFormat, int timeFormat, int displayAttributes, int dateType);

	/**
	 * The calendar dates are shown in by default, a CALENDAR_ constant.
	 */
	public int getCalendarType();

	/**
	 * Writing direction of the culture's language, left to right or right to left.
	 */
	public ComponentOrientation getComponentOrientation();

	/**
	 * Index of the culture's currency in the currency table of JLbsCurrenciesBase.
	 */
	public int getCurrencyIdx();

	/**
	 * Name of the weekday, dayOfWeek as in Calendar.DAY_OF_WEEK (1 Sunday).
	 */
	public String getDayFullName(int dayOfWeek);

	/**
	 * The date style that matches the culture's own day, month and year order.
	 */
	public int getDefaultDateFormatIndex();

	/**
	 * Name of the month, 1 January to 12 December.
	 */
	public String getMonthFullName(int month);

	/**
	 * number in words, rounded to two decimals: its whole part, or with decimalPart the two
	 * decimals as a whole number ("" when they are zero).
	 */
	public String getNumberSpelled(BigDecimal number, boolean decimalPart);
}
