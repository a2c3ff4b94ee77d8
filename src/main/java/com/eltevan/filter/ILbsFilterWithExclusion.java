package com.eltevan.filter;

/**
 * A filter whose range can leave out single values, given as text.
 */
public interface ILbsFilterWithExclusion
{
	public String getExcludedValue();

	/**
	 * Kept as the entered text; the range kinds clear it in resetValue.
	 */
	public void setExcludedValue(String value);
}
