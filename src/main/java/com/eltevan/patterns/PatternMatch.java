package com.eltevan.patterns;

/**
 * One placeholder found in a pattern: "{11}" or "{2,1}". The parts are the comma separated
 * fields inside the braces; the first one is the operation.
 */
public class PatternMatch
{
	private final String[] m_Parts;

	public PatternMatch(String[] parts)
	{
		m_Parts = parts;
	}

	public String getOperation()
	{
		// getMatches always gives at least one part, so index 0 exists for its matches.
		return m_Parts[0];
	}

	public String[] getParts()
	{
		// The array itself, not a copy.
		return m_Parts;
	}
}
