/*
 * Displays a report document as a vertical stack of pages in a scrollable Swing panel. Page sizes
 * are in document units, are converted to pixels at the screen resolution and are scaled by a
 * percentage zoom. paintComponent paints only the pages that meet the clip rectangle and records
 * each one, with its on-screen origin and visible area, in m_DrawnPages. Page navigation, the
 * preview listener's status callbacks and every mouse hit test read that list, so they only see
 * pages from the most recent paint. Mouse handling pans the view by dragging and follows control
 * links; in edit mode a double click edits control captions. searchByCaption walks page control
 * lists, keeps its position between calls, and highlights and scrolls to each match.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.misc.JLbsReportLinkHelper;
import com.eltevan.interfaces.ILbsUrlExtraActionHandler;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.document.ILbsReportDocumentListener;
import com.eltevan.reporting.document.JLbsGraphicsCache;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.document.JLbsReportDocPageList;
import com.eltevan.reporting.document.JLbsReportDocPageScreenRenderer;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.JLbsReportBOProperty;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.SetUtil;
import com.eltevan.util.StringUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Renders the pages and tracks which ones are on screen. Document callbacks may arrive off the
 * event thread, so they only schedule repaints through repaintLater.
 */
public class JLbsReportPreviewControl extends JPanel implements ILbsReportDocumentListener, Scrollable, ImageObserver
{              
	private static final long serialVersionUID = 1L;
    /**
     * Negative zoom values are commands that setZoomFactor turns into a percentage; real zoom
     * percentages are 10 or more, so the two ranges never overlap.
     */
    private static final int ZOOM_IN = -1;
    private static final int ZOOM_OUT = -2;
    private static final int ZOOM_FITWIDTH = -3;
    private static final int ZOOM_FITHEIGHT = -4;
    private static final int ZOOM_FITPAGE = -5;

    /**
     * Origin of the page that paintPage drew last, in component pixels, one pixel inside its
     * border. The per-page origins used for hit testing live in each DrawnPageInfo instead.
     */
    private int m_LeftOffset = 0;
    private int m_TopOffset = 0;

    /**
     * Layout spacing in pixels: the vertical gap above and between pages, the left and right
     * margin, and the width of the drop shadow. Painting, sizing and scroll positioning all share
     * these values, so changing one moves every page consistently.
     */
    protected static int ms_InterPageSpace = 20;
    protected static int ms_PageHorzSpace = 20;
    protected static int ms_ShadowWidth = 4;

    protected JLbsReportDocument m_Document;
    /**
     * Zoom as a percentage, where 100 means actual size. It is kept as a double, but setZoomFactor
     * only ever stores whole numbers.
     */
    protected double m_ZoomFactor;
    protected JLbsGraphicsCache m_GraphicsCache;

    /**
     * DrawnPageInfo entries for the pages painted in the last paintComponent pass, in
     * top-to-bottom order. Access is guarded by synchronizing on the list itself.
     */
    protected ArrayList m_DrawnPages;

    protected ILbsReportPreviewListener m_PreviewListener;

    protected Cursor m_CurHandOpen, m_CurHandClosed;

    /**
     * Point of the last left-button press, in component coordinates. It is null when no press is
     * active, and drag panning and release handling do nothing while it is null.
     */
    protected Point m_MDownPoint;
    protected JLbsReportRunParams m_RunParams;
    protected boolean m_EditMode;
    
    protected boolean m_SearchCancelled = false;
    /**
     * Screen resolution cached at construction. paintComponent and getPreferredSize use this
     * value, while the scroll, zoom-fit and hit-test helpers query the converter again.
     */
    protected double screenResolution = 0;    

    /**
     * Starts at 100 percent zoom with an empty drawn-page list. enableEvents makes the
     * processMouse overrides receive events even when no listener is registered.
     */
    public JLbsReportPreviewControl()
    {
        super();
        m_ZoomFactor = 100;        
        m_GraphicsCache = new JLbsGraphicsCache();
        m_DrawnPages = new ArrayList();                
        this.setOpaque(false);
        this.setFocusable(true);             

        // Either cursor is null if its image cannot be loaded. Several mouse paths then fall back
        // to default cursors, and pressing the mouse records no press point at all.
        m_CurHandOpen = createHandCursor("hopened","hcopen.png");
        m_CurHandClosed = createHandCursor("hclosed","hcclosed.png");                
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
        if(m_CurHandOpen != null)
            this.setCursor(m_CurHandOpen);
        
        screenResolution = JLbsReportMeasureConverter.getScreenResolution();
    }
    
    /**
     * Builds a custom cursor from a class-relative image, with its hot spot at (10, 10). It
     * returns null when the icon is not found.
     */
    private Cursor createHandCursor(String cursorName,String name)
    {
    	Cursor curTemp = null;
        ImageIcon icon = JLbsControlHelper.getImageIcon(this.getClass(), name);
        if (icon != null)
            curTemp = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(10, 10), cursorName);
        
        return curTemp;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /**
     * A block scroll moves by one visible extent less 5 pixels, so a strip of the old view stays
     * on screen.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        if (orientation == SwingConstants.HORIZONTAL)
            return visibleRect.width - 5;
        else
            return visibleRect.height - 5;
    }

    public boolean getScrollableTracksViewportHeight(){
        return false;
    }

    public boolean getScrollableTracksViewportWidth(){
        return false;
    }

    /**
     * A unit scroll is one document unit at the current zoom, converted to pixels, and capped at
     * half the visible extent so one step can never jump past the view.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
        int sv = (orientation == SwingConstants.HORIZONTAL) ? JLbsReportMeasureConverter.convertToPixelX(0, getZoomedValue(1)) :
            JLbsReportMeasureConverter.convertToPixelY(0, getZoomedValue(1));
        int wh = (orientation == SwingConstants.HORIZONTAL) ? visibleRect.width : visibleRect.height;
        if (sv > wh / 2)
            return wh / 2;
        return sv;
    }
    
    /**
     * Only the field assignment is locked; the listener is registered on the new document outside
     * the lock.
     */
    public void setDocument(JLbsReportDocument doc){
        synchronized(this){
            m_Document = doc;    
        }
        if (doc != null)
            doc.setDocumentListener(this);
        
    }

