package com.eltevan.reporting.render.rc;

/**
 * This class is end PDF File Report Command. It contains data to indicate the
 * end of the PDF file report.
 * 
 */
public class JRCEndPDFFileCmd extends JRCCommand {
	/**
	 * Generated UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor; sets the command code.
	 */
	public JRCEndPDFFileCmd() {
		// Carries no fields beyond the base header.
		m_Code = END_PDF_FILE;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "End the PDF File Report Command";
	}
}
