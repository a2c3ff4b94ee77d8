/*
 * Serializable holder for label sheet settings: a column count and a row count, the gaps between
 * columns and between rows, and the header and footer gaps, each read and written through a plain
 * getter and setter.
 */
package com.eltevan.reporting;

import com.eltevan.invoke.RttiUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;

public class JLbsLabelPrintProperties implements Serializable {
	
	/**
	 * toString shows this caption when JLbsStringUtil.isEmpty finds it non-empty. Otherwise it
	 * falls back to a type name that RttiUtil derives from the class name.
	 */
	private String m_ObjectCaption = " ";
	/**
	 * The defaults give a grid of 2 columns by 6 rows, 12 labels in all. The setters accept any
	 * value without range checks.
	 */
	private int m_ColCount = 2;
	private int  m_RowCount = 6;
	private double  m_ColumnGap = 0.30;   
	private double  m_RowGap = 0.30;
	private double  m_HeaderGap = 0.55;
	private double  m_FooterGap = 0.63;
	
	private static final long serialVersionUID = 1L;

	public JLbsLabelPrintProperties(){
	}

	public int getColCount() {
		return m_ColCount;
	}

	public void setColCount(int colCount) {
		m_ColCount = colCount;
	}
	
	public double getColumnGap() {
		return m_ColumnGap;
	}

	public void setColumnGap(double columnGap) {
		m_ColumnGap = columnGap;
	}
	
	public double getFooterGap() {
		return m_FooterGap;
	}

	public void setFooterGap(double footerGap) {
		m_FooterGap = footerGap;
	}
	
	public double getHeaderGap() {
		return m_HeaderGap;
	}

	public void setHeaderGap(double headerGap) {
		m_HeaderGap = headerGap;
	}
	
	public int getRowCount() {
		return m_RowCount;
	}

	public void setRowCount(int rowCount) {
		m_RowCount = rowCount;
	}
	
	public double getRowGap() {
		return m_RowGap;
	}

	public void setRowGap(double rowGap) {
		m_RowGap = rowGap;
		
	}	

	@Override
	public String toString() {
		if(  !JLbsStringUtil.isEmpty(m_ObjectCaption))
			return m_ObjectCaption;
		
		return RttiUtil.getTypeName(this.getClass().getName());
	}

}
