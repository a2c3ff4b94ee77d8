package com.eltevan.patterns;

import java.util.ArrayList;

/**
 * Placeholders of a pattern in the order they appear.
 */
public class PatternMatches
{
	private final ArrayList<PatternMatch> m_Items = new ArrayList<PatternMatch>();

	/**
	 * Package-private, so only code of this package adds matches.
	 */
	void add(PatternMatch match)
	{
		m_Items.add(match);
	}

	public PatternMatch get(int index)
	{
		return m_Items.get(index);
	}

	public int size()
	{
		return m_Items.size();
	}
}
