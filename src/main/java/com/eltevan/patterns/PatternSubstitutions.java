package com.eltevan.patterns;

import java.util.LinkedHashMap;

/**
 * Substitutions by key; a later one for the same key replaces the earlier.
 */
public class PatternSubstitutions
{
	/**
	 * Insertion order is kept, but lookups go by key only.
	 */
	private final LinkedHashMap<String, PatternSubstitution> m_Items = new LinkedHashMap<String, PatternSubstitution>();

	public void add(PatternSubstitution sub)
	{
		// A null substitution throws NullPointerException here.
		m_Items.put(sub.getKey(), sub);
	}

	public PatternSubstitution get(String key)
	{
		return m_Items.get(key);
	}
}
