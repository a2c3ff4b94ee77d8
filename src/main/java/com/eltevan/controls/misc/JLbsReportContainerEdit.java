package com.eltevan.controls.misc;

import com.eltevan.controls.maskededit.JLbsTextEdit;

import java.awt.event.KeyEvent;

/**
 * This class represents a container edit component
 * which does not allow user type chars.
 * If key pressed is DEL, BACK_SPACE, or Escape
 * the text editor is cleared. 
 * 
 */
public class JLbsReportContainerEdit extends JLbsTextEdit {

	/**
	 * Id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Listener to be notified if the component text is cleared.
	 */
	private ILbsReportContainerEditListener m_Listener;

	/**
	 * Constructor
	 * allows focus ( {@link #setFocusable(boolean)} )
	 */
	public JLbsReportContainerEdit() {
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
			// Delete, Backspace and Escape clear the whole text and then notify the listener.
			if( code == KeyEvent.VK_DELETE || 
				code == KeyEvent.VK_BACK_SPACE ||
				code == KeyEvent.VK_ESCAPE ){
				setText(null);
				if(m_Listener != null)
					m_Listener.containerCleared();
			}
			break;
		}
		// Every key event is consumed before it reaches the superclass, so typed characters never
		// change the text.
		k.consume(); //consume event
		super.processKeyEvent(k);
	}

	/**
	 * @param listener
	 */
	public void setContEditListener(ILbsReportContainerEditListener listener) {
		m_Listener = listener;
	}
}
