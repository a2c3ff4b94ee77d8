/*
 * Extends the text filter with an end value, a grouped flag and an excluded value, which the range
 * and exclusion interfaces expose to the serializer. The end value is formatted by the same rules
 * as the start value. Reset clears these fields, restores the start default, and then sets either
 * the end default or the grouped flag.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A text range: start and end value, both inclusive.
 */
public class JLbsFilterStringRange extends JLbsFilterString implements ILbsFilterRange, ILbsFilterWithExclusion
{
	private static final long serialVersionUID = 1L;

	private String m_ValueEnd;
	private String m_DefaultValueEnd;
	private boolean m_Grouped;
	private String m_ExcludedValue;

	public int readFilterType()
	{
		return 2;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterStringRange)
		{
			JLbsFilterStringRange source = (JLbsFilterStringRange) filter;
			m_ValueEnd = source.m_ValueEnd;
			m_DefaultValueEnd = source.m_DefaultValueEnd;
			m_Grouped = source.m_Grouped;
			m_ExcludedValue = source.m_ExcludedValue;
		}
	}

	public String getValueEnd()
	{
		return m_ValueEnd;
	}

	public void setValueEnd(String valueEnd)
	{
		// Uses the start value's edit settings; a null value leaves the modified flag unchanged.
		m_ValueEnd = formatText(valueEnd);
		if (m_ValueEnd != null)
			m_Modified = true;
	}

	public Object getFilterEndValue()
	{
		return m_ValueEnd;
	}

	public void setFilterEndValue(Object value)
	{
		setValueEnd((value != null) ? value.toString() : null);
	}

	public void resetValue()
	{
		// The range's own fields are cleared before super.resetValue, so the start default is
		// applied to a cleared range.
		m_ValueEnd = null;
		m_Grouped = false;
		m_ExcludedValue = null;
		super.resetValue();
		// The defaults take effect only when a start default exists. With start default "A" and
		// end default "C", the range runs from A to C; with no end default, the filter is grouped
		// with the value "A". Without a start default, the end default is not applied.
		if (getDefaultValue() != null)
		{
			if (m_DefaultValueEnd != null)
				setValueEnd(m_DefaultValueEnd);
			else
				m_Grouped = true;
		}
	}

	public String getDefaultValueEnd()
	{
		return m_DefaultValueEnd;
	}

	public void setDefaultValueEnd(String defaultValueEnd)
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
