package com.eltevan.platform.interfaces;

import com.eltevan.data.query.IQueryFactory;
import com.eltevan.remoteclient.JLbsMessageResult;
import com.eltevan.transport.RemoteMethodResponse;

/**
 * The application the reporting code runs in, on the client or on the server: remote services,
 * queries, session variables and messages to the user.
 */
public interface IApplicationContext
{
	/**
	 * Calls method of the remote service with the arguments in the order the service expects.
	 */
	public RemoteMethodResponse callRemoteMethod(String service, String method, Object[] args) throws Exception;

	public IQueryFactory getQueryFactory();

	/**
	 * Value of a session variable; null when not set.
	 */
	public Object getVariable(Object key);

	/**
	 * Shows the message registered under messageId, or defaultText when none is, formatted with
	 * args; returns the user's answer.
	 */
	public JLbsMessageResult showMessage(String messageId, String defaultText, Object[] args, Object owner);
}
