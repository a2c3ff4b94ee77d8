/*
 * Keeps key/value pairs in insertion order and moves them to and from INI text. load reads line by
 * line and tracks the current section, prefixing each entry name with it. store does the reverse:
 * it regroups the keys by the text before their first dot and writes each group under its header.
 * Loading adds to the values already held rather than clearing them, and a repeated key keeps its
 * later value.
 */
package com.eltevan.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties kept as an INI file (UTF-8). A key "Section.Name" is the entry "Name" of "[Section]";
 * a key without a dot lies before the first section. Lines starting with ';' or '#' are comments.
 */
public class JLbsIniProperties
{
	/**
	 * Insertion order decides the order in which store writes sections and entries; a re-put key
	 * keeps its first position.
	 */
	protected LinkedHashMap<String, String> m_Values = new LinkedHashMap<String, String>();

	public String getProperty(String key)
	{
		return m_Values.get(key);
	}

	public String getProperty(String key, String defValue)
	{
		String value = m_Values.get(key);
		return value != null ? value : defValue;
	}

	/**
	 * Sets the value; null removes the key.
	 */
	public void setProperty(String key, String value)
	{
		if (value == null)
			m_Values.remove(key);
		else
			m_Values.put(key, value);
	}

	public void load(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String section = null;
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			// A UTF-8 byte order mark decodes to U+FEFF, which trim leaves in place, so it is
			// stripped here to keep the first name readable.
			if (line.length() > 0 && line.charAt(0) == '\uFEFF')
				line = line.substring(1).trim();
			if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]"))
			{
				// "[Net]" prefixes the following names with "Net."; "[]" clears the section, so
				// later names get no prefix.
				section = line.substring(1, line.length() - 1).trim();
				continue;
			}
			int eq = line.indexOf('=');
			// Skips lines without '=' and lines with an empty name, since eq is 0 for "=x".
			if (eq <= 0)
				continue;
			String name = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			// Under [Net], "Port = a=b" becomes key "Net.Port" with value "a=b"; only the first
			// '=' splits.
			m_Values.put(JLbsStringUtil.isEmpty(section) ? name : section + "." + name, value);
		}
	}

	public void load(byte[] data)
	{
		try
		{
			load(new ByteArrayInputStream(data));
		}
		catch (IOException e)
		{
			// a byte array does not fail to read
		}
	}

	/**
	 * Writes the keys grouped by section, the header (if any) as a comment line first.
	 */
	public void store(OutputStream out, String header) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		if (header != null)
			sb.append("; ").append(header).append("\r\n");
		LinkedHashMap<String, ArrayList<String>> sections = new LinkedHashMap<String, ArrayList<String>>();
		// Put first so that sectionless keys come before any header, where load reads them back
		// without a prefix.
		sections.put("", new ArrayList<String>());
		for (String key : m_Values.keySet())
		{
			int dot = key.indexOf('.');
			// A leading dot (index 0) counts as no section, so ".x" is written as ".x=..." before
			// the headers.
			String section = dot > 0 ? key.substring(0, dot) : "";
			ArrayList<String> keys = sections.get(section);
			if (keys == null)
				sections.put(section, keys = new ArrayList<String>());
			keys.add(key);
		}
		for (Map.Entry<String, ArrayList<String>> entry : sections.entrySet())
		{
			String section = entry.getKey();
			if (section.length() > 0)
				sb.append('[').append(section).append("]\r\n");
			for (String key : entry.getValue())
			{
				// Drops "Section." to recover the entry name, e.g. "Net.Port" becomes "Port".
				String name = section.length() > 0 ? key.substring(section.length() + 1) : key;
				sb.append(name).append('=').append(m_Values.get(key)).append("\r\n");
			}
		}
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	public byte[] toByteArray() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		store(out, null);
		return out.toByteArray();
	}
}
