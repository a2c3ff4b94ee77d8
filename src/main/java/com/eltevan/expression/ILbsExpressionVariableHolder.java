package com.eltevan.expression;

import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.util.NotFoundException;

/**
 * The environment an expression runs in: its $variables, the report filters and the application
 * context. An index of -1 addresses the whole value of a variable, a non-negative index one element
 * of a list or array value.
 */
public interface ILbsExpressionVariableHolder
{
	/**
	 * Throws NotFoundException for an unknown name. The evaluator reads that as an unset variable,
	 * null.
	 */
	Object getVariableValueByIndex(String name, int index) throws NotFoundException;

	/**
	 * Returns whether the value was stored.
	 */
	boolean setVariableValueByIndex(String name, Object value, int index);

	JLbsFilterBase getFilterByID(int filterID);

	IApplicationContext getContext();
}
