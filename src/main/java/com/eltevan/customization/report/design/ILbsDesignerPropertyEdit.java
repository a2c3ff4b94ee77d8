package com.eltevan.customization.report.design;

import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Property edit panel where properties of ui components can be edited.
*/
public interface ILbsDesignerPropertyEdit 
{
	/**
	 * Selection lists are raw ArrayLists of the components being edited under the root component.
	 */
	void refreshPropertyGrid();
	void refreshPropertyGridItems();
	JComponent getRootComponent();
	void setRootComponent(JComponent top);
	ArrayList getSelection();
	void setSelection(ArrayList selection);
}
