package com.eltevan.grids.event;

/**
 * Tells a listener that the grid finished adding or deleting the row.
 */
public class CellDoneEvent extends CellEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Row is the shown row, unlike the list row of the asking events.
	 */
	public CellDoneEvent(Object source, int row, int column)
	{
		super(source, row, column);
	}
}
