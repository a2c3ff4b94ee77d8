package com.eltevan.reporting;

/**
 * Parses the expression of a calculated variable and evaluates the parsed form against a report's
 * variables.
 */
public interface ILbsReportCalcEvaluator
{
	Object parseExpression(JLbsReportCalcVariable var) throws Exception;

	/**
	 * exp is what parseExpression returned for the variable.
	 */
	Object evalExpression(ILbsReportVariableHolder env, Object exp) throws Exception;
}
