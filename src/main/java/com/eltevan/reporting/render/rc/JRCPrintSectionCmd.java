/*
 * A render command that names one section by an integer ID. The ID is written as a four-byte int
 * after the base fields, and two commands are equal when their IDs match.
 */
package com.eltevan.reporting.render.rc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCPrintSectionCmd extends JRCCommand {
    private int m_SectionID;
    public static final int ENDOFDATASECTION = 1509749;

    public JRCPrintSectionCmd() {
        m_Code = PRINT_SECTION;
    }
    /**
     * Sets the command code directly instead of chaining to the no-arg constructor.
     */
    public JRCPrintSectionCmd(int secid) {
        m_Code = PRINT_SECTION;
        m_SectionID = secid;
    }
    public void RFS(DataInputStream is) throws IOException {
        super.RFS(is);
        m_SectionID = is.readInt();
    }

    public void WTS(DataOutputStream os) throws IOException {
        super.WTS(os);
        os.writeInt(m_SectionID);
    }

    public int getSectionID() {
        return m_SectionID;
    }
    public void setSectionID(int secid) {
        m_SectionID = secid;
    }

    /**
     * compFlag is ignored, and because the check uses instanceof, a subclass instance with the
     * same ID also passes it.
     */
    public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCPrintSectionCmd) {
			JRCPrintSectionCmd pCmd = (JRCPrintSectionCmd) o;
			if(!(this.m_SectionID == pCmd.m_SectionID)) {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}

    public String toString() {
        return "Print sections. Section Id: " + m_SectionID;
    }
}
