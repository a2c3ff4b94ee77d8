package com.eltevan.controls.pivottable;

import java.io.Serializable;

/**
 * The cells of one row collected for the pivot view, in column order.
 */
public class PivotCellValues implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected PivotCellValue[] m_Array;

	public PivotCellValues(PivotCellValue[] array)
	{
		// A null array becomes an empty one, so getArray and getValue never have to check for
		// null.
		m_Array = array != null ? array : new PivotCellValue[0];
	}

	public PivotCellValue[] getArray()
	{
		return m_Array;
	}

	/**
	 * @return the value of the cell at column, null past the row's end
	 */
	public Object getValue(int column)
	{
		return column >= 0 && column < m_Array.length && m_Array[column] != null ? m_Array[column].getValue() : null;
	}
}
