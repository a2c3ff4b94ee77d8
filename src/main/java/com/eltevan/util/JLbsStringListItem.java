package com.eltevan.util;

import java.io.Serializable;

/**
 * One entry of a JLbsStringList: a caption (Value) and an integer tag.
 */
public class JLbsStringListItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields, read and written directly by JLbsStringList and LbsAuthCodeHelper; the
	 * accessors touch the same fields.
	 */
	public String Value;
	public int Tag;

	public JLbsStringListItem()
	{
	}

	public JLbsStringListItem(String value, int tag)
	{
		Value = value;
		Tag = tag;
	}

	public String getValue()
	{
		return Value;
	}

	public void setValue(String value)
	{
		Value = value;
	}

	public int getTag()
	{
		return Tag;
	}

	public void setTag(int tag)
	{
		Tag = tag;
	}

	public String toString()
	{
		// List controls show the caption; it may be null.
		return Value;
	}
}
