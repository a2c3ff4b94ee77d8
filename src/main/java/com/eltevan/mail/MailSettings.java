package com.eltevan.mail;

import com.eltevan.remoteclient.IClientContext;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's mail account: SMTP server, port, TLS, user, password, sender, and the IMAP server.
 * They are kept in the user's preferences on this machine.
 */
public class MailSettings
{
	/**
	 * The order fixes the m_Values index each getter uses: "server" is 0, "imapssl" is 9.
	 */
	private static final String[] KEYS = { "server", "port", "opentls", "user", "pass", "sendername", "senderaddress",
			"imapserver", "imapport", "imapssl" };

	/**
	 * A user node, so each operating-system user keeps a separate account.
	 */
	private final Preferences m_Store = Preferences.userNodeForPackage(MailSettings.class).node("account");
	private final String[] m_Values = new String[KEYS.length];

	/**
	 * @param load whether the settings saved earlier are read; otherwise they start empty.
	 */
	public MailSettings(IClientContext context, boolean load)
	{
		for (int i = 0; i < KEYS.length; i++)
			m_Values[i] = load ? m_Store.get(KEYS[i], "") : "";
	}

	public void save() throws BackingStoreException
	{
		for (int i = 0; i < KEYS.length; i++)
			m_Store.put(KEYS[i], m_Values[i] == null ? "" : m_Values[i]);
		// Writes to the backing store now rather than later; failures surface as
		// BackingStoreException.
		m_Store.flush();
	}

	/**
	 * Appends the server and, when a user is set, the authentication and IMAP keys, in the form
	 * "key:value;" that JLbsReportFileOperation reads.
	 */
	public void toString(StringBuilder buffer)
	{
		buffer.append("server:").append(getServer());
		if (getUsername().length() > 0)
		{
			buffer.append(";auth:true;user:").append(getUsername()).append(";pass:").append(getPassword());
			buffer.append(";imapserver:").append(getImapServer()).append(";imapport:").append(getImapPort());
			buffer.append(";imapssl:").append(getImapSsl());
		}
		// With no user, server S, sender name N and address A give "server:S;from:N <A>".
		buffer.append(";from:").append(getSenderName()).append(" <").append(getSenderAddress()).append(">");
	}

	public String getServer()
	{
		return m_Values[0];
	}

	public void setServer(String server)
	{
		m_Values[0] = server;
	}

	public String getPort()
	{
		return m_Values[1];
	}

	public String getOpenTls()
	{
		return m_Values[2];
	}

	public String getUsername()
	{
		return m_Values[3];
	}

	public void setUsername(String username)
	{
		m_Values[3] = username;
	}

	public String getPassword()
	{
		return m_Values[4];
	}

	public void setPassword(String password)
	{
		m_Values[4] = password;
	}

	public String getSenderName()
	{
		return m_Values[5];
	}

	public void setSenderName(String name)
	{
		m_Values[5] = name;
	}

	public String getSenderAddress()
	{
		return m_Values[6];
	}

	public void setSenderAddress(String address)
	{
		m_Values[6] = address;
	}

	public String getImapServer()
	{
		return m_Values[7];
	}

	public String getImapPort()
	{
		return m_Values[8];
	}

	public String getImapSsl()
	{
		return m_Values[9];
	}
}
