package com.eltevan.interfaces;

import java.awt.Font;
import java.io.IOException;

/**
 * Writer of a simple worksheet file: fonts, then string and number cells.
 */
public interface ILbsExcelDocumentWriter
{
	/**
	 * Starts a new file in the given code page.
	 */
	public void setFileName(int codePage, String fileName) throws IOException;

	/**
	 * Adds a font and returns its index for the cells.
	 */
	public int addFont(Font font, boolean forceBold) throws IOException;

	/**
	 * Writes ws in the cell at row and col with the writer's default font and alignment.
	 */
	public void writeString(int row, int col, String ws) throws IOException;

	/**
	 * fontIdx is an index returned by addFont.
	 */
	public void writeString(int row, int col, int fontIdx, String ws) throws IOException;

	public void writeString(int row, int col, int fontIdx, int align, String ws) throws IOException;

	public void writeNumber(int row, int col, double value) throws IOException;

	public void writeNumber(int row, int col, int align, double value) throws IOException;

	public void writeNumber(int row, int col, int fontIdx, int align, double value) throws IOException;

	/**
	 * Ends the file begun by setFileName.
	 */
	public void closeFile() throws IOException;
}
