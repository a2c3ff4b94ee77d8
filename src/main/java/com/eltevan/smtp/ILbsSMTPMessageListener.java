package com.eltevan.smtp;

/**
 * Follows the mail of a report: its type, the report saved, sent (or ended without a mail), or
 * failed.
 */
public interface ILbsSMTPMessageListener
{
	public void setMailType(int mailType);

	public void reportSaved(long reportID);

	/**
	 * mailSent is false when the report ended without a mail.
	 */
	public void reportEnd(long reportID, boolean mailSent);

	public void reportFailed(long reportID, String message);
}
