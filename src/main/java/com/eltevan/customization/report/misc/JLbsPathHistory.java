package com.eltevan.customization.report.misc;

import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.JLbsUserDataStorage;

import java.util.ArrayList;

/**
 * A most-recent-first list of paths, capped at 8 entries and saved through user data storage.
 */
public class JLbsPathHistory extends ArrayList
{
	protected String m_Path;

	/**
	 * @param path
	 *            The path of the file in which to save the history
	 */
	public JLbsPathHistory(String path)
	{
		this(path, true);
	}

	/**
	 * @param path
	 *            The path of the file in which to save the history
	 * @param load
	 *            whether to load the history from the path
	 */
	public JLbsPathHistory(String path, boolean load)
	{
		this.m_Path = path;
		if (load)
		{
			try
			{
				// Load failures are ignored, so a missing or unreadable file yields an empty
				// history.
				JLbsUserDataStorage.loadObject(this, this.m_Path);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Saves this history
	 */
	public boolean save()
	{
		// Always returns false, even when the save succeeds; save errors are swallowed.
		if (!JLbsStringUtil.isEmpty(this.m_Path))
		{
			try
			{
				JLbsUserDataStorage.saveObject(this, this.m_Path);
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	/**
	 * Adds the given path to history, at the top of it
	 */
	public void add(String path)
	{
		// Re-adding a path moves it to the top instead of duplicating it, and the oldest entries
		// past 8 are dropped.
		int index = this.indexOf(path);
		if (index >= 0)
			this.remove(index);
		this.add(0, path);
		while (this.size() > 8)
		{
			this.remove(this.size() - 1);
		}
	}

	/**
	 * Removes the given path from history
	 */
	public void remove(String path)
	{
		int index = this.indexOf(path);
		if (index >= 0)
			this.remove(index);
	}
	
	public int indexOf(String path)
	{
		// Scans from the end, so if duplicates ever exist, the last match is returned.
		for (int i = this.size() - 1; i >= 0; i--)
		{
			if (JLbsStringUtil.areEqual(this.get(i).toString(), path))
				return i;
		}
		return -1;
	}
	/**
	 * Returns the item at the index specified
	 */
	public String getEntry(int index)
	{
		Object o = (index >= 0 && index < this.size() ? this.get(index) : null);
		return (o != null ? o.toString() : null);
	}

	/**
	 * Returns a string array representing this list
	 */
	public String[] getStringArray()
	{
		// An empty history returns null, not an empty array.
		if (this.size() > 0)
		{
			String[] result = new String[this.size()];
			for (int i = 0; i < this.size(); i++)
			{
				result[i] = this.get(i).toString();
			}
			return result;
		}
		else
			return null;
	}

}
