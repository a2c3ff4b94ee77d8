package com.eltevan.reporting.render.rc;

/**
 * A command, which is used to initialize a new page so that
 * the client is informed.
 * 
 * 
 */
public class JRCNewPageCmd extends JRCCommand {
	/**
	 * Constructor. Specifies the command code, which describes
	 * the class.
	 */
	public JRCNewPageCmd() {
		// Has no body, so only the header is written and read.
		m_Code  = NEW_PAGE;
	}
	/**
	 * Returns the <code>String</code> representation of this class.
	 * @return the <code>String</code> representation of this class
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Create New Page Command";
	}
}
