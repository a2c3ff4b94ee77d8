package com.eltevan.reporting;

import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;

/**
 * Points to a localized string: the string list id and the tag within it, and for a project
 * resource the resource's guid.
 */
public class JLbsResourceLink implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_ListId;
	private int m_StringTag;
	private String m_Guid;

	public JLbsResourceLink()
	{
		super();
	}

	public JLbsResourceLink(int listId, int stringTag)
	{
		this(listId, stringTag, null);
	}

	public JLbsResourceLink(int listId, int stringTag, String guid)
	{
		super();
		m_ListId = listId;
		m_StringTag = stringTag;
		m_Guid = guid;
	}

	public int getListId()
	{
		return m_ListId;
	}

	public void setListId(int listId)
	{
		m_ListId = listId;
	}

	public int getStringTag()
	{
		return m_StringTag;
	}

	public void setStringTag(int stringTag)
	{
		m_StringTag = stringTag;
	}

	public String getGuid()
	{
		return m_Guid;
	}

	public void setGuid(String guid)
	{
		m_Guid = guid;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof JLbsResourceLink))
			return false;
		JLbsResourceLink link = (JLbsResourceLink) obj;
		// A null guid and an empty guid count as the same.
		return m_ListId == link.m_ListId && m_StringTag == link.m_StringTag
				&& JLbsStringUtil.areEqual(JLbsStringUtil.isEmpty(m_Guid) ? null : m_Guid, JLbsStringUtil.isEmpty(link.m_Guid) ? null : link.m_Guid);
	}

	public int hashCode()
	{
		// The guid is left out, so links that are equal by equals hash alike even when one guid is
		// null and the other empty.
		return m_ListId * 31 + m_StringTag;
	}

	/**
	 * The text the property grid shows for the link, "listId|tag".
	 */
	public String toString()
	{
		// E.g. list 1200 and tag 5 give "1200|5"; the guid is not shown.
		return m_ListId + "|" + m_StringTag;
	}
}
