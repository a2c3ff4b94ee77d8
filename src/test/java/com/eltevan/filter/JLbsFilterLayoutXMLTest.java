package com.eltevan.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.reporting.util.JLbsReportHelper;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The filters of a layout are saved with it as XML and come back as they were.
 */
public class JLbsFilterLayoutXMLTest
{
	@Test
	public void layoutFiltersComeBackFromXml() throws Exception
	{
		// Serializers must be registered before layout2XML writes the filters.
		JLbsReportSerializers.registerSerializers();
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsFilterList filters = JLbsFilterSerializerTest.createList();
		// a layout keeps dates in the local time zone, and forcing a filter modified is for a run
		GregorianCalendar day = new GregorianCalendar();
		day.setTimeInMillis(1700000000000L);
		((JLbsFilterDate) filters.getItemByName("Date")).setValue(day);
		((JLbsFilterBase) filters.getItemByName("Time")).writeForcedModified(false);
		layout.setUserFilters(filters);

		String xml = JLbsReportHelper.layout2XML(layout, layout, true);
		JLbsReportLayout loaded = new JLbsReportLayout();
		assertTrue(JLbsReportHelper.XML2LayoutObject(xml, loaded));

		JLbsFilterList read = loaded.getUserFilters();
		assertEquals(filters.size(), read.size());
		// Loaded filters are owned by the loaded list, not by the one that was written.
		assertTrue(read.getFilter(0)._getOwner() == read);
		// Compares via the binary filter format, so every field that format writes must survive
		// the XML round trip.
		assertArrayEquals(JLbsFilterSerializer.serializeFilterList(filters), JLbsFilterSerializer.serializeFilterList(read));
	}
}
