package com.eltevan.filter;

/**
 * A filter holding a start and an end value. A grouped range acts on its start value alone.
 */
public interface ILbsFilterRange
{
	public Object getFilterValue();

	public Object getFilterEndValue();

	public void setFilterEndValue(Object value);

	public boolean getGrouped();

	/**
	 * While grouped, the end value is ignored, so it does not have to be cleared first.
	 */
	public void setGrouped(boolean grouped);
}
