package com.eltevan.als;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A scheduled alert: when it starts, whether it recurs (0 runs once), whether it is inactive
 * (0 is active) and its recurrence rule. State 0 is a definition not saved on the server yet; a stored
 * definition loaded for editing has another state.
 */
public class JLbsAlertDef implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_State;
	private int m_HandleID;
	private Calendar m_StartTime;
	private int m_IsRecurrent;
	private int m_Inactive;
	/**
	 * The rule is created with the alert and has no setter, so getLRecurrenceRuleDef never returns
	 * null, even for an alert that runs once.
	 */
	private JLbsRecurrenceRuleDef m_RecurrenceRuleDef = new JLbsRecurrenceRuleDef();

	public int _getState()
	{
		return m_State;
	}

	public void _setState(int state)
	{
		m_State = state;
	}

	public void setHandleID(int handleID)
	{
		m_HandleID = handleID;
	}

	public Calendar getStartTime()
	{
		// Returns the stored object itself, so a caller changing it changes the alert's start
		// time.
		return m_StartTime;
	}

	public void setStartTime(GregorianCalendar startTime)
	{
		m_StartTime = startTime;
	}

	public int getIsRecurrent()
	{
		return m_IsRecurrent;
	}

	public void setIsRecurrent(int isRecurrent)
	{
		m_IsRecurrent = isRecurrent;
	}

	public void setInactive(int inactive)
	{
		m_Inactive = inactive;
	}

	public JLbsRecurrenceRuleDef getLRecurrenceRuleDef()
	{
		return m_RecurrenceRuleDef;
	}
}
