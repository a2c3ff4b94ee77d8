/*
 * Checks ObjectUtil's copies of a plain object that holds a list, a counter and a non-serializable
 * object.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class ObjectUtilTest
{
	public static class Params
	{
		ArrayList<String> m_Filters = new ArrayList<String>();
		Object m_Connection = new Object();
		int m_Count;
	}

	@Test
	public void deepCopyKeepsStoredRunParametersApart() throws Exception
	{
		Params p = new Params();
		p.m_Filters.add("f1");
		p.m_Count = 3;
		Params copy = (Params) ObjectUtil.createCopy(p, true);
		// This filter is added after copying, so a deep copy must still hold only one.
		p.m_Filters.add("f2");
		assertEquals(1, copy.m_Filters.size());
		assertEquals(3, copy.m_Count);
		// what cannot be serialized (a connection) is shared
		assertSame(p.m_Connection, copy.m_Connection);
		// With false, the copy shares the very same list.
		assertSame(p.m_Filters, ((Params) ObjectUtil.createCopy(p, false)).m_Filters);

		Params target = new Params();
		// deepCopy fills an existing object, giving equal filters in a separate list.
		ObjectUtil.deepCopy(p, target, Params.class);
		assertEquals(p.m_Filters, target.m_Filters);
		assertNotSame(p.m_Filters, target.m_Filters);
	}
}
