/*
 * Tests date formatting and strict parsing by format index, a date edit that shows one format and
 * reads another, and the integer round trip of a time duration. The default locale is switched to
 * English for the whole class and restored afterwards, because the expected month and day names
 * depend on it.
 */
package com.eltevan.controls.datedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JLbsDateFormatterTest
{
	/**
	 * The default locale from before the class ran, so restore can leave later tests with the
	 * JVM's own default.
	 */
	private static Locale ms_Locale;

	@BeforeClass
	public static void english()
	{
		ms_Locale = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
	}

	@AfterClass
	public static void restore()
	{
		Locale.setDefault(ms_Locale);
	}

	/**
	 * Takes a month from 1 to 12, while GregorianCalendar counts months from 0.
	 */
	private static GregorianCalendar date(int year, int month, int day)
	{
		return new GregorianCalendar(year, month - 1, day);
	}

	@Test
	public void formatsByFormatIndex()
	{
		java.util.Date d = date(1991, 9, 30).getTime();
		assertEquals("09/30/91", new JLbsDateFormatter(1, null).format(d));
		assertEquals("30/09/1991", new JLbsDateFormatter(5, null).format(d));
		assertEquals("1991/09/30", new JLbsDateFormatter(6, null).format(d));
		assertEquals("30 September 1991", new JLbsDateFormatter(8, null).format(d));
		assertEquals("Monday 30 September 1991", new JLbsDateFormatter(13, null).format(d));
		// the default format without a culture is 5
		assertEquals("30/09/1991", new JLbsDateFormatter(0, null).format(d));
	}

	@Test
	public void parsesStrictlyByFormat() throws ParseException
	{
		Calendar c = Calendar.getInstance();
		// Format 2 reads "05/03/24" as day 5 of March, and the two-digit year resolves to 2024.
		c.setTime(new JLbsDateFormatter(2, null).parse("05/03/24"));
		assertEquals(2024, c.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
		try
		{
			// February has no 31st, so the parse must throw and not roll over into March. Reaching
			// the next line fails the test.
			new JLbsDateFormatter(5, null).parse("31/02/2024");
			assertTrue("an impossible date must not parse", false);
		}
		catch (ParseException e)
		{
		}
	}

	@Test
	public void dateEditReadsDisplayOrEditFormat()
	{
		JLbsDateEdit edit = new JLbsDateEdit();
		// The edit shows its dates in display format 8, but typed text is read with format 1
		// (month/day/year, like "09/30/91" above).
		edit.setDateFormat(1);
		edit.setDisplayFormat(8);
		edit.setDate(date(2020, 2, 29));
		assertEquals("29 February 2020", edit.getText());
		edit.setText("12/25/19");
		assertEquals(date(2019, 12, 25).getTime(), edit.getDate());
		// Empty text clears the date to null instead of failing.
		edit.setText("");
		assertNull(edit.getDate());
	}

	@Test
	public void timeDurationRoundTripsAndFormats()
	{
		JLbsTimeDuration t = new JLbsTimeDuration(14, 5, 9);
		assertEquals(t, JLbsTimeDuration.fromInteger(t.toInteger()));
		assertEquals("14:05", JLbsTimeFormatter.formatTime(t, JLbsTimeFormatter.HIDE_SECONDS));
		assertEquals("14:05:09", JLbsTimeFormatter.formatTime(t, JLbsTimeFormatter.SHOW_SECONDS));
		// An empty duration survives the integer round trip and still counts as the null time.
		assertTrue(JLbsTimeDuration.fromInteger(new JLbsTimeDuration().toInteger())._isNullTime());
	}
}
