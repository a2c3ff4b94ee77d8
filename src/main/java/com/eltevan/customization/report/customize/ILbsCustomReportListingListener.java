/*
 * Callbacks from a custom report list when a report is selected or deleted, or a frame is created.
 */
package com.eltevan.customization.report.customize;

public interface ILbsCustomReportListingListener {
	public void reportSelected(Object sender, JLbsCustomReportListEntry entry, Object data, boolean bIsSystem);
	public void reportDeleted(Object sender, int nPrivCode);
	public void custReportFrameCreated(Object frame);
}
