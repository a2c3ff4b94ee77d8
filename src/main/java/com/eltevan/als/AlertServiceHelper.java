package com.eltevan.als;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class AlertServiceHelper
{
	/**
	 * The time of day of the given calendar as shown in recurrence texts, e.g. "14:30".
	 */
	public static String getStringTime(GregorianCalendar cal)
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. Its
		// zone is set to the calendar's, so 14:30 in that zone is not shown shifted into the
		// default zone.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		format.setTimeZone(cal.getTimeZone());
		return format.format(cal.getTime());
	}

	/**
	 * Whether the first run of a recurrence can be worked out from the intervals entered for the
	 * chosen template: no interval may be negative.
	 */
	public static boolean controlFirstExecutionTime(int templateTag, Number year, Number month, Number day)
	{
		// A null interval counts as not entered and passes. Zero is allowed; only a negative value
		// fails.
		return (year == null || year.intValue() >= 0) && (month == null || month.intValue() >= 0)
			&& (day == null || day.intValue() >= 0);
	}
}
