package com.eltevan.transport;

import java.io.Serializable;

/**
 * Answer of a remote method call.
 */
public class RemoteMethodResponse implements Serializable
{
	/**
	 * Both sides must have the same value for the answer to be deserialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The value the remote method returned.
	 */
	public Object Result;

	public RemoteMethodResponse(Object result)
	{
		Result = result;
	}
}
