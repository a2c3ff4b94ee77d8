package com.eltevan.reporting.render;

import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterValueInfo;

import java.io.Serializable;

/**
 * Serializable holder of the basic properties of report running params.
 * 
 * @see JLbsReportRunParams
 */
public class JLbsBasicReportRunParams implements Serializable {
	/**
	 * These fields are public so the object can be serialized as a plain holder.
	 */
	public String					Language; //Report language
	public boolean					PrintFilters; // is filters list included in printout
	public JLbsFilterValueInfo[]	FiltersValues; //Filter values
	public JLbsFilterList			FilterList; // The Filter Dialog object the report must use
	public int[]					HiddenFilters; //Filters to be hidden when the filter dialog is shown

	/**
	 * Creates a basic object from report run parameters object provided
	 * 
	 * @param runParams
	 */
	public JLbsBasicReportRunParams(JLbsReportRunParams runParams) {
		// With a null argument every field stays at its default.
		if (runParams != null) {
			Language = runParams.getLanguage();
			PrintFilters = runParams.isPrintFilters();
			FiltersValues = runParams.getFilterValues();
			HiddenFilters = runParams.getHiddenFilters();
			FilterList = runParams.getFilterList();
		}
	}

	/**
	 * Assigns fields of this object to a report running object provided
	 * 
	 * @param runParams
	 */
	public void assign(JLbsReportRunParams runParams) {
		// Copies all fields, null ones included, overwriting values already in runParams.
		if (runParams != null) {
			runParams.setLanguage(Language);
			runParams.setHiddenFilters(HiddenFilters);
			runParams.setPrintFilters(PrintFilters);
			runParams.assignFilterValues(FiltersValues);
			runParams.setFilterList(FilterList);
		}
	}

}
