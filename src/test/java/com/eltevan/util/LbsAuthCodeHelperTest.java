/*
 * Checks LbsAuthCodeHelper on a rights list whose entries read 'CODE=bits' and are tagged with a
 * right number. It covers bit tests, the merging of one right's grants per code, and the choice of
 * a default code.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LbsAuthCodeHelperTest
{
	/**
	 * Four entries are tagged -11, with SALES granted twice, and one SALES grant is tagged 500.
	 */
	private static JLbsStringList rights()
	{
		JLbsStringList rights = new JLbsStringList();
		rights.add("SALES=1", -11);
		rights.add("SALES=8", -11);
		rights.add("HR=0", -11);
		rights.add("ADMIN=-1", -11);
		rights.add("SALES=32", 500);
		return rights;
	}

	@Test
	public void permissionBitsAreCheckedOneByOne()
	{
		assertTrue(LbsAuthCodeHelper.hasRight(1 | 64, 64));
		assertFalse(LbsAuthCodeHelper.hasRight(1 | 8, 2));
		assertFalse(LbsAuthCodeHelper.hasRight(0, 1));
		// -1 stands for "code not granted", never for a grant
		assertFalse(LbsAuthCodeHelper.hasRight(-1, 32));
		// Asking for bit 0 gives false even though the flags hold a grant.
		assertFalse(LbsAuthCodeHelper.hasRight(1, 0));
	}

	@Test
	public void grantsOfARightAreMergedPerCode()
	{
		JLbsStringList db = LbsAuthCodeHelper.getRefinedAuthCodesWithRight(rights(), -11);
		// Of the -11 entries, the two SALES grants merge to 1|8 = 9 and two codes remain. HR,
		// granted 0, then looks up like an unknown code and gives -1.
		assertEquals(2, db.size());
		assertEquals(1 | 8, LbsAuthCodeHelper.hasAuthCode(db, "SALES"));
		assertEquals(-1, LbsAuthCodeHelper.hasAuthCode(db, "HR"));
		assertFalse(LbsAuthCodeHelper.hasAnyAuth(db, 32));

		// Only after this step does ADMIN's -1 grant hold bit 32.
		db = LbsAuthCodeHelper.makeDBRightsCompatible(db);
		assertTrue(LbsAuthCodeHelper.hasRight(LbsAuthCodeHelper.hasAuthCode(db, "ADMIN"), 32));
		assertTrue(LbsAuthCodeHelper.hasAnyAuth(db, 32));
		assertEquals(-1, LbsAuthCodeHelper.hasAuthCode(db, "OTHER"));

		JLbsStringList rep = LbsAuthCodeHelper.getRefinedAuthCodesWithRight(rights(), 500);
		assertTrue(LbsAuthCodeHelper.hasRight(LbsAuthCodeHelper.hasAuthCode(rep, "SALES"), 32));
		// A right with no entries gives an empty list, but a null list gives null.
		assertEquals(0, LbsAuthCodeHelper.getRefinedAuthCodesWithRight(rights(), 7).size());
		assertNull(LbsAuthCodeHelper.getRefinedAuthCodesWithRight(null, -11));
	}

	@Test
	public void defaultCodeIsTheFirstAllowedToSave()
	{
		// Of the codes tagged -11 the test expects ADMIN. An entry without bits is still chosen
		// when it is the only one, and an empty list gives null.
		assertEquals("ADMIN", LbsAuthCodeHelper.getDefaultAuthCode(LbsAuthCodeHelper.getAuthCodesWithRight(rights(), -11)));
		JLbsStringList noSave = new JLbsStringList();
		noSave.add("X", 1);
		assertEquals("X", LbsAuthCodeHelper.getDefaultAuthCode(noSave));
		assertNull(LbsAuthCodeHelper.getDefaultAuthCode(new JLbsStringList()));
	}
}
