package com.eltevan.grid.interfaces;

/**
 * The editor a grid opens in a cell.
 */
public interface ILbsInplaceEditor
{
	/**
	 * Shows the value in the open editor.
	 */
	public void updateContents(Object value);
}
