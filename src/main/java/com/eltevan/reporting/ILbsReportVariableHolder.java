package com.eltevan.reporting;

import com.eltevan.expression.ILbsExpressionVariableHolder;
import com.eltevan.localization.ILocalizationServices;

/**
 * The environment a report's expressions are evaluated in: variables and filters, plus the
 * report's language, localization service and currency manager.
 */
public interface ILbsReportVariableHolder extends ILbsExpressionVariableHolder
{
	public ILbsCurrencyRateManager getCurrencyManager();

	public String getLanguage();

	public ILocalizationServices getLocalizationService();
}
