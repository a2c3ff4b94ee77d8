package com.eltevan.reporting.render.xls;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Writes the little-endian values of binary worksheet records to a file; text is written in the
 * worksheet's code page, one byte per character.
 */
public class ReportBinaryFile
{
	private final RandomAccessFile m_File;
	private final Charset m_Charset;

	/**
	 * @param charsetName the code page, e.g. "cp1254"; an unknown one writes ISO-8859-1
	 */
	public ReportBinaryFile(RandomAccessFile file, String charsetName)
	{
		m_File = file;
		// Falls back to ISO-8859-1 rather than throwing, so a report with an unknown code page is
		// still written.
		m_Charset = Charset.isSupported(charsetName) ? Charset.forName(charsetName) : Charset.forName("ISO-8859-1");
	}

	public void writeByte(short value) throws IOException
	{
		// Only the low 8 bits are written; e.g. 0x1FF writes 0xFF.
		m_File.write(value & 0xFF);
	}

	/**
	 * The low 16 bits, low byte first.
	 */
	public void writeWord(int value) throws IOException
	{
		// E.g. 0x1234 writes 0x34 then 0x12; bits above 16 are dropped.
		m_File.write(new byte[] { (byte) value, (byte) (value >> 8) });
	}

	/**
	 * The first size bytes of the words in buffer, each word low byte first; an odd size ends
	 * with the low byte of the last word.
	 */
	public void writeWBuffer(int[] buffer, int size) throws IOException
	{
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (buffer[i / 2] >> ((i % 2) * 8));
		m_File.write(data);
	}

	/**
	 * IEEE 754, low byte first.
	 */
	public void writeDouble(double value) throws IOException
	{
		long bits = Double.doubleToLongBits(value);
		byte[] data = new byte[8];
		for (int i = 0; i < 8; i++)
			data[i] = (byte) (bits >> (i * 8));
		m_File.write(data);
	}

	/**
	 * Exactly len bytes: s in the code page, cut or padded with zero bytes.
	 */
	public void writeFixedString(String s, int len) throws IOException
	{
		// A negative len writes nothing.
		byte[] data = new byte[Math.max(len, 0)];
		if (s != null)
		{
			byte[] text = s.getBytes(m_Charset);
			// Text longer than len bytes is cut at len.
			System.arraycopy(text, 0, data, 0, Math.min(text.length, data.length));
		}
		m_File.write(data);
	}
}
