/*
 * One parsed expression element: Type holds one of the codes below, and Param holds that element's
 * data.
 */
package com.eltevan.expression;

public class JLbsExpressionNode {
	public static final int KEYWORD_IF = 0;
	public static final int KEYWORD_RETURN = 5;
	public static final int OPERATOR = 1;
	public static final int FUNCTION = 2;
	public static final int VALUE = 3;
	public static final int BLOCK = 4;

	public int Type;
	public Object Param;
}
