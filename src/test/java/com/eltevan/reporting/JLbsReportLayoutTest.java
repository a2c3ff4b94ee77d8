package com.eltevan.reporting;

import static org.junit.Assert.assertEquals;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.designer.JLbsReportSection;

import java.util.Arrays;

import org.junit.Test;

/**
 * The layout's rules that a run rests on: which sections are linked to a section, and section
 * heights in the layout's unit.
 */
public class JLbsReportLayoutTest
{
	private static JLbsReportSection addSection(JLbsReportLayout layout, int id)
	{
		JLbsReportSection section = layout.createSection();
		section.setSectionID(id);
		return section;
	}

	@Test
	public void linkedFootersAndHeadersAreFoundAtEachPrint() throws Exception
	{
		JLbsReportLayout layout = new JLbsReportLayout();
		layout.getUserVariables().add(layout.getUserVariables().createNamedItem(1, "Name"));
		JLbsReportSection detail = addSection(layout, 1);
		JLbsReportSection header = addSection(layout, 2);
		JLbsReportSection footer = addSection(layout, 3);
		for (JLbsReportSection grouped : new JLbsReportSection[] { header, footer })
		{
			grouped.setGroupingSectionID(1);
			grouped.setGroupingVariable("Name");
		}
		header.setGroupingHeader(true);
		// as when the layout is read from its file
		layout.initializaAfterDeserialization();
		// the document asks for the footers, then the headers, each time the detail prints
		for (int i = 0; i < 2; i++)
		{
			assertEquals(Arrays.asList(footer), layout.collectLinkedSections(detail, false));
			assertEquals(Arrays.asList(header), layout.collectLinkedSections(detail, true));
		}
	}

	@Test
	public void aHeightSetInInchesStaysExact()
	{
		JLbsReportLayout layout = new JLbsReportLayout();
		layout.m_MeasureUnit = JLbsReportMeasureConverter.UNIT_INCH;
		JLbsReportSection section = addSection(layout, 1);
		section.setHeightInUnit(1.3);
		assertEquals(1.3, section.getHeightInUnit(), 0);
	}
}
