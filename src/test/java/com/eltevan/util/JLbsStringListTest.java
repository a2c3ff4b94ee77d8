/*
 * Checks that JLbsStringList keeps values and integer tags through its single-line and edit-line
 * text forms. It also checks how 'caption~tag|caption~tag' literals are parsed.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JLbsStringListTest
{
	/**
	 * Lists count as equal when they have the same size and the same value and tag at each index,
	 * in order.
	 */
	private static void assertSameItems(JLbsStringList expected, JLbsStringList actual)
	{
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++)
		{
			assertEquals(expected.getValueAt(i), actual.getValueAt(i));
			assertEquals(expected.getTagAt(i), actual.getTagAt(i));
		}
	}

	/**
	 * The values hold the '|' and '~' separators, a trailing backslash, an empty string and '-',
	 * with negative, zero and large tags. The text forms must carry all of them without losing an
	 * item boundary.
	 */
	private static JLbsStringList awkwardList()
	{
		JLbsStringList list = new JLbsStringList();
		list.add("Plain", 7);
		list.add("A|B", -3);
		list.add("x~5", 0);
		list.add("C:\\dir\\", 12);
		list.add("", 2);
		list.add("-", 99);
		return list;
	}

	@Test
	public void singleLineFormReadsBackThroughTheStringConstructor()
	{
		JLbsStringList list = awkwardList();
		assertSameItems(list, new JLbsStringList(list.toSingleLine()));
		// An empty list must read back empty, not as one empty item.
		assertEquals(0, new JLbsStringList(new JLbsStringList().toSingleLine()).size());
	}

	@Test
	public void editFormReadsBackLineByLine()
	{
		JLbsStringList list = awkwardList();
		// The edit form holds one item per line.
		assertSameItems(list, new JLbsStringList(list.toEditString().split("\n")));
	}

	@Test
	public void literalListsOfTheCodeAreRead()
	{
		JLbsStringList zoom = new JLbsStringList("Zoom in~-1|Zoom out~-2|-|500%~500");
		assertEquals(4, zoom.size());
		assertEquals("Zoom out", zoom.getValueAtTag(-2));
		assertEquals("500%", zoom.getValueAt(3));
		assertEquals(500, zoom.getTagAt(3));
		assertEquals("-", zoom.getValueAt(2));
		// entries without a tag take their index
		JLbsStringList plain = new JLbsStringList("300|200|150");
		assertEquals("150", plain.getValueAtTag(2));
		assertNull(plain.getValueAtTag(7));
		// text after '~' that is no number stays in the caption
		assertEquals("a~b", new JLbsStringList(new String[] { "a~b" }).getValueAt(0));
	}
}
