package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;

import java.io.Serializable;

/**
 * The filters of a report layout. The owner is the designer editing the layout, if any; new
 * filters take unique ids counted from the id base.
 */
public class JLbsFilterList extends JLbsNamedItemList implements Serializable
{
	private static final long serialVersionUID = 1L;

	public JLbsFilterList()
	{
	}

	public JLbsFilterList(Object owner)
	{
		super(owner);
	}

	/**
	 * A list holding the same filters as source, with its owner and id base.
	 */
	public JLbsFilterList(JLbsFilterList source)
	{
		super(source.getOwner());
		// Carried over so the ids this list gives out are counted from the same base as in source.
		m_IdBase = source.m_IdBase;
		addAll(source);
	}

	/**
	 * A new filter of the given type code (see JLbsFilterBase), or null for an unknown code.
	 */
	public JLbsFilterBase createFilter(int type)
	{
		switch (type)
		{
			case 1:
				return new JLbsFilterString();
			case 2:
				return new JLbsFilterStringRange();
			case 3:
				return new JLbsFilterNumeric();
			case 4:
				return new JLbsFilterNumericRange();
			case 5:
				return new JLbsFilterDate();
			case 6:
				return new JLbsFilterDateRange();
			case 7:
				return new JLbsFilterTime();
			case 8:
				return new JLbsFilterTimeRange();
			case 9:
				return new JLbsFilterGroupSelection();
			case 10:
				return new JLbsFilterSelection();
			case 11:
				return new JLbsFilterLookup();
			default:
				return null;
		}
	}

	/**
	 * A string filter, the default kind.
	 */
	public JLbsNamedItem createItem()
	{
		// createFilter(1) never returns null, so this always gives a filter.
		return createFilter(1);
	}

	/**
	 * A new filter of the given type owned by this list (not added to it), with an unused id
	 * above the id base.
	 */
	public JLbsFilterBase createItem(int type)
	{
		JLbsFilterBase filter = createFilter(type);
		if (filter != null)
		{
			// If the id cannot be set, the filter keeps its own id and is still returned.
			try
			{
				filter.setId(getUniqueId());
			}
			catch (Exception e)
			{
			}
			// Owned by this list but not added to it, so the caller decides when it joins.
			filter._setOwnerSafe(this);
		}
		return filter;
	}

	public JLbsFilterBase get(int index)
	{
		return (JLbsFilterBase) super.get(index);
	}

	public JLbsFilterBase getFilter(int index)
	{
		return get(index);
	}

	public JLbsFilterBase getFilterByID(int id)
	{
		// Null when no item has the id.
		return (JLbsFilterBase) getItemById(id);
	}

	/**
	 * Gives every filter its default value again.
	 */
	public void resetValues()
	{
		for (int i = 0; i < size(); i++)
			getFilter(i).resetValue();
	}

	/**
	 * Marks the filters with the given ids hidden.
	 */
	public void setHiddenFilters(int[] hiddenFilters)
	{
		// A null array changes nothing, and unknown ids are skipped. Filters left out of the array
		// keep their hidden flag as it was.
		if (hiddenFilters != null)
			for (int i = 0; i < hiddenFilters.length; i++)
			{
				JLbsFilterBase filter = getFilterByID(hiddenFilters[i]);
				if (filter != null)
					filter.setHiddenFilter(true);
			}
	}
}
