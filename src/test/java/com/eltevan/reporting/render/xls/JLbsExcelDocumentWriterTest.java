/*
 * Writes small legacy .xls worksheets through JLbsExcelDocumentWriter and reads them back with
 * POI's OldExcelExtractor, which reads the old BIFF record stream. The first test writes Turkish
 * text in code page 1254 plus one number, checks the extracted text, and then walks the raw
 * little-endian records (two-byte type, two-byte size, body) to find the number record. The second
 * test writes over a larger existing file with a 300-character label. It checks that the label is
 * cut to 255 characters and that the file ends with the EOF record.
 */
package com.eltevan.reporting.render.xls;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.apache.poi.hssf.extractor.OldExcelExtractor;
import org.junit.Test;

public class JLbsExcelDocumentWriterTest
{
	@Test
	public void worksheetRecordsAreReadableInTheirCodePage() throws Exception
	{
		File file = File.createTempFile("sheet", ".xls");
		file.deleteOnExit();
		// 1254 is the Windows Turkish code page; the extractor has to decode the non-ASCII letters
		// of the first label with it.
		JLbsExcelDocumentWriter writer = new JLbsExcelDocumentWriter(1254, file.getPath());
		writer.writeString(0, 0, "\u015eehir \u011f\u00fc\u0131");
		writer.writeNumber(0, 1, 12.5);
		writer.writeString(1, 0, "Row2");
		writer.closeFile();

		OldExcelExtractor extractor = new OldExcelExtractor(file);
		// Only the labels appear in the text, each followed by a newline, so the number has to be
		// checked in the raw bytes below.
		assertEquals("\u015eehir \u011f\u00fc\u0131\nRow2\n", extractor.getText());
		extractor.close();

		// the number record: type 3, 15 bytes, row 0, column 1, three attribute bytes, the double
		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int type;
		do
		{
			// getShort is signed, so the mask turns a type or size above 32767 back into its
			// unsigned value.
			type = data.getShort() & 0xFFFF;
			int size = data.getShort() & 0xFFFF;
			if (type == 3)
			{
				// 15 is 2 bytes of row, 2 of column, 3 attribute bytes and the 8-byte double.
				assertEquals(15, size);
				assertEquals(0, data.getShort());
				assertEquals(1, data.getShort());
				data.position(data.position() + 3);
				assertEquals(12.5, data.getDouble(), 0);
				return;
			}
			// Skips the body of any other record so the buffer stands on the next record header.
			data.position(data.position() + size);
		}
		while (type != 0x0A);
		// Reached only when the EOF record (type 0x0A) comes before any number record.
		throw new AssertionError("no number record");
	}

	@Test
	public void longLabelIsCutTo255AndRewriteLeavesNoOldTail() throws Exception
	{
		File file = File.createTempFile("sheet", ".xls");
		file.deleteOnExit();
		// an earlier, longer file at the same path
		Files.write(file.toPath(), new byte[8192]);
		// Cycles through the alphabet, so index 26 is 'a' again and the 255-character cut can be
		// compared exactly.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++)
			text.append((char) ('a' + i % 26));
		JLbsExcelDocumentWriter writer = new JLbsExcelDocumentWriter(1252, file.getPath());
		writer.writeString(0, 0, text.toString());
		writer.writeString(1, 0, "Row2");
		writer.closeFile();

		OldExcelExtractor extractor = new OldExcelExtractor(file);
		// Both labels must come back, and the first holds only its first 255 characters.
		assertEquals(text.substring(0, 255) + "\nRow2\n", extractor.getText());
		extractor.close();
		// the file ends with the EOF record (type 0x0A, size 0)
		byte[] bytes = Files.readAllBytes(file.toPath());
		// The EOF header fills the last four bytes: 0x0A and 0x00 for the type, then a zero size.
		// If the writer kept the tail of the 8192 zero bytes, this byte would be 0 instead.
		assertEquals(0x0A, bytes[bytes.length - 4]);
	}
}
