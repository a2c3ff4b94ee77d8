/*
 * Report layout that carries dot-matrix settings alongside the base layout. The settings field
 * stays null until setDotMatrixSettings is called.
 */
package com.eltevan.customization.report.customize.dotmatrix;

import com.eltevan.reporting.JLbsReportLayout;

public class JLbsDotMatrixReportLayout extends JLbsReportLayout {

	private static final long serialVersionUID = 1L;

	private DotMatrixDesignerSettings m_DotMatrixSettings;

	public void setDotMatrixSettings(DotMatrixDesignerSettings dotMatrixSettings) {
		m_DotMatrixSettings = dotMatrixSettings;
	}

	public DotMatrixDesignerSettings getDotMatrixSettings() {
		return m_DotMatrixSettings;
	}
}
