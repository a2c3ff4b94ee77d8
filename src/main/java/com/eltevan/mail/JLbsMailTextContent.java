/*
 * Turns a string into a plain text body part in UTF-8.
 */
package com.eltevan.mail;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeBodyPart;

/**
 * The plain text of a mail.
 */
public class JLbsMailTextContent extends JLbsMailContent
{
	private final String m_Text;

	public JLbsMailTextContent(String text)
	{
		m_Text = text;
	}

	public BodyPart toBodyPart() throws MessagingException
	{
		MimeBodyPart part = new MimeBodyPart();
		// A null text becomes an empty body.
		part.setText(m_Text == null ? "" : m_Text, "UTF-8");
		return part;
	}
}
