/*
 * Callbacks given the application context and run parameters when a report's print count should be
 * updated and when its print dialog closes.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.reporting.render.JLbsReportRunParams;

public interface IReportPrintCountUpdateListener
{
	public void updatePrintCount(IApplicationContext appCtx, JLbsReportRunParams runParams);
    public void printDialogClosed(IApplicationContext appCtx, JLbsReportRunParams runParams);
}
