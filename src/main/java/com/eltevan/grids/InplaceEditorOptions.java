package com.eltevan.grids;

import java.io.Serializable;

/**
 * Options of an in-place editor; the subclasses add those of one editor type.
 */
public class InplaceEditorOptions implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The parent of every editor's options, so any column type can return options.
	 */
	protected boolean m_ReadOnly;

	public boolean isReadOnly()
	{
		return m_ReadOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		m_ReadOnly = readOnly;
	}
}
