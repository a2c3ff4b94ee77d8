package com.eltevan.controls.pivottable;

import java.io.Serializable;

/**
 * One cell of a row collected for the pivot view.
 */
public class PivotCellValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected Object m_Value;

	/**
	 * @return a new cell without a value
	 */
	public static PivotCellValue EMPTY()
	{
		// A new cell on each call, so setting its value changes no other cell.
		return new PivotCellValue();
	}

	public Object getValue()
	{
		return m_Value;
	}

	public void setValue(Object value)
	{
		m_Value = value;
	}

	public String toString()
	{
		// A null value shows as an empty text.
		return m_Value != null ? m_Value.toString() : "";
	}
}
