package com.eltevan.customization.report.customize;

/**
 * Gets and sets the field info array used by a report customizer.
 */
public interface ILbsReportCustomizer {
	void setFieldInfoArray(JLbsReportFieldInfoArray fieldInfo);
	JLbsReportFieldInfoArray getFieldInfoArray();
}
