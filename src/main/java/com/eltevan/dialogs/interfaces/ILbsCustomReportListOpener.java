package com.eltevan.dialogs.interfaces;

/**
 * Opens the list of customizations of a report. Implementations are created by
 * LbsObjectFactory with the arguments (JLbsReportExecParams, IClientContext, Window parent,
 * boolean select, boolean selectVisible, boolean modal, boolean manageReports,
 * ILbsCustomReportListingListener, JLbsStringList repRights).
 */
public interface ILbsCustomReportListOpener
{
	/**
	 * Shows the dialog listing the customizations of the report given when the opener was created.
	 */
	public void showCustomizationListDialog();
}
