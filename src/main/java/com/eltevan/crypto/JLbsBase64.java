package com.eltevan.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text form of binary data, as images are kept in layout files. Decoding skips line
 * breaks and other characters outside the alphabet.
 */
public class JLbsBase64
{
	public static String encodeAsString(byte[] data)
	{
		if (data == null)
			return null;
		// Encoded on one line without breaks; decode below also reads text that has them.
		return new String(Base64.getEncoder().encode(data), StandardCharsets.US_ASCII);
	}

	public static byte[] decode(String text)
	{
		if (text == null)
			return null;
		// The MIME decoder ignores line breaks and characters outside the alphabet.
		return Base64.getMimeDecoder().decode(text);
	}
}
