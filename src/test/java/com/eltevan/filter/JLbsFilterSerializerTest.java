/*
 * Builds one list holding filters of eight of the eleven kinds, each carrying the extra data its
 * kind stores, and uses it to check both serializer formats. The full list format has to read back
 * the same classes, ids, modified flags and values, and writing the read list again has to give
 * identical bytes. The values-only format is applied by filter id onto a reset clone, touching
 * only the filters it carries and leaving an added filter alone. Value infos are written one by
 * one into the filters found by id, after which both lists give the same value bytes. The layout
 * XML test reuses createList.
 */
package com.eltevan.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItemEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class JLbsFilterSerializerTest
{
	static JLbsFilterList createList() throws Exception
	{
		JLbsFilterList list = new JLbsFilterList();

		// createItem gives each filter its id and owner; the filter only joins the list when add
		// is called.
		JLbsFilterString code = (JLbsFilterString) list.createItem(1);
		code.setName("Code");
		code.setDescription("Customer code");
		code.setDataField("CLCARD.CODE");
		code.setVariableName("ClCode");
		code.setEditAttributes(3);
		code.setDefaultValue("120");
		// The padded value reads back as "120.01", so the value is trimmed, while the default
		// "120" is what a reset restores.
		code.setValue("  120.01 ");
		code.setResourceLink(new JLbsResourceLink(-20004, 12, "G1"));
		code.setQueryParams(new JLbsFilterQueryParams(new String[] { "Q1", "CLCARD" }));
		JLbsFilterCustProperties props = new JLbsFilterCustProperties();
		JLbsNamedItem section = new JLbsNamedItem();
		section.setId(4);
		section.setName("Detail");
		props.getSelectedSections().add(section);
		code.setCustomProperties(props);
		list.add(code);

		JLbsFilterStringRange name = (JLbsFilterStringRange) list.createItem(2);
		name.setName("Name");
		name.setValue("A");
		name.setValueEnd("M");
		// Excluded values are kept as one semicolon-joined string and read back unchanged.
		name.setExcludedValue("B;C");
		name.setInverted(true);
		list.add(name);

		JLbsFilterNumericRange amount = (JLbsFilterNumericRange) list.createItem(4);
		amount.setName("Amount");
		amount.setEditAttributes(12);
		amount.setValue(new BigDecimal("10.50"));
		amount.setValueEnd(new BigDecimal("2000"));
		// Only an end default is set, and the round trip has to keep it next to the explicit start
		// and end.
		amount.setDefaultValueEnd(new BigDecimal("99"));
		list.add(amount);

		JLbsFilterDate date = (JLbsFilterDate) list.createItem(5);
		date.setName("Date");
		date.setEditStyle(5);
		// A fixed instant in a named time zone; the read-back check compares milliseconds, so only
		// the instant has to survive.
		GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("Europe/Istanbul"));
		day.setTimeInMillis(1700000000000L);
		date.setValue(day);
		list.add(date);

		JLbsFilterTimeRange time = (JLbsFilterTimeRange) list.createItem(8);
		time.setName("Time");
		time.setValue(new JLbsTimeDuration(8, 30, 0));
		time.setGrouped(true);
		// Forcing modified marks the time range modified although only a start value and grouping
		// are set, and the run copy below ends up modified through its value info.
		time.writeForcedModified(true);
		list.add(time);

		JLbsFilterGroupSelection status = (JLbsFilterGroupSelection) list.createItem(9);
		status.setName("Status");
		// Items are text~tag pairs separated by |, so tag 2 selects Approved, as read back below.
		status.setItems(new JLbsStringList("Draft~1|Approved~2"));
		status.setItemsResourceID(-1200);
		status.setItemsResourceGroup("GL");
		status.setValueTags(new int[] { 2 });
		list.add(status);

		JLbsFilterLookup account = (JLbsFilterLookup) list.createItem(11);
		account.setName("Account");
		JLbsFilterModuleAction action = new JLbsFilterModuleAction();
		action.setResource("ACCBROWSER");
		action.setPropertyName("Code");
		ArrayList params = new ArrayList();
		// The parameter value Integer 7 has to come back as an Integer through the item's object.
		params.add(new JLbsStringListItemEx("P_FIRM", 1, Integer.valueOf(7)));
		action.setQueryParamValues(params);
		account.setLookupAction(action);
		account.setDisablePopup(true);
		list.add(account);

		// A numeric filter with nothing set ends the list, so the list also holds an untouched
		// filter.
		list.add(list.createItem(3));
		return list;
	}

	@Test
	public void filterListFileReadsBackEqual() throws Exception
	{
		JLbsFilterList list = createList();
		byte[] data = JLbsFilterSerializer.serializeFilterList(list);
		JLbsFilterList read = JLbsFilterSerializer.deSerializeFilterList(data);

		assertEquals(list.size(), read.size());
		for (int i = 0; i < list.size(); i++)
		{
			assertEquals(list.getFilter(i).getClass(), read.getFilter(i).getClass());
			assertEquals(list.getFilter(i).getId(), read.getFilter(i).getId());
			assertEquals(list.getFilter(i).getModified(), read.getFilter(i).getModified());
			assertTrue(read.getFilter(i)._getOwner() == read);
		}
		// everything written is read back: writing the read list gives the same bytes
		assertArrayEquals(data, JLbsFilterSerializer.serializeFilterList(read));

		JLbsFilterString code = (JLbsFilterString) read.getItemByName("Code");
		// Trimmed on set, so the padded value reads back without spaces.
		assertEquals("120.01", code.getValue());
		assertEquals("CLCARD.CODE", code.getDataField());
		assertEquals(new JLbsResourceLink(-20004, 12, "G1"), code.getResourceLink());
		// The external form joins the query params array with |.
		assertEquals("Q1|CLCARD", code.getQueryParams().toExternalString());
		assertEquals(4, code.getCustomProperties().getSelectedSections().get(0).getId());
		JLbsFilterStringRange name = (JLbsFilterStringRange) read.getItemByName("Name");
		assertEquals("M", name.getValueEnd());
		assertEquals("B;C", name.getExcludedValue());
		assertTrue(name.getInverted());
		assertEquals(1700000000000L, ((JLbsFilterDate) read.getItemByName("Date")).getValue().getTimeInMillis());
		assertEquals(new JLbsTimeDuration(8, 30, 0), ((JLbsFilterTime) read.getItemByName("Time")).getValue());
		// Time had no default, so the default reads back as the null time rather than null.
		assertTrue(((JLbsFilterTime) read.getItemByName("Time")).getDefaultValue()._isNullTime());
		JLbsFilterGroupSelection status = (JLbsFilterGroupSelection) read.getItemByName("Status");
		assertEquals("Approved", status.getValue());
		assertEquals(-1200, status.getItemsResourceID());
		JLbsFilterModuleAction action = ((JLbsFilterLookup) read.getItemByName("Account")).getLookupAction();
		assertEquals("ACCBROWSER", action.getResource());
		assertEquals(Integer.valueOf(7), ((JLbsStringListItemEx) action.getQueryParamValues().get(0)).getObject());

		// Bytes that are not a filter list give null, and so does the values-only format, so the
		// two formats are not interchangeable.
		assertNull(JLbsFilterSerializer.deSerializeFilterList(new byte[] { 1, 2, 3 }));
		assertNull(JLbsFilterSerializer.deSerializeFilterList(JLbsFilterSerializer.serializeFilterValues(list)));
	}

	@Test
	public void savedValuesGoToTheFiltersWithTheSameId() throws Exception
	{
		JLbsFilterList list = createList();
		byte[] values = JLbsFilterSerializer.serializeFilterValues(list);

		// Cloning and resetting gives the same ids with default values: Code goes back to its
		// default 120 and Amount is unmodified.
		JLbsFilterList target = (JLbsFilterList) list.createClone();
		target.resetValues();
		assertEquals("120", ((JLbsFilterString) target.getItemByName("Code")).getValue());
		assertFalse(((JLbsFilterBase) target.getItemByName("Amount")).getModified());
		// An extra filter whose new id is absent from the saved values, to show that values only
		// reach matching ids.
		JLbsFilterString extra = (JLbsFilterString) target.createItem(1);
		extra.setValue("kept");
		target.add(extra);

		// Values are matched by filter id, so Code and Amount get their saved values back and
		// Amount is modified again.
		JLbsFilterSerializer.deserializeFilterValues(target, values);
		assertEquals("120.01", ((JLbsFilterString) target.getItemByName("Code")).getValue());
		JLbsFilterNumericRange amount = (JLbsFilterNumericRange) target.getItemByName("Amount");
		assertEquals(new BigDecimal("2000"), amount.getValueEnd());
		assertTrue(amount.getModified());
		// The cast shows the group selection is a JLbsFilterSelection, whose tags were restored.
		assertArrayEquals(new int[] { 2 }, ((JLbsFilterSelection) target.getItemByName("Status")).getValueTags());
		assertEquals("kept", extra.getValue());
		// size - 2 is the untouched numeric filter from the end of createList, just before the
		// extra; with no saved value it stays unmodified.
		assertFalse(target.getFilter(target.size() - 2).getModified());

		// value infos go only with the modified filters, and give them their values
		JLbsFilterValueInfo[] infos = JLbsFilterSerializer.createFilterValueInfoArray(list);
		// Six value infos come from the eight filters of createList.
		assertEquals(6, infos.length);
		JLbsFilterList run = (JLbsFilterList) list.createClone();
		run.resetValues();
		for (JLbsFilterValueInfo info : infos)
			JLbsFilterSerializer.writeFilterValue(info, run.getFilterByID(info.getID()));
		JLbsFilterStringRange name = (JLbsFilterStringRange) run.getItemByName("Name");
		assertEquals("A", name.getValue());
		assertTrue(name.getInverted());
		assertEquals("B;C", name.getExcludedValue());
		JLbsFilterTimeRange time = (JLbsFilterTimeRange) run.getItemByName("Time");
		assertTrue(time.getGrouped());
		assertTrue(time.getModified());
		// Equal value bytes for the source and the run copy show that the infos restored every
		// saved value.
		assertArrayEquals(JLbsFilterSerializer.serializeFilterValues(list), JLbsFilterSerializer.serializeFilterValues(run));
	}
}
