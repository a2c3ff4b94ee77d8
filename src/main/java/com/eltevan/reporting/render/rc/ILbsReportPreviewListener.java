/*
 * Callbacks from a preview control when the view status of pages or the zoom factor changes.
 */
package com.eltevan.reporting.render.rc;

public interface ILbsReportPreviewListener
{
	public void pageViewStatusChanged(JLbsReportPreviewControl control, int []pageIndexes, int event);
	public void pageZoomFactorChanged(JLbsReportPreviewControl control, double zoomFactor);
}
