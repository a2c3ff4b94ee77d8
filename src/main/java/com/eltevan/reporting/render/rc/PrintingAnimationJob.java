package com.eltevan.reporting.render.rc;

import com.eltevan.remoteclient.IClientContext;

/**
 * A printing job whose status is one of the STATUS_ constants below.
 */
public interface PrintingAnimationJob {
	public final static int STATUS_INVALID = -1;//Job is Unknown
	public final static int STATUS_STARTING = 0;//Job has been started
	public final static int STATUS_INPROGRESS = 1;//Job is processing
	public final static int STATUS_COMPLETED = 2;//Job has been successfully completed
	public final static int STATUS_CANCELLED = 3;//Job has been cancelled
	public final static int STATUS_FAILED = 4;//Job has been failed
	public final static int STATUS_COMPLETED_WITH_NORECORD = 5;//Job has been completed but no record found
	
	/**
	 * getStatus returns one of the STATUS_ values; refreshStatus may throw while fetching it.
	 */
	public long getID();
	public String getCaption();
	public String getStatusMsg();
	public int getStatus();
	public void refreshStatus() throws Exception;
	public void stop() throws Exception;
	public void openPreview() throws Exception;
	public boolean isOpenDocument();
	public void setOpenDocument(boolean openDocument);
	public void setContext(IClientContext context);
	public boolean isModal();
}
