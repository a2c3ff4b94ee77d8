package com.eltevan.customization.report.designer.db;

import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;

/**
 * The section type of database report layouts (JLbsDBReportLayout); the layout names this class
 * in its files, so its sections load back as this type.
 */
public class JLbsDBReportSection extends JLbsReportSection
{
	private static final long serialVersionUID = 1L;

	/**
	 * The owner is passed on as given; this type adds no state of its own.
	 */
	public JLbsDBReportSection(JLbsReportSectionList owner)
	{
		super(owner);
	}
}
