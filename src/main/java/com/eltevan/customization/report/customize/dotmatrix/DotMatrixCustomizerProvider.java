/*
 * Chooses the customizer host for a report: if the report XML contains the object tag of either
 * dot-matrix type, it returns a new JLbsDotMatrixReportCustomizerHost, otherwise null.
 */
package com.eltevan.customization.report.customize.dotmatrix;

import com.eltevan.customization.report.customize.ILbsReportCustomizerHost;
import com.eltevan.customization.report.customize.ILbsReportCustomizerProvider;
import com.eltevan.remoteclient.IClientContext;

public class DotMatrixCustomizerProvider implements ILbsReportCustomizerProvider {

	public ILbsReportCustomizerHost getReportCustomizer(String reportXML, IClientContext context) {
		String dotMatrixReportSearchString1 = "<object type=\"com.eltevan.customization.report.customize.dotmatrix.JLbsDotMatrixReportLayout\">";
		String dotMatrixReportSearchString2 = "<object type=\"com.eltevan.customization.report.customize.dotmatrix.DotMatrixReportCustomizerWrapper\">";
		// A null XML yields null, and the match is a plain substring search, so the type name,
		// quoting and spacing must match exactly. A null context selects the no-argument host
		// constructor.
		if (reportXML != null && (reportXML.indexOf(dotMatrixReportSearchString1) >= 0 || reportXML.indexOf(dotMatrixReportSearchString2) >= 0))
			return context == null ? new JLbsDotMatrixReportCustomizerHost() : new JLbsDotMatrixReportCustomizerHost(context);
		return null;
	}

}
