package com.eltevan.util;

/**
 * Holds the client context the host program hands in, for code that is given none.
 */
public class ClientContextHolder
{
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static final ClientContextHolder ms_Instance = new ClientContextHolder();

	private Object m_ClientContext;

	public static ClientContextHolder getInstance()
	{
		return ms_Instance;
	}

	public Object getClientContext()
	{
		// Null until the host program calls setClientContext.
		return m_ClientContext;
	}

	public void setClientContext(Object clientContext)
	{
		m_ClientContext = clientContext;
	}
}
