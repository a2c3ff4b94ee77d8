package com.eltevan.data.query;

/**
 * A query of the application server could not be run.
 */
public class QueryFactoryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public QueryFactoryException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying failure as cause, with its stack trace.
	 */
	public QueryFactoryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
