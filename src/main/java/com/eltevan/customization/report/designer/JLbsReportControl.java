/*
 * Holds one report designer control as a pixel rectangle in its section's coordinates, along with
 * its background color, print flags, URL binding, group id and dot-matrix position. Nearly every
 * way of moving or resizing it ends in setBounds. That method normalizes the rectangle, applies
 * the minimum size and clamps it into the section, and may move the control into another section.
 * It then rebuilds the dot-matrix position and repaints the old and new areas through the
 * designer. Position setters fire property-change events only when the stored value really
 * changed. compareTo orders controls by top and then left, or in advanced mode by overlapping
 * rows, and equals is defined through it.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.propertygrid.IPropertyUniqueHost;
import com.eltevan.customization.serialization.ILbsExtraSerializable;
import com.eltevan.customization.serialization.JLbsSerializedProperty;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * This is base class for all LBS Reports' designer controls.
 */
public class JLbsReportControl implements IPropertyUniqueHost, ILbsExtraSerializable, Serializable, Comparable<JLbsReportControl> {
	private static final long serialVersionUID = 1L;
	/**
	 * The control will only appear if 'print data only' flag is set.
	 */
	public static final int FLAG_PRINTDATAONLY = 0x01;
	/**
	 * The control will ignore alpha composite rule
	 */
	public static final int FLAG_NO_ALPHA_COMPOSITE = 0x02;
	/**
	 * Simple Comparison
	 */
	public static final int COMPARE_TYPE_SIMPLE = 0;
	/**
	 * Advanced Comparison
	 */
	public static final int COMPARE_TYPE_ADVANCED = 1;
	/**
	 * Owner list that holds this control. When it is non-null, the constructor takes m_Section
	 * from it and appends the control to it. Like the next two fields, it is transient, so it is
	 * unset after deserialization.
	 */
	protected transient JLbsReportControlList m_Owner;
	protected transient JLbsReportSection m_Section;
	protected transient IVariableHolder m_VarHolder; 
	protected transient int m_OwnerSectionId = -1; // This variable is reserved to use when serializing operation.
	protected int m__ControlID;
	protected Color m_BkColor;
	protected int m_GroupID;
	protected int m_MinWidth;
	protected int m_MinHeight;
	protected int m_PrintFlags; // FLAG_PRINTDATAONLY, FLAG_NO_ALPHA_COMPOSITE
	/**
	 * Position and size in section coordinates; getClientRect converts it for drawing.
	 * readRectangle and getRectangle hand out this same instance.
	 */
	protected Rectangle m_Rectangle;
	protected boolean m_VertSize;
	protected boolean m_HorzSize;
	protected boolean m_Visible;
	protected Object m_DataObject;
	/**
	 * Double-precision bounds stored by setBoundsD. setBounds never updates this field.
	 */
	protected JLbsControlBounds m_BoundsD;
	protected String m_URLTemplateName;
	protected Object m_URLPropValue;
	protected boolean m_Opaque;
	protected JLbsDotMatrixPosition m_DotMatrixPosition;
	/**
	 * Selects the ordering used by compareTo and therefore by equals. Any value other than the two
	 * constants makes every pair compare as 0.
	 */
	private transient int m_CompareType = COMPARE_TYPE_SIMPLE;
	/**
	 * Event source is this control. Listeners receive "left", "top", "width", "height", "bgColor"
	 * and "isVisible" changes.
	 */
	protected final PropertyChangeSupport propChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Rectangle and double bounds are copied into new objects, so the two controls do not share
	 * them. The dot-matrix position object is shared and re-owned by this control, so src must
	 * have one; the constructor always creates one. Owner, section, variable holder and compare
	 * type are not copied.
	 */
	public void assign(JLbsReportControl src) {
		m__ControlID = src.m__ControlID;
		m_BkColor = src.m_BkColor;
		m_GroupID = src.m_GroupID;
		m_MinWidth = src.m_MinWidth;
		m_MinHeight = src.m_MinHeight;
		m_PrintFlags = src.m_PrintFlags;
		m_Rectangle = new Rectangle(src.m_Rectangle);
		m_VertSize = src.m_VertSize;
		m_HorzSize = src.m_HorzSize;
		m_Visible = src.m_Visible;
		m_DataObject = src.m_DataObject;
		m_BoundsD = new JLbsControlBounds(src.m_BoundsD);
		m_URLTemplateName = src.m_URLTemplateName;
		m_URLPropValue = src.m_URLPropValue;
		m_Opaque = src.m_Opaque;
		m_DotMatrixPosition = src.m_DotMatrixPosition;
		m_DotMatrixPosition.setOwner(this);
		m_OwnerSectionId = src.m_OwnerSectionId;
	}

