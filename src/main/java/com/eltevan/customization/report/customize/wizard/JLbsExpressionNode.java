package com.eltevan.customization.report.customize.wizard;

public class JLbsExpressionNode {
	/**
	 * KEYWORD_RETURN and OPERATOR share the value 1, so Type alone cannot tell them apart.
	 */
	public static final int KEYWORD_IF = 0;
	public static final int KEYWORD_RETURN = 1;
	public static final int OPERATOR = 1;
	public static final int FUNCTION = 2;
	public static final int VALUE = 3;
	public static final int BLOCK = 4;

	public int Type;
	public Object Param;
}
