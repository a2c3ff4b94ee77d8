package com.eltevan.customization.report.design;

import com.eltevan.customization.JLbsNamedItem;

import java.util.Comparator;

/**
 * Orders named items by name, ignoring case; items without a name come first.
 */
public class NamedItemComparator implements Comparator<JLbsNamedItem>
{
	/**
	 * A null item counts as an item without a name.
	 */
	public int compare(JLbsNamedItem item1, JLbsNamedItem item2)
	{
		String name1 = item1 != null ? item1.getName() : null;
		String name2 = item2 != null ? item2.getName() : null;
		if (name1 == null || name2 == null)
			return (name1 == null ? 0 : 1) - (name2 == null ? 0 : 1);
		return name1.compareToIgnoreCase(name2);
	}
}
