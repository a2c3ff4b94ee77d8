package com.eltevan.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.eltevan.controls.datedit.JLbsTimeDuration;

/**
 * Writes a spreadsheet file through Apache POI: sheets addressed by index, cells by row and
 * column, number/date/time formats, bold cells, column widths (in 1/256 of a character) and an
 * optional password (the .xlsx file is encrypted; an .xls file uses BIFF8 encryption).
 */
public class WritableExcelAPI
{
	/**
	 * Excel's widest column is 255 characters, counted in 1/256 of a character (65280).
	 */
	private static final int MAX_COLUMN_WIDTH = 255 * 256;

	/** True when the workbook is written as .xlsx (its row limit is then 1048576). */
	public boolean forcedXlsx;

	protected Workbook m_Workbook;
	protected String m_FileName;
	protected String m_Password;
	/**
	 * Styles belong to the workbook and a workbook holds only a limited number, so each format and
	 * bold pair is created once. The map is cleared on each open.
	 */
	protected HashMap<String, CellStyle> m_Styles = new HashMap<String, CellStyle>();

	public void setPassword(String password)
	{
		// An empty password means the file is written unencrypted.
		m_Password = JLbsStringUtil.isEmpty(password) ? null : password;
	}

	/**
	 * Starts a workbook to be written to fileName on close. A name ending in ".xls" gives the old
	 * format unless forceXlsx is set; streaming keeps only a window of rows in memory (.xlsx).
	 * 
	 * @throws IOException
	 *             when the file exists and replaceExisting is not set
	 */
	public void openExcelFile(String fileName, boolean forceXlsx, boolean replaceExisting, boolean streaming) throws IOException
	{
		// The check runs before any state changes, so a refusal leaves the previous workbook as it
		// was.
		if (!replaceExisting && new File(fileName).exists())
			throw new IOException("File exists: " + fileName);
		m_FileName = fileName;
		m_Styles.clear();
		// Case is ignored ("A.XLS" gives the old format). Any other name, ".csv" or no extension
		// included, gives .xlsx.
		forcedXlsx = forceXlsx || !fileName.toLowerCase().endsWith(".xls");
		// The streaming workbook keeps only the last 200 rows in memory; older rows are flushed to
		// a temporary file and cannot be reached again. Rows must therefore be written in near row
		// order.
		if (!forcedXlsx)
			m_Workbook = new HSSFWorkbook();
		else if (streaming)
			m_Workbook = new SXSSFWorkbook(200);
		else
			m_Workbook = new XSSFWorkbook();
	}

