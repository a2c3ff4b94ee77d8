/*
 * Hands out BufferedImages keyed by width, height and image type, returning a cached one when all
 * three match and otherwise creating and caching a new one. Entries stay in insertion order, and
 * the oldest are dropped once their count passes the limit.
 */
package com.eltevan.reporting.document;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class JLbsGraphicsCache {
	private ArrayList m_Pages;
	private int m_Limit;
	
	public JLbsGraphicsCache() {
		// With the default limit of 2, at most two distinct image shapes stay cached.
		this(2);
	}
	
	public JLbsGraphicsCache(int nLimit) {
		super();
		m_Pages = new ArrayList();
		m_Limit = nLimit;
	}
	
	public Image createImage(int width, int height) {
		return createImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
	}
	
	public Image createImage(int width, int height, int imageType) {
		Image img = findFromCache(width, height, imageType);
		// A hit returns the same image object each time, with whatever was drawn on it before.
		if (img != null) {
			return img;
		} else {
			BufferedImage bImg = new BufferedImage(width, height, imageType);
			m_Pages.add(new GraphicsHolder(bImg, width, height, imageType));
			// Trimming runs after the add, so with a limit of 2 a third distinct size evicts the
			// first entry.
			limitPages();
			
			return bImg;
		}
	}
	
	private Image findFromCache(int width, int height, int imageType) {
		for (int i = 0; i < m_Pages.size(); i++) {
			GraphicsHolder holder = (GraphicsHolder)m_Pages.get(i);
			if (holder.equals(width, height, imageType)) {
				return holder.getImage();
			}
		}
		return null;
	}

	private void limitPages() {
		// A limit of zero or below turns trimming off, and the list then grows without bound.
		if (m_Limit > 0) {
			while (m_Pages.size() > m_Limit) {
				m_Pages.remove(0);
			}
		}
	}
}
