package com.eltevan.controls.misc;

import com.eltevan.controls.maskededit.JLbsTextEdit;

import java.awt.event.KeyEvent;

/**
 * This class adds customized edit feature to JLbsTextEdit component.
 * Users can't enter text to the customized edit. If user press DEL, 
 * BACKSPACE or Escape key,  edit content is cleared. 
 *
 */
public class JLbsReportCustomizeEdit extends JLbsTextEdit {

	/**
	 * Listens the customize edit if its cleared out
	 */
	private ILbsReportCustomizeEditListener m_Listener;

	/**
	 * Standart constructor
	 */
	public JLbsReportCustomizeEdit() {
		super();
		setFocusable(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#processKeyEvent(KeyEvent)
	 */
	protected void processKeyEvent(KeyEvent k) {
		switch (k.getID()) {
		case KeyEvent.KEY_PRESSED:
			int code = k.getKeyCode();
			// Delete, Backspace and Escape empty the field and tell the listener; no other key
			// does anything.
			if( code == KeyEvent.VK_DELETE || 
				code == KeyEvent.VK_BACK_SPACE ||
				code == KeyEvent.VK_ESCAPE ){
				setText(null);
				if(m_Listener != null)
					m_Listener.customizationCleared();
			}
			break;
		}
		// Consumed for every key event type, which keeps the field read-only to typing while the
		// superclass still sees the event.
		k.consume(); //consume event
		super.processKeyEvent(k);
	}

	/**
	 * Sets the edit listener
	 * @param listener
	 */
	public void setCustEditListener(ILbsReportCustomizeEditListener listener) {
		m_Listener = listener;
	}
}
