package com.eltevan.crypto;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password encryption of report data files.
 * <p>
 * Data is cut into blocks of BLOCK_SIZE plain bytes; each block is encrypted on its own with
 * Blowfish in CBC mode and PKCS#5 padding under a key and IV derived from the password, so a
 * full block becomes CIPHER_BLOCK_SIZE (4104) bytes and a last, shorter one is padded up to the
 * next 8 bytes. Encrypting a whole buffer therefore gives the same bytes as encrypting it block
 * by block, and the file can be decrypted block by block (decryptToTemp) or at once. The first 8
 * cipher bytes decrypt on their own to the first plain bytes, which lets a reader check the
 * signature at the head of the data before decrypting the rest; a wrong password shows up there.
 */
public class JLbsEnigma
{
	public static final int BLOCK_SIZE = 4096;
	/**
	 * PKCS#5 pads a full block with a whole extra cipher block: 4096 + 8 = 4104.
	 */
	public static final int CIPHER_BLOCK_SIZE = BLOCK_SIZE + 8;

	private SecretKeySpec m_Key;
	private IvParameterSpec m_IV;

	public void setPassword(String password)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// A null password throws NullPointerException. SHA-256 gives a 32-byte key, which
			// Blowfish accepts.
			byte[] key = md.digest(password.getBytes(StandardCharsets.UTF_8));
			m_Key = new SecretKeySpec(key, "Blowfish");
			md.reset();
			md.update(key);
			// The IV is the first 8 bytes of SHA-256 over the key and then the password, matching
			// Blowfish's 8-byte block.
			m_IV = new IvParameterSpec(Arrays.copyOf(md.digest(password.getBytes(StandardCharsets.UTF_8)), 8));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public byte[] Encrypt(byte[] data) throws GeneralSecurityException
	{
		return Encrypt(data, 0, data.length);
	}

	public byte[] Encrypt(byte[] data, int offset, int length) throws GeneralSecurityException
	{
		Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, "PKCS5Padding");
		// At least one block, so empty input still gives one 8-byte padding block.
		int blocks = Math.max(1, (length + BLOCK_SIZE - 1) / BLOCK_SIZE);
		// Example: 5000 bytes give 2 blocks, 4104 + (904 / 8 + 1) * 8 = 4104 + 912 = 5016. 4096
		// bytes give 4104, and 0 bytes give 8.
		byte[] result = new byte[(blocks - 1) * CIPHER_BLOCK_SIZE + ((length - (blocks - 1) * BLOCK_SIZE) / 8 + 1) * 8];
		int out = 0;
		// out == 0 runs the loop once for empty input. Each doFinal resets the cipher to the IV
		// from init, so every block is encrypted on its own.
		for (int pos = 0; pos < length || out == 0; pos += BLOCK_SIZE)
			out += cipher.doFinal(data, offset + pos, Math.min(BLOCK_SIZE, length - pos), result, out);
		return result;
	}

	public byte[] Decrypt(byte[] data) throws GeneralSecurityException
	{
		return Decrypt(data, 0, data.length);
	}

	/**
	 * Decrypts cipher blocks of CIPHER_BLOCK_SIZE bytes each (the last may be shorter). Padding is
	 * removed where a block ends in valid padding, so a cut-off first piece still gives its plain
	 * bytes.
	 */
	public byte[] Decrypt(byte[] data, int offset, int length) throws GeneralSecurityException
	{
		// Blowfish works on 8-byte blocks; with NoPadding any other length cannot be decrypted.
		if (length % 8 != 0)
			throw new GeneralSecurityException("Encrypted data length must be a multiple of 8");
		// NoPadding, so a piece cut off inside a cipher block still decrypts; padding is taken off
		// by hand.
		Cipher cipher = createCipher(Cipher.DECRYPT_MODE, "NoPadding");
		byte[] result = new byte[length];
		int out = 0;
		for (int pos = 0; pos < length; pos += CIPHER_BLOCK_SIZE)
		{
			int n = cipher.doFinal(data, offset + pos, Math.min(CIPHER_BLOCK_SIZE, length - pos), result, out);
			// Dropping the padding from out lets the next block's bytes overwrite it.
			out += n - paddingLength(result, out, n);
		}
		// Trimmed to the plain length; the buffer was sized for the cipher text.
		return Arrays.copyOf(result, out);
	}

	/**
	 * Decrypts the rest of in, read in pieces of blockSize cipher bytes, into a temporary file and
	 * returns that file.
	 */
	public File decryptToTemp(InputStream in, int blockSize) throws IOException, GeneralSecurityException
	{
		File file = File.createTempFile("lbsdc", ".ltmp");
		boolean done = false;
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file)))
		{
			byte[] buffer;
			while ((buffer = in.readNBytes(blockSize)).length > 0)
				out.write(Decrypt(buffer));
			done = true;
		}
		finally
		{
			// On any failure the partial file is deleted; on success the caller owns the file.
			if (!done)
				file.delete();
		}
		return file;
	}

	private Cipher createCipher(int mode, String padding) throws GeneralSecurityException
	{
		// Fails until setPassword has been called.
		if (m_Key == null)
			throw new GeneralSecurityException("No password set");
		Cipher cipher = Cipher.getInstance("Blowfish/CBC/" + padding);
		cipher.init(mode, m_Key, m_IV);
		return cipher;
	}

	private static int paddingLength(byte[] data, int offset, int length)
	{
		if (length == 0)
			return 0;
		int pad = data[offset + length - 1] & 0xFF;
		// Valid PKCS#5 padding is 1 to 8 bytes, each holding the count, e.g. three bytes of value
		// 3.
		if (pad < 1 || pad > 8 || pad > length)
			return 0;
		for (int i = length - pad; i < length; i++)
			if ((data[offset + i] & 0xFF) != pad)
				return 0;
		return pad;
	}
}
