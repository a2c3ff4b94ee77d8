package com.eltevan.filter;

import com.eltevan.util.JLbsStringList;

/**
 * Result of checking the filter values of a run: false with one error entry (filter description
 * and id) per invalid filter.
 */
public interface ILbsFilterValidationResult
{
	/**
	 * False as soon as any filter is invalid; the errors then tell which ones.
	 */
	public boolean getResult();

	public JLbsStringList getErrors();
}
