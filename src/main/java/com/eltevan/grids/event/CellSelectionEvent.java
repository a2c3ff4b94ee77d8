package com.eltevan.grids.event;

/**
 * Tells a listener that a cell was selected, deselected or became the current cell.
 */
public class CellSelectionEvent extends CellEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only the cell; the listener method tells which change happened.
	 */
	public CellSelectionEvent(Object source, int row, int column)
	{
		super(source, row, column);
	}
}
