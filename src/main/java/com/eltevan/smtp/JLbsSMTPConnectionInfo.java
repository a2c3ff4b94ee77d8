/*
 * Carries the settings for sending a report's mail: SMTP server and port, TLS and login flags with
 * credentials, sender, recipients and subject, plus a separate IMAP server, port and SSL flag for
 * the sender's account. Every member is a plain getter or setter over one field, with no checks or
 * defaults beyond Java's.
 */
package com.eltevan.smtp;

/**
 * Where and how a report's mail is sent: the SMTP server, port (0 is the default port), TLS,
 * authentication, sender, recipients and subject, and the IMAP account of the sender.
 */
public class JLbsSMTPConnectionInfo
{
	/**
	 * No constructor sets these, so strings start null, flags false and ports 0 until the caller
	 * fills them.
	 */
	private String m_Server;
	private int m_Port;
	private boolean m_OpenTls;
	private boolean m_Authentication;
	private String m_Username;
	private String m_Password;
	private String m_Sender;
	private String m_MailAddress;
	private String m_MailSubject;
	/**
	 * The IMAP fields are independent of the SMTP ones: m_ImapSsl and m_ImapPort do not follow
	 * m_OpenTls or m_Port.
	 */
	private String m_ImapServer;
	private boolean m_ImapSsl;
	private int m_ImapPort;
	private String m_ExtraInfo;

	public String getServer()
	{
		return m_Server;
	}

	public void setServer(String server)
	{
		m_Server = server;
	}

	public int getPort()
	{
		return m_Port;
	}

	/**
	 * Stored as given; a negative or too large port is not rejected here.
	 */
	public void setPort(int port)
	{
		m_Port = port;
	}

	public boolean isOpenTls()
	{
		return m_OpenTls;
	}

	public void setOpenTls(boolean openTls)
	{
		m_OpenTls = openTls;
	}

	public boolean isAuthentication()
	{
		return m_Authentication;
	}

	public void setAuthentication(boolean authentication)
	{
		m_Authentication = authentication;
	}

	public String getUsername()
	{
		return m_Username;
	}

	public void setUsername(String username)
	{
		m_Username = username;
	}

	public String getPassword()
	{
		return m_Password;
	}

	public void setPassword(String password)
	{
		m_Password = password;
	}

	public String getSender()
	{
		return m_Sender;
	}

	public void setSender(String sender)
	{
		m_Sender = sender;
	}

	public String getMailAddress()
	{
		return m_MailAddress;
	}

	public void setMailAddress(String mailAddress)
	{
		m_MailAddress = mailAddress;
	}

	public String getMailSubject()
	{
		return m_MailSubject;
	}

	public void setMailSubject(String mailSubject)
	{
		m_MailSubject = mailSubject;
	}

	public String getImapServer()
	{
		return m_ImapServer;
	}

	public void setImapServer(String imapServer)
	{
		m_ImapServer = imapServer;
	}

	public boolean isImapSsl()
	{
		return m_ImapSsl;
	}

	public void setImapSsl(boolean imapSsl)
	{
		m_ImapSsl = imapSsl;
	}

	public int getImapPort()
	{
		return m_ImapPort;
	}

	public void setImapPort(int imapPort)
	{
		m_ImapPort = imapPort;
	}

	public String getExtraInfo()
	{
		return m_ExtraInfo;
	}

	public void setExtraInfo(String extraInfo)
	{
		m_ExtraInfo = extraInfo;
	}
}
