/*
 * Provides a property grid for report objects that listens to its own edits to keep captions in
 * line with resource links. When a sub-property of a JLbsResourceLink-typed property changes,
 * propertyValueChanged picks a getter and setter name by target type. resolveResourceLink then
 * calls them by reflection: it reads the link, looks up its string list in the static cache and
 * writes the string stored under the link's tag. The cache is shared by all grids and is null
 * until setSListCache is called, and no resolution happens while it is null.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.propertygrid.IPropertyChangeListener;
import com.eltevan.customization.propertygrid.JLbsPropertyGrid;
import com.eltevan.customization.propertygrid.JLbsPropertyGridEntry;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.invoke.MethodInvoker;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.resource.JLbsSListCache;
import com.eltevan.util.JLbsStringList;

import java.awt.Font;

public class JLbsReportPropGrid extends JLbsPropertyGrid implements IPropertyChangeListener
{
	public static JLbsSListCache ms_SListCache;

	public JLbsReportPropGrid()
	{
		super();
		setPropertyChange2(this);
		
		// Draws the first column's text in bold at the grid font size.
		if ( m_Columns != null && m_Columns.size() > 0 )
		{
			Font oldFont = getFont();
			Font newFont = new Font(oldFont.getName(),Font.BOLD,getPropertyGridFontSize());
			m_Columns.item(0).setTextFont(newFont);
		}
	}


	/**
	 * Unlike the no-argument constructor, this one neither registers the grid as its own change
	 * listener nor makes the first column bold.
	 */
	public JLbsReportPropGrid(Object object)
	{
		super(object);
	}

	/**
	 * @return a Key-SList pair cache if available, otherwise null
	 */
	public static JLbsSListCache getSListCache()
	{
		synchronized(JLbsReportPropGrid.class)
		{
			return ms_SListCache;
		}
	}
	
	/**
	 * Set a cache to resolve resource links
	 * @param cache
	 */
	public static void setSListCache(JLbsSListCache cache)
	{
		synchronized(JLbsReportPropGrid.class)
		{
			ms_SListCache = cache;
		}
	}

	public void propertyValueChanged(Object sender, Object target, JLbsPropertyGridEntry entry, Object value, Object oldValue)
	{
		// Only sub-property edits count, such as a value inside a resource link, not the
		// replacement of a whole property.
		if ( entry == null || !entry.isSubProperty() )
			return;

		JLbsPropertyGridEntry parentEntry = entry.getParent();
		// The target type selects the getter/setter pair; for example, JLbsReportDesignerWrapper
		// uses get_DescriptionResource and set_Description. Other targets are left unchanged.
		if ( parentEntry.getPropertyType() == JLbsResourceLink.class ) 
		{
			if ( target instanceof JLbsRCCaptionedControl || target instanceof JLbsReportSection )
				resolveResourceLink(target,"getCaptionResource","setCaption");
			else if ( target instanceof JLbsFilterBase || target instanceof JLbsReportVariable ) 
				resolveResourceLink(target,"getResourceLink","setDescription");
			else if ( target instanceof JLbsReportDesignerWrapper )
				resolveResourceLink(target,"get_DescriptionResource","set_Description");
		}			
	}

	/**
	 * Reads the resource link of obj through linkProp and passes the resolved string to capProp.
	 * @param linkProp
	 * @param capProp
	 */
	public static void resolveResourceLink(Object obj,String linkProp,String capProp)
	{
		try
		{
			if ( ms_SListCache == null )
				return;

			// Returns quietly when the getter result is not a resource link, null included.
			Object link = MethodInvoker.invokeMethod(linkProp,obj,null);
			if ( !(link instanceof JLbsResourceLink) )
				return;

			JLbsResourceLink resLink = (JLbsResourceLink)link;
			
			JLbsStringList slist = ms_SListCache.getStringList(resLink.getListId());
			if ( slist == null )
				return;

			// A tag with no string leaves the caption unchanged, and any reflection exception ends
			// up in the empty catch below.
			String s = slist.getValueAtTag(resLink.getStringTag());
			if ( s != null )
				MethodInvoker.invokeMethod(capProp,obj,new Object[] {s});
		}
		catch (Exception e)
		{

		}
	}
}
