/*
 * Orders report controls by their left edge when built for horizontal order, otherwise by their
 * top edge.
 */
package com.eltevan.customization.report.designer;

import java.util.Comparator;

//Control'leri Left ya da Top degerlerine gore siralamayi saglayan Comparator
class SortControls implements Comparator
{
	private boolean m_HorzDir;

	public SortControls(boolean horz)
	{
		m_HorzDir = horz;
	}

	public int compare(Object o1, Object o2)
	{
		if (o1 instanceof JLbsReportControl && o2 instanceof JLbsReportControl)
		{
			JLbsReportControl r1 = (JLbsReportControl) o1;
			JLbsReportControl r2 = (JLbsReportControl) o2;
			if (m_HorzDir)
				return r1.getLeft() - r2.getLeft();
			else
				return r1.getTop() - r2.getTop();
		}
		// Pairs that are not both controls always compare as less.
		return -1;
	}
}
