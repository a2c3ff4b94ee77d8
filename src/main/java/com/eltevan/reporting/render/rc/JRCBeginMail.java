/*
 * Command that opens a mail block in the report command stream, carrying the recipient, subject,
 * attachment file name, file password and extra info. After the header that the base class reads
 * and writes, the five strings follow in a fixed order that RFS and WTS must keep in step.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCBeginMail extends JRCCommand {
	private String m_MailTo;
	private String m_Subject;
	private String m_FileName;
	private String m_FilePassword;
	private String m_ExtraInfo;

	public JRCBeginMail() {
		m_Code = BEGIN_MAIL;
	}

	/**
	 * File name, password and extra info stay null until set.
	 */
	public JRCBeginMail(String mailto, String subject) {
		m_Code = BEGIN_MAIL;
		m_Subject = subject;
		m_MailTo = mailto;
	}

	/**
	 * super.RFS must come first, since it consumes the code/size int before the strings; a new
	 * field has to go in the same spot here and in WTS.
	 */
	public void RFS(DataInputStream stream) throws IOException {
		super.RFS(stream);
		m_MailTo = JLbsStreamUtil.readPString(stream);
		m_Subject = JLbsStreamUtil.readPString(stream);
		m_FileName = JLbsStreamUtil.readPString(stream);
		m_FilePassword = JLbsStreamUtil.readPString(stream);
		m_ExtraInfo = JLbsStreamUtil.readPString(stream);
	}

	public void WTS(DataOutputStream stream) throws IOException {
		super.WTS(stream);
		JLbsStreamUtil.writePString(stream, m_MailTo);
		JLbsStreamUtil.writePString(stream, m_Subject);
		JLbsStreamUtil.writePString(stream, m_FileName);
		JLbsStreamUtil.writePString(stream, m_FilePassword);
		JLbsStreamUtil.writePString(stream, m_ExtraInfo);
	}

	public String getMailTo() {
		return m_MailTo;
	}

	public void setMailTo(String string) {
		m_MailTo = string;
	}

	public String getSubject() {
		return m_Subject;
	}

	public void setSubject(String string) {
		m_Subject = string;
	}

	public String getFileName() {
		return m_FileName;
	}

	public void setFileName(String fileName) {
		m_FileName = fileName;
	}

	public String getFilePassword() {
		return m_FilePassword;
	}

	public void setFilePassword(String filePassword) {
		m_FilePassword = filePassword;
	}

	public String getExtraInfo() {
		return m_ExtraInfo;
	}

	public void setExtraInfo(String string) {
		m_ExtraInfo = string;
	}

	/**
	 * @see com.eltevan.reporting.render.rc.JRCCommand#equalsCommand(java.lang.Object, int)
	 */
	public boolean equalsCommand(Object obj, int instanceID) {
		// Matches on recipient, subject, file name and password, each compared case-insensitively.
		// m_ExtraInfo and instanceID take no part, so commands that differ only there count as
		// equal.
		if (obj instanceof JRCBeginMail) {
			JRCBeginMail cmdMail = (JRCBeginMail) obj;
			if (!JLbsStringUtil.areEqualNoCase(m_MailTo, cmdMail.m_MailTo))
				return false;
			if (!JLbsStringUtil.areEqualNoCase(m_Subject, cmdMail.m_Subject))
				return false;
			if (!JLbsStringUtil.areEqualNoCase(m_FileName, cmdMail.m_FileName))
				return false;
			if (!JLbsStringUtil.areEqualNoCase(m_FilePassword,
					cmdMail.m_FilePassword))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Leaves out the password and extra info.
	 */
	public String toString() {
		return "Begin email command with Mailto: " + m_MailTo + " Subject: "
				+ m_Subject + " FileName: " + m_FileName;
	}
}
