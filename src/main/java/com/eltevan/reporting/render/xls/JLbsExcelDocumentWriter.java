/*
 * Writes a simple binary Excel worksheet. setFileName opens and truncates the target, then writes
 * the BOF, dimensions and code-page records. addFont, writeString and writeNumber append font,
 * label and number records, and closeFile ends the stream with an EOF header. Each record is a
 * type word, a length word and a payload sent through ReportBinaryFile, so setFileName must run
 * before any write; the no-argument constructor leaves the stream unset. Once the file is closed,
 * every write method returns without writing.
 */
package com.eltevan.reporting.render.xls;

import com.eltevan.interfaces.ILbsExcelDocumentWriter;

import java.awt.Font;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JLbsExcelDocumentWriter implements ILbsExcelDocumentWriter{
	public final static int EXCEL_BOF =						0x09;
	public final static int EXCEL_EOF =						0x0a;
	
	public final static int EXCEL_BIFF3 = 					0x0200;
	public final static int EXCEL_BIFF4 = 					0x0400;
	public final static int EXCEL_BIFF5  = 					0x0800;
	/**
	 * Combines to 0x0809, the BOF type used by writeBOFAndDimensions.
	 */
	public final static int EXCEL_BOF_BIFF5	= (EXCEL_BIFF5 | EXCEL_BOF);
	
	public final static int EXCEL_DIMENSIONS =				0x0000;
	public final static int EXCEL_DIMENSIONS_BIFF5 = 		0x0200;

	public final static int EXCEL_INDIVIDUAL_VERSION = 		0x0200;
	public final static int EXCEL_MULTIPLAN_DOCUMENT = 		0x0300;
	public final static int EXCEL_BIFF8_DOCUMENT = 			0x0600;

	public final static int EXCEL_WORKSHEET =				0x0010;
	public final static int EXCEL_CHART = 					0x0020;
	public final static int EXCEL_MACROSHEET = 				0x0040;
	
	public final static int EXCEL_CELL_BLANK = 				0x01;
	public final static int EXCEL_CELL_INTEGER = 			0x02;
	public final static int EXCEL_CELL_NUMBER = 			0x03;
	public final static int EXCEL_CELL_LABEL = 				0x04;
	public final static int EXCEL_CELL_BOOLERR = 			0x05;
	public final static int EXCEL_CELL_FORMULA = 			0x06;
	public final static int EXCEL_CELL_STRING =				0x07;
	public final static int EXCEL_CELL_BIFF8LABEL =  		0x0204;
	public final static int EXCEL_PROTECT =					0x12;

	public final static int EXCEL_COLUMNDEFAULT =			0x20;
	public final static int EXCEL_HEADER =					0x14;
	public final static int EXCEL_FOOTER =					0x15;

	public final static int EXCEL_COLUMNWIDTH =				0x24;

	/* BOOLERR cell values.
	 */
	public final static int EXCEL_BOOLERR_TRUE =			0x01;
	/**
	 * The FALSE and NULL values share 0x00.
	 */
	public final static int EXCEL_BOOLERR_FALSE =			0x00;
	public final static int EXCEL_BOOLERR_NULL =		  	0x00;
	public final static int EXCEL_BOOLERR_DIV =				0x07;
	public final static int EXCEL_BOOLERR_VALUE = 			0x0f;
	public final static int EXCEL_BOOLERR_REF = 			0x17;
	public final static int EXCEL_BOOLERR_NAME = 			0x1d;
	public final static int EXCEL_BOOLERR_NUM = 			0x24;
	public final static int EXCEL_BOOLERR_NA =  			0x2a;
	/* Alignment values.
	 */
	public final static int EXCEL_ALIGN_GENERAL =			0x00;
	public final static int EXCEL_ALIGN_LEFT =				0x01;
	public final static int EXCEL_ALIGN_CENTER = 			0x02;
	public final static int EXCEL_ALIGN_RIGHT = 			0x03;
	public final static int EXCEL_ALIGN_FILL = 				0x04;
	public final static int EXCEL_ALIGN_MULTIPLAN =	(0x03 | 0x04);
	public final static int EXCEL_DEFAULT_FORMATINDEX = -1;

	public final static int EXCEL_FONT =					0x31;
	public final static int 	EXCEL_FONT_BOLD  =		0x01;
	public final static int 	EXCEL_FONT_ITALIC = 	0x02;
	public final static int 	EXCEL_FONT_UNDERLINE = 	0x04;
	public final static int		EXCEL_FONT_STRIKEOUT = 	0x08;
	public final static int EXCEL_FONT_00 = 				0x00;
	public final static int EXCEL_FONT_01 =					0x40;
	public final static int EXCEL_FONT_02 = 				0x80;
	public final static int EXCEL_FONT_03 = 				0xc0;
	public final static int EXCEL_SHADING = 				0x80;
	public final static int EXCEL_BORDER_BOTTOM =			0x40;
	public final static int EXCEL_BORDER_TOP = 				0x20;
	public final static int EXCEL_BORDER_RIGHT = 			0x10;
	public final static int EXCEL_BORDER_LEFT = 			0x08;

	public final static int EXCEL_PROTECT_HIDDEN = 			0x80;
	public final static int EXCEL_PROTECT_LOCKED = 			0x40;

	
	public final static int EXCEL_MARGIN_LEFT = 			0x26;
	public final static int EXCEL_MARGIN_RIGHT = 			0x27;
	public final static int EXCEL_MARGIN_TOP = 	    	    0x28;
	public final static int EXCEL_MARGIN_BOTTOM =   	    0x29;
	
	// Member variables
	private boolean m_Closed = false;
	/**
	 * m_File is the raw handle that closeFile closes; m_BinaryFile wraps it for all record output.
	 */
	private RandomAccessFile m_File;
	private ReportBinaryFile m_BinaryFile;
	/**
	 * Last font index handed out by addFont; setFileName resets it to 0.
	 */
	private int m_FontIndex = 0;
	
	/**
	 * Constructor for JLbsExcelDocumentWriter.
	 */
	public JLbsExcelDocumentWriter() {
		super();		
	}
	
	public JLbsExcelDocumentWriter(int codePage, String fileName) throws IOException {
		super();
		setFileName(codePage, fileName);
	}
	
	/**
	 * The dimensions record always declares the same fixed values, whatever cells are written
	 * later. The declared sizes 6, 10 and 2 match three words, five words and one word of the
	 * buffer.
	 */
	private void writeBOFAndDimensions(int codePage) throws IOException {
		int[] buffer = new int[17];
		// BOF
		buffer[0] = EXCEL_INDIVIDUAL_VERSION;
		buffer[1] = EXCEL_WORKSHEET;
		writeRecord(EXCEL_BOF_BIFF5, 6, buffer);
		// Dimensions
		buffer = new int[17];
		buffer[0] = 0;
		buffer[1] = 10;
		buffer[2] = 0;
		buffer[3] = 20;
		buffer[4] = 0;
		writeRecord(EXCEL_DIMENSIONS_BIFF5, 10, buffer);
		// Code page setting
		buffer = new int[17];
		buffer[0] = codePage;
		writeRecord(0x42, 2, buffer);
	}
	
	/**
	 * Maps the caller's value: GENERAL gives CENTER and FILL gives RIGHT, while anything else,
	 * CENTER included, gives LEFT. So the default writeString ends up left aligned and the default
	 * writeNumber right aligned.
	 */
	private int getAlignment(int align) {
		switch (align) {
		case EXCEL_ALIGN_GENERAL:
			return EXCEL_ALIGN_CENTER;
		case EXCEL_ALIGN_FILL:
			return EXCEL_ALIGN_RIGHT;
		default:
			return EXCEL_ALIGN_LEFT;
		}
	}
		
	/**
	 * Only indices 1 to 3 get their own bit pattern in the attribute byte; 0 and any other index
	 * get the 0x00 pattern.
	 */
	private int getFontMask(int fontIdx) {
		switch (fontIdx) {
		case 1: return EXCEL_FONT_01;
		case 2: return EXCEL_FONT_02;
		case 3: return EXCEL_FONT_03;
		default: return EXCEL_FONT_00;
		}
	}
	
	private void writeRecord(int recType, int size, int[] buffer) throws IOException{
		m_BinaryFile.writeWord(recType);
		m_BinaryFile.writeWord(size);
		m_BinaryFile.writeWBuffer(buffer, size);
	}

	private void writeHeader(int recType, int size) throws IOException {
		m_BinaryFile.writeWord(recType);
		m_BinaryFile.writeWord(size);
	}
	
	/**
	 * In 8-bit mode the length goes in one byte, so at most 255 characters are written; otherwise
	 * a word holds the full length.
	 */
	private void writeStringData(String s, boolean bit8) throws IOException {
		if(s == null) return;
		int len = s.length();
		if(bit8) {
			short lenB = (short)Math.min(len, 255);
			m_BinaryFile.writeByte(lenB);
			m_BinaryFile.writeFixedString(s, lenB);
		} else {
			m_BinaryFile.writeWord(len);
			m_BinaryFile.writeFixedString(s, len);
		}
	}
	
	// EXCEL_FONT
	public int addFont(Font font, boolean forceBold) throws IOException {
		int result = -1;
		
		int[] buffer = new int[11];
		if(m_Closed) return result;
		if(font == null) return result;
		if(m_FontIndex == 4) m_FontIndex++;
		m_FontIndex++;
		int style = 0;
		int fontStyle = font.getStyle();
		if(((fontStyle & Font.BOLD) == Font.BOLD) || forceBold)
			style |= EXCEL_FONT_BOLD;
		if(((fontStyle & Font.ITALIC) == Font.ITALIC))
			style |= EXCEL_FONT_ITALIC;
		// Height in twips
		buffer[0] = font.getSize() * 20;
		buffer[1] = style;
		// Write the record header.
		String fontName = font.getFontName();
		// The record length is 4 bytes of height and style, 1 length byte, then the name.
		int size = 4 + 1 + fontName.length();
		writeHeader(EXCEL_FONT, size);
		// Write the buffer.
		m_BinaryFile.writeWBuffer(buffer, 4);
		writeStringData(fontName, true);
		return(m_FontIndex);
	}
	
	public void closeFile() throws IOException {
		if(m_Closed) return;
		// End of file
		writeHeader(EXCEL_EOF, 0);
		m_File.close();
		// Makes later writes, and a repeated close, into no-ops.
		m_Closed = true;
	}

// ILbsExcelDocumentWriter methods
	public void writeString(int row, int col, String ws) throws IOException {
		writeString(row, col, 0, ws);
	}

	public void writeString(int row, int col, int fontIdx, String ws) throws IOException {
		writeString(row, col, fontIdx, EXCEL_ALIGN_CENTER, ws);
	}

	public void writeString(int row, int col, int fontIdx, int align, String ws) throws IOException {
		if(m_Closed) return;
		if(ws == null) return;
		int[] buffer = new int[6];
		// The length is capped at 255 because it lives in the high byte of buffer[3].
		int len = Math.min(ws.length(), 255);
		buffer[0] = row;
		buffer[1] = col;
		buffer[2] = getFontMask(fontIdx) << 8;
		buffer[3] = getAlignment(align) | (len << 8);
		// Example: "Row : 1 Col : 2" has 15 characters, so the record length is 8 + 15 = 23.
		int size = 4 * 2 + len;
		writeHeader(EXCEL_CELL_LABEL, size);
		m_BinaryFile.writeWBuffer(buffer, 8);
		m_BinaryFile.writeFixedString(ws, len);
	}

	public void writeNumber(int row, int col, double value) throws IOException {
		writeNumber(row, col, 0, EXCEL_ALIGN_FILL, value);
	}

	public void writeNumber(int row, int col, int align, double value) throws IOException {
		writeNumber(row, col, 0, align, value);
	}

	public void writeNumber(int row, int col, int fontIdx, int align, double value) throws IOException {
		if(m_Closed) return;
		int[] buffer = new int[6];
		buffer[0] = row;
		buffer[1] = col;
		buffer[2] = getFontMask(fontIdx) << 8;
		buffer[3] = getAlignment(align);
		// The record length 15 is the 7 counted for the buffer plus 8 for the double.
		writeHeader(EXCEL_CELL_NUMBER, 15);
		m_BinaryFile.writeWBuffer(buffer, 7);
		m_BinaryFile.writeDouble(value);
	}

	/**
	 * Opens the file in "rw" mode and truncates it, so no bytes of an earlier file remain.
	 * It also resets the font counter and writes the leading records.
	 */
	public void setFileName(int codePage, String fileName) throws IOException {
		m_File = new RandomAccessFile(fileName, "rw");
		m_File.setLength(0);
		// The code page turns into a charset name, for example 1254 becomes "cp1254".
		m_BinaryFile = new ReportBinaryFile(m_File, "cp" + codePage);
		m_Closed = false;
		m_FontIndex = 0;
		writeBOFAndDimensions(codePage);
	}
	
	/**
	 * Demo that writes 15 rows of 9 labels, then rows 15 to 24 with numbers; row 20, column 5
	 * holds 20 * 5 * 0.12 = 12.0.
	 */
	public static void main(String[] args) {
		JLbsExcelDocumentWriter xlsWriter = null;
		try {
			xlsWriter = new JLbsExcelDocumentWriter(1254, "d:\\test.xls");	
		
			for(int row = 0; row < 15; row++) {
				for(int col = 0; col < 9; col++) {
					xlsWriter.writeString(row, col, "Row : " + row + " Col : " + col);
				}
			}
			for(int row = 15; row < 25; row++) {
				for(int col = 0; col < 9; col++) {
					xlsWriter.writeNumber(row, col, row * col * 0.12);
				}
			}
	
			xlsWriter.closeFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
