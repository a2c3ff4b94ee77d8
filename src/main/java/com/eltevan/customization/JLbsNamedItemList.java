package com.eltevan.customization;

import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;

/**
 * A list of named items with helpers to look them up and to find an id or a name no item uses
 * yet. Adding an item does not change its owner; createItemWithOwner and _setOwnerSafe do.
 */
public class JLbsNamedItemList extends ArrayList<JLbsNamedItem>
{
	private static final long serialVersionUID = 1L;

	/**
	 * The object the list belongs to (a designer, a control, ...); not stored with the list.
	 */
	protected transient Object m_Owner;
	/**
	 * Ids handed out by getUniqueId start above this value.
	 */
	protected int m_IdBase;

	public JLbsNamedItemList()
	{
		super();
	}

	public JLbsNamedItemList(Object owner)
	{
		super();
		m_Owner = owner;
	}

	public Object getOwner()
	{
		return m_Owner;
	}

	public void setOwner(Object owner)
	{
		m_Owner = owner;
	}

	public void setIDBase(int idBase)
	{
		m_IdBase = idBase;
	}

	public JLbsNamedItem getItemAt(int index)
	{
		return (index >= 0 && index < size()) ? get(index) : null;
	}

	public JLbsNamedItem getItemById(int id)
	{
		for (int i = 0; i < size(); i++)
		{
			JLbsNamedItem item = get(i);
			// Null entries are skipped; when ids repeat, the first match wins.
			if (item != null && item.getId() == id)
				return item;
		}
		return null;
	}

	public JLbsNamedItem getItemByName(String name)
	{
		// Null never matches, not even an item whose name is null.
		if (name == null)
			return null;
		for (int i = 0; i < size(); i++)
		{
			JLbsNamedItem item = get(i);
			if (item != null && JLbsStringUtil.areEqual(item.getName(), name))
				return item;
		}
		return null;
	}

	/**
	 * The smallest id from m_IdBase + 1 on that no item has.
	 */
	public int getUniqueId()
	{
		return getUniqueId(1);
	}

	/**
	 * The smallest id from m_IdBase + start on that no item has.
	 */
	public int getUniqueId(int start)
	{
		// Example: with m_IdBase 100 and items 101 and 102, getUniqueId() gives 103.
		int id = m_IdBase + start;
		while (getItemById(id) != null)
			id++;
		return id;
	}

	/**
	 * prefix followed by the smallest number from 1 on that gives a name no item has, e.g.
	 * "calcVar1", then "calcVar2".
	 */
	public String getUniqueName(String prefix)
	{
		int i = 1;
		while (getItemByName(prefix + i) != null)
			i++;
		return prefix + i;
	}

	/**
	 * A new item of the type this list holds; subclasses return their own item type.
	 */
	public JLbsNamedItem createItem()
	{
		return new JLbsNamedItem();
	}

	/**
	 * A copy of src, of the same class, not owned by any list.
	 */
	public JLbsNamedItem createItem(JLbsNamedItem src)
	{
		if (src == null)
			return createItem();
		JLbsNamedItem item;
		try
		{
			// When src's class has no accessible no-argument constructor, this list's own item
			// type is used instead.
			item = src.getClass().getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			item = createItem();
		}
		// The copy has no owner, since assign never copies it.
		item.assign(src);
		return item;
	}

	public JLbsNamedItem createItemWithOwner()
	{
		JLbsNamedItem item = createItem();
		// A subclass's createItem may return null.
		if (item != null)
			item._setOwnerSafe(this);
		return item;
	}

	/**
	 * A new item owned by this list, with the id and name given and not checked; it is not added.
	 */
	public JLbsNamedItem createNamedItem(int id, String name)
	{
		JLbsNamedItem item = createItem();
		// Fields are set directly, so duplicate ids or names are not refused.
		item.m_Id = id;
		item.m_Name = name;
		item._setOwnerSafe(this);
		return item;
	}

	/**
	 * A list of the same class and owner holding copies of the items, each owned by the new list.
	 */
	public JLbsNamedItemList createClone()
	{
		JLbsNamedItemList result;
		try
		{
			result = getClass().getDeclaredConstructor().newInstance();
			// A constructor may add items of its own (predefined variables); the copy holds only
			// this list's items.
			result.clear();
		}
		catch (Exception e)
		{
			result = new JLbsNamedItemList();
		}
		// The owner and the id base carry over, so getUniqueId gives the same results on the copy.
		result.m_Owner = m_Owner;
		result.m_IdBase = m_IdBase;
		for (int i = 0; i < size(); i++)
		{
			JLbsNamedItem item = get(i);
			JLbsNamedItem copy = item != null ? result.createItem(item) : null;
			if (copy != null)
				copy._setOwnerSafe(result);
			// Null entries stay null, so positions match the source list.
			result.add(copy);
		}
		return result;
	}
}
