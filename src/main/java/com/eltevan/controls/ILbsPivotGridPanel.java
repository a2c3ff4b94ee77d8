package com.eltevan.controls;

import com.eltevan.controls.pivottable.PivotTableInfo;

/**
 * A panel showing a pivot table, refreshed when the report runs again.
 */
public interface ILbsPivotGridPanel
{
	public void refreshData(PivotTableInfo info);
}
