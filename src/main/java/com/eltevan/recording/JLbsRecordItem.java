package com.eltevan.recording;

import java.io.Serializable;

/**
 * One recorded user action: what was done (e.g. "EXECUTE_REPORT") with its data pool item.
 */
public class JLbsRecordItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private JLbsDataPoolItem m_DataPoolItem;
	private String m_Action;
	private boolean m_Playable;

	/**
	 * A recorded action that is played back.
	 */
	public JLbsRecordItem(JLbsDataPoolItem dataPoolItem, String action)
	{
		// Playback is the default; the three-argument form records an action that is only logged.
		this(dataPoolItem, action, true);
	}

	/**
	 * With playable false the action is only logged, not played back.
	 */
	public JLbsRecordItem(JLbsDataPoolItem dataPoolItem, String action, boolean playable)
	{
		// Stored as given, nulls included.
		m_DataPoolItem = dataPoolItem;
		m_Action = action;
		m_Playable = playable;
	}

	public JLbsDataPoolItem getDataPoolItem()
	{
		return m_DataPoolItem;
	}

	public String getAction()
	{
		return m_Action;
	}

	public boolean isPlayable()
	{
		return m_Playable;
	}
}
