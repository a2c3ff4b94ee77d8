/*
 * Builds a JavaMail session from the connection info and sends a message, either on the calling
 * thread or queued on one shared worker thread. sendMail queues a task that calls sendMailDirect.
 * Tasks run one at a time in the order they were queued. Each task tells the listener, under the
 * report id, whether the mail went or the text of its MessagingException.
 */
package com.eltevan.smtp;

import com.eltevan.mail.JLbsMailMessage;

import jakarta.mail.Authenticator;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends report mails through an SMTP server: at once, or one after another on a background thread
 * that tells a listener how each report's mail went.
 */
public class JLbsSMTPSendQueue
{
	/**
	 * One thread serves every sender. As a daemon thread it does not keep the JVM running, so
	 * mails still queued when the JVM exits are not sent.
	 */
	private static final ExecutorService ms_Queue = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "SMTP send queue");
		thread.setDaemon(true);
		return thread;
	});

	public static void sendMailDirect(JLbsSMTPConnectionInfo info, JLbsMailMessage message) throws MessagingException
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", info.getServer());
		// A port of zero or less falls back to 25: port 0 sends "25", while port 587 sends "587".
		props.put("mail.smtp.port", String.valueOf(info.getPort() > 0 ? info.getPort() : 25));
		props.put("mail.smtp.starttls.enable", String.valueOf(info.isOpenTls()));
		props.put("mail.smtp.auth", String.valueOf(info.isAuthentication()));
		// The authenticator stays null unless authentication is on; the credentials are read from
		// info only when the session asks for them.
		Authenticator authenticator = null;
		if (info.isAuthentication())
			authenticator = new Authenticator()
			{
				protected PasswordAuthentication getPasswordAuthentication()
				{
					return new PasswordAuthentication(info.getUsername(), info.getPassword());
				}
			};
		// Session.getInstance builds a new session on every call rather than sharing a default
		// one, so each mail uses the current info.
		Transport.send(message.toMimeMessage(Session.getInstance(props, authenticator)));
	}

	public static void sendMail(JLbsSMTPConnectionInfo info, JLbsMailMessage message, long reportID,
			ILbsSMTPMessageListener listener)
	{
		ms_Queue.execute(() -> {
			try
			{
				sendMailDirect(info, message);
				listener.reportEnd(reportID, true);
			}
			catch (MessagingException e)
			{
				// The listener receives the exception's message, which may be null.
				listener.reportFailed(reportID, e.getMessage());
			}
		});
	}
}
