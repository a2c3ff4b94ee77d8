package com.eltevan.filter.grid;

import java.io.Serializable;

/**
 * A layout setting of the filter grid kept with the user's report preferences: the width of one
 * of its columns.
 */
public class GridFilterProperty implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The column is the grid's column index, 0 being the description, and the width is in pixels.
	 * applyFilterProps skips columns out of range and widths of 0 or less.
	 */
	private int m_Column;
	private int m_Width;

	public GridFilterProperty()
	{
	}

	public GridFilterProperty(int column, int width)
	{
		m_Column = column;
		m_Width = width;
	}

	public int getColumn()
	{
		return m_Column;
	}

	public void setColumn(int column)
	{
		m_Column = column;
	}

	public int getWidth()
	{
		return m_Width;
	}

	public void setWidth(int width)
	{
		m_Width = width;
	}
}
