/*
 * Carries, as a serializable object, a report ID together with its filter list and variable list.
 * The fields start as 0 and null, and the setters store the given references directly.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.JLbsReportVariableList;

import java.io.Serializable;

public class ReportExchangeInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int m_ReportID;
	private JLbsFilterList m_FilterList;
	private JLbsReportVariableList m_VariableList;
	
	public void setReportID(int reportID){
		m_ReportID=reportID;
	}
	
	public int getReportID(){
		return m_ReportID;
	}
	
	public void setFilterList(JLbsFilterList filterList){
		m_FilterList=filterList;
	}
	
	public JLbsFilterList getFilterList(){
		return m_FilterList;
	}
	
	public void setVariableList(JLbsReportVariableList variableList){
		m_VariableList=variableList;
	}
	
	public JLbsReportVariableList getVariableList(){
		return m_VariableList;
	}

}
