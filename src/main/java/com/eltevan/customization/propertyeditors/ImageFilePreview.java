/*
 * Shows a centred thumbnail of the file selected in a JFileChooser, kept in step through the
 * chooser's property changes. A change clears the thumbnail and reloads it at once only while the
 * preview is showing; otherwise paintComponent loads it on the next paint.
 */
package com.eltevan.customization.propertyeditors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File-chooser accessory showing the selected image scaled down to fit, centred.
 */
class ImageFilePreview extends JComponent implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	private ImageIcon m_Thumbnail;
	private File m_File;

	public ImageFilePreview(JFileChooser fc)
	{
		super();
		setPreferredSize(new Dimension(110, 100));
		fc.addPropertyChangeListener(this);
	}

	/**
	 * Loads the selected file and scales it to at most 100 pixels wide, keeping its proportions.
	 */
	private void loadImage()
	{
		m_Thumbnail = null;
		if (m_File == null || !m_File.isFile())
			return;
		ImageIcon icon = new ImageIcon(m_File.getPath());
		// Width 100 with height -1 keeps the proportions, e.g. 400x200 becomes 100x50.
		if (icon.getIconWidth() > 100)
			icon = new ImageIcon(icon.getImage().getScaledInstance(100, -1, Image.SCALE_DEFAULT));
		// A file ImageIcon cannot read has no positive width and leaves no thumbnail.
		if (icon.getIconWidth() > 0)
			m_Thumbnail = icon;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();
		// Entering another directory drops the file shown; other chooser properties are ignored.
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop))
			m_File = null;
		else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop))
			m_File = (File) e.getNewValue();
		else
			return;
		m_Thumbnail = null;
		if (isShowing())
		{
			loadImage();
			repaint();
		}
	}

	protected void paintComponent(Graphics g)
	{
		if (m_Thumbnail == null)
			loadImage();
		if (m_Thumbnail != null)
		{
			// Math.max keeps an image larger than the component at its top left edge instead of
			// beyond it.
			int x = Math.max(0, getWidth() / 2 - m_Thumbnail.getIconWidth() / 2);
			int y = Math.max(0, getHeight() / 2 - m_Thumbnail.getIconHeight() / 2);
			m_Thumbnail.paintIcon(this, g, x, y);
		}
	}
}
