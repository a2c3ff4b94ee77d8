package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;

/**
 * The table definition of a section (the section owns the list): its columns in print order.
 */
public class JLbsReportSectionColumnList extends JLbsNamedItemList
{
	private static final long serialVersionUID = 1L;

	public JLbsReportSectionColumnList()
	{
		super();
	}

	public JLbsReportSectionColumnList(Object owner)
	{
		super(owner);
	}

	public JLbsNamedItem createItem()
	{
		return new JLbsReportSectionColumn();
	}

	public JLbsReportSectionColumn getSectionColumn(int index)
	{
		return (JLbsReportSectionColumn) getItemAt(index);
	}

	/**
	 * True when no column prints the control with this id yet.
	 */
	public boolean checkContolIDUnique(int ctrlId)
	{
		// Column ids are control ids, so this tells whether a column for the control already
		// exists.
		return getItemById(ctrlId) == null;
	}
}
