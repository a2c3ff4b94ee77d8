package com.eltevan.controls;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A flat button showing its icon, and its highlight icon while the mouse is over it.
 */
public class JLbsImageButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public JLbsImageButton()
	{
		super();
		// No border, background or focus ring, so only the icon shows.
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
	}

	public void setHighlightIcon(ImageIcon icon)
	{
		// Used as the rollover icon, shown while the mouse is over the button.
		setRolloverIcon(icon);
	}
}
