package com.eltevan.util;

import java.awt.Window;
import java.util.ArrayList;

/**
 * The client's dialogs that are open, in the order they opened (the newest last).
 */
public class JLbsOpenWindowListing
{
	private static final ArrayList<Window> ms_OpenDialogs = new ArrayList<Window>();

	static synchronized void windowOpened(Window window)
	{
		// A window reported open twice stays listed once, at its first place.
		if (!ms_OpenDialogs.contains(window))
			ms_OpenDialogs.add(window);
	}

	static synchronized void windowClosed(Window window)
	{
		ms_OpenDialogs.remove(window);
	}

	/**
	 * A copy of the list of open dialogs.
	 */
	public static synchronized ArrayList getOpenDialogs()
	{
		// Callers get a snapshot, so later opens and closes do not change it.
		return new ArrayList<Window>(ms_OpenDialogs);
	}
}
