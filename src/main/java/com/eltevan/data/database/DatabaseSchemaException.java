package com.eltevan.data.database;

/**
 * A schema or configuration file describing database objects is not valid.
 */
public class DatabaseSchemaException extends Exception
{
	/**
	 * The constructor with a cause keeps the underlying parse or read failure, with its stack
	 * trace.
	 */
	private static final long serialVersionUID = 1L;

	public DatabaseSchemaException(String message)
	{
		super(message);
	}

	public DatabaseSchemaException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
