/*
 * Keeps a date range: the start date and the modified flag come from the single-date filter, and
 * this class adds the end date, its default, the grouped flag and the excluded text. assign clones
 * every Calendar, so the two filters never share one.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import java.util.Calendar;

/**
 * A date range: start and end date, both inclusive.
 */
public class JLbsFilterDateRange extends JLbsFilterDate implements ILbsFilterRange, ILbsFilterWithExclusion
{
	private static final long serialVersionUID = 1L;

	private Calendar m_ValueEnd;
	private Calendar m_DefaultValueEnd;
	private boolean m_Grouped;
	private String m_ExcludedValue;

	public int readFilterType()
	{
		return 6;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterDateRange)
		{
			JLbsFilterDateRange source = (JLbsFilterDateRange) filter;
			m_ValueEnd = copy(source.m_ValueEnd);
			m_DefaultValueEnd = copy(source.m_DefaultValueEnd);
			m_Grouped = source.m_Grouped;
			m_ExcludedValue = source.m_ExcludedValue;
		}
	}

	public Calendar getValueEnd()
	{
		return m_ValueEnd;
	}

	/**
	 * Only a non-null end marks the filter modified; null clears the end but leaves the flag as it
	 * was.
	 */
	public void setValueEnd(Calendar valueEnd)
	{
		m_ValueEnd = valueEnd;
		if (valueEnd != null)
			m_Modified = true;
	}

	public Object getFilterEndValue()
	{
		return m_ValueEnd;
	}

	public void setFilterEndValue(Object value)
	{
		setValueEnd(toCalendar(value));
	}

	/**
	 * The range fields are cleared before super.resetValue restores the default start; a default
	 * start without a default end makes the filter grouped, so it acts on that start alone.
	 */
	public void resetValue()
	{
		m_ValueEnd = null;
		m_Grouped = false;
		m_ExcludedValue = null;
		super.resetValue();
		if (getDefaultValue() != null)
		{
			if (m_DefaultValueEnd != null)
				setValueEnd(copy(m_DefaultValueEnd));
			else
				m_Grouped = true;
		}
	}

	public Calendar getDefaultValueEnd()
	{
		return m_DefaultValueEnd;
	}

	public void setDefaultValueEnd(Calendar defaultValueEnd)
	{
		m_DefaultValueEnd = defaultValueEnd;
	}

	public boolean getGrouped()
	{
		return m_Grouped;
	}

	public void setGrouped(boolean grouped)
	{
		m_Grouped = grouped;
	}

	public String getExcludedValue()
	{
		return m_ExcludedValue;
	}

	public void setExcludedValue(String excludedValue)
	{
		m_ExcludedValue = excludedValue;
	}
}
