package com.eltevan.filter;

/**
 * Implemented by the init context of a report run: fills in the filter list before the run dialog
 * shows it.
 */
public interface ILbsFilterInitialize
{
	/**
	 * The list is filled in place; both parameter objects are passed through untyped.
	 */
	public void initializeFilterList(JLbsFilterList list, Object reportParams, Object ctxParams);
}
