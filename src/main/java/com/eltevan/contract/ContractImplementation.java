package com.eltevan.contract;

import java.util.HashMap;
import java.util.Map;

/**
 * One implementation of a contract and its named properties, such as "ReportLayoutFileName".
 */
public class ContractImplementation
{
	/**
	 * This is the live map: properties are added through it. Values loaded from XML are strings.
	 */
	private final Map<String, Object> m_Properties = new HashMap<String, Object>();

	public Map<String, Object> getProperties()
	{
		return m_Properties;
	}
}
