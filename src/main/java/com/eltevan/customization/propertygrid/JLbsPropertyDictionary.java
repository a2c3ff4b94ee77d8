package com.eltevan.customization.propertygrid;

import com.eltevan.util.JLbsStringList;

import java.util.HashMap;
import java.util.Map;

/**
 * Diction where keys presenting property name and text represting property caption.
 */
public abstract class JLbsPropertyDictionary {
	private static Map<String, String> ms_Dictionary = new HashMap<String, String>();

	/**
	 * Adds holding keys/values as key and its text represting list
	 * 
	 * @param dict
	 *            Key/value pairs
	 */
	public static void add(JLbsStringList dict) {
		if (dict == null) {
			return;
		}

		for (int i = 0; i < dict.size(); i++) {
			String s = dict.getValueAt(i);
			int index;
			// Splits at the last '@', so earlier '@' characters stay in the key: "a@b@Caption"
			// gives key "a@b" and caption "Caption". The '@' may not be the first or last
			// character.
			if (s != null && (index = s.lastIndexOf('@')) > 0 && index < s.length() - 1) {
				String value = s.substring(0, index);
				String descr = s.substring(index + 1);

				if (value.compareTo("") != 0 && descr.compareTo("") != 0)
					add(value, descr);
			}
		}
	}

	/**
	 * Adds to to dictionary with specified key and value
	 * 
	 * @param name
	 *            Ley of dictionary
	 * @param descr
	 *            Text represting
	 */
	public static void add(String name, String descr) {
		// A later entry with the same key replaces the earlier caption.
		ms_Dictionary.put(name, descr);
	}

	/**
	 * Returns describer for given property
	 * 
	 * @param name
	 *            Key of dictionary
	 * @return Name which describes property
	 */
	public static String getDescr(String name) {
		// Returns null for an unknown name; the name itself is returned only if the lookup throws.
		try {
			return ms_Dictionary.get(name);
		} catch (Exception e) {

		}
		return name;
	}
}
