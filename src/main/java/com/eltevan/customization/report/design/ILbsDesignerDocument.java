package com.eltevan.customization.report.design;

/**
 * Document in a work window of the main IDE form.
*/
public interface ILbsDesignerDocument 
{
	/**
	 * The modified flag decides whether a save is offered when the document closes.
	 */
	boolean isModified();
	void setModified(boolean bModified);
}
