package com.eltevan.customization.report.design;

import javax.swing.JComponent;

/**
 * Main Designer Form of whole IDE application. It differs according to the start up arguments and needs of the IDE application.
 * It contains menus, toolbars, multiple document composite panels, panels, status bar and other IDE components.
*/
public interface ILbsDesignerMainForm 
{
	/**
	 * Reached through GlobalAtom.getService with this interface as the key.
	 */
	void showPropertyEditor();
	void refreshToolbarsAndMenus(boolean bLocalOnly);
	void documentModifiedChanged(JComponent doc, boolean bModified);
	boolean openProject(String pathToProjectFile);
	boolean closeProject();
	boolean newProject();
	/**
	 * bCheckSave controls whether the user is asked to save a modified document before it closes.
	 */
	boolean closeDocument(String docName, boolean bCheckSave);
	boolean doDocumentOperation(Object doc, int operation);
	boolean doGlobalOperation(int operation, Object arg);
	void setStatusText(String text);
}
