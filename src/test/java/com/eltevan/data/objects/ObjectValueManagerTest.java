/*
 * Checks member lookup by name through an object graph, value comparison and conversion across
 * types, and typed reads from a property list. Lookup is tried on a class's getter and its public
 * field, on a BusinessObject's properties, on a Map, and along a dotted path from a UserInfo. The
 * property reads show which exception each bad case raises: a missing name, a value too large for
 * int, or a value that is not numeric.
 */
package com.eltevan.data.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevan.transport.UserInfo;
import com.eltevan.util.ConversionDataLoss;
import com.eltevan.util.ConversionNotSupportedException;
import com.eltevan.util.NotFoundException;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.Test;

public class ObjectValueManagerTest
{
	/** Session values of a host, as UserInfo.Parameters holds them. */
	public static class Session
	{
		/**
		 * Private and reachable only through getFirm, so looking up "Firm" has to resolve through
		 * the getter.
		 */
		private BusinessObject m_Firm = new BusinessObject();
		/**
		 * A public field with no getter, so "Period" has to resolve directly to the field.
		 */
		public String Period = "2024";

		public BusinessObject getFirm()
		{
			return m_Firm;
		}
	}

	@Test
	public void readsMembersTheWayTheRunDialogDoes() throws Exception
	{
		UserInfo user = new UserInfo();
		Session session = new Session();
		// Nr lives in the BusinessObject's property list, not in a Java member.
		session.getFirm().getProperties().put("Nr", Integer.valueOf(12));
		user.Parameters = session;

		// getCompanyNr: the "Firm" member, then its "Nr" property
		Object firm = ObjectValueManager.getMemberValue(user.Parameters, "Firm");
		assertEquals(Integer.valueOf(12), ((BusinessObject) firm).getPropertyByName("Nr"));
		assertEquals("2024", ObjectValueManager.getMemberValue(session, "Period"));
		// The dotted path walks UserInfo's Parameters field, then Firm, then the Nr property.
		assertEquals(Integer.valueOf(12), ObjectValueManager.getMemberValue(user, "Parameters.Firm.Nr", true));

		HashMap<String, Object> login = new HashMap<String, Object>();
		login.put("SuperUser", Boolean.TRUE);
		// Map keys are looked up the same way as members.
		assertEquals(Boolean.TRUE, ObjectValueManager.getMemberValue(login, "SuperUser"));
		try
		{
			// An unknown member raises NotFoundException instead of returning null.
			ObjectValueManager.getMemberValue(session, "Branch");
			fail("no such member");
		}
		catch (NotFoundException e)
		{
		}
	}

	@Test
	public void comparesValuesAcrossTypes()
	{
		// Integer 5 and BigDecimal 5.00 compare equal, so the comparison is numeric; equals would
		// fail on both type and scale.
		assertTrue(ObjectValueManager.compareMemberValues(Integer.valueOf(5), new BigDecimal("5.00")));
		// Two distinct arrays with the same elements compare equal, so arrays are compared by
		// content.
		assertTrue(ObjectValueManager.compareMemberValues(new int[] { 1, 2 }, new int[] { 1, 2 }));
		assertFalse(ObjectValueManager.compareMemberValues("a", null));
		assertEquals("15", ObjectValueManager.convertMemberValue(Integer.valueOf(15), Integer.class, String.class));
	}

	@Test
	public void readsPropertiesAsInt() throws Exception
	{
		ObjectPropertyList props = new ObjectPropertyList();
		props.put("LogicalRef", Long.valueOf(40));
		// 1L << 40 is 1,099,511,627,776, above Integer.MAX_VALUE of 2,147,483,647, so reading it
		// as int has to fail with data loss.
		props.put("Big", Long.valueOf(1L << 40));
		props.put("Text", "x");
		props.put("Message", null);
		assertEquals(40, props.getInt("LogicalRef"));
		// A stored null reads back as null, unlike a name never put, which throws
		// NotFoundException.
		assertNull(props.getString("Message"));
		try
		{
			props.getInt("Status");
			fail("a property not set");
		}
		catch (NotFoundException e)
		{
		}
		try
		{
			props.getInt("Big");
			fail("too big for an int");
		}
		catch (ConversionDataLoss e)
		{
		}
		try
		{
			props.getInt("Text");
			fail("not a number");
		}
		catch (ConversionNotSupportedException e)
		{
		}
	}
}
