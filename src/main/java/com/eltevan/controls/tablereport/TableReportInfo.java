/*
 * Holds what TableReportDlg reads: the collected rows, the headers, their alignments, the title
 * and the form name. The context and data list are transient, so a serialized copy keeps only
 * headers, alignments, title and form name, and comes back with both set to null. The header and
 * alignment setters turn null into an empty vector, so their getters never return null, which the
 * dialog relies on when it asks their size.
 */
package com.eltevan.controls.tablereport;

import com.eltevan.platform.interfaces.ICachedList;

import java.io.Serializable;
import java.util.Vector;

/**
 * What the table report view shows: the rows a report collected, the column headers and their
 * alignments (SwingConstants), the title and the report's form name.
 */
public class TableReportInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected transient Object m_Context;
	/**
	 * May stay null; the dialog then shows no rows.
	 */
	protected transient ICachedList<RowObject> m_DataList;
	protected Vector<String> m_HeaderNames = new Vector<String>();
	/**
	 * Entry i aligns column i and is passed to the column's renderer; the list may be shorter than
	 * the headers.
	 */
	protected Vector<Integer> m_HorizontalAlignments = new Vector<Integer>();
	protected String m_Title;
	protected String m_FormName;

	public Object getContext()
	{
		return m_Context;
	}

	public void setContext(Object context)
	{
		m_Context = context;
	}

	public ICachedList<RowObject> getDataList()
	{
		return m_DataList;
	}

	public void setDataList(ICachedList<RowObject> dataList)
	{
		m_DataList = dataList;
	}

	public Vector<String> getHeaderNames()
	{
		return m_HeaderNames;
	}

	public void setHeaderNames(Vector<String> headerNames)
	{
		m_HeaderNames = headerNames != null ? headerNames : new Vector<String>();
	}

	public Vector<Integer> getHorizontalAlignments()
	{
		return m_HorizontalAlignments;
	}

	public void setHorizontalAlignments(Vector<Integer> alignments)
	{
		m_HorizontalAlignments = alignments != null ? alignments : new Vector<Integer>();
	}

	public String getTitle()
	{
		return m_Title;
	}

	public void setTitle(String title)
	{
		m_Title = title;
	}

	public String getFormName()
	{
		return m_FormName;
	}

	public void setFormName(String formName)
	{
		m_FormName = formName;
	}
}
