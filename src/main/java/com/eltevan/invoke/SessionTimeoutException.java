package com.eltevan.invoke;

/**
 * Thrown by a remote call whose server session has timed out.
 */
public class SessionTimeoutException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so remote calls need not declare it.
	 */
	public SessionTimeoutException(String message)
	{
		super(message);
	}
}
