package com.eltevan.message;

import com.eltevan.util.JLbsStringUtil;

/**
 * A message to the user: its id and module, kind, buttons and text. "%s" marks in the text take
 * the arguments in turn.
 */
public abstract class JLbsMessage
{
	public static final int TYPE_ERROR = 1;
	public static final int TYPE_INFO = 2;
	public static final int TYPE_WARNING = 3;
	public static final int TYPE_QUESTION = 4;

	public static final int BUTTONS_OK = 1;
	public static final int BUTTONS_OK_CANCEL = 2;
	public static final int BUTTONS_YES_NO = 3;
	public static final int BUTTONS_YES_NO_CANCEL = 4;

	protected String m_Id;
	protected String m_Module;
	protected int m_Type;
	protected Object[] m_Args;
	protected int m_Buttons;
	protected int m_DefaultButton;
	/**
	 * Null until setDefaultMessage is called; getText then formats an empty text instead of null.
	 */
	protected String m_DefaultMessage;

	protected JLbsMessage(String id, String module, int type, Object[] args, int buttons, int defaultButton)
	{
		m_Id = id;
		m_Module = module;
		m_Type = type;
		m_Args = args;
		m_Buttons = buttons;
		m_DefaultButton = defaultButton;
	}

	public void setDefaultMessage(String text)
	{
		m_DefaultMessage = text;
	}

	public int getType()
	{
		return m_Type;
	}

	public int getButtons()
	{
		return m_Buttons;
	}

	/**
	 * Number (from 1) of the button selected when the message opens.
	 */
	public int getDefaultButton()
	{
		return m_DefaultButton;
	}

	/**
	 * Title of the message window: its module and id.
	 */
	public String getTitle()
	{
		// A null module or id shows as "null", as Java string concatenation gives.
		return m_Module + " - " + m_Id;
	}

	/**
	 * Text of the message with the arguments filled in.
	 */
	public String getText()
	{
		// m_Args goes to the format as is; JLbsMessageUtil may have replaced it before this call.
		return JLbsStringUtil.format(m_DefaultMessage != null ? m_DefaultMessage : "", m_Args);
	}
}
