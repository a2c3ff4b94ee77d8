package com.eltevan.util;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File name and file content helpers of the client.
 */
public class JLbsFileUtil
{
	/**
	 * Joins a folder and a name with one separator; an empty folder gives the name.
	 */
	public static String appendPath(String dir, String name)
	{
		// An empty dir returns name unchanged, even when it is null.
		if (JLbsStringUtil.isEmpty(dir))
			return name;
		if (JLbsStringUtil.isEmpty(name))
			return dir;
		boolean dirSep = dir.endsWith("/") || dir.endsWith("\\");
		boolean nameSep = name.startsWith("/") || name.startsWith("\\");
		// This keeps exactly one separator: "C:\a\" + "\b" gives "C:\a\b", and "a" + "b" gives "a"
		// + File.separator + "b".
		if (dirSep && nameSep)
			return dir + name.substring(1);
		if (dirSep || nameSep)
			return dir + name;
		return dir + File.separator + name;
	}

	private static int lastSeparator(String path)
	{
		// Both separator kinds count, whatever the running system is.
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	private static int extensionDot(String path)
	{
		int dot = path.lastIndexOf('.');
		// The dot must lie in the name part and not be its first character. For example, "a.b/c"
		// and "dir/.profile" have no extension, while "a/b.pdf" has (sep 1, dot 3).
		return dot > lastSeparator(path) + 1 ? dot : -1;
	}

	/**
	 * The extension without the dot ("pdf" for "a/b.pdf"), or "" when there is none.
	 */
	public static String getExtension(String path)
	{
		if (path == null)
			return "";
		int dot = extensionDot(path);
		// A trailing dot ("a.") gives "".
		return dot >= 0 ? path.substring(dot + 1) : "";
	}

	/**
	 * The path without its extension.
	 */
	public static String filterFileExtension(String path)
	{
		if (path == null)
			return null;
		int dot = extensionDot(path);
		return dot >= 0 ? path.substring(0, dot) : path;
	}

	/**
	 * Replaces the extension; newExt is given with its dot (".htm"), or "" to drop it.
	 */
	public static String changeExtension(String path, String newExt)
	{
		if (path == null)
			return null;
		return filterFileExtension(path) + (newExt != null ? newExt : "");
	}

	/**
	 * The folder part of a path, without the trailing separator ("" when there is none).
	 */
	public static String getFileDir(String path)
	{
		if (path == null)
			return null;
		int sep = lastSeparator(path);
		// For example, "a/b/c.txt" gives "a/b", and "c.txt" gives "".
		return sep >= 0 ? path.substring(0, sep) : "";
	}

	/**
	 * The name part of a path, without its extension when withoutExtension is set.
	 */
	public static String getFileName(String path, boolean withoutExtension)
	{
		if (path == null)
			return null;
		String name = path.substring(lastSeparator(path) + 1);
		return withoutExtension ? filterFileExtension(name) : name;
	}

	/**
	 * Turns both '/' and '\' into this system's separator.
	 */
	public static String ensureFilePathWithSystem(String path)
	{
		if (path == null)
			return null;
		// Both kinds are converted, so mixed paths such as "a/b\c" become uniform.
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	/**
	 * The client's root folder: the user's home folder.
	 */
	public static String getClientRootDirectory()
	{
		// Read on each call.
		return System.getProperty("user.home");
	}

	/**
	 * A path under the client's root folder; the folders leading to it are created.
	 */
	public static String getClientRootDirectory(String relPath)
	{
		String path = appendPath(getClientRootDirectory(), ensureFilePathWithSystem(relPath));
		File parent = new File(path).getParentFile();
		// Only the parent folders are created, not the file itself.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return path;
	}

	/**
	 * The user's documents folder ending with a separator (the home folder when it has none).
	 */
	public static String getDocumentDirectory()
	{
		File docs = new File(getClientRootDirectory(), "Documents");
		String dir = docs.isDirectory() ? docs.getAbsolutePath() : getClientRootDirectory();
		// Callers may append a file name directly.
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * Opens the file with the program the desktop associates with it.
	 */
	public static void openFile(String path) throws IOException
	{
		if (!Desktop.isDesktopSupported())
			throw new IOException("No desktop to open " + path);
		Desktop.getDesktop().open(new File(path));
	}

	public static byte[] readFile(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 at end of stream. It cannot return 0 here because the buffer is not
		// empty. This overload leaves the stream open.
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static byte[] readFile(FileInputStream in) throws IOException
	{
		try
		{
			return readFile((InputStream) in);
		}
		finally
		{
			// This overload closes the stream, even when reading fails.
			in.close();
		}
	}

	public static byte[] readFile(String path) throws IOException
	{
		// Overload resolution picks the FileInputStream version, so the file is closed.
		return readFile(new FileInputStream(path));
	}

	/**
	 * Reads a text file, its encoding told by its byte order mark (see JLbsStringUtil.getString).
	 */
	public static String readTextFile(String path) throws IOException
	{
		return JLbsStringUtil.getString(readFile(path));
	}

	/**
	 * Writes the bytes to the file, replacing it; returns the file, or null when writing failed.
	 */
	public static File write2File(String path, byte[] data)
	{
		if (path == null || data == null)
			return null;
		File file = new File(path);
		// An existing file is truncated. Try-with-resources closes it on every path.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(data);
			return file;
		}
		catch (IOException e)
		{
			// Write failures are reported only through the null result.
			return null;
		}
	}
}
