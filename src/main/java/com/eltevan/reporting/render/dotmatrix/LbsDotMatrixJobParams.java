/*
 * Holds the serializable settings of one dot-matrix print job, each a public field with a default:
 * grid size, pitch, printer name, margins, font and character set codes, and the new-page and
 * split flags.
 */
package com.eltevan.reporting.render.dotmatrix;

import java.io.Serializable;

public class LbsDotMatrixJobParams implements Serializable {

	private static final long serialVersionUID = -8898613135433276054L;
	public int Columns = 90;
	public int Rows = 60;
	
	public int Pitch = 12;

	public String PrinterName;
	public int TopMargin = 0;
	public int LeftMargin = 0;
	public int RightMargin = 0;
	public int Font = 0;
	public int CharacterSet = 857;
	public boolean CanUseNewPage = true;
	public boolean m_SplitReport = false;
}
