/*
 * Factory callback that returns a control object for a report section.
 */
package com.eltevan.customization.report.designer;

public interface ILbsReportCreateControl {

	public abstract Object createReportControl(JLbsReportSection m_Section);

}