	/**
	 * Defaults to a 40x18 rectangle at the origin with an 8x8 minimum. With a non-null owner, it
	 * picks up the owner's section and appends itself to the list (index -1).
	 */
	public JLbsReportControl(JLbsReportControlList owner) {
		super();
		m_Owner = owner;
		m_Rectangle = new Rectangle(0, 0, 40, 18);
		m_GroupID = 0;
		m_MinWidth = 8;
		m_MinHeight = 8;
		m_BkColor = JLbsReportConstants.RCDEF_BACKCOLOR;
		m_Visible = true;
		m_HorzSize = true;
		m_VertSize = true;
		m_DotMatrixPosition = new JLbsDotMatrixPosition(this);
		if (m_Owner != null) {
			m_Section = m_Owner.getSection();
			m_Owner.insertControl(this, -1);
		}
	}
	/**
	 * Links the variable holder to the control.
	 * 
	 * @param varHolder
	 */
	public void setVariableHolder(IVariableHolder varHolder) {
		m_VarHolder = varHolder;
	}
	/**
	 * Asks if this control has a URL binding
	 * @return whether the control has a URL binding
	 */
	public boolean hasLink() {
		// A template name made only of whitespace counts as no link.
		if ((m_URLTemplateName == null) || m_URLTemplateName.trim().equals("")) {
			return false;
		}
		return true;
	}
	/**
	 * Returns the control's binding
	 * @return the control's binding
	 */
	public String getURLTemplateName() {
		return m_URLTemplateName;
	}

	/**
	 * Assigns this control a new URL binding
	 * @param templateName
	 */
	public void setURLTemplateName(String templateName) {
		m_URLTemplateName = templateName;
	}

	public Object readURLPropValue() {
		return m_URLPropValue;
	}

	public void writeURLPropValue(Object value) {
		m_URLPropValue = value;
	}

	/**
	 * Returns null when there is no owner or the owner has no designer.
	 */
	protected Graphics getParentGraphics() {
		if (m_Owner != null) {
			ILbsReportLayout designer = m_Owner.getDesigner();
			if (designer != null) {
				return designer.getGraphics();
			}
		}
		return null;
	}

	@Override
	public boolean isPropertyUnique(String propName) {
		// Only the "_ControlID" property, exposed by get_ControlID/set_ControlID, is reported as
		// unique.
		return JLbsStringUtil.areEqual(propName, "_ControlID");
	}

	protected ILbsReportLayout getDesigner() {
		if (m_Owner != null) {
			return m_Owner.getDesigner();
		}
		return null;
	}

	protected Rectangle sectionRectToClientRect(Rectangle rect) {
		// Without a section the same rectangle instance is returned unchanged.
		return (m_Section != null) ? m_Section.sectionRectToClientRect(rect) : rect;
	}

	protected Rectangle getClientRect() {
		return sectionRectToClientRect(m_Rectangle);
	}

	protected void setClientRect(Rectangle rect) {
		// Does nothing unless rect, owner and designer are all present. m_Section must be non-null
		// here because its index selects the target section.
		if ((rect != null) && (m_Owner != null) && (m_Owner.getDesigner() != null)) {
			ILbsReportLayout designer = m_Owner.getDesigner();
			Rectangle bounds = designer.clientToSectionRect(m_Section.getIndex(), rect);
			setBounds(bounds);
		}
	}

	public int getLeft() {
		return m_Rectangle.x;
	}

