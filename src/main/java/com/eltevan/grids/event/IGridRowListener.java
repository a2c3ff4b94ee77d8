package com.eltevan.grids.event;

/**
 * Lets the owner of a grid take over adding and deleting rows.
 */
public interface IGridRowListener
{
	/**
	 * CanDo arrives false when the grid is read-only; a listener may still set it true.
	 */
	public void canAddRow(CellCanDoEvent e);

	/**
	 * @return true when the row object was added to the grid's list; consuming the event stops
	 *         the grid
	 */
	public boolean addRow(CellEvent e);

	public void doneAddingRow(CellDoneEvent e);

	public void canDeleteRow(CellCanDoEvent e);

	/**
	 * @return true when the row object was removed from the grid's list; consuming the event
	 *         stops the grid
	 */
	public boolean deleteRow(CellEvent e);

	/**
	 * Row is the shown row after the change, once the grid has shown its rows again.
	 */
	public void doneDeletingRow(CellDoneEvent e);
}
