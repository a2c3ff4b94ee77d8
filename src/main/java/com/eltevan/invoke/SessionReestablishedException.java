package com.eltevan.invoke;

/**
 * Thrown by a remote call that found its server session lost and opened a new one; the call has
 * not been carried out and may be repeated.
 */
public class SessionReestablishedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so any remote call can throw it undeclared.
	 */
	public SessionReestablishedException(String message)
	{
		super(message);
	}
}
