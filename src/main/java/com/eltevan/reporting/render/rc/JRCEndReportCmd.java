package com.eltevan.reporting.render.rc;

/**
 * A signal, which is used to inform the client that the
 * report has been ended.
 * 
 * 
 */
public class JRCEndReportCmd extends JRCCommand {
	/**
	 * Constructor. Specifies the command code, which describes
	 * the class.
	 */
	public JRCEndReportCmd() {
		// Has no body, so only the header is written and read.
		m_Code = END_REPORT;
	}
	/**
	 * Returns the <code>String</code> representation of this class.
	 * @return the <code>String</code> representation of this class
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "End the Report Command";
	}
}
