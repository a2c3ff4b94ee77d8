package com.eltevan.grids;

import java.util.ArrayList;

/**
 * The columns of a grid. Options: 1 lets the user resize columns by dragging the header, 2 lets
 * a click on the header sort the rows.
 */
public class GridColumns extends ArrayList<GridColumn>
{
	private static final long serialVersionUID = 1L;

	/**
	 * 3 turns on both resizing and sorting by header click.
	 */
	protected int m_Options = 3;

	/**
	 * @return the column at index, null when there is none
	 */
	public GridColumn item(int index)
	{
		// Out-of-range indexes give null, not IndexOutOfBoundsException.
		return index >= 0 && index < size() ? get(index) : null;
	}

	public int getOptions()
	{
		return m_Options;
	}

	public void setOptions(int options)
	{
		m_Options = options;
	}

	/**
	 * Makes the given columns, in that order, the sort columns, all in one direction.
	 */
	public void setSortColumns(boolean descending, int[] columns)
	{
		// Every column is reset and gets the direction before positions are assigned, so no
		// earlier sort column keeps a stale position.
		for (int i = 0; i < size(); i++)
		{
			get(i).m_SortSegmentIndex = 0;
			get(i).m_SortDescending = descending;
		}
		if (columns != null)
			for (int i = 0; i < columns.length; i++)
			{
				// An invalid index still uses up a position. With {9, 2} and no column 9, column 2
				// gets position 2, nothing has 1, and getSortColumnIndex returns -1. A repeated
				// column keeps its last position.
				GridColumn col = item(columns[i]);
				if (col != null)
					col.m_SortSegmentIndex = i + 1;
			}
	}

	/**
	 * @return the index of the first sort column, -1 when the rows are not sorted
	 */
	public int getSortColumnIndex()
	{
		for (int i = 0; i < size(); i++)
			if (get(i).m_SortSegmentIndex == 1)
				return i;
		return -1;
	}
}
