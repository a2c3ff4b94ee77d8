package com.eltevan.controls.misc;

import com.eltevan.util.JLbsConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Draws a cross instead of text, so setText only stores the value and nothing paints it.
 */
class CloseButton extends JButton {
	private String m_Text;

	/**
	 * Constructor Method
	 */

	public CloseButton() {
		setFont(new Font(JLbsConstants.APP_FONT, Font.BOLD, JLbsConstants.APP_FONT_SIZE+1));
	}


	/**
	 * Stores the "text" for this button.
	 * The text is not painted by the button.
	 */
	public void setText(String text) {
		m_Text = text;
	}


	/**
	 * Returns the preferred size for the button
	 */
	public Dimension getPreferredSize() {
		// Fixed 20x20 whatever the font or text, so layout managers size it as a small square.
		return new Dimension(20, 20);
	}


	/**
	 * Paints a cross in the middle of the button
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The cross centre is one pixel left of the middle; each stroke is drawn twice, one pixel
		// apart, to make it two pixels wide.
		Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
		final int DELTA = 4;
		int x = r.x + r.width/2 - 1;
		int y = r.y + r.height/2 - 0;

		g.setColor(Color.BLACK.brighter());
		g.drawLine(x-DELTA,y-DELTA,x+DELTA,y+DELTA);
		g.drawLine(x-DELTA+1,y-DELTA,x+DELTA+1,y+DELTA);
		g.drawLine(x+DELTA,y-DELTA,x-DELTA,y+DELTA);
		g.drawLine(x+DELTA+1,y-DELTA,x-DELTA+1,y+DELTA);
	}

}
