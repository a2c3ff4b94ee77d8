package com.eltevan.filter;

import java.io.Serializable;

/**
 * A snapshot of one filter's value, sent with the run parameters and applied to the report
 * definition's filter of the same id. Disabled carries the filter's inversion.
 */
public class JLbsFilterValueInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private fields: only the value and the end have public setters, so the others are
	 * set from within this package.
	 */
	int m_ID;
	Object m_Value;
	Object m_ValueEnd;
	boolean m_Disabled;
	boolean m_Grouped;
	String m_ExcludedValue;
	boolean m_ForcedModified;

	public int getID()
	{
		return m_ID;
	}

	public Object getValue()
	{
		return m_Value;
	}

	public void setValue(Object value)
	{
		m_Value = value;
	}

	public Object getValueEnd()
	{
		return m_ValueEnd;
	}

	public void setValueEnd(Object valueEnd)
	{
		m_ValueEnd = valueEnd;
	}

	public boolean isDisabled()
	{
		return m_Disabled;
	}

	public boolean isGrouped()
	{
		return m_Grouped;
	}

	public String getExcludedValue()
	{
		return m_ExcludedValue;
	}

	public boolean isForcedModified()
	{
		return m_ForcedModified;
	}
}
