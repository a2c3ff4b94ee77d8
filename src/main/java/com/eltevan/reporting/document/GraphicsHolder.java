/*
 * Pairs a cached image with the width, height and image type it was created for.
 */
package com.eltevan.reporting.document;

import java.awt.Image;

class GraphicsHolder {
	private Image m_Img;
	private int m_Width;
	private int m_Height;
	private int m_ColorModel;
	
	public GraphicsHolder(Image img, int w, int h, int cm) {
		m_Img = img;
		m_Width = w;
		m_Height = h;
		m_ColorModel = cm;
	}

	/**
	 * Overloads rather than overrides Object.equals, and compares only the three stored key
	 * values, never the image.
	 */
	public boolean equals(int w, int h, int cm) {
		if (m_Width == w && m_Height == h && m_ColorModel == cm) {
			return true;
		}
		return false;
	}
	
	public Image getImage() {
		return m_Img;
	}
}
