/*
 * Told when a saved filter entry is selected, along with its data.
 */
package com.eltevan.customization.report.customize;

public interface ILbsSavedFilterListingListener {
	
	public void filterSelected(Object sender, JLbsReportFilterListEntry entry, Object data);
	
}
