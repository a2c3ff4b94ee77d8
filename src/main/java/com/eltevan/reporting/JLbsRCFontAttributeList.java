package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;

/**
 * The conditional font styles of a captioned control, which owns the list; the first whose
 * condition holds is applied when the control is printed.
 */
public class JLbsRCFontAttributeList extends JLbsNamedItemList
{
	private static final long serialVersionUID = 1L;

	public JLbsRCFontAttributeList()
	{
		super();
	}

	public JLbsRCFontAttributeList(Object owner)
	{
		super(owner);
	}

	public JLbsNamedItem createItem()
	{
		// The list makes font attribute items, which the cast in getAttributeItem relies on.
		return new JLbsRCFontAttributeItem();
	}

	public JLbsRCFontAttributeItem getAttributeItem(int index)
	{
		// Casts, so an item of another type added directly fails here.
		return (JLbsRCFontAttributeItem) getItemAt(index);
	}
}
