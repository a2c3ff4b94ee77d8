/*
 * Base class for one undoable designer action applied to a group of report controls. The
 * constructor wraps the given controls in weak references, and undo walks them in list order,
 * calling the subclass hook internalUndo for each.
 */
package com.eltevan.customization.report.designer.undo;

import com.eltevan.customization.report.designer.JLbsReportControl;

import java.util.ArrayList;

public abstract class JLbsUndoCommand {
	protected JLbsWeakRefControlList m_CtrlList;
	
	//***********************************************
	public JLbsUndoCommand( ArrayList controls ) {
		super();
		// A null list leaves m_CtrlList null, and undo then reports false without calling
		// internalUndo.
		m_CtrlList = ( controls != null ) ? new JLbsWeakRefControlList( controls ) : null;
	}
	
	public boolean undo() {
		return ( m_CtrlList != null ) ? internalUndoList() : false; 
	}
	
	protected boolean internalUndoList() {
		for ( int i = 0; i < m_CtrlList.size(); i++ ) {
			// Yields null when the control has already been garbage-collected, so internalUndo
			// implementations must accept null.
			JLbsReportControl ctrl = m_CtrlList.getControl( i );
			// Stops at the first control that fails, so any controls after it in the list are left
			// unchanged.
			if ( !internalUndo( ctrl ) )
				return false;
		}
		return true;
	}

	protected abstract boolean internalUndo( JLbsReportControl ctrl );
}
