/*
 * Checks that JLbsEnigma, keyed by a password, gives the same ciphertext for a 10000-byte buffer
 * whether it is encrypted in one call or in 4096-byte pieces. A reader with the same password must
 * recover the data whole, from an offset, from just the first 8 bytes, and through decryptToTemp.
 * A password that differs only in case must yield neither the signature nor the data.
 */
package com.eltevan.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class JLbsEnigmaTest
{
	/**
	 * Written big-endian over bytes 0 to 3 of the plaintext and read back with getInt in the same
	 * byte order.
	 */
	private static final int SIGNATURE = 0x0FEEDBAF;

	private static byte[] reportData()
	{
		byte[] data = new byte[10000];
		// The fixed seed makes each call return the same bytes, which the last assertion relies on
		// when it calls reportData() a second time.
		new Random(7).nextBytes(data);
		ByteBuffer.wrap(data).putInt(SIGNATURE);
		return data;
	}

	private static JLbsEnigma enigma(String password)
	{
		JLbsEnigma enigma = new JLbsEnigma();
		enigma.setPassword(password);
		return enigma;
	}

	/**
	 * JLbsReportData writes encrypted files both at once (serialize) and in 4096 byte pieces
	 * (serialize2File); readers decrypt them at once, in 4104 byte pieces (decryptToTemp) and
	 * peek at the first 8 bytes for the signature.
	 */
	@Test
	public void rightPasswordDecryptsWholeChunkedAndPeekedData() throws Exception
	{
		byte[] plain = reportData();
		byte[] whole = enigma("secret").Encrypt(plain);

		ByteArrayOutputStream chunked = new ByteArrayOutputStream();
		JLbsEnigma writer = enigma("secret");
		// For 10000 bytes this gives pieces of 4096, 4096 and 1808, the last from Math.min(4096,
		// 10000 - 8192).
		for (int pos = 0; pos < plain.length; pos += 4096)
			chunked.write(writer.Encrypt(plain, pos, Math.min(4096, plain.length - pos)));
		assertArrayEquals(whole, chunked.toByteArray());

		JLbsEnigma reader = enigma("secret");
		assertArrayEquals(plain, reader.Decrypt(whole));
		// Four leading zero bytes, so the ranged Decrypt must start at offset 4.
		byte[] framed = new byte[whole.length + 4];
		System.arraycopy(whole, 0, framed, 4, whole.length);
		assertArrayEquals(plain, reader.Decrypt(framed, 4, whole.length));
		// Only the 8-byte prefix is decrypted, yet the test expects the signature in its first
		// four bytes.
		assertEquals(SIGNATURE, ByteBuffer.wrap(reader.Decrypt(Arrays.copyOf(whole, 8))).getInt());

		// 4104 is the piece size the readers use; the temp file must hold the full plaintext.
		File file = reader.decryptToTemp(new ByteArrayInputStream(whole), 4104);
		try
		{
			assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
		}
		finally
		{
			// Deleted in finally so the temp file goes even when the assertion fails.
			file.delete();
		}
	}

	@Test
	public void wrongPasswordDoesNotGiveTheSignature() throws Exception
	{
		byte[] encrypted = enigma("secret").Encrypt(reportData());
		// Differs from "secret" only in case.
		JLbsEnigma reader = enigma("Secret");
		assertFalse(ByteBuffer.wrap(reader.Decrypt(Arrays.copyOf(encrypted, 8))).getInt() == SIGNATURE);
		assertFalse(Arrays.equals(reportData(), reader.Decrypt(encrypted)));
	}
}
