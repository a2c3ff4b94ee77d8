/*
 * Undoes a move of report controls by shifting each still-reachable control back by the stored
 * horizontal and vertical offsets.
 */
package com.eltevan.customization.report.designer.undo;

import com.eltevan.customization.report.designer.JLbsReportControl;

import java.util.ArrayList;

public class JLbsUndoCommandMove 
	extends JLbsUndoCommand { 
	
	private int m_XDiff; 
	private int m_YDiff; 

	//***********************************************
	public JLbsUndoCommandMove( int xdiff, int ydiff, 
		ArrayList controls ) {
		super( controls );
		m_XDiff = xdiff;
		m_YDiff = ydiff;
	}

	protected boolean internalUndo( JLbsReportControl ctrl ) {
		if ( ctrl != null ) {
			// Subtracts the recorded offsets: a move recorded with xdiff 10 takes a control whose
			// left is now 110 back to 100.
			ctrl.setLeft( ctrl.getLeft() - m_XDiff );
			ctrl.setTop( ctrl.getTop() - m_YDiff );
		}
		// Returns true even for a collected (null) control so the base loop goes on to the
		// remaining controls.
		return true;
	}

}
