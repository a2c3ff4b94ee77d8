/*
 * Contract for a run dialog layout that takes an executor and a modal flag, and shows itself.
 */
package com.eltevan.reporting.render.rc;

public interface ILbsReportRunLayout {
	
	public void setExecutor(ILbsReportRunDlgExecutor executor);
	public void showDlg();
	public void setModal(boolean modal);
}
