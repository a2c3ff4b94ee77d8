/*
 * Contract for a last-in, first-out stack of undo commands.
 */
package com.eltevan.customization.report.designer.undo;

public interface ILbsReportUndoManager {
	public void add( JLbsUndoCommand cmd );
	public JLbsUndoCommand pop();
	public boolean isEmpty();
}
