package com.eltevan.localization;

import com.eltevan.resource.JLbsSListCache;
import com.eltevan.util.JLbsStringList;

/**
 * Localization of the reporting programs of one language: the string lists of a localization
 * folder (see JLbsSListCache for its layout), backed by the lists shipped with the program.
 */
public class ReportingLocalizationServices implements ILocalizationServices
{
	private final String m_Language;
	private final JLbsSListCache m_Cache;

	/**
	 * @param language prefix of the language, as "TRTR"
	 */
	public ReportingLocalizationServices(String language)
	{
		m_Language = language;
		// One cache per instance, bound to this language.
		m_Cache = new JLbsSListCache(language);
	}

	public String getLanguage()
	{
		return m_Language;
	}

	/**
	 * Folder the string lists are read from.
	 */
	public void setLocalizationDBDirectory(String directory)
	{
		m_Cache.setSListRoot(directory);
	}

	public JLbsStringList getList(int listId)
	{
		// All lookups go through getListByGroup, where a null language means m_Language.
		return getListByGroup(null, listId, null);
	}

	public JLbsStringList getList(int listId, String group)
	{
		return getListByGroup(null, listId, group);
	}

	public JLbsStringList getListByGroup(int listId, String group)
	{
		return getListByGroup(null, listId, group);
	}

	public JLbsStringList getListByGroup(String language, int listId, String group)
	{
		return m_Cache.getStringList(listId, group, language != null ? language : m_Language);
	}

	public String getItem(int listId, int tag)
	{
		JLbsStringList list = getList(listId);
		// A missing list gives null rather than an exception.
		return list != null ? list.getValueAtTag(tag) : null;
	}
}
