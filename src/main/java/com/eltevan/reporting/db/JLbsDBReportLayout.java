/*
 * Report layout that builds its sections as database report sections and carries two extra
 * settings, a custom report execution tree and pivot view preferences, both plain fields behind
 * accessors.
 */
package com.eltevan.reporting.db;

import com.eltevan.controls.pivottable.PivotViewPreferences;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.db.JLbsDBReportSection;
import com.eltevan.customization.report.execute.CustomReportExecutionTree;
import com.eltevan.reporting.JLbsReportLayout;

public class JLbsDBReportLayout extends JLbsReportLayout {
	private static final long serialVersionUID = 1L;
	protected CustomReportExecutionTree m_ReportExecutionQueryTree;
	protected PivotViewPreferences m_PivotViewPreferences;

	public JLbsDBReportLayout() {
	}

	public JLbsReportSection createSection() {
		// The new section is given m_Sections as its owner and is also appended to it here, so
		// callers need no separate add.
		JLbsDBReportSection section = new JLbsDBReportSection(m_Sections);
		m_Sections.add(section);
		return section;
	}

	public String getSectionClassName() {
		// Names the section class this layout produces.
		return JLbsDBReportSection.class.getName();
	}

	public CustomReportExecutionTree getReportExecutionQueryTree() {
		return m_ReportExecutionQueryTree;
	}

	public void setReportExecutionQueryTree(CustomReportExecutionTree reportExecutionQueryTree) {
		this.m_ReportExecutionQueryTree = reportExecutionQueryTree;
	}

	public PivotViewPreferences getPivotViewPreferences() {
		return m_PivotViewPreferences;
	}

	public void setPivotViewPreferences(PivotViewPreferences pivotViewPreferences) {
		this.m_PivotViewPreferences = pivotViewPreferences;
	}

}
