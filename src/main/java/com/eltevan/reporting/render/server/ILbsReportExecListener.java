/*
 * Callback told the report ID and run parameters when a report starts running on the server side.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.reporting.render.JLbsReportRunParams;

public interface ILbsReportExecListener
{
	public void reportRunAtServerSideStarted(long reportID, JLbsReportRunParams param);
}
