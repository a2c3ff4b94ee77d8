package com.eltevan.patterns;

/**
 * Text that replaces the placeholders whose operation is the given key.
 */
public class PatternSubstitution
{
	/**
	 * Matched against the whole operation, e.g. "11" for "{11}".
	 */
	private final String m_Key;
	private final String m_Value;

	public PatternSubstitution(String key, String value)
	{
		m_Key = key;
		m_Value = value;
	}

	public String getKey()
	{
		return m_Key;
	}

	public String getValue()
	{
		return m_Value;
	}
}
