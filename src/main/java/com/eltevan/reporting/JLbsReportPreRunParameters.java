/*
 * Carries the settings chosen before a report runs: the filter list, a description as text and as
 * a resource link, output, report and execution type codes, the custom report entry and name, the
 * user's preference object, rendering and label print properties, pivot view preferences and a few
 * flags. Every member is a plain getter or setter with no checks or side effects. A caller fills
 * an instance and hands it on, and each getter returns exactly the value last set. Unset ints read
 * 0, booleans false and objects null.
 */
package com.eltevan.reporting;

import com.eltevan.controls.pivottable.PivotViewPreferences;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.interfaces.IReportPreRunParams;

import java.io.Serializable;

/**
 * Serializing an instance also serializes every non-null object field, so each value stored in
 * them at runtime must itself be serializable or writing fails with NotSerializableException.
 */
public class JLbsReportPreRunParameters implements IReportPreRunParams, Serializable {
	/**
	 * Fixed at 1, so an instance serialized before a field was added still deserializes, with the
	 * new field left at its Java default.
	 */
	private static final long serialVersionUID = 1L;
	private JLbsFilterList m_FilterList;
	private String m_Description;
	private JLbsResourceLink m_DescriptionResource;
	private boolean m_UsePrinterSettings;
	private int m_OutputOptions;
	private int m_ReportType;
	private int m_ExecutionType;
	/**
	 * The explicit null initializers here and on the rendering and pivot fields match Java's
	 * default, so removing them changes nothing.
	 */
	private JLbsLabelPrintProperties m_LabelPrintProperties = null;
	private JLbsCustomReportListEntry m_CustReportEntry;
	private JLbsReportUserPreference m_UserPreference;
	private String m_CustomReportName;
	private JLbsReportRenderProps m_RenderingProperties = null;
	private boolean m_WFReport;
	private int m_FavoriteLRef;
	/**
	 * Written by setPivotPreRunParams and read by getPivotViewPreferences; the two accessor names
	 * differ but share this one field.
	 */
	private PivotViewPreferences m_PivotPreRunParams = null;
	private boolean m_ForcedReportFilter;
	private String m_ResourceGroup;

	public int getFavoriteLRef() {
		return m_FavoriteLRef;
	}

	public void setFavoriteLRef(int favoriteLRef) {
		m_FavoriteLRef = favoriteLRef;
	}

	public JLbsLabelPrintProperties getLabelPrintProperties() {
		return m_LabelPrintProperties;
	}

	public void setLabelPrintProperties(JLbsLabelPrintProperties labelPrintProperties) {
		this.m_LabelPrintProperties = labelPrintProperties;
	}

	public JLbsFilterList getFilterList() {
		return m_FilterList;
	}

	public void setFilterList(JLbsFilterList filterList) {
		this.m_FilterList = filterList;
	}

	public String getDescription() {
		return m_Description;
	}

	public void setDescription(String description) {
		this.m_Description = description;
	}

	public boolean isUsePrinterSettings() {
		return m_UsePrinterSettings;
	}

	public void setUsePrinterSettings(boolean usePrinterSettings) {
		this.m_UsePrinterSettings = usePrinterSettings;
	}
	
	
	public boolean isWFReport() {
		return m_WFReport;
	}
	
	public void setWFReport(boolean wfReport) {
		this.m_WFReport = wfReport;
	}

	public int getOutputOptions() {
		return m_OutputOptions;
	}

	public void setOutputOptions(int outputOptions) {
		this.m_OutputOptions = outputOptions;
	}

	public JLbsResourceLink getDescriptionResource() {
		return m_DescriptionResource;
	}

	public void setDescriptionResource(JLbsResourceLink resourceLink) {
		this.m_DescriptionResource = resourceLink;
	}

	public int getReportType() {
		return m_ReportType;
	}

	public void setReportType(int reportType) {
		m_ReportType = reportType;
	}

	public JLbsCustomReportListEntry getCustReportEntry() {
		return m_CustReportEntry;
	}

	public void setCustReportEntry(JLbsCustomReportListEntry custReportEntry) {
		m_CustReportEntry = custReportEntry;
	}

	public JLbsReportUserPreference getUserPreference() {
		return m_UserPreference;
	}

	public void setUserPreference(JLbsReportUserPreference userPreference) {
		m_UserPreference = userPreference;
	}

	public String getCustomReportName() {
		return m_CustomReportName;
	}

	public void setCustomReportName(String customReportName) {
		m_CustomReportName = customReportName;
	}
	
	public JLbsReportRenderProps getRenderingProperties() {
		return m_RenderingProperties;
	}
	
	public void setRenderingProperties(JLbsReportRenderProps renderingProps) {
		m_RenderingProperties = renderingProps;
	}

	public int getExecutionType() {
		return m_ExecutionType;
	}

	public void setExecutionType(int executionType) {
		this.m_ExecutionType = executionType;
	}

	/**
	 * Stores the reference the caller passes, so later changes the caller makes to that object
	 * show through getPivotViewPreferences.
	 */
	public void setPivotPreRunParams(PivotViewPreferences pivotPreRunParams) {
		m_PivotPreRunParams = pivotPreRunParams;
	}

	public PivotViewPreferences getPivotViewPreferences() {
		return m_PivotPreRunParams;
	}

	public boolean isForcedReportFilter() {
		return m_ForcedReportFilter;
	}

	public void setForcedReportFilter(boolean forcedReportFilter) {
		this.m_ForcedReportFilter = forcedReportFilter;
	}

	public String getResourceGroup() {
		return m_ResourceGroup;
	}

	public void setResourceGroup(String resourceGroup) {
		this.m_ResourceGroup = resourceGroup;
	}
}
