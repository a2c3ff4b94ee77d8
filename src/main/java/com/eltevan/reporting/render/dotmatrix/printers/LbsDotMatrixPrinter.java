/*
 * Buffers one page of text as a Rows by Columns byte grid, with text properties for each cell,
 * then writes the page to a dot-matrix file port. startjob must run first, since it creates the
 * port and the grid. printString fills cells. finishPage, called from newPage and endJob, writes
 * every cell row by row, switching bold, italic and pitch as the cells' properties change. It then
 * clears the grid. m_CurrentTextProps holds the properties last sent, so bold and italic commands
 * go out only when options differ.
 */
package com.eltevan.reporting.render.dotmatrix.printers;

import com.eltevan.console.LbsConsole;
import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixJobParams;
import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixTextProps;
import com.eltevan.reporting.render.dotmatrix.ports.LbsDotMatrixFilePort;

import java.awt.Font;
import java.io.UnsupportedEncodingException;

public class LbsDotMatrixPrinter {
	private LbsDotMatrixFilePort m_Port = null;
	private byte[][] m_PageData;
	private LbsDotMatrixTextProps[][] m_PageTextProps;
	private LbsDotMatrixJobParams m_JobParams = null;
	private LbsDotMatrixTextProps m_CurrentTextProps = null;
	private int m_CurrentPage = 0;

	public LbsDotMatrixPrinter(LbsDotMatrixJobParams jobParams) {
		m_JobParams = jobParams;
	}

	/*
	 * Document SetUp and Tear Down Methods
	 */

	public void startjob() {
		m_Port = new LbsDotMatrixFilePort(m_JobParams.PrinterName);
		initialize();
	}

	public void endJob() {
		finishPage();
		if (m_JobParams.CanUseNewPage) {
			m_Port.newPage();
		}
		m_Port.endJob();
	}

	// Reads properties in job parameters to init default text properties
	public LbsDotMatrixTextProps getDefaultTextProps() {
		LbsDotMatrixTextProps result = new LbsDotMatrixTextProps();
		result.setFont(m_JobParams.Font);
		result.setPitchSize(m_JobParams.Pitch);
		return result;
	}
	
	/*
	 * Printer Page Ops Methods
	 */
	public void initialize() {
		resetPageContent();
		m_CurrentPage = 1;
		m_CurrentTextProps = getDefaultTextProps();
		// Exceptions from port setup are printed and not rethrown, so startjob still returns
		// normally.
		try {
			m_Port.startJob();
			m_Port.initialize();
			m_Port.setCharacterSet(m_JobParams.CharacterSet);
			m_Port.selectTypeFaceFont(m_JobParams.Font);
			m_Port.setPitchSize(m_JobParams.Pitch);
			m_Port.flushBuffer();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean canPrintData(int row, int col, byte[] data) {
		if (data == null)
			return false;
		if (row >= m_PageData.length)
			return false;
		if (col >= m_PageData[row].length)
			return false;
		for (int i = 0; i < data.length; i++) {
			if (m_PageData[row][col] == data[i])
				return true;
		}
		return false;
	}

	public void newPage(boolean useFF) {
		finishPage();
		if (useFF)
			m_Port.newPage();
	}

	public void logicalPartEnd() {
		m_Port.logicalPartEnd();
	}

	protected void finishPage() {
		LbsDotMatrixTextProps textProps = null;
		byte currentData = 0x0;
		for (int row = 0; row < m_PageData.length; row++) {
			// Each row starts from the job's default properties, so a row's first cell is compared
			// against defaults rather than the previous row's last cell.
			processTextProps(getDefaultTextProps(), (byte) 0);
			for (int col = 0; col < m_JobParams.Columns; col++) {
				textProps = m_PageTextProps[row][col];
				currentData = m_PageData[row][col];
				processTextProps(textProps, currentData);
				// Cells never written hold byte 0 and go out as spaces.
				if (currentData == 0)
					m_PageData[row][col] = ' ';
				m_Port.write(m_PageData[row][col]);
			}
			m_Port.newLine();
		}
		m_Port.flushBuffer();
		m_CurrentPage++;
		resetPageContent();
	}

	private void processTextProps(LbsDotMatrixTextProps textProps, byte currentData) {
		if (textProps == null)
			return;
		// Cells with null properties, never written, leave the port state unchanged. Otherwise
		// pitch is sent for every cell, but bold and italic only when the options differ.
		if (textProps.getOptions() != m_CurrentTextProps.getOptions()) {
			if (textProps.isBold())
				m_Port.boldOn();
			else
				m_Port.boldOff();
			if (textProps.isItalic())
				m_Port.italicOn();
			else
				m_Port.italicOff();
		}
		// An explicit pitch above 0 wins; otherwise the port derives the pitch from the font.
		if (textProps.getPitchSize() > 0)
			m_Port.setPitchSize(textProps.getPitchSize());
		else
			m_Port.setPitchSize(textProps.getFont());
		m_CurrentTextProps = textProps;
	}

	// Used for printing text to ASCII column number in given row.
	public void printString(String data, int row, int col, Font font) {
		printString(data, row, col, font, 0);
	}

	// Prints text at the given row and column with the given font and pitch size
	public void printString(String data, int row, int col, Font font, int pitchSize) {
		LbsDotMatrixTextProps textProps = new LbsDotMatrixTextProps(font);
		if (pitchSize > 0) {
			textProps.setPitchSize(pitchSize);
		}
		printString(data, row, col, textProps);
	}

	public void printString(String data, int row, int col,
			LbsDotMatrixTextProps textProps) {

		if (row >= m_PageData.length)
			return;
		if (textProps == null)
			textProps = new LbsDotMatrixTextProps();
		// All cells of this string share one clone, so later changes to the caller's textProps do
		// not alter buffered cells.
		LbsDotMatrixTextProps textPropClone = textProps.getClone();
		int currentCol = col;
		byte[] buffer = null;

		try {
			// Each byte takes one column, so a multi-byte character spans several cells. An
			// unsupported character set leaves buffer null, and nothing is printed.
			buffer = data.getBytes(m_JobParams.CharacterSet + "");
		}
		catch (UnsupportedEncodingException ignore) {
		}

		if (buffer == null)
			return;
		for (int i = 0; i < buffer.length; i++) {
			currentCol = col + i;
			// Text past the last column is dropped: "ABC" at col 78 with 80 columns fills 78 and
			// 79 and loses C.
			if (currentCol >= m_JobParams.Columns)
				break;
			try {
				m_PageData[row][currentCol] = buffer[i];
				m_PageTextProps[row][currentCol] = textPropClone;
			}
			catch (Exception e) {
				LbsConsole.getLogger(LbsDotMatrixPrinter.class).error(e);
			}
		}
	}

	protected void resetPageContent() {
		// Fresh arrays start with 0 bytes, marking empty cells, and null properties.
		m_PageData = new byte[m_JobParams.Rows][m_JobParams.Columns];
		m_PageTextProps = new LbsDotMatrixTextProps[m_JobParams.Rows][m_JobParams.Columns];
		for (int row = 0; row < m_PageData.length; row++)
			for (int col = 0; col < m_JobParams.Columns; col++) {
				m_PageData[row][col] = 0;
			}
	}

	public boolean isActive() {
		if (m_Port != null && m_Port.isActive())
			return true;
		return false;
	}
}
