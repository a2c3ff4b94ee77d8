/*
 * Declares a report preview dialog that takes its execution type, data-cells-only flag, title,
 * client context and content listener through setters, and is shown for a given report reader.
 */
package com.eltevan.reporting.render;

import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;

public interface IReportPreviewDlg {

	public abstract void show(IReportReader reader);

	public abstract void setExecutionType(int executionType);

	public abstract void setPrintDataCellsOnly(boolean printDataCellsOnly);

	public abstract void setTitle(String title);

	public abstract void setContext(IClientContext context);

	public abstract void setContentListener(ILbsReportPrinterContentListener listener);

}
