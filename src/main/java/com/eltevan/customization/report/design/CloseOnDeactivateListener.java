/*
 * Disposes a window as soon as it is deactivated or loses focus; both callbacks share one helper
 * that ignores null events and sources that are not windows.
 */
package com.eltevan.customization.report.design;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseOnDeactivateListener extends WindowAdapter
{
	public CloseOnDeactivateListener()
	{
		super();
	}

	public void windowDeactivated(WindowEvent e) {
		closeWindow(e);
	}
	
	public void windowLostFocus(WindowEvent e) {
		closeWindow(e);
	}
	
	private void closeWindow(WindowEvent e)
	{
		Object obj = (e != null) ? e.getSource() : null;
		if (obj instanceof Window){
			Window win = (Window)obj;
			win.dispose();
		}
	}
}