	/**
	 * setBounds may clamp the requested value. For example, with section width 200 and control
	 * width 40, setLeft(300) ends at x = 159, and the event reports 159.
	 */
	public void setLeft(int left) {
		if (m_Rectangle.x != left) {
			int oldValue = m_Rectangle.x;
			Rectangle newRect = new Rectangle(m_Rectangle);
			newRect.x = left;
			setBounds(newRect);
			// this is to insure that the value has really been set
			if (m_Rectangle.x != oldValue) {
				propChangeSupport.firePropertyChange("left", oldValue, m_Rectangle.x);
			}
		}
	}

	public int getTop() {
		return m_Rectangle.y;
	}

	/**
	 * A negative top is clamped to 0 by setBounds when a section and designer exist, so setTop(-5)
	 * from y = 0 fires no event.
	 */
	public void setTop(int top) {
		if (m_Rectangle.y != top) {
			int oldValue = m_Rectangle.y;
			Rectangle newRect = new Rectangle(m_Rectangle);
			newRect.y = top;
			setBounds(newRect);
			// this is to insure that the value has really been set
			if (m_Rectangle.y != oldValue) {
				propChangeSupport.firePropertyChange("top", oldValue, m_Rectangle.y);
			}
		}
	}

	public int getWidth() {
		return m_Rectangle.width;
	}

	/**
	 * A width below m_MinWidth is raised to it. With the default minimum of 8, setWidth(3) stores
	 * 8.
	 */
	public void setWidth(int width) {
		if (m_Rectangle.width != width) {
			int oldValue = m_Rectangle.width;
			Rectangle newRect = new Rectangle(m_Rectangle);
			newRect.width = width;
			setBounds(newRect);
			// this is to insure that the value has really been set
			if (m_Rectangle.width != oldValue) {
				propChangeSupport.firePropertyChange("width", oldValue, m_Rectangle.width);
			}
		}
	}

	public int getHeight() {
		return m_Rectangle.height;
	}

	public void setHeight(int height) {
		if (m_Rectangle.height != height) {
			int oldValue = m_Rectangle.height;
			Rectangle newRect = new Rectangle(m_Rectangle);
			newRect.height = height;
			setBounds(newRect);
			// this is to insure that the value has really been set
			if (m_Rectangle.height != oldValue) {
				propChangeSupport.firePropertyChange("height", oldValue, m_Rectangle.height);
			}
		}
	}

