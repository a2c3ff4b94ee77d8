/*
 * Presents the report designer wrapper under a customizer name without adding anything: the
 * constructor hands the designer to the superclass and lets its exceptions propagate.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.customization.report.design.JLbsReportDesignerWrapper;
import com.eltevan.customization.report.designer.JLbsReportDesigner;

public class JLbsReportCustomizerWrapper extends JLbsReportDesignerWrapper {
	public JLbsReportCustomizerWrapper(JLbsReportDesigner designer) throws Exception {
		super(designer);
	}
}
