/*
 * Command telling the client to enable or disable one report section by ID. Its payload is two
 * objects written through JLbsStreamUtil after the base header: the section ID first, then the
 * flag.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCEnableSectionCmd extends JRCCommand {
	/**
	 * Generated UID
	 */
	private static final long serialVersionUID = 1L;

	private int m_SectionID;
	private boolean m_Enabled;

	/**
	 * RFS keeps these defaults of -1 and true when a read object is not of the expected type.
	 */
	public JRCEnableSectionCmd() {
		m_Code = ENABLE_SECTION;
		m_SectionID = -1;
		m_Enabled = true;
	}

	public void RFS(DataInputStream stream) throws IOException {
		super.RFS(stream);
		Object obj = JLbsStreamUtil.readObject(stream);
		if (obj instanceof Integer) {
			m_SectionID = ((Integer) obj).intValue();
		}
		obj = JLbsStreamUtil.readObject(stream);
		if (obj instanceof Boolean) {
			m_Enabled = ((Boolean) obj).booleanValue();
		}
	}

	public void WTS(DataOutputStream stream) throws IOException {
		super.WTS(stream);
		// m_SectionID is boxed to an Integer, which is what the instanceof check in RFS expects.
		JLbsStreamUtil.writeObject(stream, m_SectionID);
		JLbsStreamUtil.writeObject(stream, new Boolean(m_Enabled));
	}

	public boolean getEnabled() {
		return m_Enabled;
	}

	public void setEnabled(boolean enable) {
		m_Enabled = enable;
	}

	public int getSectionID() {
		return m_SectionID;
	}

	public void setSectionID(int sectionID) {
		m_SectionID = sectionID;
	}

	/**
	 * @see com.eltevan.reporting.render.rc.JRCCommand#equalsCommand(java.lang.Object, int)
	 */
	public boolean equalsCommand(Object obj, int instanceID) {
		// Both the ID and the flag must match; instanceID is not used.
		if (obj instanceof JRCEnableSectionCmd) {
			JRCEnableSectionCmd cmdEnableSection = (JRCEnableSectionCmd) obj;
			if (m_SectionID != cmdEnableSection.m_SectionID)
				return false;
			if (m_Enabled != cmdEnableSection.m_Enabled)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Shows only the ID, not whether the section is enabled.
	 */
	public String toString() {
		return "Enable Sections Command: Section Id: " + m_SectionID;
	}

}
