package com.eltevan.resource;

import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.globalization.JLbsDefaultCultureInfo;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.localization.ReportingLocalizationServices;
import com.eltevan.util.JLbsStringList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Localized texts of the programs: string lists by id, texts by list id and tag.
 * <p>
 * Two services hold the lists. The reporting service is the one a program sets
 * (setReportingLocalizationService, as the report viewer does with its localization folder); the
 * application service holds the lists shipped with the program in the language of the user's
 * locale. Lookups flagged as reporting ask the reporting service first and the application
 * service after; the others ask the application service only. Where no list or text is found the
 * callers keep their own default texts.
 */
public class JLbsLocalizer
{
	/**
	 * Every use first copies this into a local, so a concurrent set cannot change it between the
	 * null check and the call.
	 */
	private static ReportingLocalizationServices ms_ReportingService;
	/**
	 * Created lazily under the class lock by getLocalizationService; read it through that method,
	 * not directly.
	 */
	private static ReportingLocalizationServices ms_ApplicationService;

	/**
	 * The culture of the reporting service's language when one is set, else of the user's locale
	 * (the default culture when no report language matches it).
	 */
	public static ILbsCultureInfo getCultureInfo()
	{
		ReportingLocalizationServices service = ms_ReportingService;
		// Once a reporting service is set, its language decides the culture even when the user's
		// locale differs.
		if (service != null)
			return JLbsCultureInfoBase.createInstance(service.getLanguage());
		ILbsCultureInfo culture = JLbsCultureInfoBase.getCultureInfo(Locale.getDefault());
		return culture != null ? culture : new JLbsDefaultCultureInfo();
	}

	/**
	 * The application service: shipped lists in the language of the user's locale.
	 */
	public static synchronized ILocalizationServices getLocalizationService()
	{
		if (ms_ApplicationService == null)
		{
			ILbsCultureInfo culture = JLbsCultureInfoBase.getCultureInfo(Locale.getDefault());
			// A culture not derived from JLbsCultureInfoBase gives no prefix, so the service is
			// created with a null language.
			String language = (culture instanceof JLbsCultureInfoBase) ? ((JLbsCultureInfoBase) culture).getPrefix() : null;
			ms_ApplicationService = new ReportingLocalizationServices(language);
		}
		return ms_ApplicationService;
	}

	/**
	 * The reporting service, or the application service when none is set.
	 */
	public static ILocalizationServices getReportingLocalizationService()
	{
		ReportingLocalizationServices service = ms_ReportingService;
		// Never null: it falls back to the lazily created application service.
		return service != null ? service : getLocalizationService();
	}

	public static void setReportingLocalizationService(ReportingLocalizationServices service)
	{
		ms_ReportingService = service;
	}

	/**
	 * The list, or null when no service holds it.
	 */
	public static JLbsStringList getStringList(int listId, boolean reporting)
	{
		return findList(listId, null, reporting);
	}

	/**
	 * The list of a resource group, looked up as a reporting list.
	 */
	public static JLbsStringList getStringList(String group, int listId)
	{
		return findList(listId, group, true);
	}

	/**
	 * The text of the tag read as a list in one-line form ("Caption~Tag|Caption~Tag"), or null.
	 */
	public static JLbsStringList getStringList(int listId, int tag, boolean reporting)
	{
		// Null when the list or the tag is missing, never an empty list.
		String text = getString(listId, tag, reporting);
		return text != null ? new JLbsStringList(text) : null;
	}

	public static JLbsStringList getStringAsList(int listId, int tag, boolean reporting)
	{
		return getStringList(listId, tag, reporting);
	}

	/**
	 * Text of the tag in the list, or null.
	 */
	public static String getString(int listId, int tag, boolean reporting)
	{
		JLbsStringList list = getStringList(listId, reporting);
		return list != null ? list.getValueAtTag(tag) : null;
	}

	public static String getStringByTag(int listId, int tag, boolean reporting)
	{
		return getString(listId, tag, reporting);
	}

	/**
	 * Text of the tag in the list, or defaultText.
	 */
	public static String getStringDef(int listId, int tag, String defaultText, boolean reporting)
	{
		String text = getString(listId, tag, reporting);
		return text != null ? text : defaultText;
	}

	/**
	 * Text of the tag in list, or defaultText when list is null or lacks the tag.
	 */
	public static String getStringDef(JLbsStringList list, int tag, String defaultText)
	{
		// No service lookup is done here; the caller supplies the list.
		String text = (list != null) ? list.getValueAtTag(tag) : null;
		return text != null ? text : defaultText;
	}

	/**
	 * Text at the position in list, or defaultText.
	 */
	public static String getStringByIndexDef(JLbsStringList list, int index, String defaultText)
	{
		String text = (list != null) ? list.getValueAt(index) : null;
		return text != null ? text : defaultText;
	}

	public static String getTrimmedString(String text)
	{
		return text != null ? text.trim() : null;
	}

	/**
	 * Replaces texts[i] with the text at position start + i of list, where list has one.
	 */
	public static void localizeStringArray(JLbsStringList list, int start, String[] texts)
	{
		localizeObjectArray(list, start, texts);
	}

	public static void localizeObjectArray(JLbsStringList list, int start, Object[] texts)
	{
		// A null list or array changes nothing.
		if (list == null || texts == null)
			return;
		for (int i = 0; i < texts.length; i++)
		{
			// Reads position start + i; e.g. start 10 fills texts[0] from entry 10. Positions the
			// list lacks keep their old text.
			String text = list.getValueAt(start + i);
			if (text != null)
				texts[i] = text;
		}
	}

	/**
	 * Replaces texts[i] with the caption of entry i of the one-line list text ("A|B|C"; a
	 * "~tag" ending of an entry is dropped). Entries the text lacks keep their texts.
	 */
	public static void localizeStringArray(String text, String[] texts)
	{
		localizeObjectArray(text, texts);
	}

	public static void localizeObjectArray(String text, Object[] texts)
	{
		if (text != null)
			localizeObjectArray(new JLbsStringList(text), 0, texts);
	}

	/**
	 * As localizeStringArray, but each entry is taken whole, "~tag" ending included, as menu
	 * captions ("&amp;Open~102") need.
	 */
	public static void localizeStringArrayRaw(String text, String[] texts)
	{
		if (text == null || texts == null)
			return;
		ArrayList<String> entries = splitEntries(text);
		// Entries beyond the array are ignored, and slots past the last entry keep their text.
		for (int i = 0; i < texts.length && i < entries.size(); i++)
			texts[i] = entries.get(i);
	}

	/**
	 * Entries of a one-line list, split at the '|' not escaped by '\'; escapes stay in the
	 * entries.
	 */
	private static ArrayList<String> splitEntries(String text)
	{
		ArrayList<String> entries = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Skips the escaped character, so "\|" does not split; e.g. "A\|B|C" gives "A\|B" and
			// "C".
			if (c == '\\')
				i++;
			else if (c == '|')
			{
				entries.add(text.substring(start, i));
				start = i + 1;
			}
		}
		// The last entry is added even when empty: "" gives one empty entry, "a|" gives two.
		entries.add(text.substring(start));
		return entries;
	}

	private static JLbsStringList findList(int listId, String group, boolean reporting)
	{
		ReportingLocalizationServices service = ms_ReportingService;
		JLbsStringList list = null;
		// Non-reporting lookups never ask the reporting service.
		if (reporting && service != null)
			list = service.getListByGroup(listId, group);
		// A reporting lookup falls back to the application service when the reporting service
		// lacks the list.
		if (list == null)
			list = getLocalizationService().getListByGroup(listId, group);
		return list;
	}
}
