/*
 * Adds an end time, a grouped flag and an excluded value to the time filter for the range and
 * exclusion interfaces. The end default follows the same never-null rule as the start default.
 * Reset works like the text range: it clears the fields, restores the start, then sets the end or
 * the grouped flag.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.controls.datedit.JLbsTimeDuration;

/**
 * A time range: start and end time, both inclusive.
 */
public class JLbsFilterTimeRange extends JLbsFilterTime implements ILbsFilterRange, ILbsFilterWithExclusion
{
	private static final long serialVersionUID = 1L;

	private JLbsTimeDuration m_ValueEnd;
	private JLbsTimeDuration m_DefaultValueEnd = new JLbsTimeDuration();
	private boolean m_Grouped;
	private String m_ExcludedValue;

	public int readFilterType()
	{
		return 8;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterTimeRange)
		{
			JLbsFilterTimeRange source = (JLbsFilterTimeRange) filter;
			m_ValueEnd = source.m_ValueEnd;
			m_DefaultValueEnd = source.m_DefaultValueEnd;
			m_Grouped = source.m_Grouped;
			m_ExcludedValue = source.m_ExcludedValue;
		}
	}

	public JLbsTimeDuration getValueEnd()
	{
		return m_ValueEnd;
	}

	public void setValueEnd(JLbsTimeDuration valueEnd)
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
		// Accepts a time or its integer form, through the toTime method it shares with the start
		// value.
		setValueEnd(toTime(value));
	}

	public void resetValue()
	{
		// The range's own fields are cleared before super.resetValue, so the start default is
		// applied to a cleared range.
		m_ValueEnd = null;
		m_Grouped = false;
		m_ExcludedValue = null;
		super.resetValue();
		// With a start default of 08:00 and a null-time end default, the value becomes 08:00 with
		// grouped true. With no start default, both values stay null.
		if (isSet(getDefaultValue()))
		{
			if (isSet(m_DefaultValueEnd))
				setValueEnd(m_DefaultValueEnd);
			else
				m_Grouped = true;
		}
	}

	public JLbsTimeDuration getDefaultValueEnd()
	{
		return m_DefaultValueEnd;
	}

	public void setDefaultValueEnd(JLbsTimeDuration defaultValueEnd)
	{
		// Null is replaced by a new null time, so isSet above always gets a non-null end default.
		m_DefaultValueEnd = (defaultValueEnd != null) ? defaultValueEnd : new JLbsTimeDuration();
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
