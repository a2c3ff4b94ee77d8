package com.eltevan.customization;

import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * An item with an id and a name, held by a JLbsNamedItemList. While it has an owner list, setId
 * and setName refuse a value another item of that list already has.
 */
public class JLbsNamedItem implements IHasOwner, Serializable
{
	private static final long serialVersionUID = 1L;

	protected int m_Id;
	protected String m_Name;
	protected JLbsNamedItemList m_Owner;

	public JLbsNamedItem()
	{
		super();
	}

	public JLbsNamedItem(JLbsNamedItemList owner)
	{
		super();
		m_Owner = owner;
	}

	public int getId()
	{
		return m_Id;
	}

	public void setId(int id) throws InvalidPropertyValueException
	{
		// Without an owner any id is accepted, and an item may keep or reassign its own id.
		if (m_Owner != null)
		{
			JLbsNamedItem other = m_Owner.getItemById(id);
			if (other != null && other != this)
				throw new InvalidPropertyValueException("The id " + id + " is already used by '" + other.getName() + "'");
		}
		m_Id = id;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setName(String name) throws InvalidPropertyValueException
	{
		// Null or empty names are never checked, so several items may share them.
		if (m_Owner != null && !JLbsStringUtil.isEmpty(name))
		{
			JLbsNamedItem other = m_Owner.getItemByName(name);
			if (other != null && other != this)
				throw new InvalidPropertyValueException("The name '" + name + "' is already used");
		}
		m_Name = name;
	}

	/**
	 * Sets the name without checking it against the owner list.
	 */
	public void setNameDirect(String name)
	{
		m_Name = name;
	}

	public JLbsNamedItemList getOwner()
	{
		return m_Owner;
	}

	public JLbsNamedItemList _getOwner()
	{
		return m_Owner;
	}

	/**
	 * Makes list the owner without adding the item to it.
	 */
	public void _setOwnerSafe(JLbsNamedItemList list)
	{
		m_Owner = list;
	}

	public void setOwner(List owner)
	{
		// Any other kind of list clears the owner, which turns off the checks in setId and
		// setName.
		m_Owner = (owner instanceof JLbsNamedItemList) ? (JLbsNamedItemList) owner : null;
	}

	/**
	 * Copies the values of src, never its owner.
	 */
	public void assign(JLbsNamedItem src)
	{
		if (src == null)
			return;
		// Set directly, so the values are not checked against this item's owner.
		m_Id = src.m_Id;
		m_Name = src.m_Name;
	}

	public String toString()
	{
		// Null when the item has no name.
		return m_Name;
	}
}
