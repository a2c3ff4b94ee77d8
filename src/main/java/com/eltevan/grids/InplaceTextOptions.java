package com.eltevan.grids;

/**
 * Options of the text editor: the longest text it takes, 0 for no limit.
 */
public class InplaceTextOptions extends InplaceEditorOptions
{
	private static final long serialVersionUID = 1L;

	/**
	 * 0, the default, sets no limit.
	 */
	protected int m_MaxLength;

	public int getMaxLength()
	{
		return m_MaxLength;
	}

	public void setMaxLength(int maxLength)
	{
		m_MaxLength = maxLength;
	}
}
