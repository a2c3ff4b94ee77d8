package com.eltevan.customization.report.misc;

import com.eltevan.util.JLbsStringUtil;

import java.io.File;

/**
 * Holds the project's file list, references, run info and options, plus a modified flag.
 */
public class JLbsIDEProject
{
	protected JLbsIDEFileList m_Files = new JLbsIDEFileList();
	protected JLbsIDEFileList m_References = new JLbsIDEFileList();
	protected JLbsIDERunInfo m_RunInfo = new JLbsIDERunInfo();
	protected JLbsIDEOptions m_Options = new JLbsIDEOptions();
	protected String m_ProjectFilePath;

	protected boolean m_Modified;

	/**
	 * @return the modified
	 */
	public boolean _getModified()
	{
		return m_Modified;
	}

	/**
	 * @param value
	 *            the modified to set
	 */
	public boolean _setModified(boolean value)
	{
		// Returns the resulting flag, not whether it changed.
		if (m_Modified != value)
		{
			m_Modified = value;
		}
		return m_Modified;
	}

	/**
	 * Linear search by exact path match; null entries are skipped and null is returned when no
	 * file matches.
	 */
	public JLbsIDEFile GetFileObject(String path)
	{
		JLbsIDEFile file;
		for (int i = 0; i < m_Files.size(); i++)
		{
			file = m_Files.getFile(i);
			if (file != null)
			{
				if (JLbsStringUtil.areEqual(file.getFilePath(), path))
					return file;
			}
		}
		return null;
	}

	public boolean addToProject(JLbsIDEFile file)
	{
		// A null file or a file with no path is rejected, as is a path already present, so the
		// list never holds two entries with the same path.
		String filePath = (file != null ? file.getFilePath() : null);
		if (filePath == null)
			return false;

		if (this.m_Files.indexOf(filePath) >= 0)
			return false;

		this.m_Files.add(file);
		_setModified(true);
		return true;
	}

	public boolean removeFromProject(String path)
	{
		int index = this.m_Files.indexOf(path);
		boolean result = index >= 0;
		if (result)
		{
			this.m_Files.remove(index);
			_setModified(true);
		}
		return result;
	}

	public boolean fileExists(String path)
	{
		int index = this.m_Files.indexOf(path);
		if (index >= 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns the last path segment of the project file, or null while the project has no path.
	 */
	public String _getProjectName()
	{
		if (JLbsStringUtil.isEmpty(this.m_ProjectFilePath))
			return null;

		File file = new File(this.m_ProjectFilePath);
		return file.getName();
	}

	/**
	 * @return the options
	 */
	public JLbsIDEOptions getOptions()
	{
		return this.m_Options;
	}

	/**
	 * @return the projectFilePath
	 */
	public String getProjectFilePath()
	{
		return m_ProjectFilePath;
	}

	/**
	 * @return the references
	 */
	public JLbsIDEFileList getReferences()
	{
		return m_References;
	}

	/**
	 * @return the runInfo
	 */
	public JLbsIDERunInfo getRunInfo()
	{
		return m_RunInfo;
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(JLbsIDEOptions options)
	{
		// The null fallbacks in these setters keep the getters from ever returning null.
		this.m_Options = (options != null ? options : new JLbsIDEOptions());
	}

	/**
	 * @param projectFilePath
	 *            the projectFilePath to set
	 */
	public void setProjectFilePath(String projectFilePath)
	{
		this.m_ProjectFilePath = projectFilePath;
	}

	/**
	 * @param references
	 *            the references to set
	 */
	public void setReferences(JLbsIDEFileList references)
	{
		this.m_References = (references != null ? references : new JLbsIDEFileList());
	}

	/**
	 * @param runInfo
	 *            the runInfo to set
	 */
	public void setRunInfo(JLbsIDERunInfo runInfo)
	{
		if (runInfo == null)
		{
			runInfo = new JLbsIDERunInfo();
		}
		this.m_RunInfo = runInfo;
	}
}
