/*
 * Holds a folder path and its description, and folder lists look folders up by that path.
 */
package com.eltevan.customization.report.misc;

public class JLbsIDEFolder {
	protected String m_FolderPath;
	protected String m_Description;

	public String getDescription() {
		return m_Description;
	}

	public void setDescription( String description ) {
		m_Description = description;
	}

	public String getFolderPath() {
		return m_FolderPath;
	}

	public void setFolderPath( String folderPath ) {
		m_FolderPath = folderPath;
	}
}
