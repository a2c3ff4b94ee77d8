package com.eltevan.customization.report.design;

/**
 * A component palette where user can select a component type for creating a new UI object.
*/
public interface ILbsDesignerComponentPalette 
{
	/**
	 * Call clearComponentSelected after creating an object so the next click does not create
	 * another.
	 */
	boolean isComponentSelected();
	Class getSelectedComponentType();
	void clearComponentSelected();
}
