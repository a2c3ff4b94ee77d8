package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A command, which is used to propogate an exception message
 * to the client.
 * 
 * 
 */
public class JRCExceptionCmd extends JRCCommand  {
	/**
	 * Contains the description of the exception that is sent to
	 * the client.
	 */
	private String m_Message;
	/**
	 * Constructor. Calles the constructor with a <code>null</code>
	 * object as the message. 
	 */
	public JRCExceptionCmd() {
		// Delegates so that the code is always set, and the message starts out null.
		this(null);
	}
	/**
	 * Constructor. Specifies the command code, which describes
	 * the class, and stores the message.
	 * @param message Message of the exception
	 */
	public JRCExceptionCmd(String message) {
		m_Code = EXCEPTION;
		m_Message = message;
	}
	/**
	 * Deserializes the instance of that class from the stream that
	 * is given as parameter.
	 * @param stream <code>DataInputStream</code> to read from to
	 * to deserialize the crerated instance
	 * @throws IOException in case of an I/O error occurs on given
	 * stream 
	 * @see com.eltevan.reporting.render.rc.JRCCommand#RFS(java.io.DataInputStream)
	 */
	public void RFS(DataInputStream stream) throws IOException {
		super.RFS(stream);
		m_Message = JLbsStreamUtil.readPString(stream);
	}
	/**
	 * Serializes the instance of this class to stream given as
	 * parameter. <code>DataOutputStream</code> is used to store
	 * the data
	 * @param stream <code>DataOutputStream</code> to write to
	 * @throws IOException in case of an I/O error occurs on given
	 * stream 
	 * @see com.eltevan.reporting.render.rc.JRCCommand#WTS(java.io.DataOutputStream)
	 */
	public void WTS(DataOutputStream stream) throws IOException {
		super.WTS(stream);
		JLbsStreamUtil.writePString(stream, m_Message);
	}
	/**
	 * Returns the exception message stored in this command.
	 * @return information about the exception stored in this command
	 */
	public String getMessage() {
		return m_Message;
	}
	/**
	 * Sets the exception message, which will be sent to the client.
	 * 
	 * @param message description of the exception
	 */
	public void setMessage(String message) {
		m_Message = message;
	}
	/**
	 * Compares the internal values of the two objects and returns 
	 * <code>true</code> in case of equality
	 * @see com.eltevan.reporting.render.rc.JRCCommand#equalsCommand(java.lang.Object, int)
	 */
	public boolean equalsCommand(Object obj, int instanceID) {
		// Messages are compared case-insensitively, so differing case still counts as equal.
		if (obj instanceof JRCExceptionCmd) {
			JRCExceptionCmd cmd = (JRCExceptionCmd)obj;
			if (!JLbsStringUtil.areEqualNoCase(m_Message, cmd.m_Message))
				return false;
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Returns the <code>String</code> representation of this class.
	 * @return the <code>String</code> representation of this class
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Got Exception with message: " + m_Message;
	}
}
