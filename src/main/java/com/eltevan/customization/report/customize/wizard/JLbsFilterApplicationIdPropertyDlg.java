/*
 * Object browser dialog that records the id of the item double-clicked in its grid, then marks
 * itself applied and closes. The id stays -1 unless a row was chosen or setSelectedID was called.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.grids.event.CellEvent;

import java.awt.Frame;

class JLbsFilterApplicationIdPropertyDlg extends JLbsReportObjectBrowser {

	private static final long serialVersionUID = 1L;
	private int m_SelectedID = -1;

	public JLbsFilterApplicationIdPropertyDlg(Frame frame, JLbsNamedItemList list, ReportObjectBrowserParams initParams) {
		super(frame, list, initParams);
	}
	
	
  public void cellDoubleClick(CellEvent event) {
  	//Secilen kayit
  	int row = event.Row;
  	// A negative row still applies and closes the dialog but keeps the previous id.
  	if (row > -1) {
  		// The cast requires every grid row object to be a JLbsNamedItem.
  		final JLbsNamedItem item = (JLbsNamedItem)m_Grid.getRowObject(row);
  		m_SelectedID = item.getId(); 
  	}
  	Applied = true;
  	this.dispose();
  }

  
  /**
   * @return Returns the selectedID.
   */
  public int getSelectedID() {
    return m_SelectedID;
  }
  /**
   * @param selectedID The selectedID to set.
   */
  public void setSelectedID(int selectedID) {
    m_SelectedID = selectedID;
  }

}
