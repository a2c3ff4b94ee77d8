/*
 * Declares accessors for a renderer's multi-mail switch and its recipient, subject and inline
 * flag.
 */
package com.eltevan.reporting.document;

public interface ILbsMultiMailRenderer {
	public boolean isEnableMultiMail();
	public void setEnableMultiMail(boolean bEnableMultiMail);
	public boolean isMultiMail();
	public String getMailTo();
	public String getMailSubject();
	public boolean isInline();
}
