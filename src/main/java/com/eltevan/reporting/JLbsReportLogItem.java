/*
 * One print event: the user number, default 0, and the print time, which defaults to when the item
 * was created.
 */
package com.eltevan.reporting;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class JLbsReportLogItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int m_UserNr = 0;
	private Calendar m_PrintDate = GregorianCalendar.getInstance();
	
	public Calendar getPrintDate() {
		return m_PrintDate;
	}
	public void setPrintDate(Calendar p_PrintDate) {
		m_PrintDate = p_PrintDate;
	}
	public int getUserNr() {
		return m_UserNr;
	}
	public void setUserNr(int p_UserNr) {
		m_UserNr = p_UserNr;
	}
	
}
