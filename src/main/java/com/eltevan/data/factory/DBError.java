package com.eltevan.data.factory;

import java.io.Serializable;

/**
 * One error the database reported for an object operation; id 31 is a duplicate key.
 */
public class DBError implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields travel inside ObjectFactoryException, which is serializable, so they must stay
	 * serializable types.
	 */
	private int m_ID;
	private String m_Message;

	public DBError(int id, String message)
	{
		m_ID = id;
		m_Message = message;
	}

	public int getID()
	{
		return m_ID;
	}

	public String getMessage()
	{
		return m_Message;
	}
}
