/*
 * Shows collected pivot data in a dialog and supplies plain report executors. showPivot packs the
 * printer's client context, row table, column names and report name into a PivotTableInfo,
 * converts it through the component helper, and hands the result to a PivotReportDlg. The first
 * call creates, centres and shows the dialog. Later calls on the same handler reuse it, swap in
 * the new info and refresh its panel when that panel implements ILbsPivotGridPanel.
 */
package com.eltevan.reporting.render.pivot;

import com.eltevan.controls.ILbsPivotGridPanel;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.pivottable.PivotTableInfo;
import com.eltevan.grids.pivot.PivotReportDlg;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;

import java.io.Serializable;

import javax.swing.JPanel;

public class JLbsReportExecutionHandler implements ILbsReportExecutionHandler, Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so a deserialized handler starts with no dialog, and its next showPivot builds a
	 * new one.
	 */
	private transient PivotReportDlg m_tableReportDlg;
	
	@Override
	public void showPivot(JLbsPivotReportPrinter reportPrinter) {
		final PivotTableInfo reportInfo = new PivotTableInfo();		
		reportInfo.setContext(reportPrinter.getCtxParams().ClientContext);
		reportInfo.setDataMap(reportPrinter.getDataList());
		reportInfo.setColumnNames(reportPrinter.getColumnNames().toArray(new String[0]));
		reportInfo.setQueryName(reportPrinter.getReportName());
		final PivotTableInfo pivotReportInfo = JLbsComponentHelper.createPivotTableInfo(reportInfo);
		if(m_tableReportDlg == null){
			m_tableReportDlg = new PivotReportDlg();
			m_tableReportDlg.setPivotTableInfo(pivotReportInfo);
			m_tableReportDlg.setReportPrinter(reportPrinter);
			m_tableReportDlg.centerScreen();
			m_tableReportDlg.setVisible(true);
		}else{							
			m_tableReportDlg.setPivotTableInfo(pivotReportInfo);
			final JPanel pivotPanel = m_tableReportDlg.getPivotPanel();
			if(pivotPanel instanceof ILbsPivotGridPanel){
				final ILbsPivotGridPanel panel = (ILbsPivotGridPanel) pivotPanel;
				panel.refreshData(pivotReportInfo);
			}
			m_tableReportDlg.centerScreen();
			m_tableReportDlg.setVisible(true);
		}        
	}

	@Override
	public JLbsReportExecutor createNewReportExecutor() {
		return new JLbsReportExecutor();
	}

}
