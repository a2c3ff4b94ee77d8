package com.eltevan.controls.datedit;

/**
 * Writes times as "HH:mm" or "HH:mm:ss" (24 hours).
 */
public class JLbsTimeFormatter
{
	public static final int HIDE_SECONDS = 0;
	public static final int SHOW_SECONDS = 1;

	/**
	 * @param timeFormat HIDE_SECONDS or SHOW_SECONDS
	 */
	public static String formatTime(JLbsTimeDuration time, int timeFormat)
	{
		if (time == null || time._isNullTime())
			return "";
		if (timeFormat == HIDE_SECONDS)
			return String.format("%02d:%02d", time.getHour(), time.getMinute());
		return String.format("%02d:%02d:%02d", time.getHour(), time.getMinute(), time.getSecond());
	}

	/**
	 * Reads "H:mm" or "H:mm:ss".
	 * @throws IllegalArgumentException when the text is not such a time
	 */
	public static JLbsTimeDuration parseTime(String text)
	{
		// Spaces around each part are allowed; "7:5" reads as 07:05.
		String[] parts = text.trim().split(":");
		if (parts.length < 2 || parts.length > 3)
			throw new IllegalArgumentException(text);
		// Text that is not a number throws NumberFormatException, which is an
		// IllegalArgumentException.
		int hour = Integer.parseInt(parts[0].trim());
		int minute = Integer.parseInt(parts[1].trim());
		int second = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59)
			throw new IllegalArgumentException(text);
		return new JLbsTimeDuration(hour, minute, second);
	}
}
