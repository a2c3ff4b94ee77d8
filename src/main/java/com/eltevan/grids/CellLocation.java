package com.eltevan.grids;

import java.io.Serializable;

/**
 * Row and column of a grid cell; -1 stands for none.
 */
public class CellLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int Row;
	public int Column;

	public CellLocation(int row, int column)
	{
		Row = row;
		Column = column;
	}
}
