/*
 * A serializable holder that pairs a report's filter list with its user preferences, both null
 * until set. Getters return the stored references directly, and the fields are package-visible, so
 * code in the same package can also read and assign them.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.JLbsReportUserPreference;

import java.io.Serializable;

public class JLbsReportSavedParams implements Serializable
{
	private static final long serialVersionUID = 1L;
	JLbsFilterList m_FilterData = null;
	JLbsReportUserPreference m_UserPreferences = null;
	
	public JLbsFilterList getFilterData()
	{
		return m_FilterData;
	}
	
	public void setFilterData(JLbsFilterList multiFilterList)
	{
		m_FilterData = multiFilterList;
	}
	
	public JLbsReportUserPreference getUserPreferences()
	{
		return m_UserPreferences;
	}
	
	public void setUserPreferences(JLbsReportUserPreference userPreferences)
	{
		m_UserPreferences = userPreferences;
	}
	
}
