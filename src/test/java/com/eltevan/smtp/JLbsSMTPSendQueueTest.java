/*
 * Starts an in-process GreenMail SMTP server and builds a one-page PDF in memory. It sends the PDF
 * as an attachment with a text body through JLbsSMTPSendQueue.sendMail, which reports the outcome
 * through listener callbacks. A latch holds the test until reportEnd or reportFailed is called.
 * The test then checks the received mail's subject, sender, part order, file name, content type
 * and attachment bytes.
 */
package com.eltevan.smtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltevan.mail.JLbsMailAddressList;
import com.eltevan.mail.JLbsMailBinaryContent;
import com.eltevan.mail.JLbsMailMessage;
import com.eltevan.mail.JLbsMailMultipartContent;
import com.eltevan.mail.JLbsMailTextContent;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class JLbsSMTPSendQueueTest
{
	@Test
	public void reportPdfIsMailedThroughTheQueue() throws Exception
	{
		// Port 0 lets the system choose a free port; the chosen port is read back for the
		// connection info.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try
		{
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			Document doc = new Document();
			PdfWriter.getInstance(doc, pdf);
			doc.open();
			doc.add(new Paragraph("Sales report"));
			// Closing the document finishes the PDF bytes in the buffer before they are attached.
			doc.close();

			// Built the way JLbsReportExecutor's mail sender builds a report's mail.
			JLbsSMTPConnectionInfo info = new JLbsSMTPConnectionInfo();
			info.setServer("127.0.0.1");
			info.setPort(smtp.getSmtp().getPort());
			JLbsMailMessage message = new JLbsMailMessage();
			message.setMailFrom("Reports <reports@example.org>");
			// Two recipients in one list; the server stores one received message per recipient.
			message.addMailTo(new JLbsMailAddressList("a@example.org; b@example.org"));
			message.setSubject("Sales");
			JLbsMailMultipartContent content = new JLbsMailMultipartContent();
			JLbsMailBinaryContent attachment = new JLbsMailBinaryContent("application/pdf", pdf.toByteArray());
			attachment.setFileName("sales.pdf");
			content.addContent(attachment);
			// Inserted at index 0, so the text becomes body part 0 and the PDF becomes part 1.
			content.addContent(0, new JLbsMailTextContent("See the attachment."));
			message.setMailContent(content);

			// Both end callbacks count down, so a failure also ends the wait.
			CountDownLatch sent = new CountDownLatch(1);
			// A one-element array lets the anonymous listener hand its result back to the test. If
			// reportFailed is called, the value stays 0, and if no mail was sent it becomes -1;
			// either way the check for 42 fails.
			long[] ended = new long[1];
			// 42 is the report id that the queue passes back to the listener.
			JLbsSMTPSendQueue.sendMail(info, message, 42, new ILbsSMTPMessageListener()
			{
				public void setMailType(int mailType)
				{
				}

				public void reportSaved(long reportID)
				{
				}

				public void reportEnd(long reportID, boolean mailSent)
				{
					ended[0] = mailSent ? reportID : -1;
					sent.countDown();
				}

				public void reportFailed(long reportID, String msg)
				{
					sent.countDown();
				}
			});
			// Bounds the wait to 20 seconds, so a queue that never calls back fails the test
			// instead of hanging it.
			assertTrue(sent.await(20, TimeUnit.SECONDS));
			assertEquals(42, ended[0]);

			MimeMessage[] received = smtp.getReceivedMessages();
			// Two messages, one for each address in the To list.
			assertEquals(2, received.length);
			MimeMessage mail = received[0];
			assertEquals("Sales", mail.getSubject());
			assertEquals("Reports <reports@example.org>", mail.getFrom()[0].toString());
			Multipart parts = (Multipart) mail.getContent();
			assertEquals("See the attachment.", parts.getBodyPart(0).getContent());
			BodyPart pdfPart = parts.getBodyPart(1);
			assertEquals("sales.pdf", pdfPart.getFileName());
			assertTrue(pdfPart.getContentType().startsWith("application/pdf"));
			// The attachment must come back byte for byte.
			assertArrayEquals(pdf.toByteArray(), pdfPart.getInputStream().readAllBytes());
		}
		finally
		{
			// Stops the server even when an assertion fails.
			smtp.stop();
		}
	}
}
