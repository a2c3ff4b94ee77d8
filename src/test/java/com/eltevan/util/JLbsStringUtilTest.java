/*
 * Checks how JLbsStringUtil decodes text bytes with and without a byte order mark, and how it
 * fills message placeholders and wraps lines.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class JLbsStringUtilTest
{
	@Test
	public void textBytesAreDecodedByTheirByteOrderMark()
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-16\"?><a>ğ</a>";
		// the designer writes layouts with Java's "unicode" charset: UTF-16 with a mark
		assertEquals(xml, JLbsStringUtil.getString(xml.getBytes(Charset.forName("unicode"))));
		byte[] le = xml.getBytes(StandardCharsets.UTF_16LE);
		byte[] leMarked = new byte[le.length + 2];
		leMarked[0] = (byte) 0xFF;
		leMarked[1] = (byte) 0xFE;
		System.arraycopy(le, 0, leMarked, 2, le.length);
		assertEquals(xml, JLbsStringUtil.getString(leMarked));
		// Little-endian text without a mark must also decode, and so must plain UTF-8.
		assertEquals(xml, JLbsStringUtil.getString(le));
		assertEquals(xml, JLbsStringUtil.getString(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void messagesAreFilledAndWrapped()
	{
		assertEquals("The variable 'x' is not valid!", JLbsStringUtil.format("The variable '%s' is not valid!", "x"));
		// Three placeholders get two arguments: they fill in order and the last '%s' stays as
		// written.
		assertEquals("read a : 5 %s", JLbsStringUtil.format("read %s : %s %s", "a", Integer.valueOf(5)));
		// 'aaa bbb' is exactly 7 long, so the break falls at the space after it.
		assertEquals("aaa bbb\nccc", JLbsStringUtil.breakIntoLines("aaa bbb ccc", 7));
		// A word longer than the width is cut: 'abcdef' at 4 gives 'abcd' and 'ef'.
		assertEquals(Arrays.asList("abcd", "ef"), JLbsStringUtil.breakIntoLines("abcdef", 4, 1));
		assertEquals(Arrays.asList(""), JLbsStringUtil.breakIntoLines("", 4, 1));
	}
}
