package com.eltevan.controls;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files with the extension (given without the dot).
 */
public class JLbsFileFilter extends FileFilter
{
	private final String m_Extension;

	public JLbsFileFilter(String extension)
	{
		// A leading dot is dropped, so ".xml" and "xml" filter alike.
		m_Extension = extension.startsWith(".") ? extension.substring(1) : extension;
	}

	public boolean accept(File f)
	{
		// Case is ignored. Folders always pass so the user can browse into them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + m_Extension.toLowerCase());
	}

	public String getDescription()
	{
		return "*." + m_Extension;
	}
}
