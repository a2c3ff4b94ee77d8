/*
 * Holds static state shared across the designer: a service registry keyed by class name, the
 * active project with change notification through one listener, lazily created path histories, and
 * helpers for the system clipboard and a control clipboard. Other code finds the main form through
 * the registry, as refreshToolbars does, so the form must be registered with addService before
 * toolbar refreshes take effect. The registry and system clipboard methods catch exceptions and
 * report them as null or false instead of throwing.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.report.misc.JLbsIDEProject;
import com.eltevan.customization.report.misc.JLbsPathHistory;
import com.eltevan.util.JLbsNameValueMap;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Static general purpose repository/services.
*/
public class GlobalAtom 
{
	/**
	 * Used as the ActionEvent ID when setActiveProject notifies the listener.
	 */
	public static final int ACTIVE_PROJECT_CHANGED = 1;

	public static Object getService(Class type)
	{
		try{
			// The key is the fully qualified class name, so a lookup matches any Class with that
			// name; a null type throws inside the try and yields null.
			return ms_Services.getValue(type.getName());
		}
		catch (Exception e){
			return null;
		}
	}
	
	public static boolean addService(Class type, Object obj)
	{
		try{
			String typeName = type.getName();
			ms_Services.setValue(typeName, obj);
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static boolean removeService(Class type)
	{
		try{
			// Removal stores null under the type's name rather than deleting the key.
			ms_Services.setValue(type.getName(), null);
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static boolean refreshToolbars(boolean bLocalOnly)
	{
		// Returns false when no main form is registered, so callers can tell whether a refresh
		// happened.
		ILbsDesignerMainForm mainForm = (ILbsDesignerMainForm)getService(ILbsDesignerMainForm.class);
		if (mainForm != null){
			mainForm.refreshToolbarsAndMenus(bLocalOnly);
			return true;
		}
		return false;
	}

	public static boolean isClipboardDataString()
	{
		try{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable data = clipboard.getContents(null);
			// Checks only that the string flavor is offered, without fetching the data; a headless
			// or inaccessible clipboard throws and yields false.
			if (data == null || !data.isDataFlavorSupported(DataFlavor.stringFlavor)){
				return false;
			}
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static String getClipboardDataAsString()
	{
		try{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable data = clipboard.getContents(null);
			if (data == null || !data.isDataFlavorSupported(DataFlavor.stringFlavor)){
				return null;
			}
			return (String)data.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception e){
			return null;
		}
	}
	
	public static boolean isRepCtrlClipboardOfType(int type)
	{
		if (ms_ControlClipboard != null && ms_ControlClipboard.getDataType() == type){
			return true;
		}
		else{
			return false;
		}
	}
	
	public static boolean isRepCtrlClipboardHasData()
	{
		// Data counts as present only when the clipboard exists, its component list is non-null,
		// and the list holds at least one element.
		if (ms_ControlClipboard != null && ms_ControlClipboard.getComponents() != null && ms_ControlClipboard.getComponents().size() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	public static RepCtrlClipboard getControlClipboard()
	{
		return ms_ControlClipboard;
	}
	
	public static JLbsPathHistory getProjectHistory()
	{
		if (ms_ProjectHistory == null){
			// Created on first access and reused afterwards; the relative path uses Windows-style
			// separators.
			ms_ProjectHistory = new JLbsPathHistory("LBSJava\\History\\Projects.xml");
		}
		return ms_ProjectHistory;
	}
	
	public static JLbsPathHistory getFolderHistory()
	{
		if (ms_FolderHistory == null){
			ms_FolderHistory = new JLbsPathHistory("LBSJava\\History\\Folders.xml");
		}
		return ms_FolderHistory;
	}
	
	public static JLbsPathHistory getOpenFileHistory()
	{
		if (ms_OpenFileHistory == null){
			ms_OpenFileHistory = new JLbsPathHistory("LBSJava\\History\\OpenFiles.xml");
		}
		return ms_OpenFileHistory;
	}
	
	public static ActionListener getActionListener()
	{
		return ms_ActionListener;
	}
	
	public static JLbsIDEProject getActiveProject()
	{
		return ms_ActiveProject;
	}
	
	public static void setActionListener(ActionListener listener)
	{
		ms_ActionListener = listener;
	}
	
	/**
	 * Listeners are notified only on an actual change, compared by reference; the event source is
	 * the new project, or the GlobalAtom class when the project is cleared.
	 */
	public static void setActiveProject(JLbsIDEProject project)
	{
		if (ms_ActiveProject != project){
			ms_ActiveProject = project;
			if (ms_ActionListener != null){
				Object source = ms_ActiveProject != null ? (Object) ms_ActiveProject : GlobalAtom.class;
				ms_ActionListener.actionPerformed(new ActionEvent(source, ACTIVE_PROJECT_CHANGED, "activeProjectChange"));
			}
		}
	}
	
	protected static RepCtrlClipboard ms_ControlClipboard = null;
	protected static JLbsNameValueMap ms_Services = new JLbsNameValueMap();
	protected static JLbsIDEProject   ms_ActiveProject = null;
	protected static ActionListener   ms_ActionListener = null;
	protected static JLbsPathHistory  ms_ProjectHistory;
	protected static JLbsPathHistory  ms_OpenFileHistory;
	protected static JLbsPathHistory  ms_FolderHistory;
}
