package com.eltevan.filter;

/**
 * Stands for a filter that does not exist: it has no value and takes none.
 */
public class JLbsFilterNull extends JLbsFilterBase
{
	private static final long serialVersionUID = 1L;

	public int readFilterType()
	{
		return 0;
	}

	public Object getFilterValue()
	{
		return null;
	}

	/**
	 * Ignores every value, so this never marks the filter modified.
	 */
	public void setFilterValue(Object value)
	{
	}
}
