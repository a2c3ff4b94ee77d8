package com.eltevan.expression;

import java.util.ArrayList;

/**
 * What JLbsExpressionForm edits: the expression text and the variable names offered in its list;
 * on OK the form stores the parsed tree and marks the data saved.
 */
public class JLbsExpressionFormData
{
	private String m_ExpressionStr;
	/**
	 * Callers fill this list in place through getVariables.
	 */
	private final ArrayList<Object> m_Variables = new ArrayList<Object>();
	private JLbsExpressionNode m_SyntaxTree;
	private boolean m_Saved;

	public JLbsExpressionFormData(String expressionStr)
	{
		m_ExpressionStr = expressionStr;
	}

	public String getExpressionStr()
	{
		return m_ExpressionStr;
	}

	public void setExpressionStr(String expressionStr)
	{
		m_ExpressionStr = expressionStr;
	}

	/**
	 * This is the live list, not a copy. Changes made through it are what the form offers.
	 */
	public ArrayList<Object> getVariables()
	{
		return m_Variables;
	}

	public void setSyntaxTree(JLbsExpressionNode syntaxTree)
	{
		m_SyntaxTree = syntaxTree;
	}

	public void setSaved(boolean saved)
	{
		m_Saved = saved;
	}
}
