/*
 * Holds the parts of a mail in order and builds them into a MimeMultipart whose subtype getSubType
 * decides. A multipart can be added as a part of another one, wrapped by toBodyPart, so related
 * HTML can sit inside a mixed mail.
 */
package com.eltevan.mail;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;

/**
 * A mail of several parts in order ("mixed": a text and its attachments).
 */
public class JLbsMailMultipartContent extends JLbsMailContent
{
	private final ArrayList<JLbsMailContent> m_Contents = new ArrayList<JLbsMailContent>();

	public void addContent(JLbsMailContent content)
	{
		m_Contents.add(content);
	}

	public void addContent(int index, JLbsMailContent content)
	{
		// An index outside 0 to the current size throws IndexOutOfBoundsException.
		m_Contents.add(index, content);
	}

	protected String getSubType()
	{
		return "mixed";
	}

	public MimeMultipart toMultipart() throws MessagingException
	{
		MimeMultipart multipart = new MimeMultipart(getSubType());
		// Children build their parts in the order they were added; one failing child stops the
		// whole multipart.
		for (JLbsMailContent content : m_Contents)
			multipart.addBodyPart(content.toBodyPart());
		return multipart;
	}

	public BodyPart toBodyPart() throws MessagingException
	{
		MimeBodyPart part = new MimeBodyPart();
		part.setContent(toMultipart());
		return part;
	}
}
