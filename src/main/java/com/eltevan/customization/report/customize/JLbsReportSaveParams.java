/*
 * Bundles, as a serializable object, the values used when a report customization is saved:
 * identifiers, filter type, default flags, descriptive text, author and layout XML. The int fields
 * start at 0 and the strings start empty, so no string is null until a setter stores one.
 * getNameHash turns a name into a 32-bit CRC32 value.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;
import java.util.zip.CRC32;

public class JLbsReportSaveParams implements Serializable{
	private static final long serialVersionUID = 1L;
	private int m_LogicalRef = 0;
	private int m_ReportID = 0;
	private int m_FilterType = 0;
	private int m_DefaultCust = 0;
	private int m_DescrSList = 0;
	private int m_DescrSListTag = 0;
	private int m_PDefaultCust = 0;
	private String m_ReportName = "";
	private String m_AuthCode = "";
	private String m_Description = "";
	private String m_Author = "";
	private String m_LayXML = "";
	
	public String getAuthCode() {
		return m_AuthCode;
	}
	public int getDefaultCust() {
		return m_DefaultCust;
	}
	public String getDescription() {
		return m_Description;
	}
	public String getAuthor() {
		return m_Author;
	}
	public String getLayXML() {
		return m_LayXML;
	}
	public int getLogicalRef() {
		return m_LogicalRef;
	}
	public int getReportID() {
		return m_ReportID;
	}
	public String getReportName() {
		return m_ReportName;
	}
	public void setAuthCode(String authCode) {
		m_AuthCode = authCode;
	}
	public void setDefaultCust(int defaultCust) {
		m_DefaultCust = defaultCust;
	}
	public void setDescription(String description) {
		m_Description = description;
	}
	public void setAuthor(String author) {
		m_Author = author;
	}
	public void setLayXML(String layXML){
		m_LayXML = layXML;
	}
	public void setLogicalRef(int logicalRef) {
		m_LogicalRef = logicalRef;
	}
	public void setReportID(int reportID) {
		m_ReportID = reportID;
	}
	public void setReportName(String reportName) {
		m_ReportName = reportName;
	}
	/**
	 * Hashes the name's bytes in the platform default charset, so names with non-ASCII characters
	 * can hash differently on different platforms. The unsigned CRC is cast to int, so 0xFFFFFFFF
	 * becomes -1. A null or empty name returns 0.
	 */
	public static int getNameHash(String name) {
		if(!JLbsStringUtil.isEmpty(name)) {
			CRC32 crc = new CRC32();
			crc.update(name.getBytes());
			return (int)crc.getValue();
		}
		return 0;
	}
	/**
	 * @return the descrSList
	 */
	public int getDescrSList() {
		return m_DescrSList;
	}
	/**
	 * @return the m_DescrSListTag
	 */
	public int getDescrSListTag() {
		return m_DescrSListTag;
	}
	/**
	 * @param descrSList the descrSList to set
	 */
	public void setDescrSList(int descrSList) {
		m_DescrSList = descrSList;
	}
	/**
	 * @param descrSListTag the m_DescrSListTag to set
	 */
	public void setDescrSListTag(int descrSListTag) {
		m_DescrSListTag = descrSListTag;
	}
	public int getFilterType() {
		return m_FilterType;
	}
	public void setFilterType(int filterType) {
		m_FilterType = filterType;
	}
	/**
	 * @return the m_PDefaultCust
	 */
	public int getPDefaultCust() {
		return m_PDefaultCust;
	}
	/**
	 * @param pDefaultCust the m_PDefaultCust to set
	 */
	public void setPDefaultCust(int pDefaultCust) {
		m_PDefaultCust = pDefaultCust;
	}
	
	
}
