package com.eltevan.controls;

/**
 * An entry of a JLbsComboBox: the value shown and the tag that identifies it.
 */
public class JLbsComboBoxItem
{
	private final Object m_Value;
	private final int m_Tag;

	public JLbsComboBoxItem(Object value, int tag)
	{
		m_Value = value;
		m_Tag = tag;
	}

	public Object getValue()
	{
		return m_Value;
	}

	public int getTag()
	{
		return m_Tag;
	}

	public String toString()
	{
		// The combo shows this text, so a null value appears as an empty entry.
		return m_Value != null ? m_Value.toString() : "";
	}
}