	protected Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}

	/**
	 * Width is applied before height, each clamped and reported separately. A null size is
	 * ignored.
	 */
	protected void setSize(Dimension size) {
		if (size != null) {
			setWidth(size.width);
			setHeight(size.height);
		}
	}

	/**
	 * Bypasses normalization, minimum size, section clamping, dot-matrix update, repaint and
	 * events.
	 */
	public void setBoundsDirect(int left, int top, int width, int height) {
		m_Rectangle = new Rectangle(left, top, width, height);
	}

	public void setBounds(Rectangle bounds) {
		if (null == bounds) {
			return;
		}
		// Works on a normalized copy, so the caller's rectangle is never changed. A negative width
		// or height is flipped.
		bounds = validateRectCoordinates(bounds);
		// The minimum size is applied before section clamping, which can still shrink the control
		// below it.
		bounds.width = Math.max(m_MinWidth, bounds.width);
		bounds.height = Math.max(m_MinHeight, bounds.height);
		ILbsReportLayout designer = getDesigner();
		if ((designer != null) && (m_Section != null)) {
			// When the control lies entirely below the section or ends more than 20 pixels above
			// it, it is offered to the first section it overlaps. checkMoveControl writes the new
			// section-relative rectangle back into bounds before the clamps below run.
			if ((bounds.y > m_Section.getHeight()) || (bounds.y + bounds.height < -20)) {
				checkMoveControl(designer, bounds);
			}
			int secWidth = m_Section.getWidth();
			int secHeight = m_Section.getHeight();
			// Keeps the control strictly inside the section. With section height 100, y 90 and
			// height 20, 110 >= 100 gives y = 79, so the bottom lands at 99.
			if (bounds.height >= secHeight) {
				bounds.height = secHeight - 1;
			}
			if (bounds.y < 0) {
				bounds.y = 0;
			}
			if (bounds.y + bounds.height >= secHeight) {
				bounds.y = (secHeight - bounds.height) - 1;
			}
			// Same rule horizontally: width is limited to secWidth - 1, and x is pulled left so
			// the right edge stays below secWidth.
			if (bounds.width >= secWidth) {
				bounds.width = secWidth - 1;
			}
			if (bounds.x < 0) {
				bounds.x = 0;
			}
			if (bounds.x + bounds.width >= secWidth) {
				bounds.x = (secWidth - bounds.width) - 1;
			}
		}
		// On a real change, the dot-matrix position is rebuilt from the new rectangle. The union
		// of old and new areas is repainted so the vacated area is redrawn too.
		if (!bounds.equals(m_Rectangle)) {
			Rectangle saveRect = new Rectangle(m_Rectangle);
			m_Rectangle = bounds;
			checkAndCalculateDotMatrixSettings();
			invalidateParent(saveRect.union(m_Rectangle));
		}
	}

	/**
	 * Runs only when the designer's unit is dot-matrix and global suspension is off. Builds a
	 * fresh position from the pixel rectangle rounded to dots and replaces m_DotMatrixPosition
	 * with it. A non-zero pitch size is kept from the previous position; otherwise the converter's
	 * characters-per-inch is used.
	 */
	private void checkAndCalculateDotMatrixSettings() {
		int unit = getMeasureUnit();
		if (unit == JLbsReportMeasureConverter.UNIT_DOTMATRIX && !JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES) {
			JLbsDotMatrixPosition dotMatrixPosition = new JLbsDotMatrixPosition(this);
	        //Suspend change handling while the new position is filled in.
			dotMatrixPosition.setSuspendChange(true);
			dotMatrixPosition.setColumn((int)getDotX());
			dotMatrixPosition.setWidth((int)getWidthInDot());
			dotMatrixPosition.setRelativeRow((int)getDotY());
			dotMatrixPosition.setRowCount((int)getHeightInDot());
			int pitchSize = JLbsReportMeasureConverter.getCharsPerInch();
			if(m_DotMatrixPosition != null && m_DotMatrixPosition.getPitchSize() != 0) {
				pitchSize = m_DotMatrixPosition.getPitchSize();
			}
			dotMatrixPosition.setPitchSize(pitchSize);
			dotMatrixPosition.setSuspendChange(false);
			m_DotMatrixPosition = dotMatrixPosition;
		}
	}

	/**
	 * Converts pixels to dots and rounds to the nearest whole dot; the three helpers below do the
	 * same for height, top and left.
	 */
	private long getWidthInDot() {
		return Math.round(JLbsReportMeasureConverter.getPixel2DotX((int)m_Rectangle.getWidth()));
	}

	private long getHeightInDot() {
		return Math.round(JLbsReportMeasureConverter.getPixel2DotY((int)m_Rectangle.getHeight()));
	}

	private long getDotY() {
		return Math.round(JLbsReportMeasureConverter.getPixel2DotY((int)m_Rectangle.getY()));
	}

	private long getDotX() {
		return Math.round(JLbsReportMeasureConverter.getPixel2DotX((int)m_Rectangle.getX()));
	}

	/**
	 * Returns 0 when no designer is reachable.
	 */
	private int getMeasureUnit() {
		ILbsReportLayout designer = getDesigner();
		return designer != null ? designer.getMeasureUnit() : 0;
	}

	public void setBkColor(Color bkColor) {
		// A null color or one equal to the current color does nothing; otherwise the control is
		// repainted and "bgColor" is fired.
		if (!m_BkColor.equals(bkColor) && (bkColor != null)) {
			Color oldValue = m_BkColor;
			m_BkColor = bkColor;
			invalidateParent();
			propChangeSupport.firePropertyChange("bgColor", oldValue, m_BkColor);
		}
	}

	public void paint(Graphics g) {
		if (g != null) {
			Rectangle rect = getClientRect();
			paintControl(g, rect);
		}
	}

	/**
	 * The fill is inset by one pixel and drawn first, so the outline drawn afterwards stays
	 * visible. drawRect covers width + 1 by height + 1 pixels.
	 */
	public void paintControl(Graphics g, Rectangle rect) {
		if ((g == null) || (rect == null)) {
			return;
		}
		if (m_Opaque) {
			g.setColor(m_BkColor);
			g.fillRect(rect.x + 1, rect.y + 1, rect.width - 1, rect.height - 1);
		}
		g.setColor(JLbsReportConstants.RCDEF_LINECOLOR);
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
	}

	public void setBoundsInUnit(int unit, double left, double top, double width,
			double height) {
		// Each value is converted separately from the given unit to pixels. The result still goes
		// through setBounds clamping.
		int newLeft = JLbsReportMeasureConverter.convertToPixelX(unit, left);
		int newTop = JLbsReportMeasureConverter.convertToPixelY(unit, top);
		int newWidth = JLbsReportMeasureConverter.convertToPixelX(unit, width);
		int newHeight = JLbsReportMeasureConverter.convertToPixelY(unit, height);
		setBounds(new Rectangle(newLeft, newTop, newWidth, newHeight));
	}

	public void setSection(JLbsReportSection section) {
		if (m_Section != section) {
			if (m_Section != null) {
				// The client rectangle is taken while the old section is still set, because the
				// conversion depends on m_Section. Otherwise the wrong area would be repainted.
				Rectangle clientRect = getClientRect();
				m_Section.removeControl(this);
				invalidateParent(clientRect);
			}
			if (section != null) {
				section.insertControl(this, -1);
			}
			// Assigned after insertion into the new section. The final repaint uses the new
			// section's coordinates.
			m_Section = section;
			invalidateParent();
		}
	}

	public void writeOwnerSectionId(int sectionId) {
		m_OwnerSectionId = sectionId;
	}
	
	public int readOwnerSectionId() {
		return m_OwnerSectionId;
	}
	
	public boolean canPointSelect(Point p) {
		// The point must be in section coordinates, because the test uses the stored rectangle
		// rather than the client rectangle.
		return ((p != null) && getRectangle().contains(p));
	}

	public void bringToFront() {
		if (m_Owner != null) {
			m_Owner.bringToFront(this);
		}
	}

	public void sendToBack() {
		if (m_Owner != null) {
			m_Owner.sendToBack(this);
		}
	}

	public Color getBkColor() {
		return m_BkColor;
	}

	protected boolean isHorzSize() {
		return m_HorzSize;
	}

	protected boolean isVertSize() {
		return m_VertSize;
	}

	protected void setDataObject(Object object) {
		m_DataObject = object;
	}

	protected void setGroupID(int groupId) {
		m_GroupID = groupId;
	}
	
	public void writeGroupId(int groupId) {
		setGroupID(groupId);
	}
	
	public int readGroupId() {
		return getGroupID();
	}
	
	protected void setHorzSize(boolean horzSize) {
		m_HorzSize = horzSize;
	}

	protected void setVertSize(boolean vertSize) {
		m_VertSize = vertSize;
	}

	protected Object getDataObject() {
		return m_DataObject;
	}

	protected int getGroupID() {
		return m_GroupID;
	}

	protected int getMinHeight() {
		return m_MinHeight;
	}

	protected int getMinWidth() {
		return m_MinWidth;
	}

	public JLbsReportControlList getOwner() {
		return m_Owner;
	}

	protected Rectangle getRectangle() {
		return m_Rectangle;
	}
	
	public Rectangle readRectangle() {
		return m_Rectangle;
	}

	protected JLbsReportSection getSection() {
		return m_Section;
	}
	
	public int readSectionID() {
		return (m_Section != null) ? m_Section.getSectionID() : -1;
	}

	protected int getRight() {
		return m_Rectangle.x + m_Rectangle.width;
	}

	protected void setRight(int right) {
		if (getRight() != right) {
			Rectangle newRect = new Rectangle(m_Rectangle);
			newRect.width = right - newRect.x;
			setBounds(newRect);
		}
	}

	protected int getBottom() {
		return m_Rectangle.y + m_Rectangle.height;
	}

	protected void setBottom(int bottom) {
		if (getBottom() != bottom){
			Rectangle newRect = new Rectangle(m_Rectangle);
			newRect.height = bottom - newRect.y;
			setBounds(newRect);
		}
	}

	/**
	 * Accepts corner points in any order. For example, p1 (10,10) and p2 (4,20) give width -6,
	 * which is normalized to x 4, width 6, height 10.
	 */
	protected static Rectangle validateRectCoordinates(Point p1, Point p2) {
		if ((p1 != null) && (p2 != null)) {
			return validateRectCoordinates(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
		}
		return null;
	}

	protected static Rectangle validateRectCoordinates( int x, int y, int width, int height) {
		return validateRectCoordinates(new Rectangle(x, y, width, height));
	}

	/**
	 * Always returns a copy, or null for null. For example, (20, 5, -8, 3) becomes (12, 5, 8, 3).
	 */
	protected static Rectangle validateRectCoordinates(Rectangle rect) {
		if (rect == null) {
			return null;
		}
		Rectangle result = new Rectangle(rect);
		if (result.width < 0) {
			result.x += result.width;
			result.width = -result.width;
		}
		if (result.height < 0) {
			result.y += result.height;
			result.height = -result.height;
		}
		return result;
	}

	protected void invalidateParent() {
		invalidateParent(getRectangle());
	}

	/**
	 * Repaints only when the designer is a JLbsReportDesigner. A null rect invalidates the whole
	 * designer instead of an area.
	 */
	protected void invalidateParent(Rectangle rect) {
		ILbsReportLayout des = (m_Owner != null) ? m_Owner.getDesigner() : null;
		if(des instanceof JLbsReportDesigner){
			JLbsReportDesigner designer = (JLbsReportDesigner) des;
			if (rect != null) {
				designer.invalidateRectWithControl(this, sectionRectToClientRect(rect));
			} else {
				designer.invalidate();
			}
		}
	}

	/**
	 * Scans the sections in list order, and the first one whose client rectangle intersects wins;
	 * this can be the current section. The control is removed from m_Section and inserted into the
	 * winner, and the rectangle is converted to the winner's coordinates. It is copied into rect
	 * for the caller and applied through setBounds. Returns false and changes nothing when no
	 * section intersects.
	 */
	protected boolean checkMoveControl(ILbsReportLayout designer, Rectangle rect) {
		if ((designer != null) && (rect != null)) {
			Rectangle clientRect = sectionRectToClientRect(rect);
			JLbsReportSectionList sections = designer.acquireSectionList();
			if (sections != null) {
				for (int i = 0; i < sections.size(); i++) {
					JLbsReportSection section = sections.getSection(i);
					if (section != null) {
						Rectangle sectionRect = section.getClientRectangle();
						if ((sectionRect != null) && clientRect.intersects(sectionRect)) {
							if (m_Section != null) {
								m_Section.removeControl(this);
							}
							Rectangle newRect = designer.clientToSectionRect( section.getIndex(), clientRect);
							section.insertControl(this, -1);
							rect.x = newRect.x;
							rect.y = newRect.y;
							rect.width = newRect.width;
							rect.height = newRect.height;
							setBounds(newRect);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public ILbsReportLayout retrieveDesignerControl() {
		return getDesigner();
	}

	public boolean isVisible() {
		return m_Visible;
	}

	/**
	 * Does not repaint. PropertyChangeSupport skips the event when the old and new values are
	 * equal.
	 */
	public void setVisible(boolean visible) {
		boolean oldValue = m_Visible;
		m_Visible = visible;
		propChangeSupport.firePropertyChange("isVisible", oldValue, m_Visible);
	}

	public int get_ControlID() {
		return m__ControlID;
	}

	public void set_ControlID(int controlId) {
		m__ControlID = controlId;
	}

	public void setBoundsD(JLbsControlBounds bounds) {
		if (bounds != null) {
			// The pixel rectangle is applied first, then the given object itself is stored.
			setBounds(bounds.toRectangle(0));
			m_BoundsD = bounds;
		}
	}

	public void setBoundsD(double left, double top, double width, double height) {
		// Only stores the double bounds; the pixel rectangle stays unchanged.
		m_BoundsD = new JLbsControlBounds(top, left, width, height);
	}
	
	public JLbsControlBounds readBoundsD() {
		return m_BoundsD;
	}

	public DimensionDouble readSizeD() {
		// Gives a 0 x 0 size when no double bounds were ever set.
		if (m_BoundsD != null) {
			return new DimensionDouble(m_BoundsD.getWidth(), m_BoundsD.getHeight());
		}
		return new DimensionDouble(0.0, 0.0);
	}

	public void writeSizeD(DimensionDouble size) {
		// A no-op without stored double bounds; otherwise size must be non-null.
		if (m_BoundsD != null) {
			m_BoundsD.setWidth(size.width);
			m_BoundsD.setHeight(size.height);
		}
	}

	@Override
	public JLbsSerializedProperty[] getExtraProperties() {
		// Serializes bounds derived from the current pixel rectangle under "BoundsD", not the
		// stored m_BoundsD.
		JLbsControlBounds bounds = new JLbsControlBounds(0, m_Rectangle);
		JLbsSerializedProperty propBoundsD = new JLbsSerializedProperty("BoundsD", bounds);
		return new JLbsSerializedProperty[] { propBoundsD };
	}
	public int readPrintFlags() {
		return m_PrintFlags;
	}
	public void writePrintFlags(int flags) {
		m_PrintFlags = flags;
	}
	
	/**
	 * Bits are OR-ed in. For example, FLAG_PRINTDATAONLY then FLAG_NO_ALPHA_COMPOSITE leaves 0x03,
	 * while writePrintFlags replaces the whole set.
	 */
	public void addPrintFlags(int flags) {
		m_PrintFlags |= flags;
	}
	
	public void setOpaque(boolean opaque) {
		if (m_Opaque != opaque) {
			m_Opaque = opaque;
			invalidateParent();
		}
	}

	public boolean isOpaque() {
		return m_Opaque;
	}
	
	public JLbsDotMatrixPosition getDotMatrixPosition() {
		return m_DotMatrixPosition;
	}
	
	public void setDotMatrixPosition(JLbsDotMatrixPosition dotMatrixPosition) {
		// A non-null position is re-owned by this control, so its change notifications reach it.
		m_DotMatrixPosition = dotMatrixPosition;
		if(m_DotMatrixPosition != null) 
			m_DotMatrixPosition.setOwner(this);
	}
	
	@Override
	public boolean equals(Object arg) {
		// Equality follows this control's compare type. In simple mode, two controls with the same
		// top and left are equal whatever their size or class.
		if(arg instanceof JLbsReportControl) {
			if(this.compareTo((JLbsReportControl)arg) == 0)
				 return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public int compareTo(JLbsReportControl o) {
		switch(m_CompareType) {
			case COMPARE_TYPE_SIMPLE:
				return simpleCompareTo(o);
			case COMPARE_TYPE_ADVANCED:
				return advancedCompareTo(o);
		}
		return 0;
	}

	/**
	 * Orders by top, then by left. For example, this at top 10, left 5 against o at top 10, left 3
	 * returns 1.
	 */
	private int simpleCompareTo(JLbsReportControl o) {
		if (o.getTop() < this.getTop())
			return 1;
		if (o.getTop() == this.getTop()) {
			if (o.getLeft() < this.getLeft())
				return 1;
			if (o.getLeft() == this.getLeft())
				return 0;
			return -1;
		}
		return -1;
	}

	private int advancedCompareTo(JLbsReportControl o) {
		// Equal tops fall back to left order, as in simple mode.
		if (o.getTop() == this.getTop()){
			if (o.getLeft() < this.getLeft())
				return 1;
			if (o.getLeft() == this.getLeft())
				return 0;
			return -1;
		}
		// Vertical spans overlap, for example tops 0 and 10 with height 20 each. Then order is by
		// left, and equal lefts give 1.
		if((o.getTop()+o.getHeight()) > getTop() 
		&& (getTop() + getHeight()) > o.getTop()) {
			if(this.getLeft() < o.getLeft())
				return -1;
			else
				return 1;
		}
		// Returns 1 whenever the spans do not overlap, whichever control is higher.
		return 1;
	}

	/**
	 * Affects both compareTo and equals. The field is transient, so deserialized controls use the
	 * default held by the field initializer.
	 */
	public void setCompareType(int compareType) {
		m_CompareType = compareType;
	}

	@Override
	public String toString() {
		// Produces one line each for id, top, height, bottom, left, width and right. Bottom and
		// right are computed as top + height and left + width.
		StringBuilder bf = new StringBuilder();
		bf.append(new StringBuilder("Control ID: ").append(m__ControlID).append("\n").toString());
		bf.append(new StringBuilder("Top: ").append(getTop()).append("\n").toString());
		bf.append(new StringBuilder("Height: ").append(getHeight()).append("\n").toString());
		bf.append(new StringBuilder("Bottom: ").append(getTop() + getHeight()).append("\n").toString());
		bf.append(new StringBuilder("Left: ").append(getLeft()).append("\n").toString());
		bf.append(new StringBuilder("Width: ").append(getWidth()).append("\n").toString());
		bf.append(new StringBuilder("Right: ").append(getLeft() + getWidth()).append("\n").toString());
		return bf.toString();
	}

	/**
	 * Rounds the current pixel rectangle to whole dots and converts back, snapping it to the dot
	 * grid before applying it through setBounds.
	 */
	public void recalculateBoundsForDotMatrix() {
		int x = JLbsReportMeasureConverter.getDot2PixelX(getDotX());
		int y = JLbsReportMeasureConverter.getDot2PixelY(getDotY());
		int height = JLbsReportMeasureConverter.getDot2PixelY(getHeightInDot());
		int width = JLbsReportMeasureConverter.getDot2PixelX(getWidthInDot());
		setBounds(new Rectangle(x, y, width, height));
	}
	
	/**
	 * Does nothing unless the designer's unit is dot-matrix. The position is clamped first, then
	 * its dots are converted to pixels and applied through setBounds. setBounds in turn replaces
	 * m_DotMatrixPosition with one rebuilt from the rounded pixels.
	 */
	public void dotMatrixPositionChanged() {
		if (getMeasureUnit() != JLbsReportMeasureConverter.UNIT_DOTMATRIX) {
			return;
		}
		validateDotMatrixSize();
		int x = JLbsReportMeasureConverter.getDot2PixelX(m_DotMatrixPosition.getColumn());
		int y = JLbsReportMeasureConverter.getDot2PixelY(m_DotMatrixPosition.getRelativeRow());
		int height = JLbsReportMeasureConverter.getDot2PixelY(m_DotMatrixPosition.getRowCount());
		int width = JLbsReportMeasureConverter.getDot2PixelX(m_DotMatrixPosition.getWidth());
		setBounds(new Rectangle(x, y, width, height));
	}

	/**
	 * A negative column or row becomes 0, and a negative width or row count becomes 1; zero is
	 * kept as is.
	 */
	private void validateDotMatrixSize() {
		int x = m_DotMatrixPosition.getColumn();
		if(x < 0)
			x = 0;
		int y = m_DotMatrixPosition.getRelativeRow();
		if(y < 0)
			y = 0;
		int width = m_DotMatrixPosition.getWidth();
		if(width < 0)
			width = 1;
		int height = m_DotMatrixPosition.getRowCount();
		if(height < 0)
			height = 1;
		if(m_Section != null) {
			//Set StartY Coordinate of section
			int startY = 0;
			if(y < startY)
				y = startY;
			//Calculate section height in dot matrix
			int endY = m_Section.getDotMatrixEndRow() - m_Section.getDotMatrixStartRow();
			
			if(height > endY)
				height = endY;
			int bottomY = y + height;
			if(bottomY > endY)
				y = endY - height;
			//Set StartX Coordinate of section.
			int startX = 0;
			// The section's pixel width is converted to dots and floored, so a partial column at
			// the right edge is not usable.
			int endX = (int) Math.floor(JLbsReportMeasureConverter.getPixel2DotX(m_Section.getWidth()));
			//Calculate section width in dot matrix
			int sectionWidthX = endX - startX;
			if(width > sectionWidthX)
	    		width = sectionWidthX;
			int rightX = x + width;
			if(rightX > endX)
				x = endX - width;
		}
		// Writes are made under suspended change handling, so the setters do not trigger further
		// change processing while the values are replaced.
		m_DotMatrixPosition.setSuspendChange(true);
		m_DotMatrixPosition.setColumn(x);
		m_DotMatrixPosition.setRelativeRow(y);
		m_DotMatrixPosition.setRowCount(height);
		m_DotMatrixPosition.setWidth(width);
		m_DotMatrixPosition.setSuspendChange(false);
	}
}
