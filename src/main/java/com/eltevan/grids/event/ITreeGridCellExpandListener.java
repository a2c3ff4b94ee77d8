package com.eltevan.grids.event;

/**
 * Asked before the user expands the node of a row; it may fill the node's children first.
 */
public interface ITreeGridCellExpandListener
{
	/**
	 * @return false to keep the node collapsed
	 */
	public boolean cellCanExpand(int row);
}
