/*
 * Plain serializable holder of a recurrence rule; each JLbsAlertDef creates one when it is built
 * and hands it out through getLRecurrenceRuleDef, so callers fill the rule in place. Setters store
 * values as given, with no range checks; the non-negative test on year, month and day intervals
 * lives in AlertServiceHelper.controlFirstExecutionTime. Calendar fields keep the caller's object
 * by reference, so changing that calendar later also changes the rule.
 */
package com.eltevan.als;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Recurrence rule of a scheduled alert: the chosen pattern and its text, the intervals (every
 * n years, months, weeks, days), the weekday and time of day, and how the recurrence ends.
 */
public class JLbsRecurrenceRuleDef implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Separate from the owning JLbsAlertDef's own state; setting one leaves the other unchanged.
	 */
	private int m_State;
	private int m_PatternIdx;
	/**
	 * Stored as given and not rebuilt here from the other fields, so it must be set again after
	 * they change.
	 */
	private String m_StringRep;
	private int m_ConsYear;
	private int m_ConsMonth;
	private int m_ConsWeek;
	private int m_ConsDay;
	private int m_ConsWeekDay;
	private Calendar m_ConsTime;
	private Calendar m_ConsBeginningTime;
	private Calendar m_ConsEndingTime;
	private int m_RecurrenceCount;
	private Calendar m_EndTime;
	private int m_TerminationMethod;
	private int m_DelimiterIdx;

	public int _getState()
	{
		return m_State;
	}

	public void _setState(int state)
	{
		m_State = state;
	}

	public int getPatternIdx()
	{
		return m_PatternIdx;
	}

	public void setPatternIdx(int patternIdx)
	{
		m_PatternIdx = patternIdx;
	}

	public String getStringRep()
	{
		return m_StringRep;
	}

	public void setStringRep(String stringRep)
	{
		m_StringRep = stringRep;
	}

	public int getConsYear()
	{
		return m_ConsYear;
	}

	public void setConsYear(int consYear)
	{
		m_ConsYear = consYear;
	}

	public int getConsMonth()
	{
		return m_ConsMonth;
	}

	public void setConsMonth(int consMonth)
	{
		m_ConsMonth = consMonth;
	}

	public int getConsWeek()
	{
		return m_ConsWeek;
	}

	public void setConsWeek(int consWeek)
	{
		m_ConsWeek = consWeek;
	}

	public int getConsDay()
	{
		return m_ConsDay;
	}

	public void setConsDay(int consDay)
	{
		m_ConsDay = consDay;
	}

	public int getConsWeekDay()
	{
		return m_ConsWeekDay;
	}

	public void setConsWeekDay(int consWeekDay)
	{
		m_ConsWeekDay = consWeekDay;
	}

	public Calendar getConsTime()
	{
		return m_ConsTime;
	}

	public void setConsTime(Calendar consTime)
	{
		m_ConsTime = consTime;
	}

	public Calendar getConsBeginningTime()
	{
		return m_ConsBeginningTime;
	}

	public void setConsBeginningTime(Calendar time)
	{
		m_ConsBeginningTime = time;
	}

	public Calendar getConsEndingTime()
	{
		return m_ConsEndingTime;
	}

	public void setConsEndingTime(Calendar time)
	{
		m_ConsEndingTime = time;
	}

	public int getRecurrenceCount()
	{
		return m_RecurrenceCount;
	}

	public void setRecurrenceCount(int recurrenceCount)
	{
		m_RecurrenceCount = recurrenceCount;
	}

	public Calendar getEndTime()
	{
		return m_EndTime;
	}

	/**
	 * Takes only a GregorianCalendar while getEndTime returns Calendar, so a value read back must
	 * be cast before it can be set again.
	 */
	public void setEndTime(GregorianCalendar endTime)
	{
		m_EndTime = endTime;
	}

	public int getTerminationMethod()
	{
		return m_TerminationMethod;
	}

	public void setTerminationMethod(int terminationMethod)
	{
		m_TerminationMethod = terminationMethod;
	}

	public int getDelimiterIdx()
	{
		return m_DelimiterIdx;
	}

	public void setDelimiterIdx(int delimiterIdx)
	{
		m_DelimiterIdx = delimiterIdx;
	}
}
