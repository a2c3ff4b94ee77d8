/*
 * A line control preset to line type 2, which paintBoundingShape draws along the left edge, with a
 * solid style.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControlList;

public class JLbsRCVerticallLine extends JLbsRCLine {
	private static final long serialVersionUID = 1L;

	public JLbsRCVerticallLine(JLbsReportControlList owner) {
		super(owner);
		m_LineType = 2;
		m_LineStyle = 0;
	}
}
