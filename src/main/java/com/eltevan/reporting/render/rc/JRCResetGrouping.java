/*
 * A render command that carries a section ID under the RESET_GROUPING code. The ID is written as
 * an int after the base fields, and commands are matched by that ID alone.
 */
package com.eltevan.reporting.render.rc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCResetGrouping extends JRCCommand {
	private static final long serialVersionUID = 1L;

	private int m_SectionID;
	
	public JRCResetGrouping() {
		super();
		m_Code = RESET_GROUPING;
	}

	/**
	 * Chains to this() so the command code is set before the ID is stored.
	 */
	public JRCResetGrouping(int sectionID) {
		this();
		this.m_SectionID = sectionID;
	}

	public int getSectionID() {
		return m_SectionID;
	}

	public void setSectionID(int sectionID) {
		this.m_SectionID = sectionID;
	}

	public void RFS(DataInputStream is) throws IOException {
		super.RFS(is);
		this.m_SectionID = is.readInt();
	}

	public void WTS(DataOutputStream os) throws IOException {
		super.WTS(os);
		os.writeInt(this.m_SectionID); 
	}

	/**
	 * compFlag plays no part here; only the type and the section ID decide equality.
	 */
	public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCResetGrouping) {
			JRCResetGrouping pCmd = (JRCResetGrouping) o;
			if (!(this.m_SectionID == pCmd.m_SectionID)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public String toString() {
		return "Reset Grouping of the Sections Command. Section Id: "
				+ m_SectionID;
	}
}
