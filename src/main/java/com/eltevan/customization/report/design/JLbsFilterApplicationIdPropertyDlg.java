/*
 * A report object browser that picks a named item's id on double-click. The dialog sets Applied
 * and closes, and the caller reads the id through getSelectedID.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.grids.event.CellEvent;

import java.awt.Frame;

class JLbsFilterApplicationIdPropertyDlg extends JLbsReportObjectBrowser {

	private static final long serialVersionUID = 1L;
	/**
	 * -1 means no item was picked, unless setSelectedID supplied another start value.
	 */
	private int m_SelectedID = -1;
	
	
	public JLbsFilterApplicationIdPropertyDlg(Frame frame, JLbsNamedItemList theData,
			ReportObjectBrowserParams obrParams) {
		super(frame, theData, obrParams);
	}
	
	
	@Override
	public void cellDoubleClick(CellEvent e) {
		int row = e.Row;
		// A negative row still closes the dialog with Applied set, but keeps the previous id.
		if (row > -1) {
			JLbsNamedItem item = (JLbsNamedItem) m_Grid.getRowObject(row);
			m_SelectedID = item.getId();
		}
		this.Applied = true;
		this.dispose();
	}


	public int getSelectedID() {
		return m_SelectedID;
	}


	public void setSelectedID(int selectedID) {
		this.m_SelectedID = selectedID;
	}

}
