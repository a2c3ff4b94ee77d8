package com.eltevan.grids.event;

/**
 * Receives clicks and selection changes of cells; selectionChanged carries no cell.
 */
public interface IGridCellListener
{
	/**
	 * Asked before a cell is selected; clearing CanDo keeps the selection where it is.
	 */
	public void cellCanSelect(CellCanDoEvent e);

	public void cellClick(CellEvent e);

	public void cellDoubleClick(CellEvent e);

	public void cellSelected(CellSelectionEvent e);

	public void cellDeselect(CellSelectionEvent e);

	public void currentCellChanged(CellSelectionEvent e);

	public void selectionChanged();
}
