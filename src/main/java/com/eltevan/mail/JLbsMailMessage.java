/*
 * Collects sender, recipient lists, subject and multipart content, and only turns them into a
 * MimeMessage for a given mail session when toMimeMessage is called; nothing is sent here.
 */
package com.eltevan.mail;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Date;

/**
 * A mail: sender, recipients, subject and content.
 */
public class JLbsMailMessage
{
	private String m_MailFrom;
	private final ArrayList<JLbsMailAddressList> m_MailTo = new ArrayList<JLbsMailAddressList>();
	private String m_Subject;
	private JLbsMailMultipartContent m_Content;

	public void setMailFrom(String mailFrom)
	{
		m_MailFrom = mailFrom;
	}

	public void addMailTo(JLbsMailAddressList addresses)
	{
		m_MailTo.add(addresses);
	}

	public void setSubject(String subject)
	{
		m_Subject = subject;
	}

	public void setMailContent(JLbsMailMultipartContent content)
	{
		m_Content = content;
	}

	public MimeMessage toMimeMessage(Session session) throws MessagingException
	{
		MimeMessage message = new MimeMessage(session);
		// With no sender set, no From header is written by this method.
		if (m_MailFrom != null)
			message.setFrom(new InternetAddress(m_MailFrom));
		// Every added list puts its addresses in the TO header; none go to CC or BCC.
		for (JLbsMailAddressList list : m_MailTo)
			message.addRecipients(Message.RecipientType.TO, list.getAddresses());
		message.setSubject(m_Subject, "UTF-8");
		message.setSentDate(new Date());
		// Without content, an empty mixed multipart is used so the message still has a body.
		message.setContent(m_Content != null ? m_Content.toMultipart() : new JLbsMailMultipartContent().toMultipart());
		return message;
	}
}
