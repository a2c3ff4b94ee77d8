/*
 * A horizontal line control: a line whose constructor sets line type 1 and line style 0.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControlList;

public class JLbsRCHorizontalLine extends JLbsRCLine
{
	private static final long serialVersionUID = 1L;

	public JLbsRCHorizontalLine(JLbsReportControlList owner)
	{
		super(owner);
		m_LineType = 1;
		m_LineStyle = 0;
	}

}
