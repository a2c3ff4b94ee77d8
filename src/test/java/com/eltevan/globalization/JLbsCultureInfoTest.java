/*
 * Checks how cultures are found, from a four-letter prefix, a numeric language tag or a Locale,
 * and what the found culture does with numbers and dates. Prefix lookup ignores case and falls
 * back to the default culture. Tag and Locale lookups signal a miss with -1 and null instead.
 */
package com.eltevan.globalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.ComponentOrientation;
import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class JLbsCultureInfoTest
{
	@Test
	public void culturesAreFoundByPrefixTagAndLocale()
	{
		assertTrue(JLbsCultureInfoBase.createInstance("TRTR") instanceof JLbsCultureInfoTRTR);
		assertTrue(JLbsCultureInfoBase.createInstance("fair") instanceof JLbsCultureInfoFAIR);
		assertTrue(JLbsCultureInfoBase.createInstance("XXYY") instanceof JLbsDefaultCultureInfo);
		assertEquals(new Locale("de", "DE"), JLbsCultureInfoBase.createInstance("DEDE").getLocale());

		// Prefix and tag convert both ways: FAIR gives 30, and 30 gives FAIR.
		assertEquals(30, JLbsCultureInfoBase.getLanguageTagOfPrefix("FAIR"));
		assertEquals("FAIR", JLbsCultureInfoBase.getLanguagePrefix(30));
		assertEquals(-1, JLbsCultureInfoBase.getLanguageTagOfPrefix("XXYY"));

		// A Locale needs no exact match: de_AT gives the DEDE culture, while ja_JP finds none.
		assertTrue(JLbsCultureInfoBase.getCultureInfo(new Locale("de", "AT")) instanceof JLbsCultureInfoDEDE);
		assertTrue(JLbsCultureInfoBase.getCultureInfo(new Locale("ar", "EG")) instanceof JLbsCultureInfoAREG);
		assertNull(JLbsCultureInfoBase.getCultureInfo(new Locale("ja", "JP")));
		assertEquals(ComponentOrientation.RIGHT_TO_LEFT, new JLbsCultureInfoARSA().getComponentOrientation());
	}

	@Test
	public void numbersAreSpelledInTheCultureLanguage()
	{
		// Built from a double, which holds 1250.75 exactly. With false the whole part 1250 is
		// spelled; with true the two decimals are spelled as the number 75.
		BigDecimal amount = new BigDecimal(1250.75);
		ILbsCultureInfo turkish = new JLbsCultureInfoTRTR();
		assertEquals("bin iki yüz elli", turkish.getNumberSpelled(amount, false));
		assertEquals("yetmiş beş", turkish.getNumberSpelled(amount, true));
		ILbsCultureInfo english = new JLbsDefaultCultureInfo();
		assertEquals("one thousand two hundred fifty", english.getNumberSpelled(amount, false));
		assertEquals("seventy-five", english.getNumberSpelled(amount, true));
		// WRNUM tests for no decimals by reference to ""
		assertSame("", english.getNumberSpelled(new BigDecimal(100), true));
	}

	@Test
	public void datesAreFormattedPerCulture()
	{
		// Calendar months count from zero, so 8 is the ninth month.
		GregorianCalendar date = new GregorianCalendar(1991, 8, 30, 14, 5, 9);
		// Style 8 writes the day, the month's full name in the culture's language, and the year.
		assertEquals("30 Eylül 1991", new JLbsCultureInfoTRTR().formatDateTime(date, 8, 0, 0, 0));
		assertEquals("30 septembre 1991", new JLbsCultureInfoFRFR().formatDateTime(date, 8, 0, 0, 0));
		// style 0 is the culture's own day, month and year order; bit 16 adds the time
		assertEquals("09/30/1991 14:05", new JLbsDefaultCultureInfo().formatDateTime(date, 0, 0, 16, 0));
		// The same style 0 puts the month first in the default culture and the day first here.
		assertEquals("30/09/1991", new JLbsCultureInfoDEDE().formatDateTime(date, 0, 0, 0, 0));
		JLbsCultureInfoFAIR persian = new JLbsCultureInfoFAIR();
		// Given its own calendar type, the Persian culture converts the date to that calendar
		// before formatting, so year and month differ from the Gregorian ones.
		assertEquals("1370/07/08", persian.formatDateTime(date, 6, 0, 0, persian.getCalendarType()));
		assertEquals("Montag", new JLbsCultureInfoDEDE().getDayFullName(date.get(GregorianCalendar.DAY_OF_WEEK)));
		// Month numbers here start at 1, unlike Calendar's.
		assertEquals("январь", new JLbsCultureInfoRURU().getMonthFullName(1));
	}
}
