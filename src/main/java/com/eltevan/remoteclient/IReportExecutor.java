package com.eltevan.remoteclient;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

/**
 * Entry of the host application into running reports.
 */
public interface IReportExecutor
{
	/**
	 * Shows the run dialog of the report and runs it; false when it did not run.
	 */
	public boolean executeReport(Frame parent, JLbsReportExecParams execParams) throws InvocationTargetException;

	/**
	 * Runs the report with the given run parameters (JLbsReportRunParams); with
	 * useRunParamFilterValues their filter values replace the saved ones.
	 */
	public boolean executeReport(Frame parent, Object runParams, JLbsReportExecParams execParams, boolean useRunParamFilterValues)
			throws InvocationTargetException;

	public void setContext(IClientContext context);
}
