package com.eltevan.interfaces;

/**
 * URL handler that takes over a click on a report control's URL in the preview.
 */
public interface ILbsUrlExtraActionHandler extends ILbsURLActionHandler
{
	/**
	 * Handles the URL item id of type urlType (0 property value, 1 address) for the control's
	 * value; workProductName and tablePrefix name the business object the report item is bound to,
	 * null when none.
	 */
	public void processURL(int id, int urlType, Object value, String workProductName, String tablePrefix);
}
