package com.eltevan.data.schema;

import com.eltevan.resource.JLbsSListCache;
import com.eltevan.util.JLbsStringList;

/**
 * Descriptions of the schema objects (tables, fields): items of the string lists under the base
 * path (see JLbsSListCache), in the default language.
 */
public class SchemaDictionary
{
	/**
	 * Descriptions are looked up only while enabled; otherwise getListItem gives null.
	 */
	public static boolean ENABLED = false;

	private static final SchemaDictionary ms_Default = new SchemaDictionary();

	private String m_BasePath;
	private String m_Language;
	private JLbsSListCache m_Cache;

	public static SchemaDictionary getDefaultDictionary()
	{
		return ms_Default;
	}

	public synchronized void setBasePath(String basePath)
	{
		m_BasePath = basePath;
		// Clearing the cache makes the next getItem rebuild it with the new path or language.
		m_Cache = null;
	}

	public synchronized void setDefaultLanguage(String language)
	{
		m_Language = language;
		m_Cache = null;
	}

	/**
	 * Item tag of list listId in the default dictionary; null when disabled or missing.
	 */
	public static String getListItem(int listId, int tag)
	{
		if (!ENABLED)
			return null;
		return ms_Default.getItem(listId, tag);
	}

	public synchronized String getItem(int listId, int tag)
	{
		// Built lazily under the lock from the current language and path, so both setters may be
		// called in any order before the first lookup.
		if (m_Cache == null)
		{
			m_Cache = new JLbsSListCache(m_Language);
			m_Cache.setSListRoot(m_BasePath);
		}
		JLbsStringList list = m_Cache.getStringList(listId);
		// A list that cannot be found gives null, not an exception.
		return list != null ? list.getValueAtTag(tag) : null;
	}
}
