package com.eltevan.util;

import java.io.File;

public class FileIOUtil
{
	/**
	 * The file's extension without the dot, lower case, or null when it has none.
	 */
	public static String getExtension(File f)
	{
		if (f == null)
			return null;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// i > 0 rules out a leading dot (".profile"), and the second test rules out a trailing one
		// ("a."). For example, "Report.PDF" gives "pdf".
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase();
		return null;
	}
}
