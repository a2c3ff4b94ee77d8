package com.eltevan.grids;

import java.util.ArrayList;

/**
 * The selected cells of a grid in the order they were selected, and the current (cursor) cell.
 * When the grid selects whole rows there is one entry per row.
 */
public class SelectedCellLocations extends ArrayList<CellLocation>
{
	private static final long serialVersionUID = 1L;

	/**
	 * May be null; rowListChanged sets it to null when the current object is no longer shown.
	 */
	protected CellLocation m_CursorCell;

	public CellLocation getCursorCell()
	{
		return m_CursorCell;
	}

	public void setCursorCell(CellLocation cell)
	{
		m_CursorCell = cell;
	}

	/**
	 * @return the index of the entry of the cell, or of any entry of the row when column is -1
	 */
	public int indexOf(int row, int column)
	{
		for (int i = 0; i < size(); i++)
		{
			CellLocation loc = get(i);
			// The first match in selection order is returned.
			if (loc.Row == row && (column < 0 || loc.Column == column))
				return i;
		}
		return -1;
	}
}
