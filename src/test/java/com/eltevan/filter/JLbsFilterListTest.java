/*
 * Exercises the filter list as a factory and container, and the rules for range filter values.
 * Type numbers 1 to 11 map in order to the eleven filter classes, and items the list creates get
 * the list as owner and ids from its base. The range cases cover conversion on set, defaults
 * applied by resetValue and their effect on grouping, copying by assign, and the string range's
 * case and reset behaviour. Cloning keeps the outer owner and makes the clone the owner of the
 * copied filters, which keep their hidden marks and have their own arrays.
 */
package com.eltevan.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltevan.controls.datedit.JLbsTimeDuration;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.junit.Test;

public class JLbsFilterListTest
{
	@Test
	public void createsEachFilterType()
	{
		Class<?>[] kinds = { JLbsFilterString.class, JLbsFilterStringRange.class, JLbsFilterNumeric.class,
				JLbsFilterNumericRange.class, JLbsFilterDate.class, JLbsFilterDateRange.class, JLbsFilterTime.class,
				JLbsFilterTimeRange.class, JLbsFilterGroupSelection.class, JLbsFilterSelection.class, JLbsFilterLookup.class };
		JLbsFilterList list = new JLbsFilterList();
		// Each item's id is the base plus its type, so createFilter in the same loop uses up no
		// ids, and the items get 200001 to 200011.
		list.setIDBase(200000);
		for (int type = 1; type <= kinds.length; type++)
		{
			JLbsFilterBase filter = list.createFilter(type);
			assertSame(kinds[type - 1], filter.getClass());
			assertEquals(type, filter.readFilterType());
			JLbsFilterBase item = list.createItem(type);
			assertSame(list, item._getOwner());
			assertEquals(200000 + type, item.getId());
			list.add(item);
		}
		// 12 is past the last type, so createFilter returns null; createItem with no type gives a
		// string filter.
		assertNull(list.createFilter(12));
		assertEquals(0, new JLbsFilterNull().readFilterType());
		assertTrue(list.createItem() instanceof JLbsFilterString);
	}

	@Test
	public void rangesHoldStartAndEnd()
	{
		JLbsFilterNumericRange amount = new JLbsFilterNumericRange();
		assertFalse(amount.getModified());
		// The setters convert their input: the String "10" and the Integer 20 come back as
		// BigDecimal.
		amount.setFilterValue("10");
		amount.setFilterEndValue(Integer.valueOf(20));
		assertEquals(new BigDecimal("10"), amount.getFilterValue());
		// read through the single-value kind, as expressions do
		assertEquals(new BigDecimal("20"), ((JLbsFilterNumeric) amount).getValueEnd());
		assertTrue(amount.readHasValue());
		assertEquals(null, new JLbsFilterNumeric().getValueEnd());

		// reset gives the defaults; a default start without a default end is grouped
		amount.setDefaultValue(new BigDecimal("5"));
		amount.resetValue();
		assertEquals(new BigDecimal("5"), amount.getValue());
		assertNull(amount.getValueEnd());
		// Only a start default is set, so after reset the end is null and the filter reports
		// grouped.
		assertTrue(amount.getGrouped());

		JLbsFilterDateRange dates = new JLbsFilterDateRange();
		dates.setValue(new GregorianCalendar(2024, 0, 1));
		dates.setValueEnd(new GregorianCalendar(2024, 11, 31));
		JLbsFilterDateRange copy = new JLbsFilterDateRange();
		copy.assign(dates);
		// Changing the copy's end calendar leaves the original at 2024, so assign does not share
		// the calendar object.
		copy.getValueEnd().add(GregorianCalendar.YEAR, 1);
		assertEquals(2024, dates.getValueEnd().get(GregorianCalendar.YEAR));

		JLbsFilterTimeRange times = new JLbsFilterTimeRange();
		times.setDefaultValue(new JLbsTimeDuration(9, 0, 0));
		times.setDefaultValueEnd(new JLbsTimeDuration(17, 30, 0));
		times.resetValue();
		// Both defaults are set, so the end takes 17:30 and the range stays ungrouped, unlike the
		// numeric case above.
		assertEquals(new JLbsTimeDuration(17, 30, 0), times.getFilterEndValue());
		assertFalse(times.getGrouped());

		JLbsFilterStringRange codes = new JLbsFilterStringRange();
		codes.setEditStyle(1);
		codes.setValue("ab");
		codes.setValueEnd("cd");
		// With edit style 1 the stored end is upper case, as "cd" reads back "CD".
		assertEquals("CD", codes.getValueEnd());
		codes.setGrouped(true);
		codes.setExcludedValue("BB");
		// A reset with no defaults clears the value, the grouping, the excluded values and the
		// modified flag.
		codes.resetValue();
		assertNull(codes.getValue());
		assertFalse(codes.getGrouped());
		assertNull(codes.getExcludedValue());
		assertFalse(codes.getModified());
	}

	@Test
	public void cloneCopiesTheFilters() throws Exception
	{
		Object owner = new Object();
		JLbsFilterList list = new JLbsFilterList(owner);
		JLbsFilterGroupSelection group = (JLbsFilterGroupSelection) list.createItem(9);
		group.setName("Group");
		group.setValueTags(new int[] { 1 });
		list.add(group);
		// Hidden filters are given by id, and the filter itself then reports hidden.
		list.setHiddenFilters(new int[] { group.getId() });
		assertTrue(group.isHiddenFilter());

		// The clone keeps the list's outer owner, while each copied filter is a new object owned
		// by the clone, with its name and hidden mark kept.
		JLbsFilterList clone = (JLbsFilterList) list.createClone();
		assertSame(owner, clone.getOwner());
		JLbsFilterGroupSelection copy = (JLbsFilterGroupSelection) clone.getFilterByID(group.getId());
		assertNotSame(group, copy);
		assertSame(clone, copy._getOwner());
		assertEquals("Group", copy.getName());
		assertTrue(copy.isHiddenFilter());
		// Writing into the copy's tags array leaves the original's 1, so the array is not shared.
		copy.getValueTags()[0] = 5;
		assertEquals(1, group.getValueTags()[0]);
	}
}
