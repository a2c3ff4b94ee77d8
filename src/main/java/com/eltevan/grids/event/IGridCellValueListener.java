package com.eltevan.grids.event;

/**
 * Supplies the value of a cell; a listener that sets Value consumes the event, otherwise the grid
 * reads the column's property of the row object.
 */
public interface IGridCellValueListener
{
	/**
	 * Row and Column name the cell; the result goes into Value.
	 */
	public void getCellValue(CellValueEvent e);
}
