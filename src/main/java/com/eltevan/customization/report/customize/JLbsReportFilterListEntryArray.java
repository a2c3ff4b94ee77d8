/*
 * Stores filter list entries in a raw ArrayList, and getEntry returns null for an index holding
 * another type; an out-of-range index still throws from get.
 */
package com.eltevan.customization.report.customize;

import java.util.ArrayList;

public class JLbsReportFilterListEntryArray extends ArrayList{

	public JLbsReportFilterListEntryArray() {
		super();
	}

	public JLbsReportFilterListEntry getEntry(int index) {
		Object item = get(index);
		if(item instanceof JLbsReportFilterListEntry){
			return (JLbsReportFilterListEntry) item;
		}
		return null;
	}

}
