/*
 * Holds the mail delivery settings for a report command: recipient, subject, server, sender, login
 * credentials, an authentication flag and a file password. The values are set through accessors,
 * then written to a data stream by WTS and read back by RFS, each after the base command's own
 * fields. equalsCommand compares two such commands field by field, and toString gives a log line
 * with the login password masked.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCSetMailProperties extends JRCCommand {
    private String m_MailTo;
    private String m_MailSubject;
    private String m_Server;
    private String m_Sender;
    private boolean m_Authentication;
    private String  m_Username;
    private String m_Password;
    private String m_FilePassword;
    
    public JRCSetMailProperties() {
        // Tags the object with the SET_MAIL_SERVER code held in the inherited m_Code field, so the
        // command is identified by that code.
        m_Code = SET_MAIL_SERVER;
    }
    
    /**
     * Reads fields in exactly the order WTS writes them, after the base class fields. Any change
     * to the order or field list must be made in both methods, or later fields will read the wrong
     * bytes.
     */
    public void RFS(DataInputStream is) throws IOException {
        super.RFS(is);
        m_MailTo = JLbsStreamUtil.readPString(is);
        m_MailSubject = JLbsStreamUtil.readPString(is);
        m_Server = JLbsStreamUtil.readPString(is);
        m_Sender = JLbsStreamUtil.readPString(is);
        m_Username = JLbsStreamUtil.readPString(is);
        m_Password = JLbsStreamUtil.readPString(is);
        // The flag is read as a boxed object between the password and the file password. If the
        // object read is null, unboxing throws NullPointerException; if it is not a Boolean, the
        // cast throws ClassCastException.
        m_Authentication = ((Boolean) JLbsStreamUtil.readObject(is)).booleanValue();
        m_FilePassword = JLbsStreamUtil.readPString(is);
    }
    
    public void WTS(DataOutputStream os) throws IOException {
        super.WTS(os);
        JLbsStreamUtil.writePString(os, m_MailTo);
        JLbsStreamUtil.writePString(os, m_MailSubject);
        JLbsStreamUtil.writePString(os, m_Server);
        JLbsStreamUtil.writePString(os, m_Sender);
        JLbsStreamUtil.writePString(os, m_Username);
        JLbsStreamUtil.writePString(os, m_Password);
        // Boxed so it goes through writeObject, matching the readObject call in RFS.
        JLbsStreamUtil.writeObject(os, new Boolean(m_Authentication));
        JLbsStreamUtil.writePString(os, m_FilePassword);
    }

    public String getServer() {
        return m_Server;
    }
    
    public void setServer(String server) {
        m_Server = server;
    }
    
    public String getSender() {
        return m_Sender;
    }
    
    public void setSender(String sender) {
        m_Sender = sender;
    }
    
    public boolean hasAuthentication() {
        return m_Authentication;
    }
    
    public void setAuthentication(boolean authentication) {
        m_Authentication = authentication;
    }
    
    public String getUsername() {
        return m_Username;
    }
    
    public void setUsername(String username) {
        m_Username = username;
    }
    
    public String getPassword() {
        return m_Password;
    }
    
    public void setPassword(String password) {
        m_Password = password;
    }
    
    public String getMailTo() {
        return m_MailTo;
    }
    
    public void setMailTo(String mailTo) {
        m_MailTo = mailTo;
    }

    public String getMailSubject() {
        return m_MailSubject;
    }

    public void setMailSubject(String mailSubject) {
        m_MailSubject = mailSubject;
    }
    
    public String getFilePassword() {
        return m_FilePassword;
    }
    
    public void setFilePassword(String filePass) {
        m_FilePassword = filePass;
    }

    /**
     * Strings, passwords included, are compared without regard to case, so "Secret" and "secret"
     * count as equal. Only the authentication flag must match exactly. Any object that is not a
     * JRCSetMailProperties gives false.
     */
    public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCSetMailProperties) {
			JRCSetMailProperties pCmd = (JRCSetMailProperties) o;
			if(!JLbsStringUtil.areEqualNoCase(this.m_MailTo, pCmd.m_MailTo)) {
				return false;
			}
			if(!JLbsStringUtil.areEqualNoCase(this.m_MailSubject , pCmd.m_MailSubject)) {
				return false;
			}
			if(!JLbsStringUtil.areEqualNoCase(this.m_Server, pCmd.m_Server)) {
				return false;
			}
			if(!JLbsStringUtil.areEqualNoCase(this.m_Sender, pCmd.m_Sender)){
				return false;
			}
			if(!(this.m_Authentication == pCmd.m_Authentication)){
				return false;
			}
			if(!JLbsStringUtil.areEqualNoCase(this.m_Username, pCmd.m_Username)) {
				return false;
			}
			if(!JLbsStringUtil.areEqualNoCase(this.m_Password, pCmd.m_Password)){
				return false;
			}
			if(!JLbsStringUtil.areEqualNoCase(this.m_FilePassword, pCmd.m_FilePassword)){
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}

    public String toString() {
        // The password prints as "****" when set and as "null" when absent. The file password is
        // left out.
        return "Set Mail Properties with " + "Mailto: " + m_MailTo + " Mail Subject: " + m_MailSubject + " Mail Server: " + m_Server + " " +
                "Sender: " + m_Sender + " UserName: " + m_Username + " Password: " + (m_Password == null ? null : "****") + " Autentication: " + m_Authentication;
    }
}
