/*
 * Declares the callbacks a pivot report run can hook into: the printer in this package calls
 * initialize, putRecord for each stored row, and showPivot at the end. Only showPivot and
 * createNewReportExecutor lack empty defaults.
 */
package com.eltevan.reporting.render.pivot;

import com.eltevan.controls.pivottable.PivotCellValues;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;

public interface ILbsReportExecutionHandler {

	default void initialize(JLbsPivotReportPrinter pivotReportPrinter, JLbsReportExecParams params) {
	}
	
	default boolean isPivotDataExists() {
		return false;
	}
	
	default void putRecord(int id, PivotCellValues record) {
		
	}
	
	void showPivot(JLbsPivotReportPrinter reportPrinter);
	
	JLbsReportExecutor createNewReportExecutor();

	default void initializeReportRunTaks() {
		
	}
}
