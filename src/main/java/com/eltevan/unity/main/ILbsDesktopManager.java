package com.eltevan.unity.main;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

/**
 * Desktop of the host application, handed in as the CLI-DESKTOPMANAGER variable: internal frames
 * of the reporting dialogs are added to its active desktop.
 */
public interface ILbsDesktopManager
{
	/**
	 * Internal frames go here, so it must not be null while they open.
	 */
	public JDesktopPane getActiveDesktop();

	public JFrame getMainFrame();
}
