/*
 * Exercises the rules JLbsReportVariableList keeps for its items: ids and names that are unique
 * among the items it owns, free ids and names searched from a base, clones whose items are new and
 * owned by the copy, and addUniqueEx, which refuses a name already present. The add helper creates
 * each variable with createItemWithOwner, so the variable already belongs to the list when setId
 * and setName run. That is why those setters check for duplicates here, while an item with no
 * owner accepts any value.
 */
package com.eltevan.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;

import org.junit.Test;

public class JLbsNamedItemListTest
{
	private static JLbsReportVariable add(JLbsReportVariableList list, int id, String name) throws Exception
	{
		// createItemWithOwner ties the item to the list before it is added, so the setters below
		// are already checked against the other items.
		JLbsReportVariable var = (JLbsReportVariable) list.createItemWithOwner();
		var.setId(id);
		var.setName(name);
		list.add(var);
		return var;
	}

	@Test
	public void ownedItemsRefuseAnIdOrNameAnotherItemHas() throws Exception
	{
		JLbsReportVariableList list = new JLbsReportVariableList();
		add(list, 1, "Amount");
		JLbsReportVariable price = add(list, 2, "Price");
		try
		{
			// Refused because the Amount item already has id 1; the assertions after these blocks
			// show that a refused value leaves the old one in place.
			price.setId(1);
			fail("duplicate id accepted");
		}
		catch (InvalidPropertyValueException e)
		{
		}
		try
		{
			price.setName("Amount");
			fail("duplicate name accepted");
		}
		catch (InvalidPropertyValueException e)
		{
		}
		assertEquals(2, price.getId());
		assertEquals("Price", price.getName());
		// its own values, and any value while it belongs to no list, are accepted
		price.setId(2);
		price.setName("Price");
		JLbsReportVariable loose = new JLbsReportVariable();
		loose.setId(1);
		loose.setName("Amount");
		// setNameDirect does not check
		price.setNameDirect("Amount");
		assertEquals("Amount", price.getName());
	}

	@Test
	public void freeIdsAndNamesStartAtTheBase() throws Exception
	{
		JLbsReportVariableList list = new JLbsReportVariableList();
		// On an empty list with the default base, the first free id is 1.
		assertEquals(1, list.getUniqueId());
		add(list, 10000, "calcVar1");
		add(list, 10001, "calcVar3");
		// Searching from 10000, both 10000 and 10001 are taken, so 10002 comes back.
		assertEquals(10002, list.getUniqueId(10000));
		// calcVar1 and calcVar3 are taken, so the lowest free numbered name is calcVar2.
		assertEquals("calcVar2", list.getUniqueName("calcVar"));
		list.setIDBase(200000);
		// With base 200000 the start 10000 becomes 210000, which no item holds. Without a start,
		// the result is the base plus one, 200001.
		assertEquals(210000, list.getUniqueId(10000));
		assertEquals(200001, list.getUniqueId());
	}

	@Test
	public void cloneCopiesItemsOwnedByTheCopy() throws Exception
	{
		// The constructor's string is the list's owner, which the clone must keep.
		JLbsReportVariableList list = new JLbsReportVariableList("designer");
		add(list, 1, "Amount").setDescription("Total amount");
		JLbsReportCalcVariable calc = new JLbsReportCalcVariable();
		calc.setId(2);
		calc.setName("calcVar1");
		calc.setFieldName("$Amount * 2");
		calc.setAlwaysCalculate(true);
		list.add(calc);

		// The copy must hold new item instances of the same subclass, with their descriptions,
		// field names and flags carried over, each owned by the copy.
		JLbsReportVariableList copy = (JLbsReportVariableList) list.createClone();
		assertEquals(2, copy.size());
		assertEquals("designer", copy.getOwner());
		assertNotSame(list.get(0), copy.get(0));
		assertEquals("Total amount", copy.getVariable(0).getDescription());
		assertSame(copy, copy.getVariable(0).getOwner());
		assertTrue(copy.get(1) instanceof JLbsReportCalcVariable);
		assertEquals("$Amount * 2", copy.getVariable(1).getFieldName());
		assertTrue(((JLbsReportCalcVariable) copy.get(1)).getAlwaysCalculate());
		// the copy's rules look at the copy only
		copy.getVariable(0).setName("Net");
		// Renaming in the copy leaves the original's item as it was, so no item is shared.
		assertEquals("Amount", list.getVariable(0).getName());
	}

	@Test
	public void addUniqueSkipsAVariableOfTheSameName() throws Exception
	{
		JLbsReportVariableList layoutVars = new JLbsReportVariableList();
		JLbsReportVariable amount = add(layoutVars, 1, "Amount");
		JLbsReportVariableList sectionVars = new JLbsReportVariableList();
		// The first add succeeds. A second add of the same object, and then of another object with
		// the same name, are both refused, leaving one item.
		assertTrue(sectionVars.addUniqueEx(amount));
		assertFalse(sectionVars.addUniqueEx(amount));
		JLbsReportVariable other = new JLbsReportVariable();
		other.setName("Amount");
		assertFalse(sectionVars.addUniqueEx(other));
		assertEquals(1, sectionVars.size());
		// adding to another list leaves the owner as it was
		assertSame(layoutVars, amount.getOwner());
	}
}
