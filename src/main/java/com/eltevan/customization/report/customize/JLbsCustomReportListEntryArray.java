package com.eltevan.customization.report.customize;

import java.util.ArrayList;

/**
 * Raw list that may hold objects of any type; getEntry filters by type instead of failing on a
 * cast.
 */
public class JLbsCustomReportListEntryArray extends ArrayList {

	/**
	 * Retrieves the custom report item with given index
	 * 
	 * @param index
	 *            Index of the required JLbsCustomReportListEntry.
	 */
	public JLbsCustomReportListEntry getEntry(int index) {
		// Throws IndexOutOfBoundsException for a bad index; returns null when the element at that
		// index is not a list entry.
		Object o = get(index);
		if (o instanceof JLbsCustomReportListEntry)
			return (JLbsCustomReportListEntry) o;

		return null;
	}
}
