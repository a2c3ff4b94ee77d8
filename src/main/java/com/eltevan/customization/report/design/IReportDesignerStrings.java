package com.eltevan.customization.report.design;

public interface IReportDesignerStrings
{
	/**
	 * Negative resource identifiers used to look up localized designer strings.
	 */
	public final static int RESID = -20006;
	/**
	 * Replace variable dialog identifier string
	 */
	public final static int REPVARRESID = -20020;
}
