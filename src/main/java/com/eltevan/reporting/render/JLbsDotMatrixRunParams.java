/*
 * Serializable settings for a dot-matrix print run: job parameters, port name, page size in rows
 * and columns, new-page and split flags, and a page count. The row and column getters fall back to
 * 60 and 90 when the stored value is below MIN_ROW or MIN_COL, which also covers the unset default
 * of 0.
 */
package com.eltevan.reporting.render;

import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixJobParams;

import java.io.Serializable;

public class JLbsDotMatrixRunParams implements Serializable {
	private static final long		serialVersionUID	= 1L;
	protected LbsDotMatrixJobParams	m_JobParams;
	protected String				m_PortName;
	protected int					m_Rows;
	protected int					m_Cols;
	protected boolean				m_UseNewPage		= true;
	protected boolean				m_SplitReportIntoParts=false;
	protected int					m_PageCountInPage;

	/**
	 * These are public and not final, so changing them moves the thresholds for every instance.
	 */
	public static int				MIN_COL					= 10;
	public static int				MIN_ROW					= 5;

	public JLbsDotMatrixRunParams(LbsDotMatrixJobParams jParams, String portName) {
		super();
		m_JobParams = jParams;
		m_PortName = portName;
	}

	public LbsDotMatrixJobParams getJobParams() {
		return m_JobParams;
	}

	public void setJobParams(LbsDotMatrixJobParams jobProperties) {
		m_JobParams = jobProperties;
	}

	public String getPortName() {
		return m_PortName;
	}

	public void setPortName(String portName) {
		m_PortName = portName;
	}

	public int getRows() {
		return (m_Rows < MIN_ROW ? 60 : m_Rows);
	}

	/**
	 * Stores the value only when it exceeds MIN_ROW and stores 60 otherwise; with MIN_ROW at 5,
	 * setRows(6) keeps 6 while setRows(5) stores 60.
	 */
	public void setRows(int rows) {
		if (rows > MIN_ROW)
			m_Rows = rows;
		else
			m_Rows = 60;
	}

	public int getCols() {
		return (m_Cols < MIN_COL ? 90 : m_Cols);
	}

	public void setCols(int cols) {
		if (cols > MIN_COL)
			m_Cols = cols;
		else
			m_Cols = 90;
	}

	public boolean canUseNewPage() {
		return m_UseNewPage;
	}

	public void setUseNewPage(boolean useNewPage) {
		m_UseNewPage = useNewPage;
	}

	public int getPageCountInPage() {
		return m_PageCountInPage;
	}

	/**
	 * Zero or negative counts are ignored, leaving the previous value, which starts at 0.
	 */
	public void setPageCountInPage(int pageCountInPage) {
		if (pageCountInPage > 0) {
			m_PageCountInPage = pageCountInPage;
		}
	}

	public boolean isSplitReportIntoParts() {
		return m_SplitReportIntoParts;
	}

	public void setSplitReportIntoParts(boolean splitReportIntoParts) {
		this.m_SplitReportIntoParts = splitReportIntoParts;
	}

}
