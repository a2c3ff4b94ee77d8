/*
 * Designer data object for dot-matrix reports: the base wrapper plus a DotMatrixDesignerSettings
 * reference that the host passes to the designer after a control is created.
 */
package com.eltevan.customization.report.customize.dotmatrix;

import com.eltevan.customization.report.customize.JLbsReportCustomizerWrapper;
import com.eltevan.customization.report.designer.JLbsReportDesigner;

public class DotMatrixReportCustomizerWrapper extends JLbsReportCustomizerWrapper {

	/**
	 * Null until setDotMatrixSettings is called.
	 */
	private DotMatrixDesignerSettings m_DotMatrixSettings;

	public DotMatrixReportCustomizerWrapper(JLbsReportDesigner designer) throws Exception {
		super(designer);
	}

	public void setDotMatrixSettings(DotMatrixDesignerSettings dotMatrixSettings) {
		m_DotMatrixSettings = dotMatrixSettings;
	}

	public DotMatrixDesignerSettings getDotMatrixSettings() {
		return m_DotMatrixSettings;
	}
}
