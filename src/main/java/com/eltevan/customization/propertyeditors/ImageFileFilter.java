package com.eltevan.customization.propertyeditors;

import com.eltevan.util.FileIOUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders, so the chooser can browse, and the image files an ImageIcon can load.
 */
class ImageFileFilter extends FileFilter
{
	private static final String[] ms_Extensions = { "gif", "jpg", "jpeg", "png" };

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String extension = FileIOUtil.getExtension(f);
		// Files without an extension are not listed.
		if (extension == null)
			return false;
		// Case is ignored, so "PHOTO.PNG" matches too.
		for (int i = 0; i < ms_Extensions.length; i++)
			if (ms_Extensions[i].equalsIgnoreCase(extension))
				return true;
		return false;
	}

	public String getDescription()
	{
		return "Images (*.gif, *.jpg, *.jpeg, *.png)";
	}
}