    public JLbsReportDocument getDocument(){
        synchronized(this){
            return m_Document;    
        }
    }
    
    public int getPageCount(){
    	JLbsReportDocument doc = getDocument();
    	return (doc != null) ? doc.getPageCount() : 0;
    }

    /**
     * Scrolls so that the top of the given page sits near the top of the view. An index at or past
     * the page count is ignored. A negative index skips the loop and scrolls to the top.
     */
    public void gotoPage(int pageIndex, boolean gotoXOrigin){    								
    	JLbsReportDocument doc = getDocument();
    	if (doc == null)
    		return;
        
        JLbsReportDocPageList pages = doc.getPageList();  
        if (pageIndex >= pages.size())
        	return; 
        
        // Starts 5 pixels short of the first gap, so a thin strip above the target page stays
        // visible.
        int topOffset = ms_InterPageSpace - 5;
        double screenRes = JLbsReportMeasureConverter.getScreenResolution();
        for(int i=0; i<pageIndex; i++){
            JLbsReportDocPage page = pages.getPage(i);
            if (page == null)
            	continue;
            else{
            	// Converts height to pixels, with the /2.54 factor treating the size as
            	// centimetres at a per-inch resolution, and rounds before zooming. For example,
            	// 29.7 cm at 96 dpi gives 1123.02 pixels, which becomes 561 at 50 percent zoom.
            	// paintComponent uses the same formula, so the offsets line up with the painted
            	// pages.
            	int pageHeight = (int)getZoomedValue((page.getHeight() * screenRes)/2.54 + 0.5);
            	topOffset += pageHeight + ms_InterPageSpace;
            }
        }
        
        Rectangle rect = getVisibleRect();
        if (gotoXOrigin)
            rect.x = 0;
        rect.y = topOffset;
        scrollRectToVisible(rect);
        revalidate();
        repaintLater();
        // Gives the listener the drawn-page indexes from the last paint; the scroll itself is
        // repainted later.
        firePreviewListener(pages.size());
    }

    public void gotoPrevPage(boolean gotoXOrigin)
    {
        // When nothing has been drawn, getPageStartIndex returns -1. This call then becomes
        // gotoPage(-2), which scrolls to the top, and gotoNextPage becomes gotoPage(0).
        gotoPage(getPageStartIndex() - 1, gotoXOrigin);
    }

    public void gotoNextPage(boolean gotoXOrigin)
    {
        gotoPage(getPageStartIndex() + 1, gotoXOrigin);
    }

    /**
     * Returns the index of the first page painted last time, or -1 before any page has been
     * painted.
     */
    public int getPageStartIndex()
    {
        int[] dp = getDrawnPageIndexes();
        if ((dp == null) || (dp.length == 0))
            return -1;
        else
            return dp[0];
    }

    /**
     * Values of 10 or more are set directly, negative values are zoom commands, and 0 to 9 are
     * ignored. An unchanged value returns early, so no repaint and no listener event happen.
     */
    public void setZoomFactor(int zoomFactor)
    {
        if (zoomFactor >= 10){
    		if (m_ZoomFactor == zoomFactor)
    			return; 
    		
    		m_ZoomFactor = zoomFactor;
            revalidate();
            repaintLater();

            if (m_PreviewListener != null)
                m_PreviewListener.pageZoomFactorChanged(this, m_ZoomFactor / 100.0);
    	}
    	else if (zoomFactor < 0)
    	{
    		switch(zoomFactor)
    		{
    			case ZOOM_IN:
    				// For example, zooming in from 100 gives 110, which is applied through the
    				// recursive call below. Zooming out from 15 gives 5, which the recursive call
    				// ignores because it is below 10.
    				zoomFactor = (int)m_ZoomFactor + 10;
    				break;
    			case ZOOM_OUT:
    				zoomFactor = (int)m_ZoomFactor - 10;
    				break;
    			case ZOOM_FITWIDTH:
    				// The fit helpers return -1 when no page size is known. The zoomFactor > 0
    				// test then drops the command instead of recursing, where -1 would be read as
    				// ZOOM_IN.
    				zoomFactor = getPageWidthZoomFactor();
    				break;
    			case ZOOM_FITHEIGHT:
    				zoomFactor = getPageHeightZoomFactor();
    				break;
    			case ZOOM_FITPAGE:
    				zoomFactor = Math.min(getPageWidthZoomFactor(), getPageHeightZoomFactor());
    				break;
    			default:
    				break;
    		}
    		
    		if (zoomFactor > 0)
    			setZoomFactor(zoomFactor);
    	}
    }

    public int getZoomFactor(){
    	return (int)m_ZoomFactor;
    }       

    public Dimension getPreferredSize(){        
    	return getPreferredSize(screenResolution);
    }
    
    /**
     * An empty or missing document reports a fixed 750 by 580 pixels, so the scroll pane still has
     * a size before pages exist.
     */
    public Dimension getPreferredSize(double resolution){
    	JLbsReportDocument doc = getDocument();
        JLbsReportDocPageList pages = (doc != null) ? doc.getPageList(): null;
        if ((pages == null) || (pages.size() == 0))
            return new Dimension(750, 580);
        else{
            return calculateTotalSize(pages, resolution);
        }
    }

    /**
     * Recomputes and pins the preferred size so the scroll range grows as pages are added, then
     * reports the new count.
     */
    public void documentPageCountChanged(JLbsReportDocument doc, int count){        
        setPreferredSize(getPreferredSize());
        revalidate();
        repaintLater();
        firePreviewListener(count);
    }   

    public void documentPageUpdated(JLbsReportDocument doc, JLbsReportDocPage page){
       
    }

    public void documentPageRendered(JLbsReportDocument doc, JLbsReportDocPage page){
        repaintLater();
    }

