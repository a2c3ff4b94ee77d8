/*
 * Raw ArrayList of report document pages with a range-checked typed getter, and a dispose that
 * releases each page and then empties the list.
 */
package com.eltevan.reporting.document;

import java.util.ArrayList;

public class JLbsReportDocPageList extends ArrayList {
	public JLbsReportDocPageList() {
		super();
	}
	
	public JLbsReportDocPageList(JLbsReportDocPageList list) {
		this();
		if (list != null) {
			// addAll copies only references, so both lists share the same page objects, and
			// disposing one disposes the pages seen by the other.
			addAll(list);
		}
	}

	public JLbsReportDocPage getPage(int index) {
		// Returns null both for an index out of range and for an element that is not a page.
		if (index < 0 || index >= size()) {
			return null;
		} else {
			Object object = get(index);
			if (object instanceof JLbsReportDocPage) {
				return (JLbsReportDocPage)object;
			}
		}
		return null;
	}
	
	public void dispose() {
		for (int i = 0; i < size(); i++) {
			Object object = get(i);
			if (object instanceof JLbsReportDocPage) {
				((JLbsReportDocPage)object).dispose();
			}
		}
		
		clear();
	}
}
