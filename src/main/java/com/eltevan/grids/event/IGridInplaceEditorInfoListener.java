package com.eltevan.grids.event;

import com.eltevan.grid.interfaces.ILbsEditGrid;
import com.eltevan.grids.InplaceEditorInfo;

/**
 * May change the editor type and options the grid chose for a cell before the editor opens.
 */
public interface IGridInplaceEditorInfoListener
{
	/**
	 * Changes are made on info itself; nothing is returned.
	 */
	public void getGridInplaceEditorInfo(ILbsEditGrid grid, int row, int column, InplaceEditorInfo info);
}
