package com.eltevan.controls.groupbox;

import java.util.EventObject;

/**
 * The item mask of a button group before and after a change.
 */
public class JLbsButtonStateChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final int m_OldMask;
	private final int m_NewMask;

	/**
	 * The group raises this only when the two masks differ.
	 */
	public JLbsButtonStateChangeEvent(Object source, int oldMask, int newMask)
	{
		super(source);
		m_OldMask = oldMask;
		m_NewMask = newMask;
	}

	public int getOldMask()
	{
		return m_OldMask;
	}

	public int getNewMask()
	{
		return m_NewMask;
	}
}
