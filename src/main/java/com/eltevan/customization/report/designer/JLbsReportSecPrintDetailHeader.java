package com.eltevan.customization.report.designer;

import java.io.Serializable;

//Sirket Ozelinde Rapor Cikti degerlerini Kontrol etmek amaciyla hazirlanmistir.

/**
 * <p>Description: If you want to print or disable print section Excel Text Screen etc.</p>
 */

public class JLbsReportSecPrintDetailHeader implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** True or False print to Excel */
	private boolean m_Excel = true;
	/** True or False print to PDF */
	private boolean m_PDF = true;
	/** True or False display on screen */
	private boolean m_Screen = true;
	/** True or False save as html */
	private boolean m_Html = true;
	/** True or False save as txt */
	private boolean m_Text = true;
	/** True or False print to JRD */
	private boolean m_JRD = true;
	/** True or False print on printer */
	private boolean m_Printer = true;
	/** True or False prepare pivot table */
	private boolean m_Pivot = true;
	/** True or False print for TableReport */
	private boolean m_TableReport = true;

	/**
	 * Transient: the owning section is not serialized and is null after deserialization.
	 */
	private transient JLbsReportSection m_Section;

	/**
	 * JLbsReportSecPrintDetailHeader
	 *
	 * @param section JLbsReportSection
	 */
	public JLbsReportSecPrintDetailHeader(JLbsReportSection section)
	{
		m_Section = section;
	}

	/**
	 * isExcel
	 *
	 * @return boolean
	 */
	public boolean isExcel()
	{
		return m_Excel;
	}

	/**
	 * setExcel
	 *
	 * @param excel boolean
	 */
	public void setExcel(boolean excel)
	{
		m_Excel = excel;
	}

	/**
	 * isPDF
	 *
	 * @return boolean
	 */
	public boolean isPDF()
	{
		return m_PDF;
	}

	/**
	 * setPDF
	 *
	 * @param pdf boolean
	 */
	public void setPDF(boolean pdf)
	{
		m_PDF = pdf;
	}

	/**
	 * isScreen
	 *
	 * @return boolean
	 */
	public boolean isScreen()
	{
		return m_Screen;
	}

	/**
	 * setScreen
	 *
	 * @param screen boolean
	 */
	public void setScreen(boolean screen)
	{
		m_Screen = screen;
	}

	/**
	 * isHtml
	 *
	 * @return boolean
	 */
	public boolean isHtml()
	{
		return m_Html;
	}

	/**
	 * setHtml
	 *
	 * @param html boolean
	 */
	public void setHtml(boolean html)
	{
		m_Html = html;
	}

	/**
	 * isText
	 *
	 * @return boolean
	 */
	public boolean isText()
	{
		return m_Text;
	}

	/**
	 * setText
	 *
	 * @param text boolean
	 */
	public void setText(boolean text)
	{
		m_Text = text;
	}

	/**
	 * isJRD
	 *
	 * @return boolean
	 */
	public boolean isJRD()
	{
		return m_JRD;
	}

	/**
	 * setJRD
	 *
	 * @param jRD boolean
	 */
	public void setJRD(boolean jRD)
	{
		m_JRD = jRD;
	}

	/**
	 * isPrinter
	 *
	 * @return boolean
	 */
	public boolean isPrinter()
	{
		return m_Printer;
	}

	/**
	 * setPrinter
	 *
	 * @param printer boolean
	 */
	public void setPrinter(boolean printer)
	{
		m_Printer = printer;
	}

	/**
	 * isPivot
	 *
	 * @return boolean
	 */
	public boolean isPivot()
	{
		return m_Pivot;
	}

	/**
	 * setPivot
	 *
	 * @param pivot boolean
	 */
	public void setPivot(boolean pivot)
	{
		m_Pivot = pivot;
	}

	/**
	 * isTableReport
	 *
	 * @return boolean
	 */
	public boolean isTableReport()
	{
		return m_TableReport;
	}

	/**
	 * setTableReport
	 *
	 * @param tableReport boolean
	 */
	public void setTableReport(boolean tableReport)
	{
		m_TableReport = tableReport;
	}

	/**
	 * toString
	 *
	 * @return String
	 */
	public String toString()
	{
		// Always returns an empty string.
		return "";
	}
}
