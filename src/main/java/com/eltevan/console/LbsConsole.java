package com.eltevan.console;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Named logger of the reporting code. Messages go to java.util.logging under the same name, so
 * the host configures where they end up; a Throwable given as the message is logged with its
 * stack trace.
 */
public class LbsConsole
{
	private final Logger m_Logger;

	/**
	 * Each getLogger call gives a new wrapper. java.util.logging returns the same Logger for a
	 * name, so level settings are shared.
	 */
	protected LbsConsole(String name)
	{
		m_Logger = Logger.getLogger(name);
	}

	public static LbsConsole getLogger(String name)
	{
		return new LbsConsole(name);
	}

	public static LbsConsole getLogger(Class<?> cls)
	{
		return new LbsConsole(cls.getName());
	}

	public void log(LbsLevel level, Object message)
	{
		// A Throwable given as the message is also passed as the thrown, so its stack trace is
		// logged.
		log(level.getLevel(), message, message instanceof Throwable ? (Throwable) message : null);
	}

	public void log(LbsLevel level, Object message, Throwable t)
	{
		log(level.getLevel(), message, t);
	}

	public void debug(Object message)
	{
		log(LbsLevel.DEBUG, message);
	}

	public void debug(Object message, Throwable t)
	{
		log(LbsLevel.DEBUG, message, t);
	}

	public void info(Object message)
	{
		log(LbsLevel.INFO, message);
	}

	public void warn(Object message)
	{
		log(LbsLevel.WARN, message);
	}

	public void error(Object message)
	{
		log(LbsLevel.ERROR, message);
	}

	public void error(Object message, Throwable t)
	{
		log(LbsLevel.ERROR, message, t);
	}

	private void log(Level level, Object message, Throwable t)
	{
		// Checking the level first avoids building the message text when the level is off.
		if (!m_Logger.isLoggable(level))
			return;
		// For a Throwable the text is its getMessage, which becomes "null" when it has none. A
		// null message also prints as "null".
		String text = (message instanceof Throwable) ? String.valueOf(((Throwable) message).getMessage()) : String.valueOf(message);
		if (t != null)
			m_Logger.log(level, text, t);
		else
			m_Logger.log(level, text);
	}
}
