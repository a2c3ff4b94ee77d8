/*
 * Shows the page setup dialog, starting from the given format or the printer default, and passes
 * the chosen format to the listener.
 */
package com.eltevan.reporting.render;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

class PageSetupTask implements Runnable {

	private PageFormat m_PgFormat;
	private IReportPageFormatUpdated m_Listener;

	public PageSetupTask(PageFormat pgFormat, IReportPageFormatUpdated listener) {
		m_PgFormat = pgFormat;
		m_Listener = listener;
	}

	public void run() {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat newFormat = job.pageDialog((m_PgFormat != null) ? m_PgFormat : job.defaultPage());
		if (newFormat != null && m_Listener != null)
			m_Listener.pageFormatUpdated(newFormat);
	}
}
