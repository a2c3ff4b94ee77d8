/*
 * Holds a time filter value and its default. A null time from the no-argument constructor stands
 * for no default, so the default field never holds null. setFilterValue passes values through
 * toTime, which also accepts the integer form the serializer writes. Reset restores the default
 * only when isSet finds a real time.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.controls.datedit.JLbsTimeDuration;

/**
 * A time filter. Edit attribute 1 hides the seconds; edit style: 0 24 hours, 1 12 hours,
 * 2 duration. The default value is never null: no default is a null time.
 */
public class JLbsFilterTime extends JLbsFilterWithPopupBase
{
	private static final long serialVersionUID = 1L;

	private int m_EditAttributes;
	private int m_EditStyle;
	protected JLbsTimeDuration m_Value;
	private JLbsTimeDuration m_DefaultValue = new JLbsTimeDuration();

	public int readFilterType()
	{
		return 7;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterTime)
		{
			JLbsFilterTime source = (JLbsFilterTime) filter;
			m_EditAttributes = source.m_EditAttributes;
			m_EditStyle = source.m_EditStyle;
			// The copy and the source share the same time objects.
			m_Value = source.m_Value;
			m_DefaultValue = source.m_DefaultValue;
		}
	}

	/**
	 * Takes a time as it is and an integer in the time's integer form.
	 */
	static JLbsTimeDuration toTime(Object value)
	{
		// A Number is read as the time's integer form; any other non-null type fails the cast with
		// a ClassCastException.
		if (value instanceof Number)
			return JLbsTimeDuration.fromInteger(((Number) value).intValue());
		return (JLbsTimeDuration) value;
	}

	static boolean isSet(JLbsTimeDuration value)
	{
		// Null and the null time both count as unset.
		return value != null && !value._isNullTime();
	}

	public JLbsTimeDuration getValue()
	{
		return m_Value;
	}

	public void setValue(JLbsTimeDuration value)
	{
		m_Value = value;
		// A null value leaves the modified flag unchanged.
		if (value != null)
			m_Modified = true;
	}

	public Object getFilterValue()
	{
		return m_Value;
	}

	public void setFilterValue(Object value)
	{
		setValue(toTime(value));
	}

	public void resetValue()
	{
		super.resetValue();
		m_Value = null;
		if (isSet(m_DefaultValue))
			setValue(m_DefaultValue);
	}

	public JLbsTimeDuration getDefaultValue()
	{
		return m_DefaultValue;
	}

	public void setDefaultValue(JLbsTimeDuration defaultValue)
	{
		// Null is replaced by a new null time, which keeps the default non-null for isSet and for
		// the serializer.
		m_DefaultValue = (defaultValue != null) ? defaultValue : new JLbsTimeDuration();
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

	public boolean getHideSeconds()
	{
		// Only bit 1 of the edit attributes is tested.
		return (m_EditAttributes & 1) != 0;
	}
}
