/*
 * Declares a listener that gets the rendering commands for each page renderer and produces the
 * byte content of a finished document. It is also told when a report starts, ends with its
 * content, is cancelled or is aborted.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.rc.JRCCommand;

public interface ILbsReportPrinterContentListener
{
	public void addCommand(ILbsReportDocPageRenderer pc, JRCCommand cmd);

	public byte[] getContent(JLbsReportDocument doc);

	public void cancelReport(JLbsReportRunParams params);

	public void reportStarted(JLbsReportRunParams params);

	public void endReport(byte[] content, JLbsReportRunParams params);

	public void abortReport(JLbsReportRunParams params);
}
