package com.eltevan.util;

/**
 * A string list item that carries an object beside its caption and tag.
 */
public class JLbsStringListItemEx extends JLbsStringListItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized with the item, so serializing fails unless this object is Serializable.
	 */
	protected Object m_Object;

	public JLbsStringListItemEx()
	{
	}

	public JLbsStringListItemEx(String value, int tag, Object object)
	{
		super(value, tag);
		m_Object = object;
	}

	public Object getObject()
	{
		return m_Object;
	}

	public void setObject(Object object)
	{
		m_Object = object;
	}
}
