package com.eltevan.mail;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;

/**
 * A part of a mail: text, binary or a multipart of other parts.
 */
public abstract class JLbsMailContent
{
	/** The MIME body part that carries this content. */
	public abstract BodyPart toBodyPart() throws MessagingException;
}
