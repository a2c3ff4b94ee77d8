/*
 * Orders report controls by setting compare type 0 on the first control, then returning its
 * compareTo result against the second.
 */
package com.eltevan.reporting.util;

import com.eltevan.customization.report.designer.JLbsReportControl;

import java.util.Comparator;

public class JLbsReportControlLocationSimpleComparator implements Comparator<JLbsReportControl>{
	public int compare(JLbsReportControl object1, JLbsReportControl object2) {

		object1.setCompareType(0);
		return object1.compareTo(object2);
	}
}
