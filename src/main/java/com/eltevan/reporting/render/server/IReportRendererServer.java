/*
 * Extra server-side renderer operations: attaching a report reader listener, checking for
 * abortion, clearing the variable cache and reading the final status.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.reporting.render.IReportReaderListener;

public interface IReportRendererServer
{
	public void setReportReaderListener(IReportReaderListener listener);

	public boolean isAborted();

	public void clearVariableCache();

	public int getStatus();
}
