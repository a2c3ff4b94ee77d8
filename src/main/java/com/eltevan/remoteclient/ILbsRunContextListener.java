package com.eltevan.remoteclient;

import com.eltevan.filter.JLbsFilterList;

/**
 * Hook of the host application into a report run or design started with these run context
 * parameters.
 */
public interface ILbsRunContextListener
{
	/**
	 * Called before the report runs; false cancels the run.
	 */
	public boolean beforeRun(JLbsRunContextParameters params, JLbsFilterList filters);

	/**
	 * Called before the report designer opens; the listener may set the functions to hide
	 * (FilteredFunctions, FilteredFunctionSets).
	 */
	public void beforeDesign(JLbsRunContextParameters params, IClientContext context);

	/**
	 * The id the host keeps for the report; 0 means the report is not registered, so it cannot be
	 * added to the favorites.
	 */
	public int getReportID(JLbsRunContextParameters params, IClientContext context);
}
