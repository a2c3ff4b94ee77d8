/*
 * Keeps undo commands in a bounded last-in, first-out list: add inserts the newest command at
 * index 0, pop removes and returns it, and isEmpty reports whether anything is left to undo. Once
 * the limit is reached, the oldest commands at the end of the list are dropped to make room.
 */
package com.eltevan.customization.report.designer.undo;

import java.io.Serializable;
import java.util.ArrayList;

public class JLbsDefaultUndoManager
	implements ILbsReportUndoManager, Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Maximum number of stored commands; a value of zero or less turns trimming off, so the list
	 * can grow without bound.
	 */
	private int m_CommandLimit;
	private ArrayList m_Commands;

	//***********************************************
	public JLbsDefaultUndoManager() {
		super();
		m_Commands = new ArrayList();
		m_CommandLimit = 20;
	}

	public void add(JLbsUndoCommand cmd) {
		if ( cmd != null ) {
			if ( m_CommandLimit > 0 ) {
				// Trims the oldest entries before inserting so the list never exceeds the limit:
				// with the default 20 and 20 stored commands, adding one removes index 19 first
				// and the list still holds 20.
				while ( m_Commands.size() >= m_CommandLimit ) {
					m_Commands.remove( m_Commands.size() - 1 );
				}
			}
			m_Commands.add( 0, cmd );
		}
	}

	public boolean isEmpty() {
		if ( m_Commands.size() == 0 ) {
			return true;
		}
		return false;
	}

	public JLbsUndoCommand pop() {
		if ( !isEmpty() ) {
			JLbsUndoCommand cmd = (JLbsUndoCommand)m_Commands.get( 0 );
			m_Commands.remove( 0 );
			return cmd; 
		}
		// Returns null rather than throwing when there is nothing to undo, so callers must check
		// the result or call isEmpty first.
		return null;
	}

}
