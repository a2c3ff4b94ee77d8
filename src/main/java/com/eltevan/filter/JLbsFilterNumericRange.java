/*
 * A number range built on the number filter: this class adds the end value, its default, the
 * grouped flag and the excluded text. Unlike the date range, assign and resetValue share
 * BigDecimal instances, which is possible because BigDecimal is immutable.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import java.math.BigDecimal;

/**
 * A number range: start and end value, both inclusive.
 */
public class JLbsFilterNumericRange extends JLbsFilterNumeric implements ILbsFilterRange, ILbsFilterWithExclusion
{
	private static final long serialVersionUID = 1L;

	private BigDecimal m_ValueEnd;
	private BigDecimal m_DefaultValueEnd;
	private boolean m_Grouped;
	private String m_ExcludedValue;

	public int readFilterType()
	{
		return 4;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterNumericRange)
		{
			JLbsFilterNumericRange source = (JLbsFilterNumericRange) filter;
			m_ValueEnd = source.m_ValueEnd;
			m_DefaultValueEnd = source.m_DefaultValueEnd;
			m_Grouped = source.m_Grouped;
			m_ExcludedValue = source.m_ExcludedValue;
		}
	}

	public BigDecimal getValueEnd()
	{
		return m_ValueEnd;
	}

	public void setValueEnd(BigDecimal valueEnd)
	{
		m_ValueEnd = valueEnd;
		if (valueEnd != null)
			m_Modified = true;
	}

	public Object getFilterEndValue()
	{
		return m_ValueEnd;
	}

	/**
	 * toBigDecimal turns text such as " 12.5 " into 12.5 and blank text into null, which clears
	 * the end; text that is not a number makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	public void setFilterEndValue(Object value)
	{
		setValueEnd(toBigDecimal(value));
	}

	/**
	 * The range fields are cleared first, then super.resetValue restores the default start; a
	 * default start without a default end makes the range grouped.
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
				setValueEnd(m_DefaultValueEnd);
			else
				m_Grouped = true;
		}
	}

	public BigDecimal getDefaultValueEnd()
	{
		return m_DefaultValueEnd;
	}

	public void setDefaultValueEnd(BigDecimal defaultValueEnd)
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
