/*
 * Writes a two-sheet workbook through WritableExcelAPI, once plain and once with a password, and
 * reads it back with Apache POI. The check covers text, bold font, number format, a date, a column
 * width and the second sheet. Both tests share write and check, so both files must hold the same
 * content.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class WritableExcelAPITest
{
	private static File write(String password) throws Exception
	{
		File file = File.createTempFile("report", ".xlsx");
		WritableExcelAPI api = new WritableExcelAPI();
		api.setPassword(password);
		api.openExcelFile(file.getAbsolutePath(), true, true, true);
		assertTrue(api.forcedXlsx);
		api.addSheet("Sheet", 0);
		// Cells are addressed as sheet, row, column: (0, 0, 1) is the second cell of the first row
		// and (0, 1, 0) the first cell of the second row.
		api.setCellValue(0, 0, 0, "Name");
		api.setCellFontBoldProp(0, 0, 0, true);
		api.setCellValue(0, 0, 1, 1234.5, 0, 2, false);
		api.setCellValue(0, 1, 0, new GregorianCalendar(2024, 2, 5).getTime(), true);
		// POI counts column width in 1/256 of a character, so 3072 is 12 characters wide.
		api.setColumnWidth(0, 0, 3072);
		api.addSheet("Sheet2", 1);
		api.setCellValue(1, 0, 0, "next");
		api.closeExcelFile(true, false);
		return file;
	}

	private static void check(Workbook wb)
	{
		assertEquals(2, wb.getNumberOfSheets());
		Sheet sheet = wb.getSheetAt(0);
		Cell name = sheet.getRow(0).getCell(0);
		assertEquals("Name", name.getStringCellValue());
		assertTrue(wb.getFontAt(name.getCellStyle().getFontIndex()).getBold());
		Cell number = sheet.getRow(0).getCell(1);
		assertEquals(1234.5, number.getNumericCellValue(), 0);
		// The number must carry thousands grouping and two decimals, and must not take the caption
		// cell's bold font.
		assertEquals("#,##0.00", number.getCellStyle().getDataFormatString());
		assertFalse(wb.getFontAt(number.getCellStyle().getFontIndex()).getBold());
		Date date = sheet.getRow(1).getCell(0).getDateCellValue();
		assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), date);
		assertEquals(3072, sheet.getColumnWidth(0));
		assertEquals("next", wb.getSheet("Sheet2").getRow(0).getCell(0).getStringCellValue());
	}

	@Test
	public void sheetsCellsFormatsAndWidthsAreWritten() throws Exception
	{
		File file = write(null);
		try (InputStream in = new FileInputStream(file); Workbook wb = new XSSFWorkbook(in))
		{
			check(wb);
		}
		finally
		{
			file.delete();
		}
	}

	@Test
	public void passwordEncryptsTheFile() throws Exception
	{
		File file = write("s3cret");
		try
		{
			// An encrypted .xlsx is stored as an OLE2 container holding the encryption info, and a
			// wrong password must fail to verify against it.
			try (POIFSFileSystem fs = new POIFSFileSystem(file, true))
			{
				Decryptor dec = Decryptor.getInstance(new EncryptionInfo(fs));
				assertFalse(dec.verifyPassword("wrong"));
			}
			try
			{
				WorkbookFactory.create(file, null, true).close();
				// fail throws an AssertionError, which the catch of Exception lets through, so the
				// test fails if the file opens without the password.
				fail("an encrypted file opened without its password");
			}
			catch (Exception expected)
			{
			}
			// Opened read-only with the right password, the content must match the plain case.
			try (Workbook wb = WorkbookFactory.create(file, "s3cret", true))
			{
				check(wb);
			}
		}
		finally
		{
			file.delete();
		}
	}
}
