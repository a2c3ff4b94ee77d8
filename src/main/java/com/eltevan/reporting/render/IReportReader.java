package com.eltevan.reporting.render;

import com.eltevan.remoteclient.IClientContext;

/**
 * This is the interface which must be implemented by all the report reader
 * classes.
 */
public interface IReportReader {

	/**
	 * Checks whether report can be re-read.
	 * 
	 * @return boolean
	 */
	public abstract boolean isReReadEnabled();

	/**
	 * Reads the report and process report commands using the listener
	 * 
	 * @param listener
	 */
	public abstract boolean readReport(IReportReaderListener listener);

	/**
	 * Is report content read completely
	 */
	public abstract boolean isContentReady();

	/**
	 * Gets the client context to be used to read report data
	 * 
	 * @return clientContext
	 */
	public abstract IClientContext getContext();

	/**
	 * Implementations may leave this empty, so callers should not rely on it to end reading.
	 */
	public abstract void stop();
}
