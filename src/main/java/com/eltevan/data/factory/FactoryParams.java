package com.eltevan.data.factory;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Parameters of an object factory operation: the variables its templates refer to as $V(name).
 */
public class FactoryParams implements Serializable
{
	private static final long serialVersionUID = 1L;

	private HashMap<String, Object> m_Variables = new HashMap<String, Object>();

	/**
	 * Returns the live map: callers put their variables into it in place, there is no setter.
	 */
	public HashMap<String, Object> getVariables()
	{
		return m_Variables;
	}
}
