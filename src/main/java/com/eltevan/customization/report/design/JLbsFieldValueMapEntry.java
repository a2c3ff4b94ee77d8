/*
 * Stores one value-map row: an int tag plus a map from language key to string. getLanguageValues
 * and setLanguageValues convert that map to and from a flat text form of "language~value" pairs
 * joined by "|".
 */
package com.eltevan.customization.report.design;

import com.eltevan.console.LbsConsole;
import com.eltevan.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class JLbsFieldValueMapEntry implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String, String> m_LanguageMap = new HashMap<String, String>();
	
	private int m_Tag;
	private static final LbsConsole ms_Logger = LbsConsole.getLogger(JLbsFieldValueMapEntry.class);

	/**
	 * Returns mapped String value for the given language
	 */
	public String getItem(String language) {
		// A null language gives an empty string, but a language with no entry gives null from the
		// map.
		if (language != null) {
			return m_LanguageMap.get(language);
		}
		return ""; //$NON-NLS-1$
	}
	
	public void putItem(String language, String value) {
		// A null language or value is silently ignored, so an existing entry can't be removed
		// through this method.
		if (language != null && value != null) {
			m_LanguageMap.put(language, value);
		}
	}
	
	public void setTag(int tag) {
		this.m_Tag = tag;
	}
	
	public int getTag() {
		return this.m_Tag;
	}

	public Object clone() throws CloneNotSupportedException {
		JLbsFieldValueMapEntry clone = (JLbsFieldValueMapEntry) super.clone();
		if (clone.m_LanguageMap != null) {
			// Copies the HashMap so the clone and the original don't share entries; the String
			// keys and values themselves are shared.
			clone.m_LanguageMap = (HashMap)this.m_LanguageMap.clone();
		}
		return clone;
	}

	/**
	 * For a map {A=x, B=y} the result is "A~x|B~y", in HashMap iteration order; the trailing "|"
	 * is cut off, and an empty map yields "".
	 */
	public String getLanguageValues(){
		String result = ""; //$NON-NLS-1$
		Set<String> keys = m_LanguageMap.keySet();
		StringBuilder buffer = new StringBuilder();
		for(String key: keys) {
			buffer.append(key + "~" + m_LanguageMap.get(key)+ "|"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		result = buffer.toString();
		if(result.length() > 0) {
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	public void setLanguageValues(String values){
		// Starts from a fresh map, so earlier entries are dropped even when the input yields no
		// pairs.
		m_LanguageMap = new HashMap<String, String>();
		String[] pairs = StringUtil.split(values, "|"); //$NON-NLS-1$
		if(pairs == null) return;
		for(int i=0; i< pairs.length; i++) {
			String pair = pairs[i];
			int partIdx = pair.indexOf('~');
			// Splits at the first "~" and needs a non-empty language before it; "A~x~y" stores
			// value "x~y", while "~x" or a pair without "~" is skipped.
			if(partIdx > 0) {
				try {
					String language = pair.substring(0, partIdx);
					String value = pair.substring(partIdx+1);
					m_LanguageMap.put(language, value);
				} catch (Exception t) {
					ms_Logger.error(t.getMessage(), t);
				}
			}
		}
	}
}
