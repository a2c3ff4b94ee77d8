/*
 * Checks the StdCompressor and TransportUtil helpers. A gzip-written file reads back through both
 * uncompressToTemp and uncompress, and compress round-trips a slice of an array. Data that was
 * never packed is refused. The packed serialized form is the plain form compressed, nested arrays
 * are cloned deeply, and readStream reads either a fixed length or up to the end. sample gives the
 * same data on every call, so expected bytes can be rebuilt.
 */
package com.eltevan.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class TransportUtilTest
{
	private static byte[] sample(int size)
	{
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (i * 31 % 251);
		return data;
	}

	@Test
	public void readsReportFilesWrittenWithGzip() throws Exception
	{
		// written the way JLbsReportData.compressFile writes a .jrd
		byte[] content = sample(200000);
		File jrd = File.createTempFile("test", ".jrd");
		jrd.deleteOnExit();
		// Closing the gzip stream writes its trailer before the file is read.
		try (GZIPOutputStream zip = new GZIPOutputStream(new FileOutputStream(jrd)))
		{
			zip.write(content);
		}
		StdCompressor comp = new StdCompressor(-1162151169);

		// the viewer unpacks the file to a temporary one
		File uncompressed;
		try (InputStream in = new FileInputStream(jrd))
		{
			uncompressed = comp.uncompressToTemp(in);
		}
		// The temporary file made by uncompressToTemp is removed when the JVM exits.
		uncompressed.deleteOnExit();
		assertArrayEquals(content, Files.readAllBytes(uncompressed.toPath()));

		// the preview reads the whole file and unpacks it in memory
		byte[] fileData;
		try (InputStream in = new FileInputStream(jrd))
		{
			// A length of 0 reads the stream to its end.
			fileData = TransportUtil.readStream(in, 0);
		}
		assertArrayEquals(content, comp.uncompress(fileData, 0, fileData.length));

		// and what compress packs (content listener, command chunks) reads back the same way
		byte[] packed = comp.compress(content, 10, 5000);
		assertEquals(5000, comp.uncompressToTemp(new ByteArrayInputStream(packed)).length());
		assertArrayEquals(Arrays.copyOfRange(content, 10, 5010), comp.uncompress(packed, 0, packed.length));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesDataThatIsNotPacked()
	{
		byte[] plain = sample(100);
		// Data that was never packed must raise IllegalArgumentException rather than be returned
		// as it is.
		new StdCompressor(StdCompressor.STD_KEY).uncompress(plain, 0, plain.length);
	}

	@Test
	public void serializesObjectsPlainAndPacked() throws Exception
	{
		ArrayList<Object> list = new ArrayList<Object>();
		list.add("report");
		list.add(Integer.valueOf(42));
		// A byte array inside the list checks that array contents survive serialization.
		list.add(sample(1000));

		byte[] plain = TransportUtil.serializeObjectPlain(list);
		@SuppressWarnings("unchecked")
		ArrayList<Object> back = (ArrayList<Object>) TransportUtil.deserializeObjectPlain(plain);
		assertEquals("report", back.get(0));
		assertArrayEquals(sample(1000), (byte[]) back.get(2));

		// the packed form is the plain form under the standard compressor
		byte[] packed = TransportUtil.serializeObject(list);
		// Unpacking the packed form must give exactly the plain bytes.
		assertArrayEquals(plain, TransportUtil.uncompress(packed));
		@SuppressWarnings("unchecked")
		ArrayList<Object> back2 = (ArrayList<Object>) TransportUtil.deserializeObject(packed);
		assertEquals(Integer.valueOf(42), back2.get(1));
	}

	@Test
	public void clonesArraysDeeply()
	{
		int[][] value = { { 1, 2 }, { 3 } };
		// A deep clone copies the inner arrays too, so changing the original afterwards leaves the
		// copy unchanged.
		int[][] copy = (int[][]) TransportUtil.cloneObject(value);
		assertNotSame(value[0], copy[0]);
		value[0][0] = 9;
		assertEquals(1, copy[0][0]);
	}

	@Test
	public void readsStreamsToLengthOrEnd() throws Exception
	{
		byte[] data = sample(50000);
		InputStream in = new ByteArrayInputStream(data);
		// The first call reads exactly 20000 bytes, and the call with 0 reads the remaining 30000.
		assertArrayEquals(Arrays.copyOf(data, 20000), TransportUtil.readStream(in, 20000));
		assertEquals(30000, TransportUtil.readStream(in, 0).length);
		// a stream ending early reads as nothing, so the preview refuses the file
		assertNull(TransportUtil.readStream(in, 1));
	}
}
