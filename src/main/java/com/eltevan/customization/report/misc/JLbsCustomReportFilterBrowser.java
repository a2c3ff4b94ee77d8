/*
 * Filter browser that passes its parent frame, filter list and parameters to the report filter
 * browser unchanged.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.filter.JLbsFilterList;

import java.awt.Frame;

public class JLbsCustomReportFilterBrowser extends JLbsReportFilterBrowser {
	private static final long serialVersionUID = 1L;

	public JLbsCustomReportFilterBrowser(Frame parent, JLbsFilterList filters, ReportObjectBrowserParams initParams) {
		super(parent, filters, initParams);
	}

}
