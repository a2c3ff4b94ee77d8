/*
 * Adds to a selection filter the resource id and group its items come from, plus a query-params
 * flag; assign copies these three after the base fields, but only when the source is also a group
 * selection.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A selection among a fixed group of items, which can be loaded from a resource list
 * (ItemsResourceID in ItemsResourceGroup) in the user's language.
 */
public class JLbsFilterGroupSelection extends JLbsFilterSelection
{
	private static final long serialVersionUID = 1L;

	private int m_ItemsResourceID;
	/**
	 * Starts empty rather than null, but the setter stores whatever it is given, null included.
	 */
	private String m_ItemsResourceGroup = "";
	private boolean m_AlwaysModifyQueryParams;

	/**
	 * Type code 9, which createFilter maps to this class; a plain selection filter is 10.
	 */
	public int readFilterType()
	{
		return 9;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterGroupSelection)
		{
			JLbsFilterGroupSelection source = (JLbsFilterGroupSelection) filter;
			m_ItemsResourceID = source.m_ItemsResourceID;
			m_ItemsResourceGroup = source.m_ItemsResourceGroup;
			m_AlwaysModifyQueryParams = source.m_AlwaysModifyQueryParams;
		}
	}

	public int getItemsResourceID()
	{
		return m_ItemsResourceID;
	}

	public void setItemsResourceID(int itemsResourceID)
	{
		m_ItemsResourceID = itemsResourceID;
	}

	public String getItemsResourceGroup()
	{
		return m_ItemsResourceGroup;
	}

	public void setItemsResourceGroup(String itemsResourceGroup)
	{
		m_ItemsResourceGroup = itemsResourceGroup;
	}

	public boolean getAlwaysModifyQueryParams()
	{
		return m_AlwaysModifyQueryParams;
	}

	public void setAlwaysModifyQueryParams(boolean alwaysModifyQueryParams)
	{
		m_AlwaysModifyQueryParams = alwaysModifyQueryParams;
	}
}
