/*
 * Records where one page is drawn: its index, its page and visible rectangles, and the left and
 * top offsets applied to the visible rectangle.
 */
package com.eltevan.reporting.render.rc;

import java.awt.Rectangle;

class DrawnPageInfo
{
	public int topOffset=0;
	public int leftOffset=0;
	public Rectangle pageRect=null;
	public Rectangle visibleRect=null;
	public int pageIndex=-1;
	public DrawnPageInfo(int index)
	{
		pageIndex=index;
	}
	/**
	 * Returns a new rectangle shifted by leftOffset and topOffset, or null while visibleRect is
	 * unset; for example, x 10 with leftOffset 5 gives x 15.
	 */
	public Rectangle getTransformedVisibleRect()
	{
		Rectangle result=null;
		
		if(visibleRect!=null)
			result=new Rectangle(visibleRect.x+leftOffset,visibleRect.y+topOffset,visibleRect.width,visibleRect.height);
		
		return result;
	}
}
