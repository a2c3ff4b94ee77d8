/*
 * Writes one value of each kind JLbsStreamUtil handles to a byte stream and reads them back in the
 * same order. Each reader must therefore take exactly the bytes its writer gave.
 */
package com.eltevan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JLbsStreamUtilTest
{
	@Test
	public void valuesOfReportCommandsReadBackInOrder() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Non-ASCII letters and a null string must both survive the string form.
		JLbsStreamUtil.writePString(out, "Rapor ğüşİ");
		JLbsStreamUtil.writePString(out, null);
		JLbsStreamUtil.writeObject(out, Boolean.TRUE);
		JLbsStreamUtil.writeObject(out, Integer.valueOf(-7));
		// 1L << 40 is 1099511627776, beyond int range, so the long must not be cut down to an int.
		JLbsStreamUtil.writeObject(out, Long.valueOf(1L << 40));
		JLbsStreamUtil.writeObject(out, null);
		JLbsStreamUtil.writeObject(out, new ArrayList<String>(Arrays.asList("a", "b")));
		JLbsStreamUtil.writeByteArray(out, new byte[] { 1, 2, 3 });
		JLbsStreamUtil.writeIntegers(out, new int[] { 4, 5 });
		// A plain int follows the last helper value; reading 42 at the end shows that no reader
		// took too many or too few bytes.
		out.writeInt(42);
		out.flush();

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("Rapor ğüşİ", JLbsStreamUtil.readPString(in));
		assertNull(JLbsStreamUtil.readPString(in));
		assertEquals(Boolean.TRUE, JLbsStreamUtil.readObject(in));
		assertEquals(Integer.valueOf(-7), JLbsStreamUtil.readObject(in));
		assertEquals(Long.valueOf(1L << 40), JLbsStreamUtil.readObject(in));
		assertNull(JLbsStreamUtil.readObject(in));
		assertEquals(Arrays.asList("a", "b"), JLbsStreamUtil.readObject(in));
		assertArrayEquals(new byte[] { 1, 2, 3 }, JLbsStreamUtil.readByteArray(in));
		assertArrayEquals(new int[] { 4, 5 }, JLbsStreamUtil.readIntegers(in));
		assertEquals(42, in.readInt());
	}
}
