package com.eltevan.mail;

/**
 * A mail whose parts belong together ("related"): an HTML page and the images it shows inline.
 */
public class JLbsMailMultipartRelatedContent extends JLbsMailMultipartContent
{
	/**
	 * For an HTML part and the inline images it refers to by content id.
	 */
	protected String getSubType()
	{
		return "related";
	}
}
