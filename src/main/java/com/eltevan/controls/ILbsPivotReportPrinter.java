package com.eltevan.controls;

/**
 * Marks a report printer whose output is shown in a pivot table.
 */
public interface ILbsPivotReportPrinter
{
}
