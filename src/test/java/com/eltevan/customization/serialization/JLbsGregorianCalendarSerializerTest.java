/*
 * Registers the Gregorian calendar serializer and fetches it back from the registry by the value's
 * runtime class. It then checks that a calendar becomes fixed-width text and comes back as the
 * same instant, while text in another layout yields null.
 */
package com.eltevan.customization.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltevan.customization.serialization.objects.JLbsGregorianCalendarSerializer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class JLbsGregorianCalendarSerializerTest
{
	@Test
	public void layoutDateGoesToTextAndBack()
	{
		JLbsSerializationRegistry.registerSerializer(GregorianCalendar.class, new JLbsGregorianCalendarSerializer());
		GregorianCalendar date = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 5, 9);
		ILbsStringSerializer serializer = (ILbsStringSerializer) JLbsSerializationRegistry.getSerializer(date.getClass());

		String text = serializer.toString(date);
		assertEquals("2024-02-29 13:05:09", text);
		// Compares milliseconds rather than the calendars themselves, so only the instant has to
		// survive the round trip.
		assertEquals(date.getTimeInMillis(), ((Calendar) serializer.toObject(text)).getTimeInMillis());
		assertNull(serializer.toObject("29.02.2024"));
	}
}
