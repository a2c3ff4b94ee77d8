package com.eltevan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JLbsDateUtil
{
	/**
	 * "dd/MM/yyyy", followed by " HH:mm:ss" when the calendar has a time of day.
	 */
	public static String dateToString(Calendar cal)
	{
		if (cal == null)
			return "";
		// Milliseconds are not looked at, so 00:00:00.500 prints the date alone.
		boolean hasTime = cal.get(Calendar.HOUR_OF_DAY) != 0 || cal.get(Calendar.MINUTE) != 0 || cal.get(Calendar.SECOND) != 0;
		return format(cal, hasTime ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy");
	}

	/**
	 * "yyyyMMdd_HHmmss", fit for a file name.
	 */
	public static String dateToStringForFile(Calendar cal)
	{
		return format(cal, "yyyyMMdd_HHmmss");
	}

	private static String format(Calendar cal, String pattern)
	{
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		// Formats in the calendar's own zone, not the JVM default, so the printed fields match
		// cal.get.
		fmt.setTimeZone(cal.getTimeZone());
		return fmt.format(cal.getTime());
	}

	/**
	 * Milliseconds from start to end (negative when end is earlier); 0 when either is missing.
	 */
	public static long getTimeInMillisBetween(Calendar start, Calendar end)
	{
		if (start == null || end == null)
			return 0;
		// For example, 10:00 to 09:59 gives -60000.
		return end.getTimeInMillis() - start.getTimeInMillis();
	}

	public static boolean isSameDay(Calendar c1, Calendar c2)
	{
		if (c1 == null || c2 == null)
			return false;
		// Fields are read in each calendar's own time zone.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}
}
