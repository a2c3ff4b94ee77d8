package com.eltevan.reporting.render;

import com.eltevan.remoteclient.IClientContext;

/**
 * This interface is implemented by the class which reads and executes the
 * reporting commands from db data.
 */
public interface IDBReportReader extends IReportReader {

	/**
	 * Sets a value that implementations may pass to their data query; it may be ignored.
	 */
	public abstract void setSetValue(String set);

	/**
	 * sets report ID
	 * 
	 * @param reportID
	 */
	public abstract void setReportID(long reportID);

	/**
	 * gets the reportID of the report to be read
	 * 
	 * @return reportID
	 */
	public abstract long getReportID();

	/**
	 * sets client context to be used to get db data
	 * 
	 * @param clientContext
	 */
	public abstract void setContext(IClientContext clientContext);

	/**
	 * gets client context to be used to get db data
	 */
	public abstract IClientContext getContext();
}
