package com.eltevan.util;

import java.io.File;

/**
 * The client's local file area: a root folder under which relative paths are resolved.
 */
public class JLbsClientFS
{
	/**
	 * Read once when the class loads. setRootPath changes it for every later call.
	 */
	private static String ms_RootPath = JLbsFileUtil.getClientRootDirectory();

	public static void setRootPath(String rootPath)
	{
		ms_RootPath = rootPath;
	}

	public static String getRootPath()
	{
		return ms_RootPath;
	}

	public static String getFullPath(String relPath)
	{
		return JLbsFileUtil.appendPath(ms_RootPath, relPath);
	}

	/**
	 * Creates the folder (and its parents) under the root; true when it exists afterwards.
	 */
	public static boolean makeDirectory(String relPath)
	{
		File dir = new File(getFullPath(relPath));
		// An existing folder also counts as success.
		return dir.isDirectory() || dir.mkdirs();
	}
}
