package com.eltevan.expression;

/**
 * A named set of expression functions. getFunctionNames lists each function as shown to the user,
 * e.g. "STRPOS(text, substr)"; invoke runs the function at that position of the list.
 */
public interface ILbsExpressionFunctionSet
{
	String getName();

	String[] getFunctionNames();

	/**
	 * index is a position in getFunctionNames, so both must keep the same order.
	 */
	Object invoke(int index, Object[] params, ILbsExpressionVariableHolder env) throws Exception;
}
