package com.eltevan.grids.event;

/**
 * Carries the value of a cell: read by value listeners, set by edit value listeners.
 */
public class CellValueEvent extends CellEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as the value passed in; null is allowed.
	 */
	public Object Value;

	public CellValueEvent(Object source, int row, int column, Object value)
	{
		super(source, row, column);
		Value = value;
	}
}
