package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A date filter. Edit attributes: 1 pops up a calendar, 2 sets today; the edit style selects the
 * date format of the editor and the display format the format the value is shown in.
 */
public class JLbsFilterDate extends JLbsFilterBase
{
	private static final long serialVersionUID = 1L;

	private int m_EditAttributes;
	private int m_EditStyle;
	private int m_DisplayFormat;
	protected Calendar m_Value;
	private Calendar m_DefaultValue;

	public int readFilterType()
	{
		return 5;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterDate)
		{
			JLbsFilterDate source = (JLbsFilterDate) filter;
			m_EditAttributes = source.m_EditAttributes;
			m_EditStyle = source.m_EditStyle;
			m_DisplayFormat = source.m_DisplayFormat;
			m_Value = copy(source.m_Value);
			m_DefaultValue = copy(source.m_DefaultValue);
		}
	}

	/**
	 * Calendars are mutable, so a value is cloned wherever a filter copies or restores it; null
	 * stays null.
	 */
	static Calendar copy(Calendar value)
	{
		return (value != null) ? (Calendar) value.clone() : null;
	}

	/**
	 * Takes a Calendar as it is and a Date as a Gregorian calendar.
	 */
	static Calendar toCalendar(Object value)
	{
		// Null passes through as null; a value that is neither Date nor Calendar fails the cast
		// with ClassCastException.
		if (value instanceof Date)
		{
			Calendar result = new GregorianCalendar();
			result.setTime((Date) value);
			return result;
		}
		return (Calendar) value;
	}

	public Calendar getValue()
	{
		return m_Value;
	}

	public void setValue(Calendar value)
	{
		// A null value does not set the modified flag back to false.
		m_Value = value;
		if (value != null)
			m_Modified = true;
	}

	/**
	 * A single date has no end value; the range kind returns its end here.
	 */
	public Calendar getValueEnd()
	{
		return null;
	}

	public Object getFilterValue()
	{
		return m_Value;
	}

	public void setFilterValue(Object value)
	{
		setValue(toCalendar(value));
	}

	public void resetValue()
	{
		super.resetValue();
		// Cleared first, so a filter with no default ends up with no value and unmodified. A
		// default is cloned, so editing the value never alters it.
		m_Value = null;
		if (m_DefaultValue != null)
			setValue(copy(m_DefaultValue));
	}

	public Calendar getDefaultValue()
	{
		return m_DefaultValue;
	}

	public void setDefaultValue(Calendar defaultValue)
	{
		m_DefaultValue = defaultValue;
	}

	public int getEditAttributes()
	{
		return m_EditAttributes;
	}

	public void setEditAttributes(int editAttributes)
	{
		m_EditAttributes = editAttributes;
	}

	public int getEditStyle()
	{
		return m_EditStyle;
	}

	public void setEditStyle(int editStyle)
	{
		m_EditStyle = editStyle;
	}

	public int getDisplayFormat()
	{
		return m_DisplayFormat;
	}

	public void setDisplayFormat(int displayFormat)
	{
		m_DisplayFormat = displayFormat;
	}

	public boolean getPopCalendar()
	{
		// The bits can combine: 3 gives both the popup calendar and today.
		return (m_EditAttributes & 1) != 0;
	}

	public boolean getSetToday()
	{
		return (m_EditAttributes & 2) != 0;
	}
}
