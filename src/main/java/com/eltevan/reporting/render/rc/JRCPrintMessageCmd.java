/*
 * A render command that carries a message text and a numeric level, writes both after the base
 * command fields, and compares both in equalsCommand without using compFlag.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCPrintMessageCmd extends JRCCommand {
    private int m_MsgLevel;
    private String m_Message;

    public JRCPrintMessageCmd() {
        m_Code = PRINT_MESSAGE;
    }

    /**
     * Chains to the no-arg constructor so the PRINT_MESSAGE code is set before the fields are
     * stored.
     */
    public JRCPrintMessageCmd(int msgLevel, String message) {
        this();
        this.m_MsgLevel = msgLevel;
        this.m_Message = message;
    }

    public int getMsgLevel() {
        return m_MsgLevel;
    }

    public void setMsgLevel(int msgLevel) {
        m_MsgLevel = msgLevel;
    }

    public String getMessage() {
        return m_Message;
    }

    public void setMessage(String message) {
        m_Message = message;
    }

    /**
     * Reads the fields in the same order WTS writes them, level first and then the message.
     */
    public void RFS(DataInputStream is) throws IOException {
        super.RFS(is);
        m_MsgLevel = is.readShort();
        m_Message = JLbsStreamUtil.readPString(is);

    }
    
    public void WTS(DataOutputStream os) throws IOException {
        super.WTS(os);
        // Only the low 16 bits of the level are written, and readShort sign-extends them, so a
        // level of 70000 reads back as 4464.
        os.writeShort(m_MsgLevel);
        JLbsStreamUtil.writePString(os, m_Message);
    }

    public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCPrintMessageCmd) {
			JRCPrintMessageCmd pCmd = (JRCPrintMessageCmd) o;
			// The messages are compared through JLbsStringUtil.areEqualNoCase, and the levels must
			// then match exactly.
			if (!JLbsStringUtil.areEqualNoCase(m_Message, pCmd.m_Message)) {
				return false;
			}
			if(!(this.m_MsgLevel == pCmd.m_MsgLevel)) {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}

    public String toString() {
        return "Prints the Messages Command: Message Level: " + m_MsgLevel + " Message: " + m_Message;
    }
}
