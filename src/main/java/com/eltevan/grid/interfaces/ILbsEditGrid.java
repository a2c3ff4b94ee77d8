package com.eltevan.grid.interfaces;

/**
 * A grid whose cells can be edited in place.
 */
public interface ILbsEditGrid
{
	public Object getRowObject(int row);
}