    /**
     * The drawn-page list is cleared and rebuilt on every paint. The indexes from before the paint
     * are kept so that the listener is only told when the set of visible pages changes.
     */
    protected void paintComponent(Graphics g)
    {
        int[] prevDrawn = getDrawnPageIndexes();
        synchronized(m_DrawnPages){
        	m_DrawnPages.clear();
        }

        Rectangle drawRect = g.getClipBounds();
        // Fills only the clip area with the background; the gaps between pages show this colour.
        g.setColor(getBackground());
        g.fillRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        
        JLbsReportDocument doc = getDocument();
        JLbsReportDocPageList pages = (doc != null) ? doc.getPageList(): null;
        if ((pages == null) || (pages.size() == 0))
            return;

        int topOffset = ms_InterPageSpace;
        int pageWidth, pageHeight, origWidth, origHeight;
        double screenRes = screenResolution;
        Rectangle absRect = new Rectangle(drawRect);
        scrollRectToVisible(absRect);
        DrawnPageInfo pageInfo = null;
        // Walks every page while adding up each page's top offset. Pages that end above the clip
        // top are skipped, and the loop stops once the running offset passes the clip bottom. Null
        // pages take no space.
        for(int i=0; i<pages.size(); i++){
            JLbsReportDocPage page = pages.getPage(i);
            if (page == null)
                continue;
            else {
            	pageHeight = (int)getZoomedValue((page.getHeight() * screenResolution)/2.54 + 0.5);
            	
                // A page is drawn when its bottom edge is at or below the clip top. Every page
                // from there on is drawn until the break below.
                if ((absRect.y <= topOffset + pageHeight)){
                	synchronized(m_DrawnPages){
                		pageInfo = new DrawnPageInfo(i);
                		m_DrawnPages.add(pageInfo);
                	}
                	
                	pageWidth = (int)getZoomedValue((page.getWidth()*screenRes)/2.54 + 0.5);                	
                    // Unzoomed pixel sizes are passed as well. paintPage compares them with the
                    // zoomed sizes to get the scale factors, and uses them as the image size when
                    // it paints through an image.
                    origWidth = (int)((page.getWidth()*screenRes)/2.54 + 0.5);
                    origHeight = (int)((page.getHeight()*screenRes)/2.54 + 0.5);
                    paintPage(g, page, drawRect, absRect, topOffset, pageWidth, pageHeight, origWidth, origHeight, pageInfo);
                }
                
                topOffset += pageHeight + ms_InterPageSpace;
                if (absRect.y + drawRect.height < topOffset)
                    break;
            }
        }

        int[] newDrawn = getDrawnPageIndexes();
        if (!RttiUtil.areIntArraysEqual(prevDrawn, newDrawn))
            firePreviewListener(pages.size());
    }
    
    /**
     * Draws the border and shadow, then prints the page contents either straight onto g or into a
     * cached image that is scaled onto g. It records the page's screen origin and visible part for
     * later hit tests.
     */
    protected void paintPage(Graphics g, JLbsReportDocPage page, Rectangle drawRect, Rectangle absRect, int topOffset, int pageWidth, int pageHeight, int origWidth, int origHeight, DrawnPageInfo pageInfo){    		
		// Shifts the layout offsets by any difference between absRect and the clip rectangle; when
		// the two are equal the shift is zero.
		topOffset -= absRect.y - drawRect.y;
        int leftOffset = ms_PageHorzSpace - (absRect.x - drawRect.x);

        g.setColor(Color.BLACK);
        // The border is drawn one pixel outside the page area on each side, which is why the
        // contents start at offset + 1.
        g.drawRect(leftOffset, topOffset, pageWidth + 1, pageHeight + 1);

        g.setColor(getBackground().darker());
        // Two darker strips form the right and bottom shadow, each offset by ms_ShadowWidth so
        // that they start below and to the right of the border corner.
        g.fillRect(leftOffset + pageWidth + 2, topOffset + ms_ShadowWidth, ms_ShadowWidth, pageHeight + 1);
        g.fillRect(leftOffset + ms_ShadowWidth + 1, topOffset + pageHeight + 2, pageWidth + 1, ms_ShadowWidth);

        JLbsReportDocument doc = getDocument();
        JLbsReportRunParams params = (doc != null) ? doc.getRunParams() : null;

        double horzZoom = (double)pageWidth / origWidth;
        double vertZoom = (double)pageHeight / origHeight;
        // The image path is taken when the run parameters ask for scaling on an image, or when
        // either scale drops below 25 percent. For example, zoom 20 gives a scale of about 0.2, so
        // the page is printed at full size and shrunk by drawImage.
        boolean bStretch = ((params != null) && params.isScaleOnImage()) || (horzZoom < 0.25) || (vertZoom < 0.25);
        Graphics pageGraphics = null;
        Image image = null;
        
        int graphicsWidth, graphicsHeight;
        // In the image path the document prints at scale 1 into an image the size of the unzoomed
        // page, obtained from m_GraphicsCache.
        if (bStretch){
            horzZoom = 1;
            vertZoom = 1;            
            graphicsWidth = origWidth;
            graphicsHeight = origHeight;
            image = m_GraphicsCache.createImage(graphicsWidth, graphicsHeight);
            pageGraphics = image.getGraphics();
        }
        else{            
        	// In the direct path the document prints with the zoom scales, on g translated to the
        	// page origin.
        	graphicsWidth = pageWidth;
        	graphicsHeight = pageHeight;
            pageGraphics = g;
        }

        if(pageGraphics != null && doc != null)
        {
	        if (!bStretch){
	        	//Page actual position.
	            g.translate(leftOffset + 1, topOffset + 1);    
	        }
            pageGraphics.setColor(Color.WHITE);   
            pageGraphics.fillRect(0, 0, graphicsWidth, graphicsHeight);
            
            //Visible part of the page which can be drawn.
            Rectangle visibleRect = getVisibleRect();
            // The page area in component coordinates. Its intersection with the visible rectangle
            // is then moved into page-local coordinates. For example, a page at (21, 15) seen
            // through a view starting at y = 100 gives a local y of 85.
            Rectangle pageRect = new Rectangle(leftOffset + 1, topOffset + 1, pageWidth, pageHeight);
            Rectangle visPageRect = visibleRect.intersection(pageRect);
            visPageRect.y -= pageRect.y;
            visPageRect.x -= pageRect.x;
            
            Shape saveClip = pageGraphics.getClip();            
            // In the direct path, printing is clipped to the visible part of the page, so
            // off-screen content is not drawn. The previous clip is restored afterwards.
            pageGraphics.setClip(bStretch ? new Rectangle(0, 0, graphicsWidth, graphicsHeight) : visPageRect);
            doc.printPage(page, pageGraphics, horzZoom, vertZoom);
            pageGraphics.setClip(saveClip);
            
            m_LeftOffset = leftOffset + 1;
            m_TopOffset = topOffset + 1;
            
            // These values are what getControlAt and getControlsAt use to map mouse points to this
            // page's controls.
            if(pageInfo != null){
            	pageInfo.leftOffset = m_LeftOffset;
            	pageInfo.topOffset = m_TopOffset;
            	pageInfo.visibleRect = visPageRect;
            	pageInfo.pageRect = pageRect;
            }

            if (bStretch)
                g.drawImage(image, leftOffset + 1, topOffset + 1, leftOffset + 1 + pageWidth, topOffset + 1 + pageHeight, 0, 0, graphicsWidth, graphicsHeight, null);
            else
                g.translate(-leftOffset - 1, -topOffset - 1);
        }
        else{
	        // Without a document or a graphics context, only a blank white page is drawn inside
	        // the border.
	        g.setColor(Color.WHITE);        
	        g.fillRect(leftOffset + 1, topOffset + 1, pageWidth, pageHeight);
	        
        }
    }
       

