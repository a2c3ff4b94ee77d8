/*
 * Models one band of a report layout in the designer: its height in both pixels and measurement
 * units, its type and grouping settings, frame and margins, dot-matrix row span and the controls
 * placed on it. Geometry and repaint requests go to the designer reached through the owning
 * section list. With no owner, conversions return their input or zero and invalidation does
 * nothing. Setters that change what is drawn call one of the invalidate methods, and several of
 * them then notify PropertyChangeListeners. Height setters clamp to the space the controls need
 * and keep the unit value in step with the pixel value.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.propertygrid.IPropertyFilter;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class JLbsReportSection implements IPropertyFilter, Serializable {
	private static final long serialVersionUID = 1L;

    /**
     * Pixel height of the title strip drawn above each section; invalidateHeader repaints a band
     * of this height at negative y in section coordinates.
     */
    public static final int SECTIONTITLEHEIGHT = 20;
	
	/**
	 * Section type codes; setSectionType and setGroupingHeader tie SECTYPE_GROUPHDR to the
	 * grouping-header flag, and setForcePageDown refuses the flag for SECTYPE_FOOTER.
	 */
	public static final int SECTYPE_REGULAR = 0;
	public static final int SECTYPE_HEADER = 1;
	public static final int SECTYPE_FOOTER = 2;
	public static final int SECTYPE_GROUPHDR = 3;
	public static final int SECTYPE_GROUPFTR = 4;
	public static final int SECTYPE_REPORTTITLE = 5;
	public static final int SECTYPE_REPORTEND = 6;
    public static final int FILTERS_SECTION_ID = -17;

	/**
	 * Bit flags for m_FrameSides, combined with OR; for example 0x05 frames only the left and
	 * right sides, while 0x0f takes the nested-rectangle path in paintSectionFrame.
	 */
	private static final int SIDE_LEFT = 0x01;
	private static final int SIDE_TOP = 0x02;
	private static final int SIDE_RIGHT = 0x04;
	private static final int SIDE_BOTTOM = 0x08;
	private static final int SIDE_ALL = 0x0f;

	public static final int TABLE_PIVOT_SECTYPE_HEADER = 1;
	public static final int TABLE_PIVOT_SECTYPE_REGULAR = 2;

	/**
	 * Set once a height is written while the measure unit is not UNIT_CM; it then makes
	 * getHeightInUnit return m_HeightInUnits as is, instead of converting it from unit code 0.
	 * Nothing in this class sets it back to false.
	 */
	protected boolean m_HeightAlreadyInUnit = false;
	protected int m_Height;
	protected double m_HeightInUnits;
	protected int m_SectionType;
	protected String m_Caption;
	protected JLbsResourceLink m_CaptionResource = new JLbsResourceLink();
	protected boolean m_Visible;
	protected boolean m_Printable;
	protected boolean m_Header3D;
	protected boolean m_DrawGrids;
	protected boolean m_ForceNewPage;
	protected boolean m_StartNewPage;
	protected Color m_BkColor;
	protected int m_SectionID;
	/**
	 * Bit mask compared in updateMargin, which repaints only when its argument shares a bit with
	 * this mask.
	 */
	protected int m_DrawMargins;
	/**
	 * Transient fields like this one are not serialized, so after deserialization they hold null
	 * or false until set again.
	 */
	protected transient Object m_DataObject;
	protected JLbsReportControlList m_Controls;
	protected JLbsReportSectionList m_Owner;
	protected transient Object m_Tag;
	protected double m_TopOffsetInUnits;
	protected int m_SectionCountInForm;
	protected String m_GroupingVariable;
	protected int m_GroupingSectionID;
	protected boolean m_GroupingHeader;
	protected boolean m_GroupingOrder;
	protected boolean m_ForcePageDown = false;
	protected boolean m_OverrideFooters = false;
	/**
	 * Created with this section as its owner; a list passed to setTableDefinition is stored as
	 * given.
	 */
	protected JLbsReportSectionColumnList m_TableDefinition = new JLbsReportSectionColumnList(this);
	private transient boolean m_HasImage = false;
	
	/**
	 * Last grouping value written while printing, together with the number of writes since the
	 * last reset.
	 */
	private Object m_GroupingValue;
	private int m_GroupUpdateCount;
	private int m_FrameSides;
	protected Color m_FrameColor = Color.BLACK;
	private int m_FrameWidth = 0;
	protected double m_EndInUnits = 0;

	private JLbsSectionMargins m_Margins;

	protected transient Image m_SectionBackgroundImage = null;
	protected int m_DotMatrixStartRow = 0;
	protected int m_DotMatrixEndRow = 0;
	protected boolean m_AlternateSection = false;
	
	protected JLbsReportSecPrintDetailHeader m_PrintDetailHeader;
	protected int m_PrintExcelWithModified = -1;
	/**
	 * Starts at 0, which matches neither TABLE_PIVOT_SECTYPE constant.
	 */
	private int m_TablePivotSecType = 0;
	protected boolean m_ExptendibleSection = false;
	
	private static final String[] ms_FilteredProps = new String[] { "Visible", "Width", "Height", "Index", "DataObject" };
	/**
	 * Returns the shared static array itself, so a caller that changes its elements changes them
	 * for every section.
	 */
	@Override
	public String[] filteredProperties(){
		return ms_FilteredProps;
	}
	
    /**
     * Events fire only for background color, caption, height, grid drawing, frame sides, frame
     * color, frame width and background image; the other setters do not notify listeners.
     */
    private final PropertyChangeSupport propChangeSupport = new PropertyChangeSupport(this);
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		this.propChangeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		this.propChangeSupport.removePropertyChangeListener(listener);
	}
        
	/**
	 * The owner is stored first because setHeight reads the measure unit from its designer, and
	 * the control list must exist before setHeight, whose minimum-height check walks it. The
	 * background color gets a default here because setBkColor calls equals on the current value.
	 */
	public JLbsReportSection(JLbsReportSectionList owner) {
		m_Owner = owner;
		m_BkColor = JLbsReportConstants.RCDEF_BACKCOLOR;
		m_Visible = true;
		m_Printable = true;
		m_Controls = new JLbsReportControlList(this);
		m_Header3D = true;
		m_DrawGrids = true;
		// With no controls the minimum is 10, so 16 is kept; with no designer the unit value is
		// converted using measure unit 0.
		setHeight(16);
		setMargins(new JLbsSectionMargins(this));
		setPrintDetailHeader(new JLbsReportSecPrintDetailHeader(this));
	}
	
	/**
	 * Also points the control list back at this section; the section ID is not re-checked against
	 * the new owner's designer here.
	 */
	public void setOwner(JLbsReportSectionList owner) {
		m_Owner = owner;
		m_Controls.setSection(this);
	}
	
	/**
	 * Converts a rectangle as wide as the section and as tall as its minimum height into client
	 * coordinates. If the point lies above that rectangle's bottom, its y is moved down to that
	 * bottom, so a drag cannot make the section shorter than its controls. The passed point is
	 * changed in place and returned; without a designer it comes back unchanged.
	 */
	protected Point restrictVertResizingPoint(Point clPoint) {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp != null) {
			Rectangle secRect = new Rectangle(0, 0, desigcomp.getSectionWidth(), getMinHeight());
			secRect = desigcomp.sectionRectToClient(getIndex(), secRect);
			if(clPoint.y < secRect.y + secRect.height)
				clPoint.y = secRect.y + secRect.height;
		}
		return clPoint;
	}
	
	/**
	 * Without a designer the same rectangle object is returned, unconverted.
	 */
	public Rectangle sectionRectToClientRect(Rectangle rect) {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp != null)
			return desigcomp.sectionRectToClient(getIndex(), rect);
		return rect;
	}
	
	protected ILbsReportLayout getDesigner() {
		return m_Owner != null ? m_Owner.getDesigner() : null;
	}
	
	/**
	 * Every section reports the designer's single section width; 0 without a designer.
	 */
	public int getWidth() {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp != null)
			return desigcomp.getSectionWidth();
		return 0;
	}
	/**
	 * Returns the largest control bottom, but never less than 10 pixels: bottoms 25 and 40 give
	 * 40, and an empty list gives 10. Null entries are skipped.
	 */
	protected int getMinHeight() {
		int result = 10;
		for(int i = 0; i < m_Controls.size(); i ++) {
			JLbsReportControl control = m_Controls.getControl(i);
			if((control != null) && (control.getBottom() > result))
				result = control.getBottom();
		}
		return result;
	}
	
	/**
	 * Same rule as getMinHeight, applied to the right edges of the controls.
	 */
	protected int getMinWidth() {
		int result = 10;
		for(int i = 0; i < m_Controls.size(); i ++) {
			JLbsReportControl control = m_Controls.getControl(i);
			if(control != null && control.getRight() > result)
				result = control.getRight();
		}
		return result;
	}
	
	protected Rectangle getClientRectangle() {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp != null)
			return desigcomp.getSectionDrawRect(getIndex());
		return new Rectangle();
	}
	
	/**
	 * Maps client point (0,0) into section coordinates and negates it, which gives the section's
	 * origin in client coordinates; if (0,0) maps to (-5,-30), the origin is (5,30). Without a
	 * designer, the location of getClientRectangle is used, which in this class is an empty
	 * rectangle at (0,0).
	 */
	protected Point getSectionOrigin() {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp != null) {
			Point p = desigcomp.clientToSectionPoint(getIndex(), new Point(0, 0));
			p.x = -p.x;
			p.y = -p.y;
			return p;
		}
		Rectangle cliRect = getClientRectangle();
		return cliRect != null ? cliRect.getLocation() : new Point();
	}

	/**
	 * Only a JLbsReportDesigner receives this, and the property name is always "SectionHeight".
	 */
	protected void fireParentMajorPropertyChange() {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp instanceof JLbsReportDesigner)
			((JLbsReportDesigner)desigcomp).fireMajorPropertyChange("SectionHeight");
	}

	/**
	 * Position of this section in its owner list, or -1 when it has no owner.
	 */
	public int getIndex() {
		return m_Owner != null ? m_Owner.indexOf(this) : -1;
	}
		
	public Color getBkColor() {
		return m_BkColor;
	}
	
	public String getCaption() {
		return m_Caption;
	}
	
	public boolean isHeader3D() {
		return m_Header3D;
	}

	public int getHeight() {
		return m_Height;
	}

	public boolean isPrintable() {
		return m_Printable;
	}

	public int getSectionType() {
		return m_SectionType;
	}
	
	/**
	 * Choosing SECTYPE_GROUPHDR also sets the grouping-header flag; other types leave that flag as
	 * it is.
	 */
	public void setSectionType(int sectionType) {
		m_SectionType = sectionType;
		if(m_SectionType == JLbsReportSection.SECTYPE_GROUPHDR) {
			setGroupingHeader(true);
			invalidateParent();
		}
	}

	/**
	 * The current color must not be null because equals is called on it; an equal color neither
	 * repaints nor fires.
	 */
	public void setBkColor(Color color) {
		if (!m_BkColor.equals(color)){
			Color oldValue = m_BkColor;
			m_BkColor = color;
			invalidateParent();
			this.propChangeSupport.firePropertyChange("bgColor", oldValue, m_BkColor);
		}
	}
	
	public void setCaption(String caption) {
		setCaption(caption, true);
	}
	
	/**
	 * Always repaints the title strip, even when the caption is unchanged; the flag controls only
	 * the listener event.
	 */
	public void setCaption(String caption, boolean sendNotification) {
		String oldValue = m_Caption;
		m_Caption = caption;
		invalidateHeader();
		if (sendNotification)
			this.propChangeSupport.firePropertyChange("caption", oldValue, m_Caption);
	}
	
	public void setDataObject(Object obj) {
		m_DataObject = obj;
	}
	
	public void setHeader3D(boolean header3d) {
		if (m_Header3D != header3d) {
			m_Header3D = header3d;
			invalidateHeader();
		}
	}
	
	public void setHeight(int height) {
		setHeight(height, true);
	}
	
	/**
	 * The requested height is raised to the minimum first, so setHeight(5) on an empty section
	 * stores 10. Only when the stored pixel height changes is the unit value recomputed from
	 * pixels, the whole designer invalidated and its scroll bars updated.
	 */
	public void setHeight(int height, boolean sendNotification) {
		height = Math.max(height, getMinHeight());

		if (m_Height != height) {
			int oldValue = getHeight();
			m_Height = height;
			int measUnit = getMeasureUnit();

			m_HeightInUnits = JLbsReportMeasureConverter.
				convertFromPixel(measUnit, m_Height,false);
			if (measUnit != JLbsReportMeasureConverter.UNIT_CM)
				m_HeightAlreadyInUnit = true;
			
			invalidateParentFull();
			if (sendNotification)
				this.propChangeSupport.firePropertyChange("heightInPixels", oldValue, getHeight());
		}
	}
	
	public void setPrintable(boolean printable) {
		m_Printable = printable;
	}
	
	/**
	 * With a JLbsReportDesigner the ID goes through findUniqueSectionID, so the stored value can
	 * differ from the argument; otherwise it is stored as given.
	 */
	public void setSectionID(int sectionID) {
		ILbsReportLayout desigcomp = getDesigner();
		if(desigcomp instanceof JLbsReportDesigner)
			m_SectionID = ((JLbsReportDesigner)desigcomp).findUniqueSectionID(this, sectionID);
		else
			m_SectionID = sectionID;
	}
	
	/**
	 * Passing null makes invalidateParent repaint the whole designer rather than this section's
	 * rectangle.
	 */
	public void setVisible(boolean visible) {
		if (m_Visible != visible) {
			m_Visible = visible;
			invalidateParent(null);
		}
	}
	
	public void insertControl(JLbsReportControl control, int Index) {
		m_Controls.insertControl(control, Index);
	}
	
	public void removeControl(JLbsReportControl control) {
		m_Controls.removeControl(control);
	}
	
	/**
	 * Repaints the section body, from (0,0) to its width and height in section coordinates.
	 */
	public void invalidateParent() {
		invalidateParent(new Rectangle(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Repaints the title strip, which spans y from -SECTIONTITLEHEIGHT to 0 in section
	 * coordinates.
	 */
	public void invalidateHeader() {
		invalidateParent(new Rectangle(0, -JLbsReportSection.SECTIONTITLEHEIGHT, getWidth(), JLbsReportSection.SECTIONTITLEHEIGHT));
	}
	
	/**
	 * Does nothing unless the designer is a JLbsReportDesigner; a rectangle is converted to client
	 * coordinates first, and null repaints everything.
	 */
	public void invalidateParent(Rectangle rect) {
		ILbsReportLayout desigcomp = getDesigner();
		if(!(desigcomp instanceof JLbsReportDesigner))
			return;
		JLbsReportDesigner d = (JLbsReportDesigner)desigcomp;

		if (rect != null)
			d.invalidateRect(sectionRectToClientRect(rect));
		else
			d.invalidate();
	}

	/**
	 * Besides a full repaint, updates the designer's scroll bars; setHeight uses this whenever the
	 * pixel height changes.
	 */
	public void invalidateParentFull(){
		ILbsReportLayout d = getDesigner();
		if(d instanceof JLbsReportDesigner) {
			JLbsReportDesigner designer = (JLbsReportDesigner)d;
			designer.invalidate();
			designer.updateScrollBars();
		}
	}

	/**
	 * Returns the live list, so changes made through it skip insertControl and removeControl here.
	 */
	public JLbsReportControlList acquireControlsList() {
		return m_Controls;
	}
	
	public Object getDataObject() {
		return m_DataObject;
	}
	
	public int getSectionID() {
		return m_SectionID;
	}
	
	protected boolean isVisible() {
		return m_Visible;
	}

	/**
	 * Without a designer, unit code 0 is reported.
	 */
	public int getMeasureUnit() {
		ILbsReportLayout desigcomp = getDesigner();
		if (desigcomp != null)
			return desigcomp.getMeasureUnit();
		else
			return 0;
	}

	public boolean isDrawGrids() {
		return m_DrawGrids;
	}

	public void setDrawGrids(boolean grids) {
		if (m_DrawGrids != grids) {
			boolean oldValue = m_DrawGrids;
			m_DrawGrids = grids;
			invalidateParent();
			this.propChangeSupport.firePropertyChange("drawGrids", oldValue, m_DrawGrids);
		}
	}

	public boolean isStartNewPage() {
		return m_StartNewPage;
	}
	
	public void setStartNewPage(boolean startNewPage) {
		m_StartNewPage = startNewPage;
	}

	public boolean isForceNewPage(){
		return m_ForceNewPage;
	}
	
	public void setForceNewPage(boolean forcePag) {
		m_ForceNewPage = forcePag;
	}
	
	/**
	 * Until a height has been set under a unit other than UNIT_CM, the stored value is treated as
	 * unit code 0 and converted into the current measure unit on each read.
	 */
	public double getHeightInUnit() {
		if (m_HeightAlreadyInUnit)
			return m_HeightInUnits;
		
		return JLbsReportMeasureConverter.convertFrom(
			0, getMeasureUnit(),m_HeightInUnits,false);
	}
	
	/**
	 * Unlike setHeight, this always calls fireParentMajorPropertyChange, even when the height did
	 * not change. PropertyChangeSupport still drops the listener event when the old and new pixel
	 * heights are equal.
	 */
	public void setHeightInUnit(double height) {
		int oldValue = getHeight();
		int measureUnit = getMeasureUnit();
		int nHeight = JLbsReportMeasureConverter.convertToPixelY(measureUnit, height);

		// setHeight may clamp nHeight to the minimum height. In that case m_HeightInUnits, set
		// just below, no longer matches m_Height. setHeight writes m_HeightInUnits from the
		// rounded pixels when the pixel height changes, so the exact value is set after it.
		setHeight(nHeight, false);
		m_HeightInUnits = height;
		// The flag is set here as well because setHeight sets it only when the pixel height
		// changes.
		if (measureUnit != JLbsReportMeasureConverter.UNIT_CM)
			m_HeightAlreadyInUnit = true;

		fireParentMajorPropertyChange();
		this.propChangeSupport.firePropertyChange("heightInPixels", oldValue, getHeight());
	}

	protected int getDrawMargins() {
		return m_DrawMargins;
	}

	/**
	 * Draws with m_FrameColor and restores the previous color afterwards. When all four side bits
	 * are set, it draws frameWidth nested rectangles inside the margins, each one pixel further in
	 * on every side, so a width of 2 gives two rectangles. Otherwise each selected side is drawn
	 * as frameWidth one-pixel lines stepping inward. Both paths change the passed rectangle in
	 * place, and a frameWidth of 0 or less draws nothing.
	 */
	protected void paintSectionFrame(Graphics g, Rectangle rect, int frameWidth) {
		Color oldColor = g.getColor();
		g.setColor(m_FrameColor);
		if((m_FrameSides & SIDE_ALL) == SIDE_ALL) {
			for (; frameWidth > 0; frameWidth--) {
				g.drawRect(rect.x + m_Margins.getLeft(), rect.y + m_Margins.getTop(), rect.width - m_Margins.getLeft() - m_Margins.getRight(), rect.height - m_Margins.getTop() - m_Margins.getBottom());
				rect.x ++;
				rect.y ++;
				rect.width -= 2;
				rect.height -= 2;
			}
		} else {
			// Right and bottom are fixed before the left and top loops move rect, so the right and
			// bottom lines step inward from the original edges by subtracting i.
			int right = rect.x + rect.width - m_Margins.getRight();
			int bottom = rect.y + rect.height - m_Margins.getBottom();
			// Left lines step inward by shifting rect.x, so the top lines drawn next start after
			// the left frame.
			if((m_FrameSides & SIDE_LEFT) == SIDE_LEFT) {
				for(int i = 0; i < frameWidth; i++) {
					g.drawLine(rect.x + m_Margins.getLeft(), rect.y + m_Margins.getTop(), rect.x + m_Margins.getLeft(), bottom);
					rect.x++;
					rect.width--;
				}
			}
			if((m_FrameSides & SIDE_TOP) == SIDE_TOP) {
				for(int i = 0; i < frameWidth; i++) {
					g.drawLine(rect.x + m_Margins.getLeft(), rect.y + m_Margins.getTop(), right, rect.y + m_Margins.getTop());
					rect.y++;
					rect.height--;
				}
			}
			if((m_FrameSides & SIDE_RIGHT) == SIDE_RIGHT) {
				for(int i = 0; i < frameWidth; i++) {
					g.drawLine(right - i, rect.y + m_Margins.getTop(), right - i, bottom);
					rect.width--;
				}
			}
			if((m_FrameSides & SIDE_BOTTOM) == SIDE_BOTTOM) {
				for(int i = 0; i < frameWidth; i++) {
					g.drawLine(rect.x + m_Margins.getLeft(), bottom - i, right, bottom - i);
					rect.height--;
				}
			}
		}
		g.setColor(oldColor);
	}
		
	/**
	 * Repaints only when the mask actually changes.
	 */
	public void setDrawMargins(int drawMargins) {
		if (m_DrawMargins != drawMargins) {
			m_DrawMargins = drawMargins;
			invalidateParent();
		}
	}
	
	/**
	 * Passes the current ID back through setSectionID, so a JLbsReportDesigner can substitute
	 * another ID through findUniqueSectionID.
	 */
	public void refreshSectionID(){
		setSectionID(getSectionID());
	}

	/**
	 * Bit mask test: margin 0x02 repaints when m_DrawMargins is 0x03, but not when it is 0x01.
	 */
	public void updateMargin(int margin) {
		if ((margin & m_DrawMargins) != 0)
			invalidateParent();
	}

	public int getHeightInPixels(){
		return getHeight();
	}
	
	/**
	 * Unlike setHeight(int), this always recomputes the unit value from the clamped pixel height,
	 * so asking for 5 pixels on an empty section stores 10 pixels and the unit value for 10
	 * pixels.
	 */
	public void setHeightInPixels(int height) {
		int oldValue = getHeight();
		setHeight(height, false);
		int measureUnit = getMeasureUnit();
		m_HeightInUnits = JLbsReportMeasureConverter.
			convertFromPixel(measureUnit, getHeight(), false);
		if (measureUnit != JLbsReportMeasureConverter.UNIT_CM)
			m_HeightAlreadyInUnit = true;

		fireParentMajorPropertyChange();
		this.propChangeSupport.firePropertyChange("heightInPixels", oldValue, getHeight());
	}
	
	public JLbsResourceLink getCaptionResource() {
		return m_CaptionResource;
	}

	public void setCaptionResource(JLbsResourceLink captionResource) {
		m_CaptionResource = captionResource;
	}
	
	public Object readTag() {
		return m_Tag;
	}
	
	public void writeTag(Object obj) {
		m_Tag = obj;
	}
	
	/**
	 * m_TopOffsetInUnits is kept in unit code 0; the getter converts it into the current measure
	 * unit, and the setter converts back and ignores negative values.
	 */
	public double getTopOffsetInUnits() {
		return JLbsReportMeasureConverter.convertFrom(0, getMeasureUnit(), m_TopOffsetInUnits, false);
	}
	
	public void setTopOffsetInUnits(double topOffsetInUnits) {
		if (topOffsetInUnits >= 0)
			m_TopOffsetInUnits = JLbsReportMeasureConverter.convertFrom(getMeasureUnit(), 0, topOffsetInUnits, false);
	}
	
	/**
	 * Returns the stored value without conversion.
	 */
	public double _getTopOffsetInCM() {
		return m_TopOffsetInUnits;
	}

	/**
	 * Converts the stored unit height from the current measure unit to unit code 0.
	 */
	public double _getSectionHeightInCM() {
		return JLbsReportMeasureConverter.convertFrom(
				 getMeasureUnit(), 0, m_HeightInUnits, false);
	}
	
	public int readSectionCountInForm() {
		return m_SectionCountInForm;
	}
		
	/**
	 * Counts outside 0 to 999 are ignored and the previous value is kept.
	 */
	public void writeSectionCountInForm(int count) {
		if (count >= 0 && count < 1000)
			m_SectionCountInForm = count;
	}
	
	/**
	 * Linear scan returning the first control whose ID matches, or null when none does or when
	 * dispose has cleared the list.
	 */
	public JLbsReportControl _getControlById(int id) {
		if (m_Controls != null) {
			for (int k = 0; k < m_Controls.size(); k++) {
				JLbsReportControl control = m_Controls.getControl(k);
				if (control.get_ControlID() == id)
					return control;
			}
		} else {
			return null;
		}
		return null;
	}
	
	public String getGroupingVariable() {
		return m_GroupingVariable;
	}
	
	/**
	 * Empty text is stored as null, so later checks need to test only for null.
	 */
	public void setGroupingVariable(String variable) {
		if (JLbsStringUtil.isEmpty(variable))
			variable = null;
		m_GroupingVariable = variable;
	}
	
	public ILbsReportLayout readDesignerComp() {
		return getDesigner();
	}
	
	public JLbsReportSectionList readOwner() {
		return m_Owner;
	}

	public int getGroupingSectionID() {
		return m_GroupingSectionID;
	}

	public void setGroupingSectionID(int groupingSectionID) {
		m_GroupingSectionID = groupingSectionID;
	}

	public boolean isGroupingHeader() {
		return m_GroupingHeader;
	}

	/**
	 * Passing true also forces the type to SECTYPE_GROUPHDR and repaints; passing false clears
	 * only the flag and leaves the type as it was.
	 */
	public void setGroupingHeader(boolean groupingHeader) {
		m_GroupingHeader = groupingHeader;
		if(groupingHeader) {
			m_SectionType = SECTYPE_GROUPHDR;
			invalidateParent();
		}
	}

	public boolean isGroupingOrder() {
		return m_GroupingOrder;
	}

	public void setGroupingOrder(boolean groupingOrder) {
		m_GroupingOrder = groupingOrder;
	}

	public JLbsReportSectionColumnList getTableDefinition() {
		return m_TableDefinition;
	}

	public void setTableDefinition(JLbsReportSectionColumnList tableDefinition) {
		m_TableDefinition = tableDefinition;
	}

	public Object readGroupingValue() {
		return m_GroupingValue;
	}

	/**
	 * Every write counts, even a repeat of the same value; resetGroupingValue clears both the
	 * value and the count.
	 */
	@SuppressWarnings("unchecked")
	public void writeGroupingValue(Object groupingValueNew) {
		m_GroupingValue = groupingValueNew;
		m_GroupUpdateCount++;
	}

	public void resetGroupingValue() {
		m_GroupingValue = null;
		m_GroupUpdateCount = 0;
	}

	/**
	 * The same reference, including both null, counts as unchanged, and exactly one null counts as
	 * changed. Otherwise whichever value is Comparable decides through compareTo, so two distinct
	 * Integer objects holding 7 count as unchanged.
	 */
	@SuppressWarnings("unchecked")
	public boolean readGroupingValueChanged(Object compVal) {
		if(m_GroupingValue != compVal) {
			if(m_GroupingValue == null || compVal == null)
				return true;
			if(m_GroupingValue instanceof Comparable) {
				if(((Comparable)m_GroupingValue).compareTo(compVal) != 0)
					return true;
			} else if(compVal instanceof Comparable) {
				if(((Comparable)compVal).compareTo(m_GroupingValue) != 0)
					return true;
			} else
				return false;
		}
		return false;
	}
	
	public int readGroupUpdateCount() {
		return m_GroupUpdateCount;
	}

	/**
	 * Clears the owner, controls and caption data; afterwards nothing that walks m_Controls, such
	 * as getMinHeight or setHeight, may be called.
	 */
	public void dispose() {
		m_Caption = null;
		m_CaptionResource = null;
		m_DataObject = null;
		m_Controls = null;
		m_Owner = null;
	}
	
	public int getFrameSides() {
		return m_FrameSides;
	}

	/**
	 * The old mask is captured before the change so that listeners receive the previous value.
	 */
	public void setFrameSides(int frameSides) {
		int oldValue = m_FrameSides;
		if(m_FrameSides != frameSides) {
			m_FrameSides = frameSides;
			invalidateParent();
			this.propChangeSupport.firePropertyChange("frameSides", oldValue, m_FrameSides);
		}
	}

	public Color getFrameColor() {
		return m_FrameColor;
	}

	/**
	 * Triggers no repaint; listeners are notified unless PropertyChangeSupport sees equal old and
	 * new values.
	 */
	public void setFrameColor(Color frameColor) {
		Color oldValue = m_FrameColor;
		m_FrameColor = frameColor;
		this.propChangeSupport.firePropertyChange("frameColor", oldValue, m_FrameColor);
	}

	public int getFrameWidth() {
		return m_FrameWidth;
	}

	public void setFrameWidth(int frameWidth) {
		int oldValue = m_FrameWidth;
		if(m_FrameWidth != frameWidth) {
			m_FrameWidth = frameWidth;
			invalidateParent();
			this.propChangeSupport.firePropertyChange("frameWidth", oldValue, m_FrameWidth);
		}
	}

	public void setMargins(JLbsSectionMargins margins) {
		m_Margins = margins;
	}

	public JLbsSectionMargins getMargins() {
		return m_Margins;
	}
	
	public boolean getForcePageDown() {
		return m_ForcePageDown;
	}

	/**
	 * Footer sections never get this flag; the check uses the type current at the call, so the
	 * type must be set first.
	 */
	public void setForcePageDown(boolean forcePageDown) {
		m_ForcePageDown = forcePageDown && (m_SectionType != SECTYPE_FOOTER);
	}
	
	/**
	 * m_EndInUnits is stored raw; this converts it from the current measure unit to unit code 0.
	 */
	public double _getEndInCM(){
		return JLbsReportMeasureConverter.convertFrom(getMeasureUnit(),0,m_EndInUnits,false);
	}

	public double getEndInUnits() {
		return m_EndInUnits;
	}

	public void setEndInUnits(double endInUnits) {
		m_EndInUnits = endInUnits;
	}

	public boolean getOverrideFooters() {
		return m_OverrideFooters;
	}

	public void setOverrideFooters(boolean overrideFooters) {
		m_OverrideFooters = overrideFooters;
	}
	
	public Image getSectionBackgroundImage() {
		return m_SectionBackgroundImage;
	}

	/**
	 * Compares references, so a different Image object fires even when it holds the same pixels.
	 */
	public void setSectionBackgroundImage(Image sectionBackgroundImage) {
		Image oldValue = m_SectionBackgroundImage;
		m_SectionBackgroundImage = sectionBackgroundImage;
		if(m_SectionBackgroundImage != oldValue)
			this.propChangeSupport.firePropertyChange("image", oldValue, m_SectionBackgroundImage);
	}

	public JLbsReportSecPrintDetailHeader getPrintDetailHeader() {
		return m_PrintDetailHeader;
	}

	public void setPrintDetailHeader(
			JLbsReportSecPrintDetailHeader m_PrintDetailHeader) {
		this.m_PrintDetailHeader = m_PrintDetailHeader;
	}
	
    public boolean hasImage() {
        return m_HasImage;
    }

    /**
     * The flag is transient, so it reads false after deserialization.
     */
    public void _setHasImage(boolean hasImage) {
        m_HasImage = hasImage;
    }

	public int getDotMatrixStartRow() {
		return m_DotMatrixStartRow;
	}
	
	/**
	 * The row count is the highest relative control row plus one, counted from zero, so controls
	 * on rows 0 and 2 give 3. An empty list gives 1, and only a null list gives 0. A control
	 * without a dot-matrix position is skipped.
	 */
	public int _getHeightAsRow(){
		JLbsReportControlList controls = acquireControlsList();
		int rowCount = 0;
		if (controls != null) {
			JLbsReportControl ctrl = null;
			for (int i = 0; i < controls.size(); i++) {
				ctrl = controls.getControl(i);
				JLbsDotMatrixPosition position = ctrl.getDotMatrixPosition();
				if (position != null && position.getRelativeRow() > rowCount)
					rowCount = position.getRelativeRow();
			}
			rowCount++;
			return rowCount;
		} else
			return rowCount;
	}

	public void setAlternateSection(boolean alternateSection) {
		this.m_AlternateSection = alternateSection;
	}

	public boolean isAlternateSection() {
		return m_AlternateSection;
	}
	
	/**
	 * Unless this is an alternate section, a JLbsReportDesigner must approve through
	 * canSetDotMatrixStartRow and is then told of the change; alternate sections and other
	 * designer types skip both steps. In the dot-matrix unit the height becomes end minus start,
	 * so start 2 and end 5 give a height of 3. A rejected or unchanged start row leaves everything
	 * as it was.
	 */
	public void setDotMatrixStartRow(int startRow) {
		if(startRow != m_DotMatrixStartRow) {
			boolean canSet = true;
			ILbsReportLayout desigcomp = getDesigner();
			if(!m_AlternateSection && desigcomp instanceof JLbsReportDesigner) {
				JLbsReportDesigner des = (JLbsReportDesigner)desigcomp;
				canSet = des.canSetDotMatrixStartRow(getIndex(), startRow, m_DotMatrixEndRow);
			}
			if(canSet) {
				m_DotMatrixStartRow = startRow;
				if(!m_AlternateSection && desigcomp instanceof JLbsReportDesigner) {
					JLbsReportDesigner des = (JLbsReportDesigner)desigcomp;
					des.dotMatrixStartRowChanged(getIndex(),startRow);
				}
				if(getMeasureUnit() == JLbsReportMeasureConverter.UNIT_DOTMATRIX)
					setHeightInUnit(m_DotMatrixEndRow - m_DotMatrixStartRow);
			}
		}
	}

	public int getDotMatrixEndRow() {
		return m_DotMatrixEndRow;
	}
	
	/**
	 * Same steps as setDotMatrixStartRow, with the designer checking the new end row against the
	 * current start row.
	 */
	public void setDotMatrixEndRow(int endRow) {
		if(endRow != m_DotMatrixEndRow) {
			boolean canSet = true;
			ILbsReportLayout desigcomp = getDesigner();
			if(!m_AlternateSection && desigcomp instanceof JLbsReportDesigner) {
				JLbsReportDesigner des = (JLbsReportDesigner)desigcomp;
				canSet = des.canSetDotMatrixEndRow(getIndex(), m_DotMatrixStartRow, endRow);
			}
			if(canSet) {
				m_DotMatrixEndRow = endRow;
				if(!m_AlternateSection && desigcomp instanceof JLbsReportDesigner) {
					JLbsReportDesigner des = (JLbsReportDesigner)desigcomp;
					des.dotMatrixEndRowChanged(getIndex(),endRow);
				}
				if(getMeasureUnit() == JLbsReportMeasureConverter.UNIT_DOTMATRIX)
					setHeightInUnit(m_DotMatrixEndRow - m_DotMatrixStartRow);
			}
		}
	}
	
	/**
	 * The height is rounded in current units, 2.6 to 3 and 2.4 to 2, before each control rounds
	 * its own bounds.
	 */
	public void recalculateSizesForDotMatrix() {
		// Round height
		setHeightInUnit(Math.round(getHeightInUnit()));

		// Round positions
		for(JLbsReportControl control : m_Controls)
			control.recalculateBoundsForDotMatrix();
	}

	public int getPrintExcelWithModified() {
		return m_PrintExcelWithModified;
	}

	public void setPrintExcelWithModified(int m_PrintExcelWithModified) {
		this.m_PrintExcelWithModified = m_PrintExcelWithModified;
	}

	public int getTablePivotSecType() {
		return m_TablePivotSecType;
	}

	public void setTablePivotSecType(int m_TablePivotSecType) {
		this.m_TablePivotSecType = m_TablePivotSecType;
	}

	public boolean isExptendibleSection() {
		return m_ExptendibleSection;
	}

	public void setExptendibleSection(boolean m_ExptendibleSection) {
		this.m_ExptendibleSection = m_ExptendibleSection;
	}
}
