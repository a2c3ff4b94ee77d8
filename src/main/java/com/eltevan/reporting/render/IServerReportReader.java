/*
 * Extends the database report reader with a getter and a setter for an SMTP message listener.
 */
package com.eltevan.reporting.render;

import com.eltevan.smtp.ILbsSMTPMessageListener;

/**
 * Server report reader interface
 */
public interface IServerReportReader extends IDBReportReader {

	public abstract ILbsSMTPMessageListener getMessageListener();

	public abstract void setMessageListener(ILbsSMTPMessageListener messageListener);

}
