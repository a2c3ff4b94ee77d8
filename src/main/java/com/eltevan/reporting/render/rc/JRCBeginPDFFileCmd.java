package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class is begin PDF File Report Command. It contains data to indicate the
 * beginning of a PDF file report. The PDF file report command stores the PDF
 * report name and password.
 * 
 */
public class JRCBeginPDFFileCmd extends JRCCommand {
	/**
	 * Generated UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Defines PDF report name
	 */
	private String m_FileName;
	/**
	 * Defines PDF report password.
	 */
	private String m_Password;

	/**
	 * Constructor; sets the command code.
	 */
	public JRCBeginPDFFileCmd() {
		// The code is set here because RFS overwrites it from the stream header anyway.
		m_Code = BEGIN_PDF_FILE;
	}

	/**
	 * It is a constructor and initialize the PDF report data.
	 * 
	 * @param fileName
	 *            Name of PDF file
	 * @param password
	 *            Password for PDF report.
	 */
	public JRCBeginPDFFileCmd(String fileName, String password) {
		m_Code = BEGIN_PDF_FILE;
		m_FileName = fileName;
		m_Password = password;
	}

	/**
	 * Returns the name of the PDF report
	 * 
	 * @return the name of PDF report file name
	 */
	public String getFileName() {
		return m_FileName;
	}

	/**
	 * Sets the name of the PDF report
	 * 
	 * @param fileName
	 *            Name of PDF report file .
	 */
	public void setFileName(String fileName) {
		m_FileName = fileName;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Returns fixed text. The file name and password are not included.
		return "Begin the PDF File Report Command";
	}

	/**
	 * @see com.eltevan.reporting.render.rc.JRCCommand#RFS(java.io.DataInputStream)
	 */
	public void RFS(DataInputStream stream) throws IOException {
		// Reads the header first, then the file name and the password, in the same order WTS
		// writes them.
		super.RFS(stream);
		m_FileName = JLbsStreamUtil.readPString(stream);
		m_Password = JLbsStreamUtil.readPString(stream);
	}

	/**
	 * @see com.eltevan.reporting.render.rc.JRCCommand#WTS(java.io.DataOutputStream)
	 */
	public void WTS(DataOutputStream stream) throws IOException {
		super.WTS(stream);
		JLbsStreamUtil.writePString(stream, m_FileName);
		JLbsStreamUtil.writePString(stream, m_Password);
	}

	/**
	 * Gets the password stored for the PDF report.
	 * 
	 * @return Password that currently stored in this class.
	 */
	public String getPassword() {
		return m_Password;
	}

	/**
	 * Sets the password for the PDF report.
	 * 
	 * @param password
	 *            New value of the PDF password.
	 */
	public void setPassword(String password) {
		m_Password = password;
	}
}
