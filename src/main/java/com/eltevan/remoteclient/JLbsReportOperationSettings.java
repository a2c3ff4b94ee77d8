package com.eltevan.remoteclient;

import com.eltevan.mail.MailSettings;

import java.io.Serializable;

/**
 * Mail account of the report e-mail operation and which parts of it the user may change.
 */
public class JLbsReportOperationSettings implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Held by reference, so later changes to that MailSettings object show here.
	 */
	private MailSettings m_AccountSettings;
	/**
	 * Both flags are fixed at construction; there are no setters.
	 */
	private boolean m_ServerInfoEditable;
	private boolean m_SenderInfoEditable;

	public JLbsReportOperationSettings(MailSettings accountSettings, boolean serverInfoEditable, boolean senderInfoEditable)
	{
		m_AccountSettings = accountSettings;
		m_ServerInfoEditable = serverInfoEditable;
		m_SenderInfoEditable = senderInfoEditable;
	}

	public MailSettings getAccountSettings()
	{
		return m_AccountSettings;
	}

	/**
	 * Whether the user may change the SMTP server settings.
	 */
	public boolean isServerInfoEditable()
	{
		return m_ServerInfoEditable;
	}

	/**
	 * Whether the user may change the sender name and address.
	 */
	public boolean isSenderInfoEditable()
	{
		return m_SenderInfoEditable;
	}
}
