package com.eltevan.transport;

import com.eltevan.channel.ICompressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The standard compressor of report data: GZIP streams. Report files (.jrd) written with a
 * GZIPOutputStream and command chunks packed by compress are read back by uncompress and
 * uncompressToTemp.
 */
public class StdCompressor implements ICompressor
{
	/**
	 * Key of the standard format; writers and readers of report data all pass it.
	 */
	public static final int STD_KEY = 0xBABAFAFF;

	/**
	 * Used for the GZIP streams and the copy buffer alike.
	 */
	private static final int BUFFER_SIZE = 65536;

	/**
	 * Only the standard key is known; any other key names a format this class cannot read.
	 */
	public StdCompressor(int key)
	{
		// The key is only checked and has no other effect.
		if (key != STD_KEY)
			throw new IllegalArgumentException("Unknown compressor key: " + Integer.toHexString(key));
	}

	public byte[] compress(byte[] data, int offset, int length)
	{
		// Starts at half the input size, with at least 32 bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, length / 2));
		// Closing writes the GZIP trailer, so the bytes are taken only after the try.
		try (GZIPOutputStream zip = new GZIPOutputStream(out, BUFFER_SIZE))
		{
			zip.write(data, offset, length);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	public byte[] uncompress(byte[] data, int offset, int length)
	{
		// Starts at four times the input size.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, length * 4));
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data, offset, length), BUFFER_SIZE))
		{
			copy(in, out);
		}
		catch (IOException e)
		{
			// Truncated or non-GZIP input turns into an IllegalArgumentException. readCommandList
			// catches it as a RuntimeException.
			throw new IllegalArgumentException("The data is not in the compressed report format.", e);
		}
		return out.toByteArray();
	}

	/**
	 * Unpacks the stream into a new temporary file and returns it; the stream is read to its end
	 * but not closed. A failure deletes the partial file.
	 */
	public File uncompressToTemp(InputStream stream) throws IOException
	{
		File tmpFile = File.createTempFile("lbsuc", ".ltmp");
		boolean done = false;
		try (OutputStream out = new FileOutputStream(tmpFile))
		{
			// The GZIP stream is not closed, so the caller's stream stays open.
			copy(new GZIPInputStream(stream, BUFFER_SIZE), out);
			done = true;
		}
		finally
		{
			if (!done)
				tmpFile.delete();
		}
		return tmpFile;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		// With a non-empty buffer, read returns 0 never, so this stops only at the end of the
		// stream.
		while ((read = in.read(buffer)) > 0)
			out.write(buffer, 0, read);
	}
}
