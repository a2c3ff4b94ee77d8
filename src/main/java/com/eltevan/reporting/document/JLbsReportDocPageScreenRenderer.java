/*
 * Screen renderer that adds nothing to the graphics renderer it extends.
 */
package com.eltevan.reporting.document;

public class JLbsReportDocPageScreenRenderer extends JLbsReportDocPageGraphicsRenderer {

	public JLbsReportDocPageScreenRenderer() {
		super();
	}
}
