/*
 * Collects the distinct text styles used by a report's captioned controls so they can be written
 * as named stylesheet classes. Sections pass their control lists to addControls, which sends each
 * captioned control's font, text colour and horizontal alignment to addStyle. A combination not
 * yet present gets the next name: s1, s2 and so on. Lookup is a linear scan using
 * JLbsStyleSheetEntry.equals, so addStyle stores no duplicate.
 */
package com.eltevan.reporting.render;

import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

public class JLbsStyleSheetCache
{
	private ArrayList m_Cache = new ArrayList();
	/**
	 * Count of entries created; it is incremented before naming, so the first style is s1 and
	 * names follow insertion order.
	 */
	private int m_Index;

	public JLbsStyleSheetCache()
	{
	}
	
	public JLbsStyleSheetCache(JLbsReportSectionList sections)
	{
		addSections(sections);
	}
	
	public void addSections(JLbsReportSectionList sections)
	{
		if (sections == null)
			return ;

		for (int i = 0; i < sections.size(); i++) {
			JLbsReportSection section = sections.getSection(i);
			if (section != null) {
				addControls(section.acquireControlsList());
			}
		}
	}
	
	public void addControls(JLbsReportControlList controls)
	{
		if (controls == null)
			return ;
		
		for (int i = 0; i < controls.size(); i++) {
			JLbsReportControl control = controls.getControl(i);
			if (control instanceof JLbsRCCaptionedControl) {
				JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl)control;
				addStyle(capCtrl.getFont(), capCtrl.getTextColor(), capCtrl.getHorzAlignment());
			}
		}
	}
	
	public void addStyle(Font f, Color cl, int horzAlign)
	{
		// Controls without a font add no style.
		if (f == null)
			return ;
		
		JLbsStyleSheetEntry entry = getEntry(f, cl, horzAlign);
		if (entry == null) {
			m_Index++;
			entry = new JLbsStyleSheetEntry(f, cl, horzAlign, "s" + m_Index);
			m_Cache.add(entry);
		}
	}

	public JLbsStyleSheetEntry getEntry(Font f, Color cl, int horzAlign)
	{
		JLbsStyleSheetEntry entry = null;
		for (int i = 0; i < m_Cache.size(); i++) {
			entry = (JLbsStyleSheetEntry)m_Cache.get(i);
			if (entry.equals(f, cl, horzAlign))
				return entry;
		}
		return null;
	}
	
	public JLbsStyleSheetEntry [] getAllStyles()
	{
		if (m_Cache.size() > 0)
			return (JLbsStyleSheetEntry[])m_Cache.toArray(new JLbsStyleSheetEntry[m_Cache.size()]);
		// Returns null rather than an empty array when no style was added.
		return null;
	}
}
