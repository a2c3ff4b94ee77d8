package com.eltevan.data.factory;

/**
 * An object operation on the server failed with database errors.
 */
public class ObjectFactoryException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized with the exception, which is why DBErrors and DBError are Serializable.
	 */
	private DBErrors m_Errors;

	public ObjectFactoryException(String message, DBErrors errors)
	{
		super(message);
		m_Errors = errors;
	}

	/**
	 * The database errors; null when the failure had none.
	 */
	public DBErrors getErrors()
	{
		return m_Errors;
	}
}
