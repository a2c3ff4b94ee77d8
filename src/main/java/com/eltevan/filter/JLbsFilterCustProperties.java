package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;

import java.io.Serializable;

/**
 * Where a print filter applies: to every section when global, otherwise to the sections listed
 * (one named item per section, its id being the section id).
 */
public class JLbsFilterCustProperties implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean m_Global;
	private JLbsNamedItemList m_SelectedSections = new JLbsNamedItemList();

	public JLbsFilterCustProperties()
	{
	}

	public JLbsFilterCustProperties(JLbsFilterCustProperties source)
	{
		m_Global = source.m_Global;
		// Each section item is copied into a new named item, so the two lists can change apart.
		if (source.m_SelectedSections != null)
		{
			for (int i = 0; i < source.m_SelectedSections.size(); i++)
			{
				JLbsNamedItem item = new JLbsNamedItem();
				item.assign(source.m_SelectedSections.get(i));
				m_SelectedSections.add(item);
			}
		}
	}

	public boolean isGlobal()
	{
		return m_Global;
	}

	public void setGlobal(boolean global)
	{
		m_Global = global;
	}

	public JLbsNamedItemList getSelectedSections()
	{
		return m_SelectedSections;
	}

	public void setSelectedSections(JLbsNamedItemList selectedSections)
	{
		// Stored as given. A null list is accepted, and copying it later leaves the copy's own
		// list empty.
		m_SelectedSections = selectedSections;
	}
}
