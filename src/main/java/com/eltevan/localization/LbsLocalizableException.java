package com.eltevan.localization;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringUtil;

/**
 * Exception whose message is a text of a string list, shown in the user's language; the default
 * message stands when the list does not hold the text. "%s" marks in the text take the
 * arguments in turn.
 */
public class LbsLocalizableException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int m_ListId;
	private final int m_Tag;
	private final Object[] m_Args;

	public LbsLocalizableException(int listId, int tag, String defaultMessage, Object... args)
	{
		super(defaultMessage);
		m_ListId = listId;
		m_Tag = tag;
		// Kept as given; a call without arguments yields an empty array.
		m_Args = args;
	}

	public String getLocalizedMessage()
	{
		// Looked up on each call, so the text follows the current language; the default message is
		// the fallback text.
		return JLbsStringUtil.format(JLbsLocalizer.getStringDef(m_ListId, m_Tag, getMessage(), true), m_Args);
	}
}
