/*
 * Each setter stores a new value only when it differs from the current one, and then calls
 * fireChanged. fireChanged notifies the owning control unless the global or per-instance suspend
 * flag is set or there is no owner. Defaults are column 0, relative row 0, one row, width 0 and
 * pitch size 0.
 */
package com.eltevan.customization.report.designer;

import java.io.Serializable;

/**
 * Dot Matrix report control kolon yerleşim bilgisi
 * 
 */
public class JLbsDotMatrixPosition implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private JLbsReportControl m_Owner;
	/**
	 * This static flag is shared by every instance, so setting it silences the change notices of
	 * all positions at once.
	 */
	public static boolean SUSPEND_ALL_CHANGES = false;
	/**
	 * No pending change is recorded while notices are suspended, so clearing this flag does not
	 * replay changes made in the meantime.
	 */
	private boolean m_SuspendChange = false;
	
	private int	m_Column = 0;
	private int	m_RelativeRow = 0;
	private int	m_RowCount = 1;

	private int	m_Width = 0;

	private int	m_PitchSize = 0;

	public JLbsDotMatrixPosition() {
		super();
	}

	public JLbsDotMatrixPosition(JLbsReportControl owner) {
		super();
		m_Owner = owner;
	}
	
	public int getPitchSize() {
		return m_PitchSize;
	}

	public void setPitchSize(int pitchSize) {
		if ( pitchSize != m_PitchSize ) {
			this.m_PitchSize = pitchSize;
			fireChanged();
		}
	}
	
	/**
	 * All three conditions must hold for the owner to be told; setOwner and setSuspendChange never
	 * call this themselves.
	 */
	private void fireChanged() {
		if ( JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES == false && m_SuspendChange == false && m_Owner != null ) {
			m_Owner.dotMatrixPositionChanged();
		}
	}
	
	public int getColumn() {
		return m_Column;
	}
	public void setColumn(int column) {
		if ( column != m_Column ) {
			this.m_Column = column;
			fireChanged();
		}
	}
	public int getWidth() {
		return m_Width;
	}
	public void setWidth(int width) {
		if ( width != m_Width ) {
			this.m_Width = width;
			fireChanged();
		}
	}

	@Override
	public String toString() {
		return "";
	}

	public int getRelativeRow() {
		return m_RelativeRow;
	}

	public void setRelativeRow(int relativeRow) {
		if ( relativeRow != m_RelativeRow ) {
			this.m_RelativeRow = relativeRow;
			fireChanged();
		}
	}

	public int getRowCount() {
		return m_RowCount;
	}

	public void setRowCount(int rowCount) {
		if ( rowCount != m_RowCount ) {
			this.m_RowCount = rowCount;
			fireChanged();
		}
	}

	public void setOwner(JLbsReportControl owner) {
		m_Owner = owner;
	}
	
	public void setSuspendChange(boolean suspendChange) {
		m_SuspendChange  = suspendChange;
	}
}
