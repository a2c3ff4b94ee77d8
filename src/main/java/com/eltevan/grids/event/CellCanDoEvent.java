package com.eltevan.grids.event;

/**
 * Asks a listener whether the grid may do something on a cell; CanDo starts as true.
 */
public class CellCanDoEvent extends CellEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * The grid may preset it, e.g. to false when read-only.
	 */
	public boolean CanDo = true;

	public CellCanDoEvent(Object source, int row, int column)
	{
		super(source, row, column);
	}
}
