package com.eltevan.customization.report.designer;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsSortedIntList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sections in index order, plus an ID map that is filled only through addToMap and is not
 * synchronized with list add or remove.
 */
public class JLbsReportSectionList extends ArrayList<JLbsReportSection>
/**
 * The list structure of a sections collection that is hold on the designer, ordered by their index positions.
 */
{
	private static final long		serialVersionUID	= 1L;
	/**
	 * Stores the instance of the designer object, which this section list is 
	 * created for
	 */
	protected ILbsReportLayout		m_Designer;
	/**
	 * Hashmap for storing all of the report sections of a designer for faster 
	 * access.
	 * Keys are the section IDs, values are the report sections.<br>
	 */
	protected HashMap<Integer,JLbsReportSection> sectionMap = new HashMap<Integer,JLbsReportSection>();

	/**
	 * JLbsReportSectionList
	 *
	 * @param designer ILbsReportLayout
	 */
	public JLbsReportSectionList(ILbsReportLayout designer)
	{
		m_Designer = designer;
	}

	/**
	 * m_Designer
	 *
	 * @return ILbsReportLayout
	 */
	public ILbsReportLayout getDesigner()
	{
		return m_Designer;
	}
	
	/**
	 * Adds the given report section to the hashmap and stores it with the key.
	 * @param section The section that will be added
	 */
	public void addToMap(JLbsReportSection section)
	{
		// A second section with the same ID replaces the earlier map entry.
		sectionMap.put(section.getSectionID(),section);
	}
	
	/**
	 * Takes the report section that is in the position in the hashmap.
	 * @param sectionId The section ID of the wanted report section  
	 */
	public JLbsReportSection getFromMap(int sectionId)
	{
		return sectionMap.get(sectionId);
	}
	
	/**
	 * Returns boolean value for showing does the hash map have any key element or not.
	 */
	public boolean hasElementInMap()
	{
		if(sectionMap.size()>0)
			return true;
		return false;
	}

	/**
	 * getSection
	 *
	 * @param index int
	 * @return JLbsReportSection
	 */
	public JLbsReportSection getSection(int index)
	{
		if (index >= 0 && index < size())
		{
			Object o = get(index);
			if (o instanceof JLbsReportSection)
				return (JLbsReportSection) o;
		}
		return null;
	}

	/**
	 * getMinSectionWidth
	 *
	 * @return int
	 */
	public int getMinSectionWidth()
	{
		// Never below 10 pixels, even when the list is empty.
		int result = 10;
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				JLbsReportSection sec = (JLbsReportSection) o;
				int minWidth = sec.getMinWidth();
				if (minWidth > result)
					result = minWidth;
			}
		}
		return result;
	}

	/**
	 * getMinSectionWidthInCM
	 *
	 * @return double
	 */
	public double getMinSectionWidthInCM()
	{
		// One pixel is added to the widest minimum before converting to centimeters.
		return JLbsReportMeasureConverter.convertFromPixel(
						0,
						getMinSectionWidth() + 1,
						true);
	}

	/**
	 * getUniqueControlID
	 *
	 * @param id int
	 * @return int
	 */
	public int getUniqueControlID(int id)
	{
		JLbsReportSection sec;
		JLbsReportControlList controls;
		// Collects every control ID across all sections; addUnique drops duplicates.
		JLbsSortedIntList intList = new JLbsSortedIntList();
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				sec = (JLbsReportSection) o;
				controls = sec.acquireControlsList();
				for (int k = 0; k < controls.size(); k++)
				{
					intList.addUnique(controls.getControl(k).get_ControlID());
				}
			}
		}

		//If not occupied, use it (only change index if IDBASE is used)
		if (id != JLbsConstants.REPORT_IDBASE && !intList.hasItem(id+JLbsConstants.REPORT_IDBASE))
			return id+JLbsConstants.REPORT_IDBASE;
		
		//Otherwise take the first vacant ID after IDBASE, searching a limited range
		int index;
		// Search is capped at 9999 values; if all are taken, REPORT_IDBASE+10000 is returned
		// without a further check.
		for (index=JLbsConstants.REPORT_IDBASE+1; index<JLbsConstants.REPORT_IDBASE+10000 && intList.hasItem(index); index++);
		
		return index;		
	}

	/**
	 * existTableDefinition
	 * true tablo tanimi olan en az bir section oldugunu belirtir.
	 */
	public boolean existTableDefinition()
	{
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				JLbsReportSection sect = (JLbsReportSection) o;

				if(sect.getTableDefinition().size()>0)
				{
					// Sections whose print-Excel-with-modified value is 1 do not count, even when
					// they have table definitions.
					if (sect.getPrintExcelWithModified() != 1)
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * getControlsByID
	 *
	 * @param id int
	 * @return JLbsReportControl[]
	 */
	public JLbsReportControl[] getControlsByID(int id)
	{
		JLbsReportSection sec;
		JLbsReportControlList controls;
		JLbsReportControl control;
		ArrayList<JLbsReportControl> list = new ArrayList<JLbsReportControl>();

		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				sec = (JLbsReportSection) o;
				controls = sec.acquireControlsList();
				for (int k = 0; k < controls.size(); k++)
				{
					control = controls.getControl(k);
					if (control.get_ControlID() == id)
						list.add(control);
				}
			}
		}

		// Returns null, not an empty array, when no control matches.
		if (list.size() > 0)
		{
			return list
							.toArray(new JLbsReportControl[list.size()]);
		}
		else
			return null;
	}

	/**
	 * getSectionIndexList
	 *
	 * @param type int
	 * @return int[]
	 */
	public int[] getSectionIndexList(int type)
	{
		JLbsReportSection sec;
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				sec = (JLbsReportSection) o;
				// A negative type matches every section.
				if (type < 0 || sec.getSectionType() == type)
					list.add(sec.getSectionID());
			}
		}

		// Returns null, not an empty array, when nothing matches.
		if (list.size() > 0)
		{
			int[] result = new int[list.size()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = list.get(i).intValue();
			}
			return result;
		}
		else
			return null;
	}

	/**
	 * updateSectionTypes
	 *
	 * @param secIds int[]
	 * @param type int
	 */
	public void updateSectionTypes(int[] secIds, int type)
	{
		JLbsReportSection sec;
		JLbsSortedIntList list = new JLbsSortedIntList();

		if (secIds != null)
		{
			for (int i = 0; i < secIds.length; i++)
				list.add(secIds[i]);
		}

		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				sec = (JLbsReportSection) o;
				boolean found = list.hasItem(sec.getSectionID());
				// Listed sections receive the type; sections that held it but are not listed are
				// reset to 0; all others are left alone.
				if (sec.getSectionType() == type)
					sec.setSectionType(found ? type : 0);
				else if (found)
					sec.setSectionType(type);
			}
		}
	}

	/**
	 * getSectionByID
	 *
	 * @param id int
	 * @return JLbsReportSection
	 */
	public JLbsReportSection getSectionByID(int id)
	{
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				JLbsReportSection sect = (JLbsReportSection) o;
				if (sect.getSectionID() == id)
					return sect;
			}
		}
		return null;
	}

	/**
	 * dispose
	 */
	public void dispose()
	{
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (o instanceof JLbsReportSection)
			{
				((JLbsReportSection)o).dispose();
			}
		}
	}
	
}
