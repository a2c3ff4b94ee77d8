package com.eltevan.controls.misc;

import com.eltevan.controls.toolbar.JLbsToolbar;
import com.eltevan.util.ILbsCaptionTag;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;

/** This class is a JLbsToolbar whose buttons act as a palette,
 * keeping at most one of them pressed at a time.
 */
public class JLbsComponentPalette extends JLbsToolbar {
	/**
	 * The button that is pressed in the toolbar.
	 */
	private JButton m_PressedButton;
	/**
	 * Notified whenever a palette button is pressed or released.
	 */
	private ActionListener m_ButtonPressedListener;
	/**
	 * Creates a JLbsComponentPalette
	 */
	public JLbsComponentPalette() {
		super();
	}
	/**
	 * Creates a JLbsComponentPalette with the given name
	 * @param sName the name of the palette
	 */
	public JLbsComponentPalette(String sName) {
		super(sName);
	}
	/**
	 * Called by ActionLister.actionPerformed()
	 * @param button
	 */
	private void doClickOnButton(JButton button) {
		if (button != null) {
			ButtonModel model = button.getModel();
			// Clicking the button that is already pressed releases it, and clicking another one
			// moves the pressed state there, so at most one stays pressed.
			boolean bChecked = (m_PressedButton == button);
			// Every button is released first, then the model of this one alone is set, which keeps
			// the single-pressed rule.
			clearButtonPressed();
			model.setPressed(!bChecked);
			m_PressedButton = (bChecked ? null : button);
			if (m_ButtonPressedListener != null) {
				// The listener is notified on both press and release; getButtonPressed() then
				// returns null after a release.
				m_ButtonPressedListener.actionPerformed(
					new ActionEvent(button, 0, "pressed"));
			}
		} else {
			clearButtonPressed();
		}
	}
	/**
	 * Makes all buttons (and their models) to be not pressed
	 */
	public void clearButtonPressed() {
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = getComponent(i);
			if (c instanceof AbstractButton) {
				ButtonModel model = ((AbstractButton)c).getModel();
				model.setPressed(false);
			}
		}
		m_PressedButton = null;
	}
	/**
	 * @return 	the button (and its model) that is being pressed
	 */
	public AbstractButton getButtonPressed() {
		return m_PressedButton;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JToolBar#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		Object src = e.getSource();
		if (src instanceof JButton) {
			// Buttons whose caption tag is 1000 or more skip the palette pressed-state handling
			// entirely.
			if (src instanceof ILbsCaptionTag && ((ILbsCaptionTag)src).getTag() >= 1000) {
				// eger tanimli bir arac ise o toolbar'i gosterdikten sonra asagidaki iletisime geçmeyecez
			} else {
				doClickOnButton((JButton)src);
			}
		}
	}
	/**
	 * @return Returns the m_ButtonPressedListener.
	 */
	public ActionListener getButtonPressedListener() {
		return m_ButtonPressedListener;
	}
	/**
	 * @param buttonPressedListener The m_ButtonPressedListener to set.
	 */
	public void setButtonPressedListener(ActionListener buttonPressedListener) {
		m_ButtonPressedListener = buttonPressedListener;
	}
}
