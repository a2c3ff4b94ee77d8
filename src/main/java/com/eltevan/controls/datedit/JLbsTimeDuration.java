package com.eltevan.controls.datedit;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A time of day (or duration) in hours, minutes and seconds, or the null time (no time given).
 */
public class JLbsTimeDuration implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int m_Hour;
	private final int m_Minute;
	private final int m_Second;
	/**
	 * Kept apart from the fields, so the null time and 00:00:00 differ even though both hold
	 * zeros.
	 */
	private final boolean m_Null;

	/**
	 * The null time: no time given (it reads as 00:00:00).
	 */
	public JLbsTimeDuration()
	{
		m_Hour = 0;
		m_Minute = 0;
		m_Second = 0;
		m_Null = true;
	}

	public JLbsTimeDuration(int hour, int minute, int second)
	{
		m_Hour = hour;
		m_Minute = minute;
		m_Second = second;
		m_Null = false;
	}

	public boolean _isNullTime()
	{
		return m_Null;
	}

	/**
	 * Takes the time of day of the calendar.
	 */
	public JLbsTimeDuration(Calendar calendar)
	{
		this(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	public int getHour()
	{
		return m_Hour;
	}

	public int getMinute()
	{
		return m_Minute;
	}

	public int getSecond()
	{
		return m_Second;
	}

	/**
	 * @return seconds in all, as stored; -1 for the null time
	 */
	public int toInteger()
	{
		// For example, 01:02:03 gives 3723. Hours are not limited to 23, so durations count past a
		// day.
		return m_Null ? -1 : (m_Hour * 60 + m_Minute) * 60 + m_Second;
	}

	/**
	 * @param seconds seconds in all; a negative number gives the null time
	 */
	public static JLbsTimeDuration fromInteger(int seconds)
	{
		if (seconds < 0)
			return new JLbsTimeDuration();
		// 3723 gives 1, 2 and 3. Hours are not taken modulo 24.
		return new JLbsTimeDuration(seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/**
	 * @return today at this time
	 */
	public GregorianCalendar toCalendar()
	{
		GregorianCalendar result = new GregorianCalendar();
		// Today in the default time zone; the null time gives midnight.
		result.set(Calendar.HOUR_OF_DAY, m_Hour);
		result.set(Calendar.MINUTE, m_Minute);
		result.set(Calendar.SECOND, m_Second);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	public boolean equals(Object o)
	{
		// Equal by total seconds, so the null time equals only another null time, and 0:61:00
		// equals 1:01:00.
		return o instanceof JLbsTimeDuration && ((JLbsTimeDuration) o).toInteger() == toInteger();
	}

	public int hashCode()
	{
		return toInteger();
	}

	public String toString()
	{
		return JLbsTimeFormatter.formatTime(this, JLbsTimeFormatter.SHOW_SECONDS);
	}
}
