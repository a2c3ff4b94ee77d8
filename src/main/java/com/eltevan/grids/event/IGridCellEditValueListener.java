package com.eltevan.grids.event;

/**
 * Receives values edited in place.
 */
public interface IGridCellEditValueListener
{
	/**
	 * Called before the value is stored; a listener that stores it itself consumes the event.
	 */
	public void setCellValue(CellValueEvent e);

	/**
	 * Called after the value was stored.
	 */
	public void cellValueChanged(CellValueEvent e);
}
