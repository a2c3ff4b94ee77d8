/*
 * Counts how often a report was printed and keeps one log entry per print. updatePrintCount raises
 * the count, stamps the current time as the last print date and appends a matching log item.
 * Entries are read back by index, and setters can replace the count or list independently, so
 * count and list size can differ.
 */
package com.eltevan.reporting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class JLbsReportLogData  implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	//members
	private int m_PrintCount;
	
	private int m_LRef;
	
	private Calendar m_LastPrintDate;
	
	private ArrayList m_DetailData = new ArrayList();
	


	public ArrayList getDetailData() {
		return m_DetailData;
	}

	public void setDetailData(ArrayList p_DetailData) {
		m_DetailData = p_DetailData;
	}

	public Calendar getLastPrintDate() {
		return m_LastPrintDate;
	}

	public void setLastPrintDate(Calendar p_LastPrintDate) {
		m_LastPrintDate = p_LastPrintDate;
	}

	public int getPrintCount() {
		return m_PrintCount;
	}

	public void setPrintCount(int p_PrintCount) {
		m_PrintCount = p_PrintCount;
	}
	
	/**
	 * The appended item and m_LastPrintDate share the same Calendar object.
	 */
	public void updatePrintCount(int p_UserNr)
	{
		m_PrintCount++;
		m_LastPrintDate = GregorianCalendar.getInstance();
		JLbsReportLogItem reportLogItem = new JLbsReportLogItem();
		reportLogItem.setPrintDate(m_LastPrintDate);
		reportLogItem.setUserNr(p_UserNr);
		m_DetailData.add(reportLogItem);
	}
	
    
    /**
     * Out-of-range ids return null instead of throwing. Entries are cast to log items, so a list
     * supplied through setDetailData must hold only those.
     */
    public JLbsReportLogItem getReportLogItem(int p_Id)
    {
        if (p_Id >= 0 && p_Id < m_DetailData.size() )
        {
            return (JLbsReportLogItem)m_DetailData.get(p_Id);
        }
        return null;
    }
	public int size() {	
		return m_DetailData.size();
	}
	/**
	 * @return the m_LRef
	 */
	public int getLRef() {
		return m_LRef;
	}
	/**
	 * @param p_LRef the m_LRef to set
	 */
	public void setLRef(int p_LRef) {
		this.m_LRef = p_LRef;
	}
}
