/*
 * A render command that carries a serialized report layout as bytes, plus a language string and a
 * language-switch flag. WTS writes the language, then the flag as a boxed object, then the layout
 * bytes, and RFS reads them back in that order. getLayout rebuilds a JLbsReportLayout from the
 * bytes on each call.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class JRCSetLayoutCmd extends JRCCommand {
	private byte[] m_LayoutData;
	private String m_Language;
	private boolean m_LanguageSwitch = false;

	public JRCSetLayoutCmd() {
		super();
		m_Code = SET_LAYOUT;
	}

	public JRCSetLayoutCmd(byte[] laydata) {
		this();
		m_LayoutData = laydata;
	}

	public JRCSetLayoutCmd(byte[] laydata, String language, boolean isLangSwitch) {
		this();
		m_LayoutData = laydata;
		m_Language = language;
		m_LanguageSwitch = isLangSwitch;
	}

	public void RFS(DataInputStream is) throws IOException {
		super.RFS(is);
		this.m_Language = JLbsStreamUtil.readPString(is);
		Object langSwitch = JLbsStreamUtil.readObject(is);
		// If the object read back is not a Boolean, the flag keeps its current value, which is
		// false for a new instance.
		if(langSwitch instanceof Boolean) {
			this.m_LanguageSwitch = ((Boolean) langSwitch).booleanValue();
		}
		this.m_LayoutData = JLbsStreamUtil.readByteArray(is);
	}

	public void WTS(DataOutputStream os) throws IOException {
		super.WTS(os);
		JLbsStreamUtil.writePString(os, this.m_Language);
		// The flag is written as a generic object, and RFS accepts it only if it reads back as a
		// Boolean.
		JLbsStreamUtil.writeObject(os, new Boolean(this.m_LanguageSwitch));
		JLbsStreamUtil.writeByteArray(os, m_LayoutData);
	}

	public byte[] getLayoutData() {
		return m_LayoutData;
	}

	public void setLayoutData(byte[] layoutData) {
		this.m_LayoutData = layoutData;
	}

	/**
	 * Deserializes through TransportUtil.deserializeObjectPlain on every call; null bytes, a
	 * failed read or an object of another type all return null.
	 */
	public JLbsReportLayout getLayout() {
		if (this.m_LayoutData != null) {
			try {
				Object o = TransportUtil.deserializeObjectPlain(this.m_LayoutData);
				if(!(o instanceof JLbsReportLayout)) {
					return null;
				}
				return (JLbsReportLayout) o;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	public String getLanguage() {
		return m_Language;
	}

	public void setLanguage(String language) {
		this.m_Language = language;
	}

	public boolean isLanguageSwitch() {
		return m_LanguageSwitch;
	}

	public void setLanguageSwitch(boolean languageSwitch) {
		this.m_LanguageSwitch = languageSwitch;
	}

	public boolean equalsCommand(Object o, int compFlag) {
		// Any two layout commands compare equal, because the layout bytes, language and flag are
		// not checked.
		return o instanceof JRCSetLayoutCmd;
	}

	public String toString() {
		return "Set New Layout Command. Language: " + this.m_Language + " isLanguageSwitch: " + this.m_LanguageSwitch
				+ " Layout Data: " + Arrays.toString(this.m_LayoutData);
	}
}
