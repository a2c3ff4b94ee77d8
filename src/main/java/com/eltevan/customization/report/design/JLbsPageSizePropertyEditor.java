/*
 * Maps the standard paper size names to JLbsPageSize values for a combo-based property editor. The
 * name and value lists are built index by index from parallel static arrays.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.report.designer.JLbsPageSize;

/**
 * Editor for standard page size wrappers.
 * 
 */
public class JLbsPageSizePropertyEditor extends JLbsComboMappedPropertyEditor
{

	/**
	 * Constructor.
	 */
	public JLbsPageSizePropertyEditor()
	{
		// The lists start empty and are filled by setSelectionLists below.
		super((Object[])null, (Object[])null);
		int count = JLbsPageSize.ms_StdPaperSizeNames.length,
		    i;
		Object[] tags = new Object[count];
		Object[] values = new Object[count];
		// Index i of the name, width and height arrays describes the same paper size, so the width
		// and height arrays must be at least as long as the names array.
		for(i = 0; i < JLbsPageSize.ms_StdPaperSizeNames.length; i ++)
		{
			tags[i] = JLbsPageSize.ms_StdPaperSizeNames[i];
			values[i] = new JLbsPageSize(JLbsPageSize.ms_StdPaperWidths[i],
			                             JLbsPageSize.ms_StdPaperHeights[i]);
		}
		setSelectionLists(tags, values);
	}

	/*(non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor#mapPropertyValue(java.lang.Object)
	 */
	public Object mapPropertyValue(Object prop)
	{
		Object val = getMappedItemContainer(prop);
		// Returns prop itself when a mapped item container exists for it, and otherwise returns
		// null.
		return (val != null)
		       ? prop
		       : val;
	}

}
