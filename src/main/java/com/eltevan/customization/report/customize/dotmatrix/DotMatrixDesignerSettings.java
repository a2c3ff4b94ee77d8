/*
 * Holds the dot-matrix page grid of a report design: row count, column count, characters per inch
 * and lines per inch, with defaults of 60, 90, 12 and 6. Each setter stores the value only when it
 * differs and then tells the owning designer, if one is set. Setting the same value again sends no
 * notice.
 */
package com.eltevan.customization.report.customize.dotmatrix;

import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.util.JLbsStringList;

import java.io.Serializable;

public class DotMatrixDesignerSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Pitch choices 10, 12, 15, 17 and 20, given in the string list's encoded form.
	 */
	public static final JLbsStringList PITCH_LIST = new JLbsStringList("10~10|12~12|15~15|17~17|20~20");

	/**
	 * Transient, so a deserialized instance has no owner and sends no notices until setOwner is
	 * called again.
	 */
	private transient JLbsReportDesigner m_Owner;

	private int m_RowCount = 60;
	private int m_ColCount = 90;
	private int m_CharsPerInch = 12;
	private int m_LinesPerInch = 6;

	public int getRowCount() {
		return m_RowCount;
	}

	public void setRowCount(int rowCount) {
		if (rowCount != m_RowCount) {
			m_RowCount = rowCount;
			fireChanged();
		}
	}

	/**
	 * Does nothing while no owner is set, so values can be filled in before the settings are
	 * attached to a designer.
	 */
	private void fireChanged() {
		if (m_Owner != null)
			m_Owner.dotMatrixSettingsChanged();
	}

	public int getColCount() {
		return m_ColCount;
	}

	public void setColCount(int columnCount) {
		if (columnCount != m_ColCount) {
			m_ColCount = columnCount;
			fireChanged();
		}
	}

	public int getCharsPerInch() {
		return m_CharsPerInch;
	}

	public void setCharsPerInch(int charsPerInch) {
		if (charsPerInch != m_CharsPerInch) {
			m_CharsPerInch = charsPerInch;
			fireChanged();
		}
	}

	public int getLinesPerInch() {
		return m_LinesPerInch;
	}

	public void setLinesPerInch(int linesPerInch) {
		if (linesPerInch != m_LinesPerInch) {
			m_LinesPerInch = linesPerInch;
			fireChanged();
		}
	}

	public void setOwner(JLbsReportDesigner owner) {
		m_Owner = owner;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		// Columns come before rows, so default settings print as (90, 60, 12, 6).
		sb.append(m_ColCount).append(", ").append(m_RowCount).append(", ").append(m_CharsPerInch).append(", ").append(m_LinesPerInch).append(")");
		return sb.toString();
	}
}
