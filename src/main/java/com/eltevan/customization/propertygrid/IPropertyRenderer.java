/*
 * Draws a property value into a cell rectangle on the given graphics context, using the grid's
 * cell attributes.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.grids.GridCellAttributes;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface IPropertyRenderer {

	public void renderProperty(Graphics2D g, Rectangle rect, Object oParamValue, GridCellAttributes cellAtt);

}
