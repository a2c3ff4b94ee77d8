/*
 * Identifies one report run by a long ID together with its type codes, report and custom report
 * names, and language. Unlike the other report classes here, it does not implement Serializable.
 */
package com.eltevan.reporting;

public class JLbsReportStatusEntry
{
	private long m_ReportID;
	private int m_ReportType;
	private int m_ExecutionType;
	private String m_ReportName;
	private String m_CustomReportName;
	private String m_Language;
	
	/**
	 * Only the ID is set here: the type codes read 0, and the names and language read null until
	 * set.
	 */
	public JLbsReportStatusEntry(long reportID) {
		setReportID(reportID);
	}
	
	public JLbsReportStatusEntry(long reportID, int reportType, int executionType, String reportName,
		String customReportName, String language) {
		// Assigns through the public setters, so any behaviour added to a setter, including an
		// override in a subclass, also runs during construction.
		setReportID(reportID);
		setReportType(reportType);
		setExecutionType(executionType);
		setReportName(reportName);
		setCustomReportName(customReportName);
		setLanguage(language);
	}

	public String getCustomReportName() {
		return m_CustomReportName;
	}
	
	public void setCustomReportName(String customReportName) {
		m_CustomReportName = customReportName;
	}
	
	public int getExecutionType() {
		return m_ExecutionType;
	}
	
	public void setExecutionType(int executionType) {
		m_ExecutionType = executionType;
	}
	
	public String getLanguage() {
		return m_Language;
	}
	
	public void setLanguage(String language) {
		m_Language = language;
	}
	
	public long getReportID() {
		return m_ReportID;
	}
	
	public void setReportID(long reportID) {
		this.m_ReportID = reportID;
	}
	
	public String getReportName() {
		return m_ReportName;
	}
	
	public void setReportName(String reportName) {
		m_ReportName = reportName;
	}
	
	public int getReportType() {
		return m_ReportType;
	}
	
	public void setReportType(int reportType) {
		m_ReportType = reportType;
	}	
}
