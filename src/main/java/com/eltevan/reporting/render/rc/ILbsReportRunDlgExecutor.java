/*
 * Operations a report run dialog hands off to its executor. It can run a report with pre-run, run
 * and execution parameters, optionally in email mode with a listener for printer content. It can
 * validate filter values for a parent window and context type. It can execute a PDF report from a
 * parent frame, optionally with a window and digital signature. The run methods may throw any
 * Exception, and the PDF methods may throw InvocationTargetException.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.filter.ILbsFilterValidationResult;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

public interface ILbsReportRunDlgExecutor
{
	public boolean runReportWithParams(JLbsReportPreRunParameters preRunParams, JLbsReportRunParams runParams, JLbsReportExecParams execParams)	throws Exception;
	public boolean runReportWithParams(JLbsReportPreRunParameters preRunParams, JLbsReportRunParams runParams, JLbsReportExecParams execParams, boolean emailMode,ILbsReportPrinterContentListener printListener)	throws Exception;
	public ILbsFilterValidationResult validateFilterValues(JLbsFilterList filterList, Object parentWindow, String contextType);
	public boolean executePdfReport(Frame parentFrame,Object window,JLbsReportExecParams execParams,boolean enableDigitalSignature) throws InvocationTargetException;
	public boolean executePdfReport(Frame parentFrame,JLbsReportExecParams execParams)	throws InvocationTargetException;
}
