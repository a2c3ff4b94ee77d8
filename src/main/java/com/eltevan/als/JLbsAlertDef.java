package com.eltevan.als;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A scheduled alert: when it starts, whether it recurs (0 runs once), whether it is inactive
 * (0 is active) and its recurrence rule. State 0 is a definition not saved on the server yet; the
 * server sets it on the definitions it hands back.
 */
public class JLbsAlertDef implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_State;
	private Calendar m_StartTime;
	private int m_IsRecurrent;
	private int m_Inactive;
	private JLbsRecurrenceRuleDef m_RecurrenceRuleDef = new JLbsRecurrenceRuleDef();

	public int _getState()
	{
		return m_State;
	}

	public Calendar getStartTime()
	{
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

	public int getInactive()
	{
		return m_Inactive;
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
