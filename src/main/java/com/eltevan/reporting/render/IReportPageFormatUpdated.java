package com.eltevan.reporting.render;

import java.awt.print.PageFormat;

/**
 * This interface is implemented by any class which needs to be notified when a
 * page format change occurs in the interface drawing the report.
 */
public interface IReportPageFormatUpdated {

	/**
	 * Called with the new page format after it changes.
	 */
	void pageFormatUpdated(PageFormat pageFormat);
}
