/*
 * Receives the mail settings for sending a report: properties, subject, recipient, file password
 * and extra data.
 */
package com.eltevan.reporting.render.rc;

public interface ILbsReportMailSendListener
{
	public void setMailProperties(JRCSetMailProperties mailProp);
	public void setMailSubject(String subject);
	public void setFilePassword(String password);
	public void setMailTo(String to);
	public void setExtraInfo(String data);
}