	/**
	 * Adds a sheet and moves it to the index.
	 */
	public void addSheet(String name, int index)
	{
		Sheet sheet = m_Workbook.createSheet(name);
		// A streaming sheet can autosize only the columns it tracked before rows were flushed, so
		// tracking starts when the sheet is created.
		if (sheet instanceof SXSSFSheet)
			((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
		// An index past the end puts the sheet last: index 5 with 2 sheets gives position 1.
		m_Workbook.setSheetOrder(sheet.getSheetName(), Math.min(index, m_Workbook.getNumberOfSheets() - 1));
	}

	/**
	 * The row and the cell are created when missing, so any setter works on an empty place.
	 */
	protected Cell getCell(int sheetIdx, int rowIdx, int colIdx)
	{
		Sheet sheet = m_Workbook.getSheetAt(sheetIdx);
		Row row = sheet.getRow(rowIdx);
		if (row == null)
			row = sheet.createRow(rowIdx);
		Cell cell = row.getCell(colIdx);
		return cell != null ? cell : row.createCell(colIdx);
	}

	/**
	 * A shared style for the number format and boldness.
	 */
	protected CellStyle getStyle(String format, boolean bold)
	{
		// For example "#,##0.00|true". A null format gives the key "null|false".
		String key = format + "|" + bold;
		CellStyle style = m_Styles.get(key);
		if (style == null)
		{
			style = m_Workbook.createCellStyle();
			if (format != null)
			{
				DataFormat df = m_Workbook.createDataFormat();
				style.setDataFormat(df.getFormat(format));
			}
			if (bold)
			{
				Font font = m_Workbook.createFont();
				font.setBold(true);
				style.setFont(font);
			}
			m_Styles.put(key, style);
		}
		return style;
	}

	private static String formatOf(CellStyle style)
	{
		String format = style.getDataFormatString();
		// "General" is the built-in default format. Mapping it to null makes a bold-only change
		// share the no-format style instead of building a "General" one.
		return "General".equals(format) ? null : format;
	}

	protected void setFormat(Cell cell, String format)
	{
		// Boldness is kept when the format changes, and setCellFontBoldProp keeps the format, so
		// the two can be called in either order.
		cell.setCellStyle(getStyle(format, isBold(cell)));
	}

	private boolean isBold(Cell cell)
	{
		return m_Workbook.getFontAt(cell.getCellStyle().getFontIndex()).getBold();
	}

	public void setCellValue(int sheetIdx, int rowIdx, int colIdx, String value)
	{
		getCell(sheetIdx, rowIdx, colIdx).setCellValue(value);
	}

	/**
	 * A date cell; truncateDate shows the day only, else the day and the time.
	 */
	public void setCellValue(int sheetIdx, int rowIdx, int colIdx, Date value, boolean truncateDate)
	{
		Cell cell = getCell(sheetIdx, rowIdx, colIdx);
		cell.setCellValue(value);
		// In these patterns "mm" after "hh" means minutes and elsewhere means months.
		setFormat(cell, truncateDate ? "dd.mm.yyyy" : "dd.mm.yyyy hh:mm:ss");
	}

	public void setCellValue(int sheetIdx, int rowIdx, int colIdx, Calendar value, boolean truncateDate)
	{
		setCellValue(sheetIdx, rowIdx, colIdx, value.getTime(), truncateDate);
	}

	/**
	 * A time cell: the duration as a fraction of a day, shown as hours:minutes:seconds.
	 */
	public void setCellValue(int sheetIdx, int rowIdx, int colIdx, JLbsTimeDuration value)
	{
		Cell cell = getCell(sheetIdx, rowIdx, colIdx);
		// For example 14:05:09 is 50709 / 86400, about 0.5869 of a day.
		cell.setCellValue((value.getHour() * 3600 + value.getMinute() * 60 + value.getSecond()) / 86400.0);
		// "[h]" keeps counting past 24, so 30 hours show as 30:00:00 rather than 06:00:00.
		setFormat(cell, "[h]:mm:ss");
	}

	/**
	 * A number cell with thousands grouping and the given count of fraction digits
	 * (forceFractions shows two when the count is 0). The separators are Excel's; the report's
	 * number format only told how the shown text was parsed.
	 */
	public void setCellValue(int sheetIdx, int rowIdx, int colIdx, double value, int numberFormat, int fractions, boolean forceFractions)
	{
		Cell cell = getCell(sheetIdx, rowIdx, colIdx);
		cell.setCellValue(value);
		// For example 3 gives "#,##0.000", and 0 with forceFractions gives "#,##0.00". A negative
		// count shows no fractions.
		int digits = fractions > 0 ? fractions : (forceFractions ? 2 : 0);
		StringBuilder format = new StringBuilder("#,##0");
		if (digits > 0)
		{
			format.append('.');
			for (int i = 0; i < digits; i++)
				format.append('0');
		}
		setFormat(cell, format.toString());
	}

	public void setCellFontBoldProp(int sheetIdx, int rowIdx, int colIdx, boolean bold)
	{
		Cell cell = getCell(sheetIdx, rowIdx, colIdx);
		cell.setCellStyle(getStyle(formatOf(cell.getCellStyle()), bold));
	}

	public void setColumnAutosize(int sheetIdx, int colIdx, boolean autosize)
	{
		// False leaves the current width as it is.
		if (autosize)
			m_Workbook.getSheetAt(sheetIdx).autoSizeColumn(colIdx);
	}

	public int getColumnWidth(int sheetIdx, int colIdx)
	{
		return m_Workbook.getSheetAt(sheetIdx).getColumnWidth(colIdx);
	}

	public void setColumnWidth(int sheetIdx, int colIdx, int width)
	{
		// For example 70000 is stored as 65280.
		m_Workbook.getSheetAt(sheetIdx).setColumnWidth(colIdx, Math.min(width, MAX_COLUMN_WIDTH));
	}

	/**
	 * Writes the workbook to its file when save is set (encrypted with the password, if any), then
	 * releases it; openAfterSave opens the file with the desktop's program.
	 */
	public void closeExcelFile(boolean save, boolean openAfterSave) throws Exception
	{
		// m_Workbook is null after a close, so a second close does nothing.
		if (m_Workbook == null)
			return;
		try
		{
			if (save)
			{
				if (m_Password == null)
				{
					try (OutputStream out = new FileOutputStream(m_FileName))
					{
						m_Workbook.write(out);
					}
				}
				else if (m_Workbook instanceof HSSFWorkbook)
					writeEncryptedXls();
				else
					writeEncryptedXlsx();
				// The file is opened only after its stream is closed, so the program sees the
				// complete file.
				if (openAfterSave)
					JLbsFileUtil.openFile(m_FileName);
			}
		}
		finally
		{
			// In finally so that, even when writing fails, the streaming temporary files are
			// deleted and the workbook is released.
			if (m_Workbook instanceof SXSSFWorkbook)
				((SXSSFWorkbook) m_Workbook).dispose();
			m_Workbook.close();
			m_Workbook = null;
		}
	}

	private void writeEncryptedXls() throws IOException
	{
		// POI keeps this password per thread and applies it to every .xls written on that thread.
		Biff8EncryptionKey.setCurrentUserPassword(m_Password);
		try (OutputStream out = new FileOutputStream(m_FileName))
		{
			m_Workbook.write(out);
		}
		finally
		{
			// Cleared, so later .xls writes on this thread are not encrypted with it.
			Biff8EncryptionKey.setCurrentUserPassword(null);
		}
	}

	private void writeEncryptedXlsx() throws Exception
	{
		// The whole plain workbook is held in memory before it is encrypted.
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		m_Workbook.write(plain);
		try (POIFSFileSystem fs = new POIFSFileSystem())
		{
			EncryptionInfo info = new EncryptionInfo(EncryptionMode.agile);
			Encryptor enc = info.getEncryptor();
			enc.confirmPassword(m_Password);
			// This stream must be closed before writeFilesystem; otherwise the encrypted package
			// is incomplete.
			try (OutputStream os = enc.getDataStream(fs))
			{
				plain.writeTo(os);
			}
			try (OutputStream out = new FileOutputStream(m_FileName))
			{
				fs.writeFilesystem(out);
			}
		}
	}
}