    /**
     * Total scrollable size. The width is the widest zoomed page, converted to pixels, plus both
     * margins and the shadow. The height is the sum of the zoomed page heights plus one gap per
     * page and one extra. For example, two 1123-pixel pages at 100 percent give 2246 + 3 × 20 =
     * 2306.
     */
    private Dimension calculateTotalSize(JLbsReportDocPageList pages, double screenResolution) {
        double width = 0, height = 0;
        int count = 0;
        if (pages != null){
            for(int i=0; i<pages.size(); i++){
                JLbsReportDocPage page = pages.getPage(i);
                if (page == null)
                    continue;
                else{
                    count++;
                    width = Math.max(width, getZoomedValue(page.getWidth()));
                    height += getZoomedValue(JLbsReportMeasureConverter.convertToPixelY(0, page.getHeight(), screenResolution));
                }
            }
        }

        return new Dimension(JLbsReportMeasureConverter.convertToPixelX(0, width, screenResolution) + 2*ms_PageHorzSpace + ms_ShadowWidth, (int)height + (count + 1)*ms_InterPageSpace);
    }
    
    /**
     * Schedules a repaint on the Swing event thread so that document callbacks from other
     * threads can call it.
     */
    public void repaintLater(){
        Runnable repaintTask = new Runnable(){
            public void run(){
                JLbsReportPreviewControl.this.repaint();
            }
        };
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * Applies the zoom percentage. For example, 200 pixels at 75 percent zoom gives 150.
     */
    private double getZoomedValue(double v){
        return m_ZoomFactor * v / 100.0;
    }

    /**
     * Sends the current drawn-page indexes, or null when none were painted, together with the page
     * count.
     */
    private void firePreviewListener(int pageCount){
        if (m_PreviewListener != null)
            m_PreviewListener.pageViewStatusChanged(this, getDrawnPageIndexes(), pageCount);
    }

    public ILbsReportPreviewListener getPreviewListener(){
        return m_PreviewListener;
    }

    /**
     * Mouse moves only change the cursor; drags pan the view. Both paths rely on the drawn-page
     * data from the last paint.
     */
    protected void processMouseMotionEvent(MouseEvent e){
        super.processMouseMotionEvent(e);
        Rectangle rect;
        switch (e.getID()){
            case MouseEvent.MOUSE_MOVED:
            	Point currentPoint = new Point(e.getX(), e.getY());
            	// Only controls with links are considered (checkLink is true), so the hand cursor
            	// marks clickable links.
            	JLbsReportControl ctrl = getControlAt(currentPoint, true);
            	// Without Ctrl, the link cursor also requires report links to be enabled. With
            	// Ctrl held, the link check alone decides the cursor, but only outside edit mode.
            	if (!e.isControlDown()){
            		if (ctrl != null && ctrl.hasLink() && JLbsConstants.ENABLE_REPORT_LINKS)
            			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            		else
            			if (m_CurHandOpen != null && !isInEditMode())
            				this.setCursor(m_CurHandOpen);            		 
            		
            	    return;
            	}
            	else{
	            	if (!isInEditMode()){
		            	if (ctrl != null) 
		        			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		        		else{
		        			if (m_CurHandOpen != null)
		        				this.setCursor(m_CurHandOpen);
		        		}
	            	}
            	}
            	break;
            case MouseEvent.MOUSE_DRAGGED:
                if (m_MDownPoint != null){
                    rect = getVisibleRect();
                    // Moves the visible rectangle opposite to the drag delta from the press point,
                    // so the content follows the mouse.
                    rect.x -= e.getX() - m_MDownPoint.x;
                    rect.y -= e.getY() - m_MDownPoint.y;
                    scrollRectToVisible(rect);
                }
            	break;        	
        }
    }

    /**
     * Handles only the left button. A press records the start point; a release either edits
     * captions (edit mode, double click) or follows the link under the press point.
     */
    protected void processMouseEvent(MouseEvent e){
        super.processMouseEvent(e);
        if (e.getButton() == MouseEvent.BUTTON1){
            switch (e.getID()){
                case MouseEvent.MOUSE_PRESSED:             
                	requestFocus();
                	// The press point is recorded only when both custom cursors were loaded.
                	// Without them, dragging and release handling do nothing.
                	if (m_CurHandOpen != null && m_CurHandClosed != null){
	                	// The closed hand is not shown over a link, where the hand cursor is
	                	// already set.
	                	if(this.getCursor().getType() != Cursor.HAND_CURSOR && !isInEditMode())
	                		this.setCursor(m_CurHandClosed);
                     
	                	m_MDownPoint = new Point(e.getX(), e.getY());
                	}
                	break;
                case MouseEvent.MOUSE_RELEASED:
                	if (isInEditMode()){
                		if (e.getClickCount() == 2){
                			Object[] extraResults = new Object[2];
                			// Hit-tests at the press point, not the release point, so the control
                			// that is edited is the one the click started on.
                			JLbsReportControl[] ctrls = getControlsAt(m_MDownPoint, extraResults);
                			if (ctrls != null) 
                				editControlValue(ctrls, extraResults);
                		}
                	}
                	else{
	                	if (this.getCursor().getType() != Cursor.HAND_CURSOR && m_CurHandOpen != null)
	                		this.setCursor(m_CurHandOpen);
	                		                	
	                	JLbsReportControl ctrl = getControlAt(m_MDownPoint, true);
	                	if (ctrl != null) 
	            			processURLTemplate(ctrl);
                	}
                	   
                	// Clearing the point here ends the drag.
                	m_MDownPoint = null;
                	break;        	
            }
        }
    }

    /**
     * Picks one control from the hit list and lets the user edit its caption in an input dialog.
     * After a change it stores the page's control list back into the document's page buffer and
     * repaints.
     */
    private void editControlValue(JLbsReportControl[] ctrls, Object[] extraResults){
    	//The last matching control wins
    	JLbsReportControl bestControl = null;
    	// A field always qualifies; another captioned control qualifies only with a non-empty
    	// caption. Since later matches overwrite earlier ones, the last qualifying control in list
    	// order is chosen.
    	for(int i = 0; i < ctrls.length; i++){
    		JLbsReportControl ctrl = ctrls[i];
    		if (ctrl instanceof JLbsRCField)
    			bestControl = ctrl;
    		else if (ctrl instanceof JLbsRCCaptionedControl){
    			if (!StringUtil.isEmpty(( (JLbsRCCaptionedControl) ctrl).getCaption()))
    				bestControl = ctrl;
    		}
    	}
    		
    	boolean fieldUpdated = false; 
    	if (bestControl instanceof JLbsRCField){
	        JLbsRCField field = (JLbsRCField)bestControl;
	        Object val = field.readCaptionText();
	        // The dialog locale follows the localizer's culture. A cancelled dialog returns null
	        // and leaves the control unchanged.
	        JOptionPane.setDefaultLocale(JLbsLocalizer.getCultureInfo().getLocale());
	        Object retVal = JOptionPane.showInputDialog(null, "", "", JOptionPane.PLAIN_MESSAGE, null, null, val);
	        if (retVal != null){
	            // Clearing the variable name and the field value before setting the caption makes
	            // the field show the typed text in place of its bound value.
	            field.setVariableName(null);
	            field.writeFieldValue(null);
	            field.setCaption((String)retVal);
	            fieldUpdated = true;
	        }
    	}
        else if(bestControl != null){
        	// This cast holds because bestControl is only ever assigned a field or a captioned
        	// control.
        	JLbsRCCaptionedControl field = (JLbsRCCaptionedControl)bestControl;
        	Object val = field.getCaption();
	        JOptionPane.setDefaultLocale(JLbsLocalizer.getCultureInfo().getLocale());
	        Object retVal = JOptionPane.showInputDialog(null, "", "", JOptionPane.PLAIN_MESSAGE, null, null, val);
	        if (retVal != null){
	            field.setCaption((String)retVal);
	            fieldUpdated = true;
	        }
        }
        
        if (fieldUpdated){
            if (getDocument() != null){
                if (extraResults != null && extraResults.length > 1){
                    // extraResults is only filled when getControlsAt took the control list from
                    // the page buffer. Only in that case is the edited list written back under the
                    // page.
                    if (extraResults[0] instanceof JLbsReportDocPage && extraResults[1] instanceof JLbsReportControlList){
                        JLbsReportDocPage page = (JLbsReportDocPage) extraResults[0];
                        JLbsReportControlList controlList = (JLbsReportControlList) extraResults[1];
                        synchronized(this){
                        	m_Document.getPageBuffer().add(page, controlList);
                        }

                    }
                }
            }
            revalidate();
            repaintLater();
        }
    }

    public void setPreviewListener(ILbsReportPreviewListener listener){
        m_PreviewListener = listener;
    }

    /**
     * Returns null, not an empty array, when no page was drawn; callers test for both.
     */
    public int[] getDrawnPageIndexes(){
        synchronized(m_DrawnPages){
	    	if (m_DrawnPages.size() > 0){
		        int[] result = new int[m_DrawnPages.size()];
		        for(int i=0; i<result.length; i++){
		        	DrawnPageInfo pageInfo = (DrawnPageInfo)m_DrawnPages.get(i);
		            result[i] = pageInfo.pageIndex;
		        }
		
		        return result;
		    }
		    else
		        return null;
        }
    }

    /**
     * Zoom percentage at which one page's width fills the viewport minus both margins. For
     * example, an 840-pixel viewport and a 21 cm page at 96 dpi (794 pixels) give 80000 / 794,
     * truncated to 100. It returns -1 without a positive page width.
     */
    public int getPageWidthZoomFactor(){
    	JLbsReportDocument doc = getDocument();
        double pgWidth = (doc != null) ? doc.getPageWidth() : 0;
        if (pgWidth <= 0)
            return -1;
        
        int pixels = (int)((pgWidth* JLbsReportMeasureConverter.getScreenResolution())/2.54 + 0.5);
        Rectangle rect = getMaxVisibleRect();
        return (int)(((double)((rect.width - 2 * ms_PageHorzSpace) * 100))/ pixels);
    }

    /**
     * Returns -1 without a positive page height; setZoomFactor then ignores the fit command.
     */
    public int getPageHeightZoomFactor(){
    	JLbsReportDocument doc = getDocument();
        double pgHeight = (doc != null) ? doc.getPageHeight() : 0;
        if (pgHeight <= 0)
            return -1;
        
        int pixels = (int)((pgHeight* JLbsReportMeasureConverter.getScreenResolution())/2.54 + 0.5);
        Rectangle rect = getMaxVisibleRect();
        // Same idea for height, leaving one inter-page gap.
        return (int)(((double)((rect.height - ms_InterPageSpace) * 100))/ pixels);
    }

    /**
     * Inside a viewport this uses the viewport's full bounds, so fit-zoom results do not depend on
     * the current scroll position.
     */
    private Rectangle getMaxVisibleRect(){
        if (getParent() instanceof JViewport){
            JViewport vp = (JViewport)getParent();
            return new Rectangle(vp.getBounds());
        }
        else
            return getVisibleRect();
    }

    /**
     * Needs the page origin recorded by paintPage, so it returns null for a page that was not
     * painted.
     */
    private Rectangle getControlRectangleOnPage(JLbsReportControl ctrl, DrawnPageInfo pageInfo){
        if ((ctrl == null) || (ctrl.readBoundsD() == null) || (pageInfo == null))
            return null;

        return getControlRectangle(ctrl, pageInfo.leftOffset, pageInfo.topOffset);
    }
    
    /**
     * Converts control bounds to zoomed pixels, using the same cm-to-pixel rounding as the page
     * sizes, and shifts them by the page origin. For example, a left of 2.54 cm at 96 dpi and 50
     * percent zoom gives 48 pixels plus leftOffset.
     */
    private Rectangle getControlRectangle(JLbsReportControl ctrl, int leftOffset, int topOffset){
        if ((ctrl == null) || (ctrl.readBoundsD() == null))
            return null;

        JLbsControlBounds bound = ctrl.readBoundsD();
        double screenRes = JLbsReportMeasureConverter.getScreenResolution();
        int x = (int)(getZoomedValue(bound.getLeft()*screenRes/2.54 + .5)) + leftOffset;
        int y = (int)(getZoomedValue(bound.getTop()*screenRes/2.54 + .5)) + topOffset;
        int w = (int)(getZoomedValue(bound.getWidth()*screenRes/2.54 + .5));
        int h = (int)(getZoomedValue(bound.getHeight()*screenRes/2.54 + .5));

        return new Rectangle(x, y, w, h);
    }

    /**
     * Returns the first control in list order whose rectangle contains the point, or null. Only
     * screen-rendered documents are searched, and only pages recorded by the last paint.
     */
    private JLbsReportControl getControlAt(Point point, boolean checkLink){
        if (point == null)
            return null;

        JLbsReportControl result = null;
        JLbsReportDocument doc = getDocument();
        Rectangle ctrlRect;
        if ((doc != null) && (doc.getPageRenderer() instanceof JLbsReportDocPageScreenRenderer)){
        	JLbsReportDocPageList pages = doc.getPageList();
            if ((pages != null) && (pages.size() > 0)){
                JLbsReportDocPage page = null;
                DrawnPageInfo pageInfo = null;
                int index = 0;
                // Finds the drawn page whose transformed visible rectangle contains the point;
                // pages without a recorded visible area are skipped.
                while (index < m_DrawnPages.size())
                {
                	pageInfo = (DrawnPageInfo)m_DrawnPages.get(index);
                	if(pageInfo.visibleRect != null)
	                	if (pageInfo.getTransformedVisibleRect().contains(point)){
	                        page = pages.getPage(pageInfo.pageIndex);
	                        break;
	                    }  
                	
                	index ++;
                }
                
                if(page != null){                                                                
                    JLbsReportControlList controlList = page.getControlList();
                    // When the page holds no control list, it is taken from the document's page
                    // buffer instead.
                    if(controlList == null && doc.getPageBuffer() != null) {
                        Object o = doc.getPageBuffer().getObject(page);
                        if(o instanceof JLbsReportControlList)
                            controlList = (JLbsReportControlList)o;
                    }
                    
                    if ((controlList != null) && (controlList.size() > 0)){
                        JLbsReportControl ctrl = null;
                        ctrlRect = null;
                        for(int idx=0; idx<controlList.size(); idx++){
                            ctrl =  controlList.getControl(idx);
                            // With checkLink set, controls without links are passed over, so a
                            // linked control under an unlinked one is still found.
                            if (!checkLink || ctrl.hasLink()){
                                ctrlRect = getControlRectangleOnPage(ctrl, pageInfo);
                                if (ctrlRect == null)
                                    continue;
                                
                                if (ctrlRect.contains(point)){
                                    result = ctrl;
                                    break;
                                }
                            }
                        }
                    }                    
                }
            }
        }
        
        return result;
    }

    /**
     * Like getControlAt, but returns every control containing the point, in list order, or null
     * when there are none. It does not filter by link.
     */
    private JLbsReportControl[] getControlsAt(Point point, Object[] extraResults){
        if (point == null)
            return null;
        
        java.util.ArrayList list = new ArrayList();
        JLbsReportControl result = null;
        JLbsReportDocument doc = getDocument();
        Rectangle ctrlRect;
        if ((doc != null) && (doc.getPageRenderer() instanceof JLbsReportDocPageScreenRenderer)){
        	JLbsReportDocPageList pages = doc.getPageList();
            if ((pages != null) && (pages.size() > 0)){
                JLbsReportDocPage page = null;
                DrawnPageInfo pageInfo = null;
                int index = 0;
                while (index < m_DrawnPages.size())
                {
                	pageInfo = (DrawnPageInfo)m_DrawnPages.get(index);
                	if(pageInfo.visibleRect != null)
	                	if (pageInfo.getTransformedVisibleRect().contains(point)){
	                        page = pages.getPage(pageInfo.pageIndex);
	                        break;
	                    }
                	
                	index ++;
                }
                
                if(page != null){                                                                
                    JLbsReportControlList controlList = page.getControlList();
                    if(controlList == null && doc.getPageBuffer() != null) {
                        Object o = doc.getPageBuffer().getObject(page);
                        if(o instanceof JLbsReportControlList) {
                        	controlList = (JLbsReportControlList)o;
                            // The page and list are reported only when the list came from the page
                            // buffer, so editControlValue knows which entry to store back.
                            if(extraResults != null && extraResults.length >= 2){
                            	extraResults[0] = page;
                            	extraResults[1] = controlList;
                            }
                        }
                    }
                    
                    if ((controlList != null) && (controlList.size() > 0)){
                        JLbsReportControl ctrl = null;
                        ctrlRect = null;
                        for(int idx=0; idx<controlList.size(); idx++){
                            ctrl =  controlList.getControl(idx);
                            ctrlRect = getControlRectangleOnPage(ctrl, pageInfo);
                            if (ctrlRect == null)
                                continue;
                            
                            if (ctrlRect.contains(point)) {
                                result = ctrl;
                                list.add(result);
                            }
                        }
                    	if (list.size() > 0){
                    		JLbsReportControl[] res = new JLbsReportControl[list.size()];
                    		res = (JLbsReportControl[]) list.toArray(res);
                    		return res;
                    	}
                    }                    
                }
            }
        }
        
        return null;
    }
    
    /**
     * Edit mode shows a text cursor. Leaving it restores the open hand, or the standard hand when
     * that image could not be loaded.
     */
    protected void toggleEditMode(){
        m_EditMode = !m_EditMode;
        if (isInEditMode())
			this.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		else{
			if (m_CurHandOpen != null)
				this.setCursor(m_CurHandOpen);
			else
				this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));			
		}
    }
    
    protected boolean isInEditMode(){
    	return m_EditMode;
    }

    /**
     * Bit flags for the search options, combined by OR and tested with SetUtil.
     */
    protected static final int OPTION_CASE_SENS = 1;
    protected static final int OPTION_WHOLE_WORD = 2;
    protected static final int OPTION_WRAP = 4;

    /**
     * Search position from the last match, used to continue when the same caption is searched
     * again.
     */
    private int m_LastSearchedPage = -1;
    private int m_LastItemIdx = -1;
    private String m_LastSearch = "";

    /**
     * Compares a control's caption with the search text. A field contributes its caption text;
     * other captioned controls contribute their caption, and null counts as empty. Without the
     * case option both sides are lowercased in the UK locale. Whole-word mode needs word
     * boundaries around the quoted text, so "tot" matches "Total" only when whole-word is off.
     */
    @SuppressWarnings({ "rawtypes", "null" })
    private boolean matches(JLbsReportControl ctrl, String caption, int options){
        String myCaption = "";
        if (ctrl instanceof JLbsRCField)
            myCaption = ((JLbsRCField) ctrl).readCaptionText();
        else if (ctrl instanceof JLbsRCCaptionedControl)
            myCaption = ((JLbsRCCaptionedControl) ctrl).getCaption();

        if (myCaption == null)
            myCaption = "";

        boolean caseSensitive = SetUtil.isOptionSet(options, OPTION_CASE_SENS);
        boolean wholeWord = SetUtil.isOptionSet(options, OPTION_WHOLE_WORD);

        if (!caseSensitive){
        	myCaption = myCaption.toLowerCase(Locale.UK);
        	caption = caption.toLowerCase(Locale.UK);
        }
        
        if (wholeWord){
            // Pattern.quote makes regex metacharacters in the search text match literally.
            Pattern pattern = Pattern.compile("\\b"+Pattern.quote(caption)+"\\b");
            Matcher matcher = pattern.matcher(myCaption);
            return matcher.find();
        }
        else{
            if (myCaption.indexOf(caption) >= 0)
                return true;
            else
                return false;
        }
    }

    protected void clearSelection(){
    	 JLbsReportDocument doc = getDocument();
         if (doc != null)
             doc.clearHighlight();
    }
    
    /**
     * Finds the next control whose caption matches, going forward or backward through pages and
     * then through controls within a page. It returns true and highlights the control on a match.
     * Repeating the same caption resumes next to the last match. With the wrap option, a miss is
     * followed by a second pass from the document's start or end.
     */
    protected boolean searchByCaption(String caption, boolean forward, int options) throws SearchCancelledException {
    	// The flag is reset on each call. If it is set while the search runs, the search stops
    	// with SearchCancelledException.
    	m_SearchCancelled = false;
        boolean found = false;
        int ctrlStartIdx = -1, pageStartIdx = -1;
        // For the same caption, the search resumes one control after (or before) the last match,
        // on the page where it was found. For example, after a forward match at control 3 the next
        // search starts at control 4.
        if (caption.equals(m_LastSearch)){
            ctrlStartIdx = forward ? m_LastItemIdx + 1 : m_LastItemIdx - 1;
            pageStartIdx = m_LastSearchedPage;
        }

        // The caption is stored before searching, so the next call treats it as a repeat even if
        // nothing was found.
        m_LastSearch = caption;
        boolean wrap = SetUtil.isOptionSet(options, OPTION_WRAP);

        JLbsReportDocument doc = getDocument();
        JLbsReportDocPageList pages;
        if ((doc != null) && (doc.getPageRenderer() instanceof JLbsReportDocPageScreenRenderer)) {
            pages = doc.getPageList();
            if ((pages != null) && (pages.size() > 0)) {
                if (pageStartIdx < 0)
                    pageStartIdx = forward ? 0 : pages.size();

                for (int i =  pageStartIdx; (forward? i < pages.size() : i >= 0); ){
                	if (m_SearchCancelled)
                		throw new SearchCancelledException();
                    if (searchPage(caption, forward, options, ctrlStartIdx, doc, pages, i)) {
                        found = true;
                        break;
                    }                	
                	// The control start index applies only to the first page searched; later pages
                	// are searched from their ends.
                	ctrlStartIdx = -1;
                	if (forward)
                		i++;
                	else
                		i--;
                }

                if (!found && wrap) {
                    pageStartIdx = forward ? 0 : pages.size();
                    for (int i =  pageStartIdx; (forward? i < pages.size() : i >= 0); ){
                    	if (m_SearchCancelled)
                    		throw new SearchCancelledException();
                        if (searchPage(caption, forward, options, -1, doc, pages, i)){
                            found = true;
                            break;
                        }   
                    	if (forward)
                    		i++;
                    	else
                    		i--;                    	                    	
                    }
                }
            }
        }
        
        return found;
    }

    /**
     * Searches one page's controls from ctrlStartIdx, or from the start or end when it is
     * negative, and calls markFound on the first match. Only captioned controls are compared.
     */
    @SuppressWarnings("rawtypes")
	private boolean searchPage(String caption, boolean forward, int options, int ctrlStartIdx, JLbsReportDocument doc, JLbsReportDocPageList pages, int i) throws SearchCancelledException {
    	if (m_SearchCancelled)
    		throw new SearchCancelledException();
    	JLbsReportDocPage page = pages.getPage(i);
        if (page != null){
            JLbsReportControlList controlList = page.getControlList();
            // As in hit testing, the page buffer supplies the control list when the page has none.
            if (controlList == null && doc.getPageBuffer() != null) {
                Object o = doc.getPageBuffer().getObject(page);
                if(o instanceof JLbsReportControlList)
                    controlList = (JLbsReportControlList)o;
            }

            if ((controlList != null) && (controlList.size() > 0)) {
                JLbsReportControl ctrl = null;
                if (ctrlStartIdx < 0)
                    ctrlStartIdx = forward ? 0 : controlList.size();
                for(int idx=ctrlStartIdx; (forward ? idx < controlList.size() : idx >= 0); ){
                	if (m_SearchCancelled)
                		throw new SearchCancelledException();
                    ctrl = controlList.getControl(idx);
                    if (ctrl instanceof JLbsRCCaptionedControl)
                        if (matches(ctrl, caption, options)) {
                            markFound(i, idx, ctrl);
                            return true;
                        }
                	if (forward)
                		idx++;
                	else
                		idx--;
                }
            }
        }
        
        return false;
    }

    /**
     * Records the match as the new search position and replaces any highlight with this control.
     * It then scrolls the control into view, using the same vertical page stacking as gotoPage and
     * a left offset of 0.
     */
    private void markFound(int page, int ctrlIdx, JLbsReportControl ctrl) {
        m_LastSearchedPage = page;
        m_LastItemIdx = ctrlIdx;
        clearSelection();
        JLbsReportDocument doc = getDocument();
        if (doc != null)
            doc.highlightControl(page, ctrlIdx);
        Rectangle visRect = getVisibleRect();
        int leftOffset = 0;
        int topOffset = visRect.y;

        if (page < 0 || doc != null){
            JLbsReportDocPageList pages = doc.getPageList();  
            if (page >= pages.size())
            	return; 
            
            topOffset = ms_InterPageSpace - 5;
            double screenRes = JLbsReportMeasureConverter.getScreenResolution();
            for(int i=0; i<page; i++){
                JLbsReportDocPage pagep = pages.getPage(i);
                if (pagep == null)
                	continue;
                else{
                	int pageHeight = (int)getZoomedValue((pagep.getHeight() * screenRes)/2.54 + 0.5);
                	topOffset += pageHeight + ms_InterPageSpace;
                }
            }
        }
        Rectangle rect = getControlRectangle(ctrl, leftOffset, topOffset);
        //To make sure space from bottom
        rect.height += 10;
        scrollRectToVisible(rect);
        revalidate();
        repaintLater();
    }

    /**
     * Opens the link of a clicked control. The template name selects a URL item from the layout,
     * and the item's id selects optional work-product details from the run parameters.
     */
    private void processURLTemplate(JLbsReportControl ctrl){    	
    	if (ctrl == null || !ctrl.hasLink())
    		return;
    	
    	JLbsReportDocument doc = getDocument();
        if ((doc == null) || (doc.getLayout() == null))
            return;

        JLbsReportURLList urlList = doc.getLayout().getURLList();
        if (urlList == null)
            return;

        JLbsReportURLItem urlItem = (JLbsReportURLItem)urlList.getItemByName(ctrl.getURLTemplateName());
        if (urlItem == null)
            return;

        String tablePrefix = null;
        String wpName = null;
        JLbsReportBOProperty reportBOProperty = null;
        if(doc.getRunParams() != null)
        {
            JLbsReportRunParams params = doc.getRunParams();
            Map<Integer, JLbsReportBOProperty> values = params.getSpecialWorkProducts();
            reportBOProperty = values.get(urlItem.getId());
            if(reportBOProperty != null){
                tablePrefix = reportBOProperty.tablePrefix;
                wpName = reportBOProperty.workProductName;
            }
        }
        
        ILbsUrlExtraActionHandler urlHandler = (ILbsUrlExtraActionHandler) JLbsReportingParams.getURLActionHandler();
        //A registered handler takes over URL processing.
        if (urlHandler != null){
        	urlHandler.processURL(urlItem.getId(),urlItem.getURLType(),ctrl.readURLPropValue(),wpName,tablePrefix);
        	return;
        }
        // With no handler registered, a type 1 item shows its source name through the link helper.
        String srcName = urlItem.getSourceName();
        switch(urlItem.getURLType()){
        	case 0: ctrl.readURLPropValue();
        		break;
        	case 1: JLbsReportLinkHelper.displayURL(srcName);
            	break;
        }
    }
    
    /**
     * Empties the drawn-page list, so hit tests find nothing until the next paint refills it.
     */
    public void clearDrawnPages(){
    	if(m_DrawnPages != null)
    		m_DrawnPages.clear();
    }
}
