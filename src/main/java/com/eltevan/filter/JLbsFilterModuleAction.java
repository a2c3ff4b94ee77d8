package com.eltevan.filter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lookup a filter opens from its popup button: the form (resource) to open, the property read
 * back from it, and the query parameter values, terms and links handed to it.
 */
public class JLbsFilterModuleAction implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Both start as empty text, but the setters accept null.
	 */
	private String m_Resource = "";
	private String m_PropertyName = "";
	private ArrayList m_QueryParamValues = new ArrayList();
	private ArrayList m_QueryTerms = new ArrayList();
	private ArrayList m_QueryLinks = new ArrayList();

	public JLbsFilterModuleAction()
	{
	}

	public JLbsFilterModuleAction(JLbsFilterModuleAction source)
	{
		m_Resource = source.m_Resource;
		m_PropertyName = source.m_PropertyName;
		// Each list is copied into a new list holding the same elements; a null list stays null.
		m_QueryParamValues = (source.m_QueryParamValues != null) ? new ArrayList(source.m_QueryParamValues) : null;
		m_QueryTerms = (source.m_QueryTerms != null) ? new ArrayList(source.m_QueryTerms) : null;
		m_QueryLinks = (source.m_QueryLinks != null) ? new ArrayList(source.m_QueryLinks) : null;
	}

	public String getResource()
	{
		return m_Resource;
	}

	public void setResource(String resource)
	{
		m_Resource = resource;
	}

	public String getPropertyName()
	{
		return m_PropertyName;
	}

	public void setPropertyName(String propertyName)
	{
		m_PropertyName = propertyName;
	}

	public ArrayList getQueryParamValues()
	{
		return m_QueryParamValues;
	}

	public void setQueryParamValues(ArrayList queryParamValues)
	{
		// The list is stored as given, so later changes by the caller show through.
		m_QueryParamValues = queryParamValues;
	}

	public ArrayList getQueryTerms()
	{
		return m_QueryTerms;
	}

	public void setQueryTerms(ArrayList queryTerms)
	{
		m_QueryTerms = queryTerms;
	}

	public ArrayList getQueryLinks()
	{
		return m_QueryLinks;
	}

	public void setQueryLinks(ArrayList queryLinks)
	{
		m_QueryLinks = queryLinks;
	}

	/**
	 * The combo edit that holds the action shows this text.
	 */
	public String toString()
	{
		// A null resource shows as empty text.
		return (m_Resource != null) ? m_Resource : "";
	}
}
