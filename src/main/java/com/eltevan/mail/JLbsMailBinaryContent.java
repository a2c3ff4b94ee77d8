/*
 * Wraps bytes and their MIME type into one body part. Callers set the file name, the inline flag
 * and, for parts the HTML refers to, a content id before calling toBodyPart, since the part is
 * built from the fields as they stand at that call.
 */
package com.eltevan.mail;

import jakarta.activation.DataHandler;
import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.util.ByteArrayDataSource;

import java.util.UUID;

/**
 * Data of a given MIME type: an attachment with a file name, or an inline part that the mail's
 * HTML refers to by its content id ("cid:...").
 */
public class JLbsMailBinaryContent extends JLbsMailContent
{
	private final String m_ContentType;
	private final byte[] m_Data;
	private String m_FileName;
	private boolean m_Inline;
	private String m_ContentID;

	public JLbsMailBinaryContent(String contentType, byte[] data)
	{
		m_ContentType = contentType;
		m_Data = data;
	}

	public void setFileName(String fileName)
	{
		m_FileName = fileName;
	}

	public void setInline(boolean inline)
	{
		m_Inline = inline;
	}

	public void generateContentID()
	{
		// Each call makes a new random id (a UUID without hyphens, plus "@report"), so the HTML
		// must read getContentID after the last call.
		m_ContentID = UUID.randomUUID().toString().replace("-", "") + "@report";
	}

	public String getContentID()
	{
		return m_ContentID;
	}

	public BodyPart toBodyPart() throws MessagingException
	{
		MimeBodyPart part = new MimeBodyPart();
		// Null data gives an empty part instead of failing.
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(m_Data == null ? new byte[0] : m_Data, m_ContentType)));
		part.setDisposition(m_Inline ? Part.INLINE : Part.ATTACHMENT);
		if (m_FileName != null)
			part.setFileName(m_FileName);
		if (m_ContentID != null)
			part.setContentID("<" + m_ContentID + ">");
		return part;
	}
}
