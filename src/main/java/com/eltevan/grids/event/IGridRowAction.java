package com.eltevan.grids.event;

/**
 * Runs the action of a row: on a double click or Enter on a row that is not edited in place.
 */
public interface IGridRowAction
{
	/**
	 * row is the grid's row index the action runs for.
	 */
	public void rowAction(int row);
}
