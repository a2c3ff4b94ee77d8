/*
 * Callbacks a report run dialog uses to store and reload filter lists and to save parameters.
 * Filter saving has two forms: one takes an undo flag and returns nothing, the other returns an
 * int. Loading takes an entry index and returns the stored bytes.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.render.JLbsReportRunParams;

public interface ILbsReportRunDlgListener
{
	public void filterListSaveRequested(JLbsReportExecParams execParams, JLbsFilterList list, byte[]fileData,int userIDX, JLbsReportFilterListEntry entry,boolean undoEnabled);
	public int filterListSaveRequested(JLbsReportExecParams execParams, JLbsFilterList list, byte[]fileData,int userIDX, JLbsReportFilterListEntry entry);
	public byte [] filterListLoadRequested(JLbsReportExecParams execParams, JLbsFilterList list, int entryIndex);
	public void saveParametersRequested(JLbsReportRunParams runParams, JLbsFilterList list, byte[] fileData);
}
