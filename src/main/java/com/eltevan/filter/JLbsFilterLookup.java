/*
 * Holds the lookup code as text: setFilterValue stores the toString of any non-null object, and
 * null clears it. resetValue drops the code and has no default to restore.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A filter whose value (a code) is picked through its lookup action.
 */
public class JLbsFilterLookup extends JLbsFilterWithPopupBase
{
	private static final long serialVersionUID = 1L;

	private String m_Value;

	public int readFilterType()
	{
		return 11;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterLookup)
			m_Value = ((JLbsFilterLookup) filter).m_Value;
	}

	public String getValue()
	{
		return m_Value;
	}

	public void setValue(String value)
	{
		m_Value = value;
		// A null code leaves the modified flag as it was.
		if (value != null)
			m_Modified = true;
	}

	public Object getFilterValue()
	{
		return m_Value;
	}

	public void setFilterValue(Object value)
	{
		setValue((value != null) ? value.toString() : null);
	}

	public void resetValue()
	{
		super.resetValue();
		m_Value = null;
	}
}
