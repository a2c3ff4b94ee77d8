/*
 * Fixed set of four severities, each pairing a printed name with a java.util.logging level; DEBUG
 * maps to FINE.
 */
package com.eltevan.console;

import java.util.logging.Level;

/**
 * Severity of a console message, mapped onto the java.util.logging levels.
 */
public final class LbsLevel
{
	public static final LbsLevel DEBUG = new LbsLevel("DEBUG", Level.FINE);
	public static final LbsLevel INFO = new LbsLevel("INFO", Level.INFO);
	public static final LbsLevel WARN = new LbsLevel("WARN", Level.WARNING);
	public static final LbsLevel ERROR = new LbsLevel("ERROR", Level.SEVERE);

	private final String m_Name;
	private final Level m_Level;

	/**
	 * The private constructor keeps the four constants the only instances.
	 */
	private LbsLevel(String name, Level level)
	{
		m_Name = name;
		m_Level = level;
	}

	public Level getLevel()
	{
		return m_Level;
	}

	public String toString()
	{
		return m_Name;
	}
}
