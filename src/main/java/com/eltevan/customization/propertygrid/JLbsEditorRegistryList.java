/*
 * Keeps editor registrations keyed by property type, class filter and property-name filter, and
 * searches them newest first.
 */
package com.eltevan.customization.propertygrid;

import java.util.ArrayList;

class JLbsEditorRegistryList 
{
	private ArrayList m_List;
	
	public JLbsEditorRegistryList()
	{
		super();
		m_List = new ArrayList();
	}
	
	/**
	 * If an existing entry already passes the same resolve checks that getEditor uses, its editor
	 * is replaced in place rather than a second entry being added.
	 */
	public void addEditor(Class propertyType, IPropertyEditor editor, Class classFilter, String propertyFilter)
	{
		JLbsPropertyRegistryEntry entry = getEntry(propertyType, classFilter, propertyFilter);
		if (entry != null)
			entry.setEditor(editor);
		else
			m_List.add(new JLbsPropertyRegistryEntry(propertyType, editor, classFilter, propertyFilter));
	}
	
	/**
	 * Scans from the end, so the most recently added matching entry wins; returns null when none
	 * match.
	 */
	public IPropertyEditor getEditor(Class propertyType, Class classFilter, String propertyFilter)
	{
		int count = m_List.size();
		for (int i = (count - 1); i >= 0 ; i--)
		{
			JLbsPropertyRegistryEntry entry = (JLbsPropertyRegistryEntry)m_List.get(i);
			if (entry.resolvePropertyType(propertyType)
			 && entry.resolveClassFilter(classFilter)
			 && entry.resolvePropertyFilter(propertyFilter))
			{
				return entry.getEditor();
			}
		}
		return null;
	}
	
	private JLbsPropertyRegistryEntry getEntry(Class propertyType, Class classFilter, String propertyFilter)
	{
		int count = m_List.size();
		for (int i = (count - 1); i >= 0 ; i--)
		{
			JLbsPropertyRegistryEntry entry = (JLbsPropertyRegistryEntry)m_List.get(i);
			if (entry.resolvePropertyType(propertyType)
			 && entry.resolveClassFilter(classFilter)
			 && entry.resolvePropertyFilter(propertyFilter))
			{
				return entry;
			}
		}
		return null;
	}
}
