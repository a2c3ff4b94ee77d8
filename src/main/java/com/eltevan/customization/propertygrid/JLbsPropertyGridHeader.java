/*
 * Column header for the property grid that paints its background with a fill helper and a colour,
 * which defaults to the look-and-feel "control" colour and can be swapped through the accessors.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.grids.JLbsGridBase;
import com.eltevan.grids.JLbsTreeColumnHeader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.UIManager;

class JLbsPropertyGridHeader extends JLbsTreeColumnHeader {
	private static final long serialVersionUID = 1L;
	
	private Color m_Color = UIManager.getColor("control");

	public JLbsPropertyGridHeader(JLbsGridBase owner) {
		super(owner);
	}

	/**
	* draws background of header
	*/
	protected void drawHeaderRectangle(Graphics2D g, Rectangle barRect)	{
		// The helper takes corner coordinates, so width and height are added to the origin: x=10
		// and width=50 give a right edge of 60.
		JLbsControlHelper.fillHeaderRectangle(g, barRect.x, barRect.y, barRect.x + barRect.width, barRect.y + barRect.height, true, m_Color);
	}
	
	public Color getColor() {
		return m_Color;		
	}
	
	/**
	 * Only stores the colour, which takes effect at the next paint.
	 */
	public void setColor(Color color) {
		m_Color = color;		
	}

}
