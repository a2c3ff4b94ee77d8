package com.eltevan.reporting.render.rc;

/**
 * Command marking the end of a logical part of the report.
 * 
 */
public class JRCLogicalPartEnd extends JRCCommand {
	/**
	 * Generated UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor; sets the command code.
	 */
	public JRCLogicalPartEnd() {
		// Has no body, so only the header is written and read.
		m_Code = LOGICAL_PART_END;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "End the Logical Part Command";
	}
}
