/*
 * Checks JLbsIniProperties against the INI layout, where a dotted key such as Global.Language is
 * stored as Language=... under a [Global] section. Both the stream form and the byte-array form
 * must read back what was written.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class JLbsIniPropertiesTest
{
	@Test
	public void designPropertiesWrittenToAFileReadBack() throws Exception
	{
		JLbsIniProperties ini = new JLbsIniProperties();
		ini.setProperty("Global.ResourcePath", "C:\\Res ources");
		ini.setProperty("Global.Language", "TRTR");
		ini.setProperty("Other.Key", "a=b");
		// Reading a key set to null gives null, or the default passed in.
		ini.setProperty("Global.SchemaPath", null);
		File file = File.createTempFile("DesignProps", ".ini");
		try
		{
			try (FileOutputStream out = new FileOutputStream(file))
			{
				ini.store(out, null);
			}
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// Sections and keys come out in the order they were set and lines end in CR LF. The
			// backslash and the space are written unescaped, and a value may itself hold '='.
			assertTrue(text, text.startsWith("[Global]\r\nResourcePath=C:\\Res ources\r\nLanguage=TRTR\r\n[Other]\r\nKey=a=b"));

			JLbsIniProperties read = new JLbsIniProperties();
			try (FileInputStream in = new FileInputStream(file))
			{
				read.load(in);
			}
			assertEquals("C:\\Res ources", read.getProperty("Global.ResourcePath"));
			assertEquals("TRTR", read.getProperty("Global.Language", "ENUS"));
			assertEquals("a=b", read.getProperty("Other.Key"));
			assertNull(read.getProperty("Global.SchemaPath"));
			assertEquals("def", read.getProperty("Global.SchemaPath", "def"));
		}
		finally
		{
			file.delete();
		}
	}

	@Test
	public void bytesOfAHandWrittenFileAreRead() throws Exception
	{
		JLbsIniProperties ini = new JLbsIniProperties();
		// Lines starting with ';' or '#' and blank lines are skipped, and a key before any section
		// gets no prefix. Spaces around key and value are trimmed, so ' LastDir = /home/x ' gives
		// Report.LastDir = /home/x.
		ini.load("; settings\nTop = 1\n\n[Report]\n# comment\n LastDir = /home/x \n".getBytes(StandardCharsets.UTF_8));
		assertEquals("1", ini.getProperty("Top"));
		assertEquals("/home/x", ini.getProperty("Report.LastDir"));

		JLbsIniProperties copy = new JLbsIniProperties();
		copy.load(ini.toByteArray());
		assertEquals("1", copy.getProperty("Top"));
		assertEquals("/home/x", copy.getProperty("Report.LastDir"));
	}
}
