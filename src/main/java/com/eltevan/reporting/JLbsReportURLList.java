/*
 * Keeps a report's link definitions as a named item list whose new items are JLbsReportURLItem
 * instances.
 */
package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;

/**
 * The link definitions of a report.
 */
public class JLbsReportURLList extends JLbsNamedItemList
{
	private static final long serialVersionUID = 1L;

	public JLbsReportURLList()
	{
		super();
	}

	public JLbsReportURLList(Object owner)
	{
		super(owner);
	}

	public JLbsNamedItem createItem()
	{
		return new JLbsReportURLItem();
	}

	/**
	 * Casts what getItemAt returns, so it relies on the item at index being a JLbsReportURLItem.
	 */
	public JLbsReportURLItem getURLItem(int index)
	{
		return (JLbsReportURLItem) getItemAt(index);
	}
}
