/*
 * Holds one validation outcome: a pass flag that starts true and a list of error texts that
 * callers fill through getErrors.
 */
package com.eltevan.filter;

import com.eltevan.util.JLbsStringList;

public class JLbsFilterValidationResult implements ILbsFilterValidationResult
{
	private boolean m_Result = true;
	private JLbsStringList m_Errors = new JLbsStringList();

	public boolean getResult()
	{
		return m_Result;
	}

	public void setResult(boolean result)
	{
		m_Result = result;
	}

	public JLbsStringList getErrors()
	{
		return m_Errors;
	}
}
