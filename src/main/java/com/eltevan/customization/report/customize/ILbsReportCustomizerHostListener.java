/*
 * Callbacks from the customizer host to its form: save a report and return an int result, select
 * the last saved report, and give the report name.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.customization.report.design.JLbsReportDesignerWrapper;
import com.eltevan.customization.report.designer.JLbsReportDesigner;

public interface ILbsReportCustomizerHostListener {

	int saveReport(JLbsReportDesigner reportDesigner, JLbsReportDesignerWrapper wrapper, String resourceid,
			Object reportOwner, boolean saveEngine, boolean controls);

	void selectLastSavedReport();

	String getReportName();

}
