/*
 * Closes the window that contains the grid when Escape is pressed.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.controls.JLbsControlHelper;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class JLbsGridEscapeHandler extends KeyAdapter {
	public void keyPressed(KeyEvent e) {
		switch ( e.getKeyCode() ) {
			case KeyEvent.VK_ESCAPE : {
				// Closes the window only when the topmost container of the source component is a
				// Window; all other keys, and containers that are not windows, are ignored.
				Container c = JLbsControlHelper.getRootContainer( e.getComponent() );
				if ( c instanceof Window ) {
					((Window)c).dispose();
				}
				break;
			}
		}
	}
}
