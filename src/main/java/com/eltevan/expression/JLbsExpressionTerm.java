package com.eltevan.expression;

/**
 * Param of a syntax tree node that has a name and operands: an operator (OPERATOR node, e.g. "+"
 * or "=" with its one or two operands), a function call (FUNCTION node, with its arguments) or a
 * $variable (VALUE node, no operands).
 */
public class JLbsExpressionTerm
{
	public final String Name;
	/**
	 * Never null in terms the parser builds. A $variable gets an empty list, and a unary operator
	 * gets one operand.
	 */
	public final JLbsExpressionNodeList Operands;

	public JLbsExpressionTerm(String name, JLbsExpressionNodeList operands)
	{
		Name = name;
		Operands = operands;
	}
}
