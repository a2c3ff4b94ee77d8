/*
 * Row object of the navigator tree: a caption to display and, for report rows only, the .jrf file
 * name that a click loads.
 */
package com.eltevan.customization.report.design;

public class ReportDesignerJRFNavigatorRowData {
	private String Caption;
	private String m_JrfName;
	
	public ReportDesignerJRFNavigatorRowData(String caption, String jrfName) {
		Caption = caption;
		m_JrfName = jrfName;
	}
	
	/**
	 * Folder rows use this constructor, which leaves the file name null.
	 */
	public ReportDesignerJRFNavigatorRowData(String caption) {
		Caption = caption;
	}
	
	public String getCaption() {
		return Caption;
	}
	
	public void setCaption(String caption) {
		Caption = caption;
	}
	
	public String getJrfName() {
		return m_JrfName;
	}
	
	public void setJrfName(String m_JrfName) {
		this.m_JrfName = m_JrfName;
	}
	

}
