/*
 * Callback interface notified when a report document's page count changes and when a page is
 * updated or rendered.
 */
package com.eltevan.reporting.document;

public interface ILbsReportDocumentListener {
	void documentPageCountChanged(JLbsReportDocument report, int newPageCount);
	void documentPageUpdated(JLbsReportDocument report, JLbsReportDocPage page);
	void documentPageRendered(JLbsReportDocument report, JLbsReportDocPage page);
}
