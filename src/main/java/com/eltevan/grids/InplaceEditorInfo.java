package com.eltevan.grids;

/**
 * Which editor a cell opens and with which options. Types: 0 text, 1 numeric, 2 date, 3 time,
 * 4 combo box, 5 check box (toggled in the cell, no editor opens), 7 an editor the grid's
 * in-place editor makes itself.
 */
public class InplaceEditorInfo
{
	/**
	 * Public so the in-place editor info listener can change type and options of this very object.
	 */
	public int Type;
	public InplaceEditorOptions Options;

	public InplaceEditorInfo(int type, InplaceEditorOptions options)
	{
		Type = type;
		Options = options;
	}
}
