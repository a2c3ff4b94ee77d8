package com.eltevan.customization.report.design;

/**
 * Child form of a designer where a user can perform operations (Copy, Paste, Cut).
*/
public interface ILbsDesignerChildForm 
{
	/**
	 * Operation codes are plain ints whose meaning is defined by the implementer.
	 */
	boolean isOperationEnabled(int operation);
	boolean doOperation(int operation);
}
