package com.eltevan.resource;

import com.eltevan.util.JLbsStringList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * String lists read from files and kept once read.
 * <p>
 * List listId is the file "listId.slist", UTF-8 text with one item per line written "tag=text"
 * (lines starting with '#' are comments); the items keep the order of the lines. A list of a
 * resource group lies in a folder named after the group, a list of one language in a folder
 * named after the language prefix ("TRTR"), so the files tried are, in turn,
 * group/language/, group/, language/ and the folder itself. They are looked for under the root
 * folder (setSListRoot) and then among the lists shipped with the program (class path folder
 * com/eltevan/resource/slist).
 */
public class JLbsSListCache
{
	private static final String SHIPPED_LISTS = "/com/eltevan/resource/slist/";

	private final String m_Language;
	private File m_Root;
	private final HashMap<String, JLbsStringList> m_Lists = new HashMap<String, JLbsStringList>();

	/**
	 * @param language prefix of the language whose lists come first, or null for none
	 */
	public JLbsSListCache(String language)
	{
		m_Language = language;
	}

	/**
	 * Folder the lists are read from; lists read from the former folder are forgotten.
	 */
	public synchronized void setSListRoot(String root)
	{
		// A null or empty root means no folder, so only the shipped lists are read.
		m_Root = (root != null && root.length() > 0) ? new File(root) : null;
		m_Lists.clear();
	}

	public JLbsStringList getStringList(int listId)
	{
		return getStringList(listId, null, m_Language);
	}

	/**
	 * A copy of the list, or null when no file holds it.
	 */
	public synchronized JLbsStringList getStringList(int listId, String group, String language)
	{
		// One cache entry per group, language and list id; a list found missing is stored as null
		// too.
		String key = group + "/" + language + "/" + listId;
		JLbsStringList list;
		// containsKey rather than get, so a missing list stays cached as missing and its files are
		// not tried again until setSListRoot.
		if (m_Lists.containsKey(key))
			list = m_Lists.get(key);
		else
		{
			list = readList(listId, group, language);
			m_Lists.put(key, list);
		}
		// A copy on every call, so callers can change the list without touching the cache.
		return list != null ? new JLbsStringList(list) : null;
	}

	private JLbsStringList readList(int listId, String group, String language)
	{
		// The trailing "" makes the plain folder the fallback after the group or language folder.
		String[] groups = isEmpty(group) ? new String[] { "" } : new String[] { group + "/", "" };
		String[] languages = isEmpty(language) ? new String[] { "" } : new String[] { language + "/", "" };
		// All root folder files are tried before any shipped one, so a root list takes the place
		// of the shipped list.
		for (boolean shipped : new boolean[] { false, true })
		{
			for (String g : groups)
			{
				for (String l : languages)
				{
					// E.g. group G, language TRTR, list 5: G/TRTR/5.slist, G/5.slist,
					// TRTR/5.slist, then 5.slist.
					String name = g + l + listId + ".slist";
					// try-with-resources accepts a null stream and does not close it.
					try (InputStream in = open(name, shipped))
					{
						if (in != null)
							return parse(in);
					}
					catch (IOException e)
					{
						// an unreadable file counts as missing
					}
				}
			}
		}
		return null;
	}

	private InputStream open(String name, boolean shipped) throws IOException
	{
		if (shipped)
			return JLbsSListCache.class.getResourceAsStream(SHIPPED_LISTS + name);
		if (m_Root == null)
			return null;
		File file = new File(m_Root, name);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	private static JLbsStringList parse(InputStream in) throws IOException
	{
		JLbsStringList list = new JLbsStringList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null)
		{
			int sep = line.indexOf('=');
			// sep <= 0 also drops lines with no '=' and lines with an empty tag.
			if (line.startsWith("#") || sep <= 0)
				continue;
			try
			{
				// The text after the first '=' is kept untrimmed and may hold more '='; e.g.
				// "12=a=b" gives tag 12, text "a=b".
				list.add(line.substring(sep + 1), Integer.parseInt(line.substring(0, sep).trim()));
			}
			catch (NumberFormatException e)
			{
				// a line without a numeric tag is not an item
			}
		}
		return list;
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
