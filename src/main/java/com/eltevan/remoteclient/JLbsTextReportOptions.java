package com.eltevan.remoteclient;

import java.io.Serializable;

/**
 * Options of the text (delimited) report output.
 */
public class JLbsTextReportOptions implements Serializable
{
	/**
	 * Defaults: "," as delimiter, no padding, line terminator 0 ("\n"), default encoding,
	 * separator choice 0.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Text between the columns of a line; the two characters "\t" stand for a tab.
	 */
	public String Delimitter = ",";
	/**
	 * Pads each column to the longest value of the column.
	 */
	public boolean PadToMaxLenght;
	/**
	 * Line terminator: 0 "\n", 1 "\r", 2 "\r\n".
	 */
	public int LineTerm;
	/**
	 * Character set of the file; null for the default.
	 */
	public String Encoding;
	/**
	 * Index of the decimal separator choice of the run dialog.
	 */
	public int DecimalSeperator;
}
