package com.eltevan.recording;

import java.io.Serializable;

/**
 * One entry of the data pool of a recorded test: where the data belongs (form, type, control)
 * and the data itself.
 */
public class JLbsDataPoolItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_FormTag;
	private int m_Type;
	private int m_ControlTag;
	/**
	 * Stored as given. The item serializes only when this value is Serializable.
	 */
	private Object m_Data;
	private String m_FormName;
	private String m_ControlName;

	/**
	 * Tags of -1 mean the item belongs to no particular form or control.
	 */
	public JLbsDataPoolItem(int formTag, int type, int controlTag, Object data, String formName, String controlName)
	{
		m_FormTag = formTag;
		m_Type = type;
		m_ControlTag = controlTag;
		m_Data = data;
		m_FormName = formName;
		m_ControlName = controlName;
	}

	public int getFormTag()
	{
		return m_FormTag;
	}

	public int getType()
	{
		return m_Type;
	}

	public int getControlTag()
	{
		return m_ControlTag;
	}

	public Object getData()
	{
		return m_Data;
	}

	public String getFormName()
	{
		return m_FormName;
	}

	public String getControlName()
	{
		return m_ControlName;
	}
}
