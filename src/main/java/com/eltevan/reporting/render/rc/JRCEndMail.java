/*
 * Command closing a mail block, with a skip flag written as a boxed Boolean after the base header.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCEndMail extends JRCCommand {

	private boolean m_Skip = false;

	public JRCEndMail() {
		m_Code = END_MAIL;
		m_Skip = false;
	}

	public void WTS(DataOutputStream stream) throws IOException {
		super.WTS(stream);
		JLbsStreamUtil.writeObject(stream, new Boolean(m_Skip));
	}

	public void RFS(DataInputStream stream) throws IOException {
		super.RFS(stream);
		// Expects a Boolean here: any other object fails the cast, and a null one fails the
		// booleanValue call.
		m_Skip = ((Boolean) JLbsStreamUtil.readObject(stream)).booleanValue();
	}

	public boolean isSkip() {
		return m_Skip;
	}

	public void setSkip(boolean skip) {
		m_Skip = skip;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "End Mail Command";
	}
}
