/*
 * Keeps the errors of one operation in the order they are added and reads them by index or as
 * joined text; item accepts 0 to size() - 1 and throws outside it.
 */
package com.eltevan.data.factory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The errors of one object operation.
 */
public class DBErrors implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<DBError> m_Errors = new ArrayList<DBError>();

	public void add(DBError error)
	{
		m_Errors.add(error);
	}

	public int size()
	{
		return m_Errors.size();
	}

	public DBError item(int index)
	{
		return m_Errors.get(index);
	}

	/**
	 * The messages of all errors, one per line.
	 */
	public String getErrorsString()
	{
		StringBuilder buffer = new StringBuilder();
		for (DBError error : m_Errors)
		{
			// Writes a newline only once text is already there, so messages "a" and "b" give
			// "a\nb", and no errors give an empty string.
			if (buffer.length() > 0)
				buffer.append('\n');
			buffer.append(error.getMessage());
		}
		return buffer.toString();
	}
}
