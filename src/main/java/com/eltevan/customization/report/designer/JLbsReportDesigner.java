package com.eltevan.customization.report.designer;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.customization.report.controls.JLbsRCBarcode;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.customization.report.customize.dotmatrix.DotMatrixDesignerSettings;
import com.eltevan.customization.report.design.IReportDesignerStrings;
import com.eltevan.customization.report.design.JLbsPredefinedReportVariableList;
import com.eltevan.customization.report.designer.undo.ILbsReportUndoManager;
import com.eltevan.customization.report.designer.undo.JLbsDefaultUndoManager;
import com.eltevan.customization.report.designer.undo.JLbsUndoCommand;
import com.eltevan.customization.report.designer.undo.JLbsUndoCommandMove;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.reporting.JLbsWatermark;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsSortedIntList;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * The panel is also the layout object handed to sections, variable lists, filter lists and URL
 * lists, which all receive this as their owner in the constructor.
 */
public class JLbsReportDesigner extends JPanel implements ActionListener,
		ILbsReportLayout, IReportDesignerStrings, ILbsLocalizable {
	private static final long serialVersionUID = 1L;
	/**
	 * Static and shared by every designer instance; localize() replaces it with a localized
	 * caption when one is found, and createSection gives each new section this caption.
	 */
	public static String ms_SectionCaption = "Section";

	/**
	 * Loaded on first use by getVSplitCursor; processMouseDownInternal compares the current cursor
	 * with it by identity to decide that a press starts a section height resize.
	 */
	private static Cursor ms_VSplitCursor;

	/**
	 * Values of m_ActionState; processMouseDownInternal and setMoving choose one on a press, and
	 * internalMouseUp returns to ACTION_NONE after committing or cancelling.
	 */
	public final static int ACTION_NONE = 0;
	public final static int ACTION_SELECTING = 1;
	public final static int ACTION_MOVING = 2;
	public final static int ACTION_HORZRESIZING = 3;
	public final static int ACTION_VERTRESIZING = 4;
	public final static int ACTION_COMPRESIZING = 5;
	public final static int ACTION_SECTIONMOVING = 6;

	/**
	 * Candidate values for m_GridStyle; paintSection switches on the raw numbers, where 0 draws
	 * dots through paintPixelGrid, 1 draws lines through paintLineGrid and any other value draws
	 * no grid.
	 */
	public final static int GRIDLINE_LINE = 0;
	public final static int GRIDLINE_DOTTED = 1;
	public final static int GRIDLINE_PIXEL = 2;

	/**
	 * Bit flags combined in m_OutputOptions; the constructor turns both on, and this class only
	 * stores the value.
	 */
	public final static int OP_PRINTSECTIONCOLORS = 0x0004;
	public final static int OP_FORCEFOOTERSDOWN = 0x0002;

	public final static String NAME_EXCEPTION = "NAME_EXCEPTION";

	private boolean m_SavedForPreview = false;

	private DotMatrixDesignerSettings m_DotMatrixSettings;

	/**
	 * Section order in this list is the vertical drawing order, so an index here is also a
	 * position on screen.
	 */
	protected JLbsReportSectionList m_Sections;
	/**
	 * Index into m_Sections, or -1 when no section is active; activateSection clamps any request
	 * into that range.
	 */
	protected int m_ActiveSection;
	/**
	 * One of the ACTION_* values; paintComponent draws a different preview for each non-idle
	 * state.
	 */
	protected int m_ActionState;
	/**
	 * Fence number from getComponentResizeCorner: 1 top-left, 2 top-right, 3 bottom-left, 4
	 * bottom-right, 5 top centre, 6 bottom centre, 7 left middle, 8 right middle, or -1 for none.
	 */
	protected int m_ResizeCorner;

	/**
	 * Both points hold virtual coordinates: the mouse position divided by the zoom factor plus the
	 * scroll offsets at the time it was recorded.
	 */
	protected Point m_MDownPoint;
	protected Point m_MMovePoint;
	protected int m_ViewWidth;
	protected int m_ViewHeight;
	/**
	 * Pixel step for arrow-key scrolling and for the scroll bars' unit increment.
	 */
	protected int m_LineSize;
	/**
	 * Height of the caption strip drawn above every section body; section rectangles include it,
	 * section-local coordinates start below it.
	 */
	protected int m_SecTitleHeight;
	/**
	 * Width of every section in pixels, that is the page width minus the left and right margins,
	 * never below getMinSectionWidth().
	 */
	protected int m_SectionWidth;
	/**
	 * Page size in centimetres; the height is either 0 or at least 3.0 because setPageHeightInCM
	 * clamps it.
	 */
	protected double m_PageWidth;
	protected double m_PageHeight;
	protected int m_PaperOrientation;

	protected boolean m_ShowGrid;
	protected int m_GridStyle;
	protected Color m_GridLineColor;
	protected Color m_GridPixelColor;
	/**
	 * Grid spacing in ruler units, converted to pixels at paint time; the setters cap both values
	 * at 10.
	 */
	protected int m_GridWidth;
	protected int m_GridHeight;

	/**
	 * 0 makes updatePixelWidth work per centimetre; 2 together with dot-matrix settings switches
	 * on dot-matrix mode; setMeasureUnit only accepts 0 and 1.
	 */
	protected int m_RulerUnit;

	/**
	 * Holds the selected controls; index 0 is the pivot that alignment and grid snapping follow,
	 * and newly clicked controls are inserted at the front while group mates are appended.
	 */
	protected ArrayList m_SelectedList;

	protected boolean m_HighLiteRuler;
	protected boolean m_MultiResize;
	protected Timer m_Timer;
	protected Font m_SaveFont;
	/**
	 * Distance from the press point to the bottom edge of the active section when a height resize
	 * starts; resizeSectionHeight subtracts it so the edge does not jump to the cursor.
	 */
	protected int m_CorrectionOfs;
	/**
	 * Area right of the vertical ruler and below the horizontal ruler in unzoomed pixels, rebuilt
	 * on every paint; it is null before the first paint, so getSectionRect and the helpers built
	 * on it return null until then.
	 */
	protected Rectangle m_DrawRect;
	/**
	 * Rubber band rectangle while ACTION_SELECTING, null otherwise.
	 */
	protected Rectangle m_SelectingRect;
	/**
	 * Area for the current paint: paintComponent copies m_UpdateRectEx into it, widens it by the
	 * clip bounds and sets it back to null when done.
	 */
	protected Rectangle m_UpdateRect;
	/**
	 * Union of areas passed to invalidateRect, guarded by synchronizing on this; only invalidate()
	 * resets it to null.
	 */
	protected Rectangle m_UpdateRectEx;
	protected Color m_HeaderTextColor;

	protected Object m_DataObject;
	protected Object m_FileObject;

	protected boolean m_ClearSelectionOnSectionChange;
	protected int m_OutputOptions;

	protected String m__Description;
	protected JLbsResourceLink m__DescrResource;
	protected JLbsWatermark m_Watermark;

	protected Border m_RulerBorder;
	protected Color m_RulerTickColor;
	protected Color m_RulerBkColor;
	protected Font m_RulerFont;
	protected int m_HorzRulerHeight;
	protected int m_VertRulerWidth;

	protected boolean m_HideScrollbars;

	protected boolean m_CanSectResize;

	/**
	 * Band highlighted on both rulers, set from the rubber band while selecting.
	 */
	protected Rectangle m_RulerDragRect;
	/**
	 * Pixels per ruler unit as computed by updatePixelWidth.
	 */
	protected double m_PixelWidth;

	protected boolean m_FlatSB;
	protected boolean m_Flat;
	protected boolean m_InnerFrame;

	/**
	 * When on, a moved control's new left and top are rounded to multiples of the two grid sizes
	 * below; keyboard moves bypass snapping.
	 */
	protected boolean m_SnapToGrid;
	protected int m_SnapXGridSize; // snap to grid x size
	protected int m_SnapYGridSize; // snap to grid y size

	protected int m_ScrollXOffset;
	protected int m_ScrollYOffset;

	/**
	 * Margins in centimetres; they are converted with unit 0 wherever they are drawn or subtracted
	 * from the page width.
	 */
	protected double m_MarginTop;
	protected double m_MarginLeft;
	protected double m_MarginBottom;
	protected double m_MarginRight;

	protected Color m_MarginLineColor = Color.GRAY;

	protected boolean m_MarginClip;

	protected JScrollBar m_VertScrollbar;
	protected JScrollBar m_HorzScrollbar;
	protected Rectangle m_HorzRulerRect;
	protected Rectangle m_VertRulerRect;
	protected boolean m_Modified;
	/**
	 * While true, setModified ignores every change.
	 */
	protected boolean m_Loading;

	/**
	 * While moving, a held Ctrl key forces the vertical part of the move to 0, so controls only
	 * slide horizontally.
	 */
	protected boolean m_CtrlDown;
	protected JLbsReportVariableList m_PredefinedVariables;
	protected JLbsReportVariableList m_UserVariables;
	protected JLbsFilterList m_UserFilters;
	protected JLbsFilterList m_PrintFilters;
	protected JLbsReportURLList m_URLList;

	protected ILbsReportCreateControl m_ReportCreateControlListener;
	protected ILbsReportDesignerListener m_DesignerListener;
	protected ILbsReportUndoManager m_UndoManager;

	protected JLbsPopupMenu m_PopupMenu;
	/**
	 * Alt state captured on the last mouse press and read by paintSection.
	 */
	protected boolean m_AltDown = false;
	protected JLbsReportFieldInfoArray m_Fields;
	/**
	 * Scale applied to painting and divided out of mouse positions, kept between 0.1 and 3 by
	 * setZoomFactor.
	 */
	protected double m_ZoomFactor;
	protected boolean m_ShowPageSizeLimit = false;

	/**
	 * The visible width and height used for each scroll bar depend on whether the other bar is
	 * showing, so showing or hiding either one recomputes both.
	 */
	class ScrollBarComponentAdapter extends ComponentAdapter {
		@Override
		public void componentHidden(ComponentEvent e) {
			updateDesigner(e);
		}

		@Override
		public void componentShown(ComponentEvent e) {
			updateDesigner(e);
		}

		protected void updateDesigner(ComponentEvent e) {
			updateScrollBars();
		}
	}

	/**
	 * A resize changes the visible area, so the scroll bar ranges are recomputed and the panel is
	 * invalidated.
	 */
	class ReportDesignerComponentAdapter extends ComponentAdapter {
		@Override
		public void componentResized(ComponentEvent e) {
			onResize();
		}
	}

	/**
	 * Initialisation order matters: the scroll bars, section list and margins must exist before
	 * setPageWidthInCM, which reaches getMinSectionWidth and updateHorizontalScrollBar.
	 */
	public JLbsReportDesigner() {
		super();
		localize();
		setLayout(new BorderLayout());
		// The default undo manager receives a move command each time relocateComponents applies a
		// move.
		m_UndoManager = new JLbsDefaultUndoManager();
		m_VertScrollbar = new JScrollBar(JScrollBar.VERTICAL);
		m_HorzScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
		m_VertScrollbar.setVisible(true);
		m_HorzScrollbar.setVisible(true);
		m_VertScrollbar.addComponentListener(new ScrollBarComponentAdapter());
		m_HorzScrollbar.addComponentListener(new ScrollBarComponentAdapter());
		add(m_HorzScrollbar, BorderLayout.SOUTH);
		add(m_VertScrollbar, BorderLayout.EAST);
		addComponentListener(new ReportDesignerComponentAdapter());
		m_VertScrollbar.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(final AdjustmentEvent e) {
				onVerticalScroll(e);
			}
		});

		m_HorzScrollbar.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(final AdjustmentEvent e) {
				onHorizontalScroll(e);
			}
		});

		m_ActiveSection = -1;
		m_ActionState = ACTION_NONE;
		setSize(100, 100);
		m_LineSize = 20;
		m_SecTitleHeight = 20;
		m_MultiResize = false;
		// Created before any section geometry is computed because getMinSectionWidth and the
		// section rectangle helpers read it.
		m_Sections = new JLbsReportSectionList(this);
		m_ShowGrid = true;
		m_GridLineColor = JLbsReportConstants.DESDEF_GRIDLINECOLOR;
		m_GridPixelColor = m_GridLineColor.darker().darker();
		m_GridStyle = GRIDLINE_DOTTED;
		m_HeaderTextColor = Color.BLACK;
		m_GridWidth = 1;
		m_GridHeight = 1;
		m_RulerUnit = 0;
		m_HighLiteRuler = true;
		m_SelectedList = new ArrayList();
		m_Timer = new Timer(100, this);
		m_RulerBorder = new BevelBorder(BevelBorder.RAISED);
		m_RulerTickColor = JLbsReportConstants.DESDEF_TICKCOLOR;
		m_RulerBkColor = JLbsReportConstants.DESDEF_RULERBKCOLOR;
		m_RulerFont = new Font("Tahoma", Font.PLAIN, 10);
		m_SaveFont = m_RulerFont;
		m_RulerDragRect = new Rectangle();
		m_HorzRulerHeight = 20;
		m_VertRulerWidth = 20;
		m_CanSectResize = true;
		m_FlatSB = false;
		m_Flat = false;
		m_InnerFrame = true;

		m_SnapToGrid = false;
		m_SnapXGridSize = 8;
		m_SnapYGridSize = 8;
		m_MDownPoint = new Point(0, 0);
		m_MMovePoint = new Point(0, 0);
		// Both output flags start switched on.
		m_OutputOptions = OP_PRINTSECTIONCOLORS | OP_FORCEFOOTERSDOWN;
		m__DescrResource = new JLbsResourceLink();
		m_Watermark = new JLbsWatermark();
		m_MarginTop = 1.0;
		m_MarginLeft = 1.0;
		m_MarginBottom = 1.0;
		m_MarginRight = 1.0;
		m_PredefinedVariables = new JLbsPredefinedReportVariableList(this);
		m_UserVariables = new JLbsReportVariableList(this);
		m_UserFilters = new JLbsFilterList(this);
		m_PrintFilters = new JLbsFilterList(this);
		m_URLList = new JLbsReportURLList(this);

		// Runs through setSectionWidth, which subtracts the 1 cm left and right margins set just
		// above before storing the section width.
		setPageWidthInCM(20.0);
		setPageHeightInCM(29.0);

		// With the ruler unit still 0, the pixel width becomes pixels per centimetre.
		updatePixelWidth();

		// Enabling these masks lets the process*Event overrides below receive events without any
		// registered listener.
		enableEvents(
				AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
						| AWTEvent.MOUSE_MOTION_EVENT_MASK
						| AWTEvent.MOUSE_WHEEL_EVENT_MASK
						| AWTEvent.FOCUS_EVENT_MASK
						| AWTEvent.PAINT_EVENT_MASK);

		updateScrollBars();

		// Until this call m_ZoomFactor keeps its default 0; setting 100 percent stores 1.0 and,
		// because the value changed, recomputes the scroll bars with a valid scale.
		setZoomFactor(100);

	}

	/**
	 * Builds the custom cursor once from an image beside this class with hot spot (7, 10); any
	 * failure is swallowed, leaving the field null so the next call tries again.
	 */
	public static Cursor getVSplitCursor() {
		if (ms_VSplitCursor == null) {
			try {
				ImageIcon imgIcon = JLbsControlHelper.getImageIcon(
						JLbsReportDesigner.class, "vsplitcursor.png");
				ms_VSplitCursor = Toolkit.getDefaultToolkit()
						.createCustomCursor(imgIcon.getImage(),
								new Point(7, 10), "vsplit");

			} catch (Exception ex) {
			}
		}

		return ms_VSplitCursor;
	}

	public void actionPerformed(final ActionEvent e) {
	}

	/**
	 * Returns a section with no owner list; appendSection or the insertion code in
	 * processMouseDownInternal attach an owner later.
	 */
	public JLbsReportSection getNewSectionInstance() {
		return new JLbsReportSection(null);
	}

	/**
	 * Asks the converter for the screen resolution; for unit 0 it is divided by 2.54, so 96
	 * becomes about 37.8 pixels per centimetre.
	 */
	public void updatePixelWidth() {
		m_PixelWidth = JLbsReportMeasureConverter.getScreenResolution();
		if (m_RulerUnit == 0) {
			// The int cast applies to m_PixelWidth before the division, so a fractional resolution
			// is truncated first.
			m_PixelWidth = (int) m_PixelWidth / 2.54;
		}
	}

	/**
	 * Reports the snap grid size, not the drawn grid spacing.
	 */
	public Dimension getDesignerGridSize() {
		return new Dimension(m_SnapXGridSize, m_SnapYGridSize);
	}

	/**
	 * Finds the smallest positive group ID not used by any grouped control, searching no further
	 * than 10000; with groups 1, 2 and 4 in use it returns 3.
	 */
	public int getDesignerNewGroupID() {
		final ArrayList list = collectReportControls(-1);
		if (list != null) {
			JLbsSortedIntList grpList = new JLbsSortedIntList();
			for (int i = 0; i < list.size(); i++) {
				JLbsReportControl control = (JLbsReportControl) list.get(i);
				grpList.addUnique(control.getGroupID());
			}

			// collectReportControls(-1) returns controls whose group ID is positive or equal to
			// -1, and null when there are none, which falls through to 1.
			int index = 1;
			while (grpList.hasItem(index) && index < 10000) {
				++index;
			}

			return index;
		}

		return 1;

	}

	@Override
	public JLbsReportSectionList acquireSectionList() {
		return m_Sections;
	}

	@Override
	public int getSectionWidth() {
		return m_SectionWidth;
	}

	/**
	 * One pixel wider than the widest minimum reported by the section list.
	 */
	public int getMinSectionWidth() {
		return m_Sections.getMinSectionWidth() + 1;
	}

	/**
	 * Unit 0 converts the pixel minimum to centimetres so it can be compared with page widths and
	 * margins.
	 */
	public double getMinSectionWidthInCM() {
		return JLbsReportMeasureConverter.convertFromPixel(0,
				getMinSectionWidth(), true);
	}

	public double getPageWidthInCM() {
		return m_PageWidth;
	}

	/**
	 * Stores the requested width first, then converts it to pixels; setSectionWidth subtracts the
	 * margins and may clamp to the minimum section width.
	 */
	public void setPageWidthInCM(final double width) {
		m_PageWidth = width;
		int pixelWidth = JLbsReportMeasureConverter.convertToPixelX(0, width);
		// When clamping happened, the page width is recomputed from the section width actually
		// stored plus both margins, so page width and section width stay consistent.
		if (!setSectionWidth(pixelWidth)) {
			m_PageWidth = JLbsReportMeasureConverter.convertFromPixel(0,
					getSectionWidth(), true) + getTotalHorzMarginWidth();
		}

	}

	public double getPageHeightInCM() {
		return m_PageHeight;
	}

	/**
	 * Any height below 3 cm other than exactly 0 becomes 3.0; for example 2.0 or -1.0 both store
	 * 3.0, while 0 is kept.
	 */
	public void setPageHeightInCM(final double height) {
		if ((height >= 3.0) || (height == 0)) {
			m_PageHeight = height;
		} else {
			m_PageHeight = 3.0;
		}

	}

	public int getPaperOrientation() {
		return m_PaperOrientation;
	}

	/**
	 * The listener hears about the orientation only when it really changes.
	 */
	public void setPaperOrientation(final int i) {
		if (m_PaperOrientation != i) {
			m_PaperOrientation = i;
			fireMajorPropertyChange("PageOrientation");
		}
	}

	/**
	 * Creates the control in the active section only; with no active section it returns null, and
	 * a created control becomes the sole selection.
	 */
	public JLbsReportControl createControlEx(final int x, final int y,
			final Class controlClass) {
		JLbsReportControl control = null;

		if (m_ActiveSection >= 0) {
			control = createReportControl(m_ActiveSection, x, y, controlClass);
		}

		if (control != null) {
			selectControl(control, true);
		}

		return control;
	}

	/**
	 * Instantiates the given class by reflection, passing the target section's controls list to
	 * its constructor; an invalid class, index or any reflection failure yields null.
	 */
	public JLbsReportControl createReportControl(final int sectionIndex,
			final int x, final int y, final Class controlClass) {
		JLbsReportControl control = null;

		if ((controlClass != null) && (sectionIndex >= 0)
				&& (sectionIndex < m_Sections.size())) {
			try {
				final Object param = m_Sections.getSection(sectionIndex)
						.acquireControlsList();
				// getConstructor matches parameter types exactly, so the class needs a public
				// constructor declared with the runtime class of the controls list, not a
				// supertype of it.
				final Constructor constructor = controlClass
						.getConstructor((param != null) ? new Class[] { param
								.getClass() } : null);
				if (constructor != null) {
					final Object instance = constructor
							.newInstance(new Object[] { param });
					if (instance instanceof JLbsReportControl) {
						control = (JLbsReportControl) instance;
					}
				}
			} catch (final Exception exception) {
			}
		}

		// x and y are applied as the control's left and top, and the owner is asked to invalidate
		// so the new control is painted.
		if (control != null) {
			control.setLeft(x);
			control.setTop(y);
			setModified(true);
			control.invalidateParent();
		}

		return control;

	}

	/**
	 * Appends a new captioned section at the end, refreshes the scroll ranges, marks the report
	 * modified and notifies the listener.
	 */
	public JLbsReportSection createSection() {
		final JLbsReportSection section = new JLbsReportSection(m_Sections);
		section.setCaption(ms_SectionCaption);
		addSection(section);
		updateScrollBars();
		setModified(true);
		if (m_DesignerListener != null) {
			m_DesignerListener.sectionCreated(this, section);
		}
		return section;
	}

	/**
	 * Deselecting first also drops the control's group mates from the selection; removal from the
	 * owner list follows, while modified flags and repainting are left to callers such as
	 * deleteSelectedControls.
	 */
	public void deleteControl(final JLbsReportControl control) {
		if (control == null) {
			return;
		}

		// isControlSelected matches by equals, while deselectControl then searches by control ID.
		if (isControlSelected(control)) {
			deselectControl(control);
		}

		if (control.getOwner() != null) {
			control.getOwner().removeControl(control);
		}

	}

	/**
	 * Passing cancel as true discards the pending action without committing it, yet still resets
	 * the state to ACTION_NONE and repaints.
	 */
	public void cancelOperations() {
		// A null event is allowed because internalMouseUp never reads it.
		internalMouseUp(null, true);
		if (getCursor() != Cursor.getDefaultCursor()) {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Clears the selection (firing a selection event only if something was selected) and
	 * deactivates the current section.
	 */
	public void clearSelectedControls() {
		selectControl(null, true);
		if (m_ActiveSection >= 0) {
			activateSection(-1);
		}
		repaint();
	}

	/**
	 * Adds the section through addSection, which refreshes its section ID, and only then links it
	 * to this designer's section list.
	 */
	public void appendSection(final JLbsReportSection section) {
		if (section != null) {
			addSection(section);
			section.setOwner(m_Sections);
		}
	}

	/**
	 * Clears the sections and refreshes scroll ranges; unlike deleteAllSections it leaves
	 * m_SelectedList and m_ActiveSection as they are, and the flag is not read.
	 */
	public void removeAllSections(final boolean bSilent) {
		m_Sections.clear();
		updateScrollBars();
		repaint();
	}

	/**
	 * Only MOUSE_WHEEL events scroll; all wheel events still reach the superclass afterwards.
	 */
	@Override
	protected void processMouseWheelEvent(final MouseWheelEvent e) {
		final int id = e.getID();
		switch (id) {
		case MouseWheelEvent.MOUSE_WHEEL:
			onMouseWheel(e);
			break;
		}
		super.processMouseWheelEvent(e);
	}

	@Override
	protected void processKeyEvent(final KeyEvent e) {
		switch (e.getID()) {
		case KeyEvent.KEY_PRESSED:
			onKeyDown(e);
			break;

		case KeyEvent.KEY_RELEASED:
			onKeyUp(e);
			break;
		}
		super.processKeyEvent(e);
	}

	/**
	 * Right button single clicks open the popup menu unless Ctrl is held; a click count above one
	 * is handled as a double click.
	 */
	@Override
	protected void processMouseEvent(final MouseEvent e) {
		final int id = e.getID();
		switch (id) {
		// Presses and releases are forwarded to the superclass inside onMouseDown and onMouseUp,
		// so only the other event types use the default branch here.
		case (MouseEvent.MOUSE_CLICKED):
			if (e.getClickCount() == 1) {
				if (e.getButton() == MouseEvent.BUTTON3
						&& m_PopupMenu != null && !e.isControlDown()) {
					m_PopupMenu.show(this, e.getX(), e.getY());
				}
			} else {
				onMouseDblClick(e);
			}
			break;

		case (MouseEvent.MOUSE_PRESSED):
			// A visible popup is closed before the press is processed so it does not stay open
			// over the canvas.
			if (m_PopupMenu != null && m_PopupMenu.isVisible()) {
				m_PopupMenu.setVisible(false);
			}
			onMouseDown(e);
			break;

		case (MouseEvent.MOUSE_RELEASED):
			onMouseUp(e);
			break;

		// Enter and exit events only reach normal listeners.
		default:
			super.processMouseEvent(e);
			break;
		}
	}

	/**
	 * Drags and plain moves both go to onMouseMove, which tracks the pointer whether or not a
	 * button is held.
	 */
	@Override
	protected void processMouseMotionEvent(final MouseEvent e) {
		super.processMouseEvent(e);

		final int id = e.getID();
		switch (id) {
		case (MouseEvent.MOUSE_DRAGGED):
			onMouseMove(e);
			break;
		case (MouseEvent.MOUSE_ENTERED):
			cancelOperations();
			break;
		case (MouseEvent.MOUSE_MOVED):
			onMouseMove(e);
			break;
		}
	}

	/**
	 * Losing focus forgets the Ctrl state and discards any drag in progress without committing it.
	 */
	@Override
	protected void processFocusEvent(final FocusEvent e) {
		switch (e.getID()) {
		case FocusEvent.FOCUS_LOST:
			m_CtrlDown = false;
			cancelOperations();
			break;
		}
		super.processFocusEvent(e);
	}

	// Key and mouse event handlers
	protected void onKeyDown(final KeyEvent e) {
		// Shift with arrows resizes the selection by one pixel, Ctrl with keys edits or jumps, and
		// plain keys scroll or delete; handled keys are consumed.
		boolean consume = true;
		// If the selection cannot be resized, Shift combinations do nothing but still leave
		// consume true, so the key is swallowed.
		if (e.isShiftDown()) {
			// resizing the selection
			if (canResizeX()) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_DOWN:
					resizeOnYAxis(1);
					break;

				case KeyEvent.VK_UP:
					resizeOnYAxis(-1);
					break;
				case KeyEvent.VK_LEFT:
					resizeOnXAxis(-1);
					break;

				case KeyEvent.VK_RIGHT:
					resizeOnXAxis(1);
					break;

				default:
					consume = false;
					break;
				}
			}

		} else if (e.isControlDown()) {
			// Ctrl+Z undoes the last move, Ctrl+D or Ctrl+Q clear the selection, Ctrl+Home/End
			// jump vertically and Ctrl+arrows move the selection by one pixel without snapping.
			switch (e.getKeyCode()) {
			case KeyEvent.VK_Z:
				undoLastOperation();
				break;
			case KeyEvent.VK_D:
			case KeyEvent.VK_Q:
				clearSelectedControls();
				break;
			case KeyEvent.VK_HOME:
				m_VertScrollbar.setValue(m_VertScrollbar.getMinimum());
				break;
			case KeyEvent.VK_END:
				m_VertScrollbar.setValue(m_VertScrollbar.getMaximum());
				break;
			case KeyEvent.VK_DOWN:
				moveOnYAxis(1);
				break;

			case KeyEvent.VK_UP:
				moveOnYAxis(-1);
				break;

			case KeyEvent.VK_RIGHT:
				moveOnXAxis(1);
				break;

			case KeyEvent.VK_LEFT:
				moveOnXAxis(-1);
				break;

			default:
				consume = false;
				break;
			}

		} else {
			switch (e.getKeyCode()) {
			// The first Escape during a drag only cancels it; an Escape with no action in progress
			// clears the selection as well.
			case KeyEvent.VK_ESCAPE:
				if (m_ActionState == ACTION_NONE) {
					clearSelectedControls();
				}
				cancelOperations();
				break;

			// Selected controls are deleted first; only with an empty selection does Delete remove
			// the active section, and both paths ask the listener for permission.
			case KeyEvent.VK_DELETE:
				if (m_SelectedList.size() > 0) {
					deleteSelectedControls();
				} else {
					if (m_ActiveSection >= 0) {
						deleteActiveSection();
					}
				}
				break;

			// JScrollBar clamps setValue to its range, so arrow scrolling stops at the ends
			// without extra checks.
			case KeyEvent.VK_DOWN:
				m_VertScrollbar.setValue(getScrollY() + m_LineSize);
				break;

			case KeyEvent.VK_UP:
				m_VertScrollbar.setValue(getScrollY() - m_LineSize);
				break;

			case KeyEvent.VK_RIGHT:
				m_HorzScrollbar.setValue(getScrollX() + m_LineSize);
				break;

			case KeyEvent.VK_LEFT:
				m_HorzScrollbar.setValue(getScrollX() - m_LineSize);
				break;

			case KeyEvent.VK_HOME:
				m_HorzScrollbar.setValue(m_HorzScrollbar.getMinimum());
				break;
			case KeyEvent.VK_END:
				m_HorzScrollbar.setValue(m_HorzScrollbar.getMaximum());
				break;

			case KeyEvent.VK_PAGE_DOWN:
				m_VertScrollbar.setValue(getScrollY()
						+ m_VertScrollbar.getBlockIncrement(1));
				break;

			case KeyEvent.VK_PAGE_UP:
				m_VertScrollbar.setValue(getScrollY()
						- m_VertScrollbar.getBlockIncrement(1));
				break;

			default:
				consume = false;
				break;
			}
		}

		// Consumed keys do not propagate to parents or key bindings.
		if (consume) {
			e.consume();
		}
		// The selection may have moved or resized, so the resize cursor is recomputed for the
		// current pointer position.
		checkComponentResize();
		// Pressing or releasing Ctrl during a move toggles the horizontal-only lock, so the
		// preview is redrawn with the new constraint.
		if (m_CtrlDown != e.isControlDown()) {
			if (isMoving()) {
				m_CtrlDown = e.isControlDown();
				repaint();
			}
		}
	}

	/**
	 * Tracks Ctrl releases the same way as onKeyDown so the move preview follows the key.
	 */
	protected void onKeyUp(final KeyEvent e) {
		if (m_CtrlDown != e.isControlDown()) {
			if (isMoving()) {
				m_CtrlDown = e.isControlDown();
				repaint();
			}
		}
		checkComponentResize();
	}

	/**
	 * Recomputes scroll ranges for the new size before invalidating, so the next paint uses the
	 * new visible area.
	 */
	protected void onResize() {
		updateScrollBars();
		invalidate();
	}

	protected void onVerticalScroll(final AdjustmentEvent e) {
		repaint();
	}

	protected void onHorizontalScroll(final AdjustmentEvent e) {
		repaint();
	}

	/**
	 * Only scrolls vertically, and does nothing while the vertical bar is hidden.
	 */
	protected void onMouseWheel(final MouseWheelEvent e) {
		if (!m_VertScrollbar.isVisible()) {
			return;
		}
		// Wheel steps times scroll amount times 4, or 16 with Ctrl; one notch with scroll amount 3
		// moves 12 pixels, or 48 with Ctrl.
		int value = m_VertScrollbar.getValue();
		// control key scrolls faster
		value += (e.getScrollAmount() * e.getWheelRotation())
				* (e.isControlDown() ? 16 : 4);
		// Clamping keeps the value within the bar's minimum and maximum before it is applied.
		value = Math.min(m_VertScrollbar.getMaximum(),
				Math.max(m_VertScrollbar.getMinimum(), value));
		m_VertScrollbar.setValue(value);
	}

	/**
	 * Forwards the press to listeners first; without focus it requests focus and hands the press
	 * to a task posted with invokeLater instead of handling it now.
	 */
	protected void onMouseDown(final MouseEvent e) {
		super.processMouseEvent(e);

		// Key handling needs focus, so the first click on an unfocused designer both focuses it
		// and is processed.
		if (!hasFocus()) {
			requestFocus();
			SwingUtilities.invokeLater(new ProcessMouseDownLaterTask(e));
		} else {
			processMouseDownInternal(e);
		}
	}

	/**
	 * Carries the original press event into processMouseDownInternal when handling has to wait for
	 * focus.
	 */
	class ProcessMouseDownLaterTask implements Runnable {
		private MouseEvent m_Event;

		public ProcessMouseDownLaterTask(MouseEvent e) {
			m_Event = e;
		}

		public void run() {
			processMouseDownInternal(m_Event);
		}
	}

	/**
	 * Decides which action a press starts; the cursor left by the last mouse move has priority,
	 * then the section header, then controls inside the body, then the area outside all sections.
	 */
	private void processMouseDownInternal(final MouseEvent e) {
		boolean done = false;
		// Dividing by the zoom factor turns the press position into the unzoomed coordinates that
		// all section rectangles use.
		final Point p = new Point((int) (e.getX() / getZoomFactor()),
				(int) (e.getY() / getZoomFactor()));

		// Activates the section under the press, or -1, and returns its scrolled rectangle or an
		// empty one.
		Rectangle secRect = setActiveSectionAndReturnSectionRect(p.x, p.y);

		Rectangle hdrRect = getSectionHeaderRect(m_ActiveSection);
		// maskVisibleSectionRect returns a copy moved down by the header height, which is the
		// rectangle tested for body hits below.
		secRect = maskVisibleSectionRect(secRect);
		// Both points are set to the press so later moves measure their offset from it.
		setMDownPoint(p);
		setMMovePoint(p);
		final Cursor cursor = getCursor();
		final int button = e.getButton();
		// The vertical split cursor is set only while hovering the bottom handle of a section, so
		// the press starts a height resize.
		if (cursor == ms_VSplitCursor) {
			if (button == MouseEvent.BUTTON1) {

				m_ActionState = ACTION_VERTRESIZING;
				Point pCorr = getCorrectedVResizePoint();
				// For example, a section whose bottom edge is at y 300 pressed at y 302 stores an
				// offset of 2.
				m_CorrectionOfs = getMDownPoint().y - pCorr.y;

			}
		} else if (isResizeCursor(cursor)) {
			// A resize cursor means the pointer was over a fence of a selected control;
			// m_ResizeCorner already holds the matching fence number.
			if (button == MouseEvent.BUTTON1) {
				m_ActionState = ACTION_COMPRESIZING;
			}

		} else if ((hdrRect != null) && (hdrRect.contains(p))) {
			// Dragging a section header moves the whole section; the drop is handled by
			// relocateSection.
			if (button == MouseEvent.BUTTON1) {
				m_ActionState = ACTION_SECTIONMOVING;
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
		} else if ((secRect != null) && (!secRect.isEmpty())) {
			// Hit tests run in section-local coordinates, with the topmost control winning.
			if (secRect.contains(p)) {
				JLbsReportControl control = checkClickOnControl(clientToSectionPoint(
						m_ActiveSection, p));
				if (control != null) {

					// A click on an already selected control removes it with Shift, otherwise
					// starts moving the whole selection with the left button.
					if (isControlSelected(control)
							&& getIndexInSelectedList(control) != -1) {
						if (e.isShiftDown()) {
							deselectControl(control);
						} else {
							setMoving((button == MouseEvent.BUTTON1));
						}
					} else {
						// Shift adds the control to the selection, a plain click replaces it;
						// moving starts only for the left button and a non-empty selection.
						selectControl(control, !e.isShiftDown());

						setMoving((button == MouseEvent.BUTTON1)
								&& (m_SelectedList.size() > 0));

					}

				} else {
					// A left press on empty body space lets the create-control listener supply a
					// new control; it gets a unique ID, is selected alone, and no other action
					// starts.
					final Object obj = (button == MouseEvent.BUTTON1) ? doCreateControl(true)
							: null;
					if (obj instanceof JLbsReportControl) {
						control = (JLbsReportControl) obj;
						control.set_ControlID(getUniqueControlID(0));
						selectControl(control, true);
						done = true;
						m_ActionState = ACTION_NONE;
						setModified(true);
					} else {
						// Any other press on empty space clears the selection and starts a rubber
						// band selection, for either button.
						selectControl(null, true);
						m_ActionState = ACTION_SELECTING;
						m_SelectingRect = null;
					}
				}

			}

		} else {
			// Out of sections: query if a new section can be created
			final Object obj = (button == MouseEvent.BUTTON1) ? doCreateControl(false)
					: null;
			// Outside all sections a left press may return a new section from the listener, which
			// is inserted at the slot under the press point, given a section ID and activated.
			if (obj instanceof JLbsReportSection) {
				final JLbsReportSection section = (JLbsReportSection) obj;
				section.setOwner(m_Sections);
				// getSectionIndexForInsertion returns the size of the list when the point is below
				// every section, so the section is appended.
				final int index = getSectionIndexForInsertion(getMDownPoint());
				m_Sections.add(index, section);
				section.refreshSectionID();
				activateSection(index);
				updateScrollBars();
				setModified(true);
			} else {
				selectControl(null, true);
			}
		}

		if (!done && ((m_ActionState == ACTION_SELECTING)
				|| (m_ActionState == ACTION_COMPRESIZING))) {
			Rectangle scrRect = getSectionDrawRect(m_ActiveSection);
			scrRect = maskVisibleSectionRect(scrRect);
		}

		// Records Alt for paintSection; the repaint shows the new selection or action.
		m_AltDown = e.isAltDown();
		repaint();
	}

	/**
	 * Chooses the hover cursor: the vertical split over a section's bottom handle, a resize cursor
	 * over a selected control's fence, and the default cursor otherwise.
	 */
	protected void checkForMouseState() {
		if (checkSectionVerticalResize()) {
			setCursor(getVSplitCursor());
		} else if (!checkComponentResize()) {
			if (getCursor() != Cursor.getDefaultCursor()) {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Forwards the release to listeners and then commits whatever action the press started.
	 */
	protected void onMouseUp(final MouseEvent e) {
		super.processMouseEvent(e);
		internalMouseUp(e, false);
	}

	/**
	 * Records the new pointer position and invalidates only what the current action changed; with
	 * no action it updates the hover cursor.
	 */
	protected void onMouseMove(final MouseEvent e) {
		super.processMouseEvent(e);
		// The previous point is kept so the area drawn for the last position can be erased.
		final Point oldPoint = new Point(getMMovePoint());
		setMMovePoint(new Point((int) (e.getX() / getZoomFactor()),
				(int) (e.getY() / getZoomFactor())));
		switch (m_ActionState) {
		// The old rubber band area is invalidated before the new rectangle is built so both are
		// repainted.
		case ACTION_SELECTING:
			if (m_SelectingRect != null) {
				invalidateRect(m_SelectingRect);
			}
			m_SelectingRect = JLbsReportControl.validateRectCoordinates(
					getMDownPoint(), getMMovePoint());
			if (m_HighLiteRuler) {
				updateRulerHighlite(getMDownPoint(), getMMovePoint());
			}
			if (!updateSelectionPaint()) {
				repaint();
			}
			break;

		// Move and resize previews depend on the whole selection, so the full panel is repainted.
		case ACTION_COMPRESIZING:
		case ACTION_MOVING:
			repaint();
			break;

		// Only the strip between the old and new resize line is invalidated.
		case ACTION_VERTRESIZING:
			updateSectionResizeRect(oldPoint, getMMovePoint());
			break;

		case ACTION_SECTIONMOVING:
			updateSectionMoveRect(oldPoint, getMMovePoint());
			break;

		// With no action running, a move only updates the hover cursor.
		default:
			checkForMouseState();
			break;

		}

	}

	/**
	 * Grabs focus if needed, hit tests the active section, and ends by cancelling any action state
	 * so a double click leaves nothing in progress.
	 */
	protected void onMouseDblClick(final MouseEvent e) {
		super.processMouseEvent(e);
		final boolean hasFocus = hasFocus();
		if (!hasFocus) {
			grabFocus();
		}
		final Point p = new Point((int) (e.getX() / getZoomFactor()),
				(int) (e.getY() / getZoomFactor()));
		JLbsReportControl control = null;
		if (m_ActiveSection >= 0) {
			control = checkClickOnControl(clientToSectionPoint(
					m_ActiveSection, p));
			if (control != null) {
			} else {
				Rectangle rect = getSectionDrawRect(m_ActiveSection);
				rect = maskVisibleSectionRect(rect);
				if ((rect == null) || (rect.isEmpty()) || !rect.contains(p)) {
					Rectangle hdrRect = getSectionHeaderRect(m_ActiveSection);
					if ((hdrRect != null) && (!hdrRect.isEmpty())
							&& (hdrRect.contains(p))) {
					}
				}
			}
		}

		// By the second click the first press and release have already been processed, so this
		// only resets the state and the cursor.
		cancelOperations();
	}

	/**
	 * Recognises the eight directional cursors that setResizeCursor can set; null and every other
	 * cursor return false.
	 */
	protected boolean isResizeCursor(final Cursor c) {
		if (c != null) {
			int type = c.getType();
			switch (type) {
			case Cursor.NW_RESIZE_CURSOR:
			case Cursor.NE_RESIZE_CURSOR:
			case Cursor.N_RESIZE_CURSOR:
			case Cursor.SW_RESIZE_CURSOR:
			case Cursor.W_RESIZE_CURSOR:
			case Cursor.S_RESIZE_CURSOR:
			case Cursor.SE_RESIZE_CURSOR:
			case Cursor.E_RESIZE_CURSOR:
				return true;
			default:
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Converts a section-local rectangle to client coordinates by adding the origin of the section
	 * body; with the body at (20, 70) a rectangle at (10, 5) maps to (30, 75). Invalid input is
	 * returned unchanged.
	 */
	public Rectangle sectionRectToClient(int index, Rectangle rect) {

		if ((index >= 0) && (index < m_Sections.size()) && (rect != null)) {
			Rectangle secRect = getSectionDrawRect(index);
			if (secRect != null && !secRect.isEmpty()) {
				secRect.y += m_SecTitleHeight;
				Rectangle result = new Rectangle(rect);
				result.x += secRect.x;
				result.y += secRect.y;
				return result;
			}
		}

		return rect;
	}

	/**
	 * Inverse of sectionRectToClient for a point; with the body at (20, 70) client point (30, 75)
	 * becomes (10, 5). Invalid input, or a section not yet laid out, returns the point unchanged.
	 */
	public Point clientToSectionPoint(final int index, final Point p) {
		if ((index >= 0) && (index < m_Sections.size()) && (p != null)) {
			Rectangle secRect = getSectionDrawRect(index);

			if (secRect != null && !secRect.isEmpty()) {
				secRect.y += m_SecTitleHeight;
				return new Point(p.x - secRect.x, p.y - secRect.y);
			}
		}
		return p;
	}

	/**
	 * Same translation as clientToSectionPoint applied to a rectangle's origin, keeping width and
	 * height.
	 */
	public Rectangle clientToSectionRect(final int index, final Rectangle rect) {
		if ((index >= 0) && (index < m_Sections.size()) && (rect != null)) {
			Rectangle secRect = getSectionDrawRect(index);
			if (secRect != null && !secRect.isEmpty()) {
				secRect.y += m_SecTitleHeight;
				return new Rectangle(rect.x - secRect.x, rect.y - secRect.y,
						rect.width, rect.height);
			}
		}

		return rect;
	}

	/**
	 * Converts screen coordinates to section-local ones and clamps negative results to 0, so
	 * points above or left of the body map onto its edge; no zoom correction is applied.
	 */
	protected Point screenToSectionPoint(final int index, final Point p) {
		if ((index >= 0) && (index < m_Sections.size()) && (p != null)) {
			Rectangle secRect = getSectionDrawRect(index);
			if (secRect != null && !secRect.isEmpty()) {
				Point clPt = JLbsControlHelper.screenToClient(this, p);
				secRect.y += m_SecTitleHeight;
				clPt.x -= secRect.x;
				clPt.y -= secRect.y;
				// Clamping keeps the returned point inside the section's top-left corner.
				if (clPt.x < 0) {
					clPt.x = 0;
				}
				if (clPt.y < 0) {
					clPt.y = 0;
				}
				return clPt;
			}
		}
		return p;
	}

	/**
	 * Adds a control to the selection, optionally clearing it first, and reports every change to
	 * the listener; a null control with clear only clears.
	 */
	protected void selectControl(final JLbsReportControl control,
			final boolean clear) {
		if (clear) {
			// Clearing an already empty selection with no new control returns early, so no
			// selection event is fired.
			if (m_SelectedList.size() == 0 && control == null) {
				return;
			}
			m_SelectedList.clear();
		}
		if (control != null) {
			if (!isControlSelected(control)) {
				// Inserting at the front makes the clicked control the pivot; doControlSelected
				// then appends its group mates at the end.
				m_SelectedList.add(0, control);
				doControlSelected(control);
			} else {
				// During a rubber band selection without Ctrl, an already selected control is
				// appended when no entry with its control ID is in the list.
				if ((m_ActionState == ACTION_SELECTING) && !m_CtrlDown) {
					if (getIndexInSelectedList(control) < 0) {
						m_SelectedList.add(control);
					}
				}
			}
		} else {
			// A null control still passes through doControlSelected, which ignores it.
			doControlSelected(null);
		}
		// Fired after every change path, including pure clearing.
		fireDesignerSelectionChanged();
	}

	/**
	 * Removes the entry with the same control ID and then every selected group mate; the listener
	 * is notified even when nothing was found.
	 */
	protected void deselectControl(final JLbsReportControl control) {
		if (control == null) {
			return;
		}
		final int index = getIndexInSelectedList(control);

		if (index >= 0) {
			m_SelectedList.remove(index);
			doControlDetached(control);
		}
		fireDesignerSelectionChanged();
	}

	/**
	 * Compares control IDs rather than object identity, returning the first match or -1; the
	 * argument must not be null.
	 */
	private int getIndexInSelectedList(final JLbsReportControl control) {
		int ind = -1;
		for (int i = 0; i < m_SelectedList.size(); i++) {
			Object o = m_SelectedList.get(i);
			if (o instanceof JLbsReportControl) {
				if (((JLbsReportControl) o).get_ControlID() == control
						.get_ControlID()) {
					ind = i;
					break;
				}
			}
		}
		return ind;
	}

	/**
	 * Uses equals through indexOf, unlike getIndexInSelectedList.
	 */
	protected boolean isControlSelected(final JLbsReportControl control) {
		if ((control != null) && (m_SelectedList.indexOf(control) >= 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first section whose scrolled rectangle, header included, contains the point, or
	 * -1 for no match or a null point.
	 */
	public int findSectionFromPoint(final Point p) {
		if (p != null) {
			for (int i = 0; i < m_Sections.size(); i++) {
				final Rectangle secRect = getSectionDrawRect(i);
				if ((secRect != null) && (secRect.contains(p))) {
					return i;
				}
			}
			return -1;

		} else {
			return -1;
		}

	}

	/**
	 * Returns a copy of the matching section rectangle, or null.
	 */
	protected Rectangle findSectionRectFromPoint(final Point p) {
		if (p != null) {
			for (int i = 0; i < m_Sections.size(); i++) {
				final Rectangle secRect = getSectionDrawRect(i);

				if ((secRect != null) && (secRect.contains(p))) {
					return new Rectangle(secRect);
				}

			}
			return null;

		} else {
			return null;
		}

	}

	/**
	 * Picks the slot for inserting a new section at a point: the index of the section whose row
	 * contains it, or the list size when none does.
	 */
	protected int getSectionIndexForInsertion(final Point p) {
		if (p != null) {
			final int width = getWidth();
			for (int i = 0; i < m_Sections.size(); i++) {
				final Rectangle secRect = getSectionDrawRect(i);
				if (secRect != null) {
					// extend the section rectangle to the right edge of the designer
					int secRight = secRect.x + secRect.width;
					if (secRight < width) {
						secRect.width = width - secRect.x;
					}
					if (secRect.contains(p)) {
						return i;
					}
				}
			}
		}
		// Points below the last section append at the end.
		return m_Sections.size();
	}

	/**
	 * Removes the active section, clears the selection and deactivates; an out-of-range index does
	 * nothing.
	 */
	protected void deleteCurrentSection() {
		if ((m_ActiveSection >= 0)
				&& (m_Sections.size() > m_ActiveSection)) {
			m_Sections.remove(m_ActiveSection);
			m_SelectedList.clear();
			m_ActiveSection = -1;
			repaint();
		}
	}

	/**
	 * Reorders each selected control inside its own section; the selection itself is unchanged.
	 */
	public void sendToBack() {
		for (int i = 0; i < m_SelectedList.size(); i++) {
			Object o = m_SelectedList.get(i);
			if (o instanceof JLbsReportControl) {
				((JLbsReportControl) o).sendToBack();
			}
		}
	}

	public void bringToFront() {
		for (int i = 0; i < m_SelectedList.size(); i++) {
			Object o = m_SelectedList.get(i);
			if (o instanceof JLbsReportControl) {
				((JLbsReportControl) o).bringToFront();
			}
		}
	}

	/**
	 * Aligns every other selected control to the pivot at index 0: type 0 left, 1 right, 2 top, 3
	 * bottom, 4 width, 5 height; other types and selections of fewer than two controls change
	 * nothing.
	 */
	public void alignSelectedControls(final int alignType) {
		if (m_SelectedList.size() < 2) {
			return;
		}
		JLbsReportControl control;
		// The pivot is the control most recently placed at the front of the selection.
		JLbsReportControl pivotControl = (JLbsReportControl) m_SelectedList
				.get(0);
		for (int i = 1; i < m_SelectedList.size(); i++) {
			control = (JLbsReportControl) m_SelectedList.get(i);

			// Only the chosen edge or size changes; the control's other coordinates are left to
			// its own setters.
			switch (alignType) {
			case 0:
				control.setLeft(pivotControl.getLeft());
				break;

			case 1:
				control.setRight(pivotControl.getRight());
				break;

			case 2:
				control.setTop(pivotControl.getTop());
				break;

			case 3:
				control.setBottom(pivotControl.getBottom());
				break;

			case 4:
				control.setWidth(pivotControl.getWidth());
				break;

			case 5:
				control.setHeight(pivotControl.getHeight());
				break;

			default:
				break;
			}

		}

		repaint();
	}

	/**
	 * A hidden bar may still hold an old value, so it counts as zero scroll.
	 */
	public int getScrollX() {
		return ((m_HorzScrollbar.isVisible()) ? m_HorzScrollbar.getValue() : 0);
	}

	public int getScrollY() {
		return ((m_VertScrollbar.isVisible()) ? m_VertScrollbar.getValue() : 0);
	}

	/**
	 * Turns client coordinates into virtual ones; with vertical scroll 100 a client y of 40
	 * becomes 140.
	 */
	public Point getVPoint(final int x, final int y) {
		return new Point(x + getScrollX(), y + getScrollY());
	}

	/**
	 * Inverse of getVPoint; after scrolling from 100 to 60, a stored virtual y of 140 reads back
	 * as 80, so recorded points follow the content.
	 */
	public Point getCPoint(final Point p) {
		return new Point(p.x - getScrollX(), p.y - getScrollY());
	}

	private void refreshSectionWidth() {
		setSectionWidth(JLbsReportMeasureConverter.convertToPixelX(0,
				getPageWidthInCM()));
	}

	/**
	 * Takes a width that includes the margins, stores the width minus the margins but at least the
	 * minimum section width, and returns false when clamping was needed.
	 */
	public boolean setSectionWidth(final int width) {
		int marginWidth = JLbsReportMeasureConverter.convertToPixelX(0,
				getTotalHorzMarginWidth());
		int calcWidth = width - marginWidth;

		// For example, if the margins convert to 76 pixels, 756 gives 680; with a minimum of 700
		// the stored width is 700 and the method returns false.
		final int newWidth = Math.max(getMinSectionWidth(), calcWidth);
		if (newWidth != m_SectionWidth) {
			m_SectionWidth = newWidth;
			updateHorizontalScrollBar();
			repaint();
			fireMajorPropertyChange("SectionWidth");
		}

		// The return value tells setPageWidthInCM whether it must recompute the page width.
		if (newWidth == calcWidth) {
			return true;
		}

		return false;
	}

	public int getSectionTitleHeight() {
		return m_SecTitleHeight;
	}

	/**
	 * Negative heights become 0, which hides headers and the active mark; scroll ranges are
	 * refreshed because section heights include the header.
	 */
	public void setSectionTitleHeight(int height) {
		height = Math.max(0, height);
		if (height != m_SecTitleHeight) {
			m_SecTitleHeight = height;
			updateVerticalScrollBar();
			repaint();
		}
	}

	public void setShowGrid(final boolean bShow) {
		if (m_ShowGrid != bShow) {
			m_ShowGrid = bShow;
			repaint();
		}
	}

	/**
	 * Null is ignored; the pixel grid colour is derived as two steps darker than the line colour.
	 */
	public void setGridLineColor(final Color cl) {
		if ((cl != null) && (!(m_GridLineColor.equals(cl)))) {
			m_GridLineColor = cl;
			m_GridPixelColor = cl.darker().darker();
			repaint();
		}
	}

	/**
	 * Values above 10 are capped; zero or negative spacing makes paintSection skip the grid.
	 */
	public void setGridWidth(int width) {
		width = Math.min(width, 10);
		if (width != m_GridWidth) {
			m_GridWidth = width;
			repaint();
		}
	}

	public void setGridHeight(int height) {
		height = Math.min(height, 10);
		if (height != m_GridHeight) {
			m_GridHeight = height;
			repaint();
		}
	}

	/**
	 * Accepts any value, including 2, which enables dot-matrix mode when settings are present;
	 * unlike setMeasureUnit it fires no property change.
	 */
	public void setRulerUnit(final int unit) {
		if (unit != m_RulerUnit) {
			m_RulerUnit = unit;
			repaint();
		}
	}

	public boolean isMoving() {
		if (m_ActionState == ACTION_MOVING) {
			return true;
		}
		return false;
	}

	/**
	 * Acts only when the requested value differs from isMoving(); processMouseDownInternal calls
	 * it with true to start dragging the selection.
	 */
	public void setMoving(final boolean value) {
		if (isMoving() != value) {
			m_ActionState = ACTION_MOVING;
			setCursor(value ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
					: Cursor.getDefaultCursor());

		}
	}

	/**
	 * Returns seed when no other section uses it; otherwise the smallest positive ID unused by
	 * other sections, searching no further than 100000.
	 */
	public int findUniqueSectionID(final JLbsReportSection sect, final int seed) {
		JLbsSortedIntList list = new JLbsSortedIntList();

		int count = m_Sections.size();
		for (int i = 0; i < count; i++) {
			JLbsReportSection section = m_Sections.getSection(i);
			if ((section != null) && (sect != section)) {
				list.addUnique(section.getSectionID());
			}
		}

		// For example, with IDs 1, 2 and 5 in use elsewhere, seed 7 is returned as is while seed 2
		// gives 3.
		if (!list.hasItem(seed)) {
			return seed;
		} else {
			int result = 1;
			while (list.hasItem(result) && result < 100000) {
				++result;
			}

			return result;
		}

	}

	/**
	 * Clamps the index to the range -1 to size-1, so 5 with three sections activates 2 and -7
	 * deactivates; nothing happens if the result is already active.
	 */
	public void activateSection(int section) {
		// The clamp also makes activateSection(-1) the way to deactivate.
		section = Math.max(Math.min(section, m_Sections.size() - 1), -1);
		if (section != m_ActiveSection) {
			int oldSection = m_ActiveSection;
			m_ActiveSection = section;
			// The selection is cleared only when the flag is set and some selected control lies
			// outside the new section.
			if (!selectedControlsBelongSection(m_Sections.getSection(section))) {
				if (m_ClearSelectionOnSectionChange) {
					selectControl(null, true);
				}
			}
			if (oldSection >= 0) {
				invalidateRect(getSectionDrawRect(oldSection));
			}
			if (m_ActiveSection >= 0) {
				invalidateRect(getSectionDrawRect(m_ActiveSection));
			}
			fireActiveSectionChanged();
		}
	}

	/**
	 * Lets canResizeX allow resizing of more than one selected control.
	 */
	public void setMultiResize(final boolean b) {
		if (b != m_MultiResize) {
			m_MultiResize = b;
		}
	}

	public JLbsReportSection getActiveSection() {
		return m_Sections.getSection(m_ActiveSection);
	}

	/**
	 * Returns a copy of the selection, or null when nothing is selected.
	 */
	public ArrayList getSelectedControls() {
		if ((m_SelectedList != null) && (m_SelectedList.size() > 0)) {
			return new ArrayList(m_SelectedList);
		} else {
			return null;
		}

	}

	public JLbsReportControl getSelectedControl(final int index) {
		if ((index >= 0) && (index < m_SelectedList.size())) {
			return (JLbsReportControl) m_SelectedList.get(index);
		} else {
			return null;
		}

	}

	public int getSelectedCount() {
		return m_SelectedList.size();
	}

	/**
	 * Draws a dot at each grid crossing inside the rectangle, starting one grid step in from the
	 * top-left corner.
	 */
	protected void paintPixelGrid(final Graphics g, final Rectangle rect) {
		if (rect == null) {
			return;
		}
		g.setColor(m_GridLineColor.darker().darker());
		// Each position is recomputed from its index times the grid step instead of adding a
		// rounded step repeatedly, so rounding does not accumulate across the section.
		int y = rect.y
				+ JLbsReportMeasureConverter.convertToPixelY(m_RulerUnit,
						m_GridHeight);
		final int limitY = rect.y + rect.height;
		final int limitX = rect.x + rect.width;
		int indexY = 1;
		// drawing the section grid
		while (y < limitY) {
			int x = rect.x
					+ JLbsReportMeasureConverter.convertToPixelX(m_RulerUnit,
							m_GridWidth);
			int indexX = 1;
			while (x < limitX) {
				g.fillRect(x, y, 1, 1);
				++indexX;
				// Example: with a 1 unit step, dots fall at rect.x plus the pixel value of 1, 2, 3
				// units, and so on.
				x = rect.x
						+ JLbsReportMeasureConverter.convertToPixelX(
								m_RulerUnit, indexX * m_GridWidth);
			}
			++indexY;
			y = rect.y
					+ JLbsReportMeasureConverter.convertToPixelY(m_RulerUnit,
							indexY * m_GridHeight);
		}
	}

	/**
	 * Draws full vertical then horizontal lines at each grid step, computed from the index the
	 * same way as paintPixelGrid.
	 */
	protected void paintLineGrid(final Graphics g, final Rectangle rect) {
		if (rect == null) {
			return;
		}
		g.setColor(m_GridLineColor);
		int index = 1;
		int x = rect.x
				+ JLbsReportMeasureConverter.convertToPixelX(m_RulerUnit,
						m_GridWidth);
		// Limits are inclusive of the last pixel row and column inside the rectangle.
		final int limitY = rect.y + rect.height - 1;
		final int limitX = rect.x + rect.width - 1;
		while (x <= limitX) {
			g.drawLine(x, rect.y, x, limitY);
			++index;
			x = rect.x
					+ JLbsReportMeasureConverter.convertToPixelX(m_RulerUnit,
							index * m_GridWidth);
		}
		int y = rect.y
				+ JLbsReportMeasureConverter.convertToPixelY(m_RulerUnit,
						m_GridHeight);
		index = 1;
		while (y <= limitY) {
			g.drawLine(rect.x, y, limitX, y);
			++index;
			y = rect.y
					+ JLbsReportMeasureConverter.convertToPixelY(m_RulerUnit,
							index * m_GridHeight);
		}
	}

	/**
	 * Returns a section's unscrolled rectangle, header included, at m_DrawRect.x and below all
	 * earlier visible sections; null for a bad index or before the first paint.
	 */
	protected Rectangle getSectionRect(final int index) {

		if ((index < 0) || (index >= m_Sections.size()) || (m_DrawRect == null)) {
			return null;
		} else {
			// Only visible earlier sections add their height and header, so hidden sections take
			// no vertical space.
			int yOffset = 0;
			for (int i = 0; i < index; i++) {
				JLbsReportSection section = m_Sections.getSection(i);
				if (section != null && section.isVisible()) {
					yOffset += (section.getHeight() + m_SecTitleHeight);
				}
			}

			JLbsReportSection section = m_Sections.getSection(index);
			if (section != null) {
				return new Rectangle(m_DrawRect.x, m_DrawRect.y + yOffset,
						m_SectionWidth, section.getHeight() + m_SecTitleHeight);
			} else {
				return null;
			}
		}
	}

	/**
	 * Applies the scroll offsets to getSectionRect; each call returns a fresh rectangle, and
	 * callers such as clientToSectionPoint modify it in place.
	 */
	public Rectangle getSectionDrawRect(final int index) {
		Rectangle result = getSectionRect(index);
		if ((result != null) && !result.isEmpty()) {
			result.x -= getScrollX();
			result.y -= getScrollY();
		}
		return result;
	}

	/**
	 * Returns the body below the header, or null when the rectangle is shorter than the header.
	 */
	protected Rectangle getSectionInsideRect(final Rectangle rect) {
		if (rect != null && rect.height >= m_SecTitleHeight) {
			return new Rectangle(rect.x, rect.y + m_SecTitleHeight, rect.width,
					rect.height - m_SecTitleHeight);
		} else {
			return null;
		}
	}

	protected Rectangle getSectionInsideRect(final int index) {
		return getSectionInsideRect(getSectionDrawRect(index));
	}

	/**
	 * Cuts a section rectangle down to its caption strip.
	 */
	protected Rectangle getSectionHeaderRect(final int index) {
		Rectangle result = getSectionDrawRect(index);
		if ((result != null) && !result.isEmpty()) {
			result.height = m_SecTitleHeight;
		}
		return result;
	}

	public DotMatrixDesignerSettings getDotMatrixSettings() {
		return m_DotMatrixSettings;
	}

	/**
	 * Makes this designer the settings' owner and applies them to the measure converter at once;
	 * null only clears the field.
	 */
	public void setDotMatrixSettings(
			DotMatrixDesignerSettings dotMatrixSettings) {
		this.m_DotMatrixSettings = dotMatrixSettings;
		if (m_DotMatrixSettings != null) {
			m_DotMatrixSettings.setOwner(this);
			dotMatrixSettingsChanged();
		}
	}

	/**
	 * Dot-matrix behaviour needs both ruler unit 2 and settings.
	 */
	private boolean isDotMatrixDesigner() {
		return m_RulerUnit == 2 && m_DotMatrixSettings != null;
	}

	/**
	 * Computes a control's rectangle after dragging fence m_ResizeCorner from oP to p; the corner
	 * decides which edges follow the pointer. Null input gives an empty rectangle at the origin.
	 */
	protected Rectangle getResizedCoordinates(final JLbsReportControl control,
			final Point oP, final Point p) {
		if ((control != null) && (oP != null) && (p != null)) {
			Rectangle result = control.getClientRect();
			int xDiff = (p.x - oP.x);
			int yDiff = (p.y - oP.y);

			// In dot-matrix mode both offsets are first rounded to whole dots.
			if (isDotMatrixDesigner()) {
				xDiff = calculateXDiffDotMatrix(xDiff);
				yDiff = calculateYDiffDotMatrix(yDiff);
			}
			// Example: a control at (0, 0, 50, 20) dragged by (10, 5) becomes (0, 0, 60, 25) on
			// corner 4 and (10, 5, 40, 15) on corner 1.
			switch (m_ResizeCorner) {
			case 1:
				result = JLbsReportControl.validateRectCoordinates(result.x
						+ xDiff, result.y + yDiff, result.width - xDiff,
						result.height - yDiff);
				break;

			case 2:
				result = JLbsReportControl.validateRectCoordinates(result.x,
						result.y + yDiff, result.width + xDiff, result.height
								- yDiff);
				break;

			case 3:
				result = JLbsReportControl.validateRectCoordinates(result.x
						+ xDiff, result.y, result.width - xDiff, result.height
						+ yDiff);
				break;

			case 4:
				result = JLbsReportControl.validateRectCoordinates(result.x,
						result.y, result.width + xDiff, result.height + yDiff);
				break;

			case 5:
				result = JLbsReportControl.validateRectCoordinates(result.x,
						result.y + yDiff, result.width, result.height - yDiff);
				break;

			case 6:
				result = JLbsReportControl.validateRectCoordinates(result.x,
						result.y, result.width, result.height + yDiff);
				break;

			case 7:
				result = JLbsReportControl.validateRectCoordinates(result.x
						+ xDiff, result.y, result.width - xDiff, result.height);
				break;
			case 8:
				result = JLbsReportControl.validateRectCoordinates(result.x,
						result.y, result.width + xDiff, result.height);
				break;

			default:
				break;
			}
			return result;
		} else {
			return new Rectangle(0, 0, 0, 0);
		}
	}

	/**
	 * Converts a pixel offset to dots, rounds up with ceil and converts back, so a 1.5 dot offset
	 * becomes 2 dots and -1.5 becomes -1.
	 */
	private int calculateYDiffDotMatrix(int yDiff) {
		double dotY = JLbsReportMeasureConverter.getPixel2DotY(yDiff);
		dotY = Math.ceil(dotY);

		yDiff = JLbsReportMeasureConverter.getDot2PixelY(dotY);
		return yDiff;
	}

	private int calculateXDiffDotMatrix(int xDiff) {
		double dotX = JLbsReportMeasureConverter.getPixel2DotX(xDiff);
		dotX = Math.ceil(dotX);

		xDiff = JLbsReportMeasureConverter.getDot2PixelX(dotX);
		return xDiff;
	}

	/**
	 * Returns a copy moved down by the header height, or null for null input.
	 */
	protected Rectangle maskVisibleSectionRect(Rectangle rect) {
		if (rect != null) {
			rect = new Rectangle(rect);
			rect.y += m_SecTitleHeight;
			if (m_DrawRect != null) {
				rect.intersection(m_DrawRect);
			}
		}
		return rect;

	}

	/**
	 * Activates the section under the point and returns its scrolled rectangle, or an empty
	 * rectangle when there is none.
	 */
	protected Rectangle setActiveSectionAndReturnSectionRect(final int x,
			final int y) {
		final int section = findSectionFromPoint(new Point(x, y));
		activateSection(section);
		if (section >= 0) {
			final Rectangle result = getSectionDrawRect(section);
			return result;
		} else {
			return new Rectangle();
		}

	}

	/**
	 * Builds a rectangle spanning two points in any order through validateRectCoordinates; null if
	 * either point is null.
	 */
	protected Rectangle makeValidRectangle(final Point p1, final Point p2) {
		if ((p1 != null) && (p2 != null)) {
			final Rectangle rect = new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y
					- p1.y);
			return JLbsReportControl.validateRectCoordinates(rect);
		} else {
			return null;
		}

	}

	/**
	 * Highlights the rulers over the span between the two points.
	 */
	protected void updateRulerHighlite(final Point p1, final Point p2) {
		if ((p1 != null) && (p2 != null)) {
			m_RulerDragRect = makeValidRectangle(p1, p2);
		}
	}

	/**
	 * Sets the ruler highlight to the union of the selected controls' client rectangles, or null
	 * with an empty selection.
	 */
	protected void updateRulerHighliteFromSelecteds() {
		final int iCount = m_SelectedList.size();
		if (iCount != 0) {
			m_RulerDragRect = new Rectangle();
			for (int i = 0; i < iCount; i++) {
				JLbsReportControl control = (JLbsReportControl) m_SelectedList
						.get(i);
				if (control != null) {
					m_RulerDragRect = m_RulerDragRect.union(control
							.getClientRect());
				}
			}
		} else {
			m_RulerDragRect = null;
		}
	}

	/**
	 * Invalidates the band between the restricted old and new resize positions, padded by one
	 * pixel above and below so the previous line is erased.
	 */
	protected void updateSectionResizeRect(final Point p1, final Point p2) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if ((section != null) && (m_DrawRect != null)) {
			final Point px1 = section.restrictVertResizingPoint(p1);
			final Point px2 = section.restrictVertResizingPoint(p2);
			final Rectangle secRect = getSectionDrawRect(m_ActiveSection);

			// Taking the smaller y and the absolute difference works for drags in both directions.
			int y = (px1.y < px2.y) ? px1.y : px2.y;
			int height = (px1.y < px2.y) ? px2.y - px1.y : px1.y - px2.y;

			invalidateRect(new Rectangle(secRect.x, y - 1, secRect.width,
					height + 2));
		} else {
			return;
		}

	}

	/**
	 * Invalidates the header ghost at the previous and current offsets from the press point, so
	 * the old ghost is erased and the new one drawn.
	 */
	protected void updateSectionMoveRect(final Point p1, final Point p2) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if (section == null) {
			return;
		}
		Rectangle oldRect = getSectionHeaderRect(m_ActiveSection);
		Rectangle newRect = new Rectangle(oldRect);
		Point pDown = getMDownPoint();
		oldRect.y += (p1.y - pDown.y);
		newRect.y += (p2.y - pDown.y);
		invalidateRect(oldRect);
		invalidateRect(newRect);
	}

	/**
	 * Invalidates the rulers and the rubber band area; it returns true in every case.
	 */
	protected boolean updateSelectionPaint() {

		if (m_HighLiteRuler) {
			if (m_HorzRulerRect != null) {
				invalidateRect(m_HorzRulerRect);
			}

			if (m_VertRulerRect != null) {
				invalidateRect(m_VertRulerRect);
			}
		}

		if (m_SelectingRect != null) {
			// The copy is grown by one pixel each way so the right and bottom edges of the outline
			// are included.
			Rectangle rect = new Rectangle(m_SelectingRect);
			rect.height++;
			rect.width++;
			invalidateRect(rect);
		}

		return true;
	}

	/**
	 * Adds every control intersecting the rubber band, in any section, to the selection without
	 * clearing it first.
	 */
	protected void checkControlSelection(final Point p1, final Point p2) {
		if ((p1 != null) && (p2 != null)) {
			final Rectangle rect = makeValidRectangle(p1, p2);
			// checking all items from all sections
			for (int secIdx = 0; secIdx < m_Sections.size(); secIdx++) {
				JLbsReportSection section = m_Sections.getSection(secIdx);
				Rectangle secRect = getSectionDrawRect(secIdx);
				if ((rect != null) && (section != null) && (secRect != null)
						&& (secRect.intersects(rect))) {
					final JLbsReportControlList controls = section
							.acquireControlsList();
					for (int i = 0; i < controls.size(); i++) {
						JLbsReportControl control = controls.getControl(i);
						if ((control != null)
								&& (control.getClientRect().intersects(rect))) {
							selectControl(control, false);
						}
					}
				}

			}

		} else {
			return;
		}

	}

	/**
	 * Fills and outlines a section's caption strip, draws the caption in bold for the active
	 * section, and returns the caption area used to place the active mark.
	 */
	protected Rectangle paintSectionHeader(final Graphics g,
			final Rectangle secRect, final boolean header3d,
			final boolean selected, final String caption, final Color bkColor) {
		// With no header height or rectangle nothing is drawn and the input is returned.
		if ((m_SecTitleHeight <= 0) || (secRect == null)) {
			return secRect;
		}

		final Rectangle hdrRect = new Rectangle(secRect.x, secRect.y,
				secRect.width, m_SecTitleHeight);
		if (header3d) {
			JLbsControlHelper.fillHeaderRectangle(g, hdrRect.x, hdrRect.y,
					hdrRect.x + hdrRect.width, hdrRect.y + hdrRect.height,
					false, bkColor);
		} else {
			g.setColor(bkColor);
			g.fillRect(hdrRect.x, hdrRect.y, hdrRect.width, hdrRect.height);
		}
		g.setColor(UIManager.getColor("control").darker());
		g.drawRect(hdrRect.x, hdrRect.y, hdrRect.width - 1, hdrRect.height - 1);
		// leave room for the active section mark
		hdrRect.x += 16;
		// The caption area is inset so text does not touch the outline.
		hdrRect.y += 1;
		hdrRect.width -= 6;
		hdrRect.height -= 4;
		if (caption != null) {
			final Font font = selected ? new Font(m_SaveFont.getName(),
					m_SaveFont.getStyle() + Font.BOLD, m_SaveFont.getSize())
					: m_SaveFont;
			g.setFont(font);
			g.setColor(m_HeaderTextColor);
			// The returned caption area has the horizontal scroll offset added to its x.
			hdrRect.x += getScrollX();
			JLbsControlHelper.drawStringVCentered(null, g, hdrRect, caption,
					SwingConstants.LEFT, false, false);
		} else {
			hdrRect.x += getScrollX();
		}
		return hdrRect;
	}

	/**
	 * Draws margin lines in the margin colour for each side whose bit is in mask: 1 top, 2 left, 4
	 * bottom, 8 right.
	 */
	protected void paintSectionMargins(final Graphics g,
			final Rectangle secRect, final int mask) {
		g.setPaintMode();

		int y;
		int x;
		g.setColor(m_MarginLineColor);
		// Drawing top margin
		if ((m_MarginTop > 0) && ((mask & 1) == 1)) {
			// Margins are in centimetres; if 1 cm converts to 38 pixels, a body at y 100 gets its
			// top line at y 138. Lines that would fall outside the body or above the drawing area
			// are skipped.
			y = JLbsReportMeasureConverter.convertToPixelY(0, m_MarginTop);
			if (y < secRect.height) {
				y = secRect.y + y;
				if (y >= m_DrawRect.y) {
					g.drawLine(secRect.x, y, secRect.x + secRect.width, y);
				}

			}
		}
		// Drawing left margin
		if ((m_MarginLeft > 0) && ((mask & 2) == 2)) {
			x = JLbsReportMeasureConverter.convertToPixelX(0, m_MarginLeft);
			if (x < secRect.width) {

				x = secRect.x + x;
				if (x >= m_DrawRect.x) {
					g.drawLine(x, secRect.y, x, secRect.y + secRect.height);
				}
			}
		}
		// Drawing bottom margin
		if ((m_MarginBottom > 0) && ((mask & 4) == 4)) {
			y = JLbsReportMeasureConverter.convertToPixelY(0, m_MarginBottom);
			if (y < secRect.height) {
				y = secRect.y + secRect.height - y;
				if (y <= m_DrawRect.y + m_DrawRect.height) {
					g.drawLine(secRect.x, y, secRect.x + secRect.width, y);
				}
			}

		}

		// Drawing right margin
		if ((m_MarginRight > 0) && ((mask & 8) == 8)) {
			x = JLbsReportMeasureConverter.convertToPixelX(0, m_MarginRight);
			if (x < secRect.width) {
				x = secRect.x + secRect.width - x;
				if (x <= m_DrawRect.x + m_DrawRect.width) {
					g.drawLine(x, secRect.y, x, secRect.y + secRect.height);
				}

			}
		}

	}

	/**
	 * Paints one visible section if it touches the update area: header, active mark, background,
	 * optional image, grid, margins, frame, controls and selection fences.
	 */
	protected void paintSection(final Graphics g, final int index) {
		final JLbsReportSection section = m_Sections.getSection(index);
		if ((section == null) || (!section.isVisible())) {
			return;
		}
		final Rectangle drawRect = getSectionDrawRect(index);
		if ((drawRect == null) || (m_UpdateRect == null)) {
			return;
		}

		if ((m_UpdateRect.intersects(drawRect))
				|| (m_UpdateRect.contains(drawRect))) {
			Rectangle secRect = new Rectangle(drawRect);
			Rectangle hdrRect = paintSectionHeader(g, secRect,
					section.isHeader3D(), index == m_ActiveSection,
					section.getCaption(), UIManager.getColor("control"));
			// The active mark is a 10-pixel-tall triangle, so it is only drawn when the header is
			// at least 12 pixels high.
			if ((m_SecTitleHeight >= 12) && (m_ActiveSection == index)) {
				paintActiveSectionMark(g, hdrRect);
			}

			secRect.y += m_SecTitleHeight;
			secRect.height -= m_SecTitleHeight;
			Color bkColor = section.getBkColor();
			// Alternate sections are drawn one shade darker than their own background colour.
			if (section.isAlternateSection()) {
				bkColor = bkColor.darker();
			}
			g.setColor(bkColor);
			g.fillRect(secRect.x, secRect.y, secRect.width, secRect.height);
			if (section.getSectionBackgroundImage() != null) {
				Image backgroundImage = section.getSectionBackgroundImage();
				g.drawImage(backgroundImage, secRect.x, secRect.y,
						backgroundImage.getWidth(null),
						backgroundImage.getHeight(null), null);
			}
			// The grid needs the global switch, the section's own flag and positive spacing.
			if (m_ShowGrid && section.isDrawGrids() && m_GridHeight > 0
					&& m_GridWidth > 0) {
				switch (m_GridStyle) {
				case 0:
					paintPixelGrid(g, secRect);
					break;
				case 1:
					paintLineGrid(g, secRect);
					break;
				default:
					break;

				}
			}

			if (section.getDrawMargins() != 0) {
				paintSectionMargins(g, secRect, section.getDrawMargins());
			}

			if (section.getFrameSides() != 0) {
				int frameWidth = section.getFrameWidth();
				section.paintSectionFrame(g, secRect, frameWidth);
			}

			// Fences are hidden while moving or resizing because the outline preview shows the new
			// geometry instead.
			final boolean bDrawSelected = (m_SelectedList.size() > 0)
					&& (m_ActionState != ACTION_MOVING)
					&& (m_ActionState != ACTION_COMPRESIZING);
			final JLbsReportControlList controls = section
					.acquireControlsList();

			for (int i = 0; i < controls.size(); i++) {
				final JLbsReportControl control = controls.getControl(i);
				// While idle every control is painted; during an action only controls touching the
				// update area are.
				if (((control != null) && control.getClientRect().intersects(
						m_UpdateRect))
						|| ((control != null) && (m_ActionState == ACTION_NONE))) {
					control.paint(g);
				}

				if (bDrawSelected && isControlSelected(control)) {
					if (m_AltDown) {
						if (getIndexInSelectedList(control) < 0) {
							JLbsReportControl firstControl = null;
							boolean exist = (m_SelectedList.size() == 1);
							if (exist) {
								firstControl = (JLbsReportControl) m_SelectedList
										.get(0);
								clearSelectedControls();
								selectControl(firstControl, true);
							}
							m_SelectedList.add(0, control);
							doControlSelected(control);
							fireDesignerSelectionChanged();
							if (exist) {
								if (firstControl != null)
									paintSelectedFrame(g, firstControl);
							}
						}
					}
					paintSelectedFrame(g, control);
				}
			}
		}
	}

	/**
	 * Returns the 5 by 5 handle for a fence number on a fence border rectangle; for a rectangle at
	 * (10, 10, 40, 20), corner 4 gives (46, 26, 5, 5) and unknown numbers the top-left box.
	 */
	protected Rectangle getFenceBoxRect(final Rectangle rect, final int corner) {
		final Point p = new Point(rect.x, rect.y);
		switch (corner) {
		case 2:
			p.x = rect.x + rect.width - 4;
			break;
		case 3:
			p.y = rect.y + rect.height - 4;
			break;
		case 4:
			p.x = rect.x + rect.width - 4;
			p.y = rect.y + rect.height - 4;
			break;
		case 5:
			p.x = rect.x + (rect.width / 2) - 2;
			break;
		case 6:
			p.y = rect.y + rect.height - 4;
			p.x = rect.x + (rect.width / 2) - 2;
			break;
		case 7:
			p.y = rect.y + rect.height / 2 - 2;
			break;
		case 8:
			p.x = rect.x + rect.width - 4;
			p.y = rect.y + rect.height / 2 - 2;
			break;
		default:
			break;
		}

		return new Rectangle(p.x, p.y, 5, 5);
	}

	/**
	 * Outsets the control's client rectangle by 2 pixels on each side; a null control yields a 4
	 * by 4 box around the origin.
	 */
	protected Rectangle getFenceBorderRect(final JLbsReportControl control) {
		final Rectangle rect = (control != null) ? control.getClientRect()
				: new Rectangle();
		return new Rectangle(rect.x - 2, rect.y - 2, rect.width + 4,
				rect.height + 4);
	}

	protected void paintFences(final Graphics g, final Rectangle rect,
			final int[] corners) {
		for (int i = 0; i < corners.length; i++) {
			final Rectangle fenceRect = getFenceBoxRect(rect, corners[i]);
			g.fillRect(fenceRect.x, fenceRect.y, fenceRect.width,
					fenceRect.height);
		}
	}

	/**
	 * Paints the four corner handles, in black with the four edge handles when resizing is
	 * allowed, and in gray without edge handles when it is not.
	 */
	protected void paintSelectedFrame(final Graphics g,
			final JLbsReportControl control) {
		// canResizeX is false for multiple selections unless multi-resize is on, which is when
		// only corners are shown.
		final boolean bSingle = canResizeX();
		g.setColor(bSingle ? Color.BLACK : Color.GRAY);
		final Rectangle drawRect = getFenceBorderRect(control);
		// corner fences
		final int[] stdCorners = new int[] { 1, 2, 3, 4 };

		paintFences(g, drawRect, stdCorners);
		if (bSingle) {
			// edge center fences
			final int[] centerCorners = new int[] { 5, 6, 7, 8 };
			paintFences(g, drawRect, centerCorners);
		}
	}

	/**
	 * Draws a two-pixel outline in a darker control colour, used for move and resize previews.
	 */
	private void paintWideRectangle(final Graphics g, final Rectangle rect) {
		g.setColor(UIManager.getColor("control").darker());
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
		g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);

	}

	/**
	 * Uses the clamped client move point minus the press point, so scrolling during the drag is
	 * included in the offset.
	 */
	protected void paintControlsMoving(final Graphics g) {
		final Point p1 = getMMovePoint();
		final Point p2 = getMDownPoint();

		paintControlsMoving(g, p1.x - p2.x, p1.y - p2.y);
	}

	/**
	 * Draws each selected control's outline shifted by the offset as it would be dropped.
	 */
	protected void paintControlsMoving(final Graphics g, int xdiff, int ydiff) {
		if (m_SelectedList.size() <= 0) {
			return;
		}

		// Snap, the Ctrl lock and dot rounding are applied in the same order as
		// relocateComponents, so the preview matches the final move.
		final Point pDiff = snapToGridPointDiff(
				(JLbsReportControl) m_SelectedList.get(0), xdiff, ydiff);
		if (m_CtrlDown) {
			pDiff.y = 0;
		}

		if (isDotMatrixDesigner()) {
			pDiff.x = calculateXDiffDotMatrix(pDiff.x);
			pDiff.y = calculateYDiffDotMatrix(pDiff.y);
		}

		g.setColor(Color.BLACK);
		for (int i = 0; i < m_SelectedList.size(); i++) {
			JLbsReportControl control = (JLbsReportControl) m_SelectedList
					.get(i);
			Rectangle drawRect = control.getClientRect();
			drawRect.x += pDiff.x;
			drawRect.y += pDiff.y;
			paintWideRectangle(g, drawRect);
		}
	}

	/**
	 * Draws the outline each selected control would get from the current resize drag.
	 */
	protected void paintComponentsResizing(final Graphics g) {
		for (int i = 0; i < m_SelectedList.size(); i++) {
			final Rectangle drawRect = getResizedCoordinates(
					(JLbsReportControl) m_SelectedList.get(i),
					getMDownPoint(), getMMovePoint());
			paintWideRectangle(g, drawRect);
		}
	}

	/**
	 * Draws the candidate bottom edge as an XOR line across the section, limited by the section's
	 * own resize restriction.
	 */
	protected void paintSectionVertResizing(final Graphics g) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if ((section != null) && (m_DrawRect != null)) {
			final Point p = section.restrictVertResizingPoint(getMMovePoint());
			g.setColor(Color.BLACK);
			g.setXORMode(Color.WHITE);
			final Rectangle secRect = getSectionDrawRect(m_ActiveSection);

			// In dot-matrix mode the line snaps to whole dots measured from the current bottom
			// edge.
			if (isDotMatrixDesigner()) {
				int sectY = secRect.y + secRect.height;
				int yDiff = calculateYDiffDotMatrix(p.y - sectY);
				p.y = sectY + yDiff;
			}

			g.drawLine(secRect.x, p.y, secRect.x + secRect.width - 1, p.y);
			g.setPaintMode();
		}
	}

	/**
	 * Shows a section move: the header at its original place with inverted 3D style and a focus
	 * outline, and a darker copy with the active mark at the dragged offset.
	 */
	protected void paintSectionMoving(final Graphics g) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if (section == null) {
			return;
		}
		Rectangle drawRect = getSectionDrawRect(m_ActiveSection);
		// The original rectangle is kept because paintSectionHeader is passed drawRect and may not
		// leave it usable.
		Rectangle saveRect = new Rectangle(drawRect);
		paintSectionHeader(g, drawRect,
				!section.isHeader3D(), true, section.getCaption(), UIManager
						.getColor("control"));
		drawRect = new Rectangle(saveRect.x + 2, saveRect.y + 2,
				saveRect.width - 4, m_SecTitleHeight - 5);

		JLbsControlHelper.drawFocusRect(g, drawRect, Color.BLACK);

		// Only the vertical drag offset matters; sections always keep their x.
		int ydiff = getMMovePoint().y - getMDownPoint().y;

		if (isDotMatrixDesigner()) {
			ydiff = calculateYDiffDotMatrix(ydiff);
		}
		drawRect = new Rectangle(saveRect.x, saveRect.y + ydiff, saveRect.width,
				saveRect.height);
		Rectangle hdrRect = paintSectionHeader(g, drawRect,
				section.isHeader3D(), true, section.getCaption(), UIManager
						.getColor("control").darker());
		paintActiveSectionMark(g, hdrRect);
	}

	/**
	 * Draws a right-pointing triangle 5 pixels wide and 10 tall, 12 pixels left of the caption
	 * area and centred vertically.
	 */
	protected void paintActiveSectionMark(final Graphics g, final Rectangle rect) {
		if ((g == null) || (rect == null)) {
			return;
		}
		int x = rect.x - 12;
		int y = rect.y + (rect.height / 2);
		g.setColor(Color.BLACK);
		g.fillPolygon(new int[] { x, (x + 5), x }, new int[] { y - 5, y,
				y + 5 }, 3);
	}

	/**
	 * Draws the stored rubber band; rect only has to be non-null.
	 */
	protected void paintSelectionRectangle(final Graphics g,
			final Rectangle rect) {
		if ((m_SelectingRect != null) && (rect != null)) {
			JLbsControlHelper.drawFocusRect(g, m_SelectingRect, Color.BLACK);
		}
	}

	/**
	 * Extra shifts for the ruler rectangles, applied in paintComponent; they are 0 unless a
	 * subclass changes them.
	 */
	protected int m_HorzRulerOffset = 0;
	protected int m_VertRulerOffset = 0;

	/**
	 * Unzoomed pixel x of the printable column limit including the vertical ruler width scaled by
	 * zoom, set by dotMatrixSettingsChanged.
	 */
	private int m_DotMatrixWidth;
	/**
	 * Client y where the printable row count ends, found by paintVerticalRuler; 0 means no limit
	 * line.
	 */
	private int m_DotMatrixEndY = 0;

	/**
	 * Paints in a fixed order: dot-matrix setup, zoom transform, rulers, section background,
	 * sections clipped to the drawing area, action preview, dot-matrix limits and page-size
	 * guides.
	 */
	@Override
	public void paintComponent(final Graphics g) {
		// The converter keeps characters and lines per inch as shared settings, so they are
		// reapplied before every dot-matrix paint.
		boolean dotMatrixDesigner = isDotMatrixDesigner();
		if (dotMatrixDesigner) {
			JLbsReportMeasureConverter
					.setCharsPerInch(m_DotMatrixSettings.getCharsPerInch());
			JLbsReportMeasureConverter
					.setLinesPerInch(m_DotMatrixSettings.getLinesPerInch());

			recalculateSizesForDotMatrix();
		}
		Graphics2D g2 = (Graphics2D) g;
		// The original transform is restored in the finally block so zoom never leaks into borders
		// and child components.
		final AffineTransform old = g2.getTransform();
		try {

			AffineTransform transformer = g2.getTransform();
			transformer.scale(getZoomFactor(), getZoomFactor());
			g2.setTransform(transformer);

			// Sizes are in unzoomed units; an 800-pixel-wide panel at zoom 2 lays out 400 units.
			int width = (int) (getWidth() / getZoomFactor());
			int height = (int) (getHeight() / getZoomFactor());

			// invalidateRect may run on another thread holding the same lock, so the pending area
			// is copied under it.
			synchronized (this) {
				m_UpdateRect = m_UpdateRectEx;
			}

			// Without pending invalidations the whole panel is treated as dirty.
			if (m_UpdateRect == null) {
				m_UpdateRect = new Rectangle(0, 0, width, height);
			}

			// The clip bounds are added because Swing may ask for more than was invalidated here.
			m_UpdateRect = m_UpdateRect.union(g.getClipBounds());

			// m_DrawRect must be set before the rulers are painted, since the vertical ruler uses
			// section rectangles derived from it.
			m_DrawRect = new Rectangle(m_VertRulerWidth, m_HorzRulerHeight,
					width - m_VertRulerWidth, height - m_HorzRulerHeight);
			g.setColor(UIManager.getColor("window"));
			g.setColor(UIManager.getColor("control"));
			g.fillRect(0, 0, width, m_HorzRulerHeight);
			g.fillRect(0, m_HorzRulerHeight, m_VertRulerWidth, height
					- m_HorzRulerHeight);

			// The horizontal ruler spans at most the section width.
			paintHorizontalRuler(
					g,
					new Rectangle(m_VertRulerWidth + m_HorzRulerOffset, 0,
							Math.min(m_DrawRect.width, getSectionWidth()),
							m_HorzRulerHeight), false);

			// The vertical ruler spans at most the total section height; painting it also sets
			// m_VertRulerRect and m_DotMatrixEndY, which later steps read.
			paintVerticalRuler(
					g,
					new Rectangle(0, m_HorzRulerHeight + m_VertRulerOffset,
							m_VertRulerWidth, Math.min(m_DrawRect.height,
									getTotalSectionHeight())), false);
			// Painting the bottom rect
			g.setColor(UIManager.getColor("control"));

			g.fillRect(m_DrawRect.x, m_DrawRect.y, m_DrawRect.width,
					m_DrawRect.height);

			// Clipping keeps sections from drawing over the rulers.
			g.setClip(m_DrawRect.x, m_DrawRect.y, m_DrawRect.width,
					m_DrawRect.height);

			// Painting report sections
			for (int i = 0; i < m_Sections.size(); i++) {
				paintSection(g, i);
			}

			// Previews are painted after the clip is widened again so they may reach into the
			// ruler area.
			g.setClip(0, 0, width, height);

			// Painting different actions
			switch (m_ActionState) {
			case ACTION_SELECTING:
				paintSelectionRectangle(g, JLbsReportControl
						.validateRectCoordinates(getMDownPoint(),
								getMMovePoint()));
				break;

			case ACTION_MOVING:
				paintControlsMoving(g);
				break;

			case ACTION_VERTRESIZING:
				paintSectionVertResizing(g);
				break;

			case ACTION_COMPRESIZING:
				paintComponentsResizing(g);
				break;

			case ACTION_SECTIONMOVING:
				paintSectionMoving(g);
				break;

			default:
				break;

			}

			// Draws two-pixel red lines at the printable column limit and at the printable row
			// limit, when each lies inside the drawing area.
			if (dotMatrixDesigner) {
				int right = m_DrawRect.x + m_DrawRect.width;
				// The stored width is divided by zoom and shifted by the horizontal scroll to give
				// a drawing x.
				int dotMatrixLineX = (int) (m_DotMatrixWidth / getZoomFactor())
						- getScrollX();
				int bottom = m_DrawRect.y + m_DrawRect.height;
				int bottomForRedLine = bottom;
				// The column line stops at the row limit when that limit is visible.
				if (m_DotMatrixEndY > 0 && m_DotMatrixEndY < bottom) {
					bottomForRedLine = m_DotMatrixEndY;
				}

				if (dotMatrixLineX > 0 && dotMatrixLineX < right) {

					g.setColor(Color.red);
					g.drawLine(dotMatrixLineX, 0, dotMatrixLineX,
							bottomForRedLine);
					g.drawLine(dotMatrixLineX + 1, 0, dotMatrixLineX + 1,
							bottomForRedLine);

					g.setColor(UIManager.getColor("control"));

					right = dotMatrixLineX + 1;
				}

				if (m_DotMatrixEndY > 0 && m_DotMatrixEndY < bottom) {
					g.setColor(Color.red);
					g.drawLine(0, m_DotMatrixEndY, right, m_DotMatrixEndY);
					g.drawLine(0, m_DotMatrixEndY + 1, right,
							m_DotMatrixEndY + 1);

					g.setColor(UIManager.getColor("control"));
				}

			}

			// Draws guides where sections would end for the standard paper widths at indexes 2 to
			// 5 of JLbsPageSize.ms_StdPaperWidths, labelled A2 to A5.
			if (m_ShowPageSizeLimit) {
				drawPageSizeSplit(g, JLbsPageSize.ms_StdPaperWidths[2],
						Color.ORANGE, "A2");
				drawPageSizeSplit(g, JLbsPageSize.ms_StdPaperWidths[3],
						Color.RED, "A3");
				drawPageSizeSplit(g, JLbsPageSize.ms_StdPaperWidths[4],
						Color.GREEN, "A4");
				drawPageSizeSplit(g, JLbsPageSize.ms_StdPaperWidths[5],
						Color.BLUE, "A5");
			}

		} finally {
			// Runs even when painting throws.
			g2.setTransform(old);

		}

		// Only the working area is cleared; m_UpdateRectEx keeps its accumulated area until
		// invalidate() runs.
		synchronized (this) {
			m_UpdateRect = null;
		}

	}

	/**
	 * Draws an XOR guide line with a label where the section would end for a page of width w,
	 * shown only when the current section is at least that wide.
	 */
	private void drawPageSizeSplit(Graphics g, double w, Color color,
			String text) {
		g.setColor(color);
		g.setXORMode(Color.WHITE);

		// w is converted with unit 0, the unit used for margins, so the margins can be subtracted
		// directly.
		int pixelWidth = JLbsReportMeasureConverter.convertToPixelX(0, w);
		int marginWidth = JLbsReportMeasureConverter.convertToPixelX(0,
				getTotalHorzMarginWidth());
		// m_VertRulerRect is set by paintVerticalRuler earlier in the same paint, so this must run
		// after it.
		int calcWidth = pixelWidth - marginWidth + m_VertRulerRect.width;
		if (m_HorzScrollbar.isVisible()) {
			calcWidth -= m_HorzScrollbar.getValue();
		}

		// Guides beyond the section's right edge are not drawn.
		if (m_SectionWidth >= calcWidth) {
			g.drawLine(calcWidth, 0, calcWidth, m_VertRulerRect.height
					+ Double.valueOf(m_HorzRulerRect.getHeight()).intValue());
			Font f = g.getFont();
			g.setFont(f.deriveFont(Font.BOLD));
			g.drawString(text, calcWidth + 3, 30);
			g.setPaintMode();
			g.setFont(f);
		}

	}

	/**
	 * Asks each section once to rescale for dot-matrix metrics; the flag is reset by
	 * dotMatrixSettingsChanged when the settings change.
	 */
	private void recalculateSizesForDotMatrix() {
		if (m_ProcessedForDotMatrix) {
			return;
		}

		for (JLbsReportSection section : m_Sections) {
			section.recalculateSizesForDotMatrix();
		}

		m_ProcessedForDotMatrix = true;
	}

	/**
	 * True after sections were rescaled for the current dot-matrix settings.
	 */
	private boolean m_ProcessedForDotMatrix;

	/**
	 * Paints the horizontal ruler with the drag highlight, ticks and unit labels, starting from
	 * the first tick at or after the scrolled-out part.
	 */
	protected void paintHorizontalRuler(final Graphics g, Rectangle rect,
			final boolean bMaskOnly) {
		boolean dotMatrix = isDotMatrixDesigner();

		// Saved before insetting so updateSelectionPaint can invalidate the whole ruler.
		m_HorzRulerRect = new Rectangle(rect);
		rect.y += 3;
		rect.height -= 6;

		int scrollX = getScrollX();
		// The ruler stops at the visible end of the sections.
		final int sectionWidth = getSectionWidth() - scrollX;
		if (rect.width > sectionWidth) {
			rect.width = sectionWidth;
		}

		// When zoomed in, the ruler instead spans the whole visible width.
		if (getZoomFactor() > 1) {
			rect.width = (int) (getWidth() / getZoomFactor()) - m_VertRulerWidth;
		}

		g.setColor(UIManager.getColor("window"));
		g.setPaintMode();

		if (!bMaskOnly) {
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}
		// For unit 0 ticks are a quarter unit apart, a long tick every half unit and a label every
		// unit; for other units ticks are an eighth apart with labels every unit; in dot-matrix
		// mode each tick is one column.
		double increment = dotMatrix ? 0 : m_RulerUnit == 0 ? 0.25
				: 0.125;
		// Start at the whole unit below the scroll offset plus one step; 0.01 guards against a
		// value just below a whole unit.
		double tick = Math.floor(JLbsReportMeasureConverter.convertFromPixel(
				m_RulerUnit, scrollX, true) + 0.01)
				+ increment;
		int longTick = dotMatrix ? 1 : m_RulerUnit == 0 ? 2
				: 4;
		int longTick2 = dotMatrix ? 1 : longTick * 2;
		// Example for unit 0: scroll of 3.4 units gives tick 3.25 and tickIndex 13, and 13 divided
		// by 4 is again 3.25, so index and position stay in step.
		int tickIndex = 1 + (dotMatrix ? (int) tick : (int) tick * longTick * 2);
		int[] tickLen = new int[] { 1, 2 };
		final int midPoint = rect.y + (rect.height / 2);
		final int endPoint = rect.y + rect.height;
		final int rectLimit = rect.x + rect.width;
		// Drawing selected precise info here
		if (m_HighLiteRuler && (m_RulerDragRect != null)
				&& !m_RulerDragRect.isEmpty()) {

			// The highlight is cut at the ruler's right end.
			int xlimit = m_RulerDragRect.width;
			if ((xlimit + m_RulerDragRect.x) > (rect.x + rect.width)) {
				xlimit = rect.x + rect.width - m_RulerDragRect.x;
			}
			g.setXORMode(Color.WHITE);
			g.setColor(m_RulerTickColor);
			g.fillRect(m_RulerDragRect.x, rect.y, xlimit, rect.height);
		}
		if (!bMaskOnly) {
			final Shape saveClip = g.getClip();
			g.setClip(rect.x, rect.y, rect.width, rect.height);
			g.setColor(m_RulerTickColor);
			g.setFont(m_RulerFont);
			g.setXORMode(Color.WHITE);

			int tickModulus = dotMatrix ? m_DotMatrixSettings
					.getCharsPerInch() : 1;

			// Stops when a tick would fall at or beyond the ruler end.
			while (true) {
				if (dotMatrix && tick < 1) {
					tick = 1;
				}

				final int tickX = rect.x
						+ JLbsReportMeasureConverter.convertToPixelX(
								m_RulerUnit, tick) - scrollX;
				if (tickX >= rectLimit) {
					break;
				}
				// Ticks at or left of the ruler start are skipped but still advance the index.
				if (tickX > rect.x) {
					// Example for unit 0: index 16 gets label 4, index 14 a long tick and index 13
					// a short one; in dot-matrix mode labels appear every characters-per-inch
					// columns.
					if (tickIndex % (longTick2 * tickModulus) == 0) {
						// labelled tick
						final String s = Integer.toString(tickIndex / longTick2);
						Dimension dim = JLbsControlHelper.measureString(s, g,
								m_RulerFont);
						final int start = tickX - dim.width / 2;
						final int limit = Math.min(start + dim.width, rect.x
								+ rect.width);

						JLbsControlHelper.drawStringVCentered(null, g,
								new Rectangle(start, rect.y, limit, endPoint
										- 4), s, SwingConstants.LEFT, false,
								false);
					} else {

						// Long ticks extend 2 pixels each way from the middle, short ones 1.
						int tickTop = dotMatrix ? 1 : (tickLen[(tickIndex % longTick == 0) ? 1
								: 0]);
						g.drawLine(tickX, midPoint - tickTop, tickX, midPoint
								+ tickTop);

					}
				}
				++tickIndex;
				// The next tick position comes from the index rather than by adding, so rounding
				// does not drift.
				tick = tickIndex / (double) longTick2;
			}
			g.setClip(saveClip);
		}
		g.setPaintMode();
	}

	/**
	 * Paints the vertical ruler section by section, restarting numbering at each body; in
	 * dot-matrix mode it also numbers rows continuously and records each section's start and end
	 * rows.
	 */
	protected void paintVerticalRuler(final Graphics g, Rectangle rect,
			final boolean bMaskOnly) {

		// Reset first so a limit line only appears when this paint finds the row limit.
		m_DotMatrixEndY = 0;

		boolean dotMatrix = isDotMatrixDesigner();

		m_VertRulerRect = new Rectangle(rect);
		// The rectangle is saved before the early return so drawPageSizeSplit still has it when
		// there are no sections.
		if ((m_Sections.size() <= 0)) {
			return;
		}

		rect.x += 3;
		rect.width -= 6;
		int scrollY = getScrollY();
		// The ruler is cut where the sections end.
		int totalHeight = getTotalSectionHeight() - scrollY;
		if (rect.height > totalHeight) {
			rect.height = totalHeight;
		}

		Shape saveClip = g.getClip();
		// The highlight keeps the drag rectangle's vertical span at the ruler's width.
		Rectangle rulerDragRect = ((m_RulerDragRect != null) && !m_RulerDragRect
				.isEmpty()) ? new Rectangle(rect.x, m_RulerDragRect.y,
				rect.width, m_RulerDragRect.height) : null;
		double increment = dotMatrix ? 0 : ((m_RulerUnit == 0) ? 0.25
				: 0.125);
		int longTick = dotMatrix ? 1 : ((m_RulerUnit == 0) ? 2
				: 4);
		int longTick2 = dotMatrix ? 1 : longTick * 2;
		int tickIndex;
		int tickLen[] = new int[] { 1, 2 };
		g.setPaintMode();

		// In dot-matrix mode labels appear every half of lines per inch rows.
		int tickModulus = dotMatrix ? m_DotMatrixSettings
				.getLinesPerInch() / 2 : 1;

		// Running height of the non-alternate sections above, converted to a row number for
		// dot-matrix labels.
		int totalY = 0;
		for (int i = 0; i < m_Sections.size(); i++) {

			JLbsReportSection section = m_Sections.getSection(i);
			if (section != null) {
				// Each section's ruler covers only its body, below the header.
				Rectangle secRect = getSectionInsideRect(i);
				secRect.x = rect.x;
				secRect.width = rect.width;
				Rectangle rulerRect = rect.intersection(secRect);

				// Sections outside the visible ruler still add their height so later row numbers
				// stay correct.
				if (rulerRect.isEmpty()) {
					if (section.isAlternateSection() == false) {
						totalY += secRect.height;
					}
					continue;
				} else {
					g.setClip(rulerRect.x, rulerRect.y, rulerRect.width,
							rulerRect.height);
				}

				if (!bMaskOnly) {
					g.setColor(UIManager.getColor("window"));
					g.fillRect(rulerRect.x, rulerRect.y, rulerRect.width,
							rulerRect.height);
				}
				g.setColor(m_RulerTickColor);

				if (m_HighLiteRuler && (rulerDragRect != null)) {
					Rectangle dragRect = rulerDragRect
							.intersection(rulerRect);
					if (!dragRect.isEmpty()) {
						g.setXORMode(Color.WHITE);
						g.setColor(m_RulerTickColor);
						g.fillRect(dragRect.x, dragRect.y, dragRect.width,
								dragRect.height);
					}
				}
				if (!bMaskOnly) {
					g.setXORMode(Color.WHITE);
					final int midPoint = rulerRect.x + (rulerRect.width / 2);
					final int rulerRectLimit = rulerRect.y + rulerRect.height;
					// Every section restarts at the first tick, so ruler numbers are relative to
					// its body.
					double tick = increment;
					tickIndex = 1;
					while (true) {
						if (dotMatrix && tick < 1) {
							tick = 1;
						}
						final int tickY = secRect.y
								+ JLbsReportMeasureConverter.convertToPixelY(
										m_RulerUnit, tick);
						if (tickY >= rulerRectLimit) {
							// When the ruler passes a non-alternate section's end, its start and
							// end rows are rounded from the running height before and after adding
							// the section.
							if (dotMatrix && !section.isAlternateSection()) {

								int startRow = (int) Math
										.round(JLbsReportMeasureConverter
												.convertFromPixel(m_RulerUnit,
														totalY, false));
								totalY += secRect.height;
								int endRow = (int) Math
										.round(JLbsReportMeasureConverter
												.convertFromPixel(m_RulerUnit,
														totalY, false));
								section.m_DotMatrixStartRow = startRow;
								section.m_DotMatrixEndRow = endRow;

								// mark where the printable row count ends
								if (startRow <= m_DotMatrixSettings
										.getRowCount()
										&& endRow > m_DotMatrixSettings
												.getRowCount()) {
									int dotsFromStart = m_DotMatrixSettings
											.getRowCount() - startRow;
									int heightFromStart = JLbsReportMeasureConverter
											.getDot2PixelY(dotsFromStart);
									m_DotMatrixEndY = secRect.y
											+ heightFromStart;
								}
							}
							g.setPaintMode();
							break;
						}

						if (tickY > rulerRect.y) {
							// Dot-matrix rulers also label the first row of each section.
							if ((tickIndex % (longTick2 * tickModulus) == 0)
									|| (dotMatrix && tickIndex == 1)) {
								int rulerIdx = (tickIndex / longTick2);

								// Row labels add the rows above: the running height for normal
								// sections, or the stored start row for alternate ones.
								if (dotMatrix) {
									if (!section.isAlternateSection()) {
										rulerIdx += (int) Math
												.round(JLbsReportMeasureConverter
														.convertFromPixel(
																m_RulerUnit,
																totalY, false));
									} else {
										rulerIdx += section
												.getDotMatrixStartRow();
									}
								}

								final String s = Integer.toString(rulerIdx);
								Dimension dim = JLbsControlHelper
										.measureString(s, g, m_RulerFont);
								final int startY = tickY + (dim.height / 2);
								final int startX = rulerRect.x
										+ (rulerRect.width - dim.width + 1) / 2;
								// Alternate sections are labelled in italics and the normal font
								// is restored afterwards.
								if (section.isAlternateSection()) {
									g.setFont(m_RulerFont.deriveFont(Font.ITALIC));
								}
								g.drawString(s, startX, startY);
								if (section.isAlternateSection()) {
									g.setFont(m_RulerFont);
								}
							} else {
								int tickTop = dotMatrix ? 1 : tickLen[(tickIndex
										% longTick == 0) ? 1 : 0];
								g.drawLine(midPoint - tickTop, tickY, midPoint
										+ tickTop, tickY);
							}
						}
						++tickIndex;
						tick = tickIndex / (double) longTick2;
					}
				}
				scrollY = 0;

			}
		}
		g.setClip(saveClip);
	}

	/**
	 * Checks a new dot-matrix start row: it must be non-negative and below the end row, the first
	 * section must start at 0, and later sections must start at least two rows after the previous
	 * non-alternate section's start. Outside dot-matrix mode every value is accepted.
	 */
	protected boolean canSetDotMatrixStartRow(int sectionIdx, int startRow,
			int endRow) {

		if (isDotMatrixDesigner()) {

			if (startRow < 0) {
				return false;
			}

			if (startRow >= endRow) {
				return false;
			}

			// Example: with the previous section starting at row 4, start row 6 is accepted and 5
			// rejected.
			if (sectionIdx == 0) {
				if (startRow == 0) {
					return true;
				} else {
					return false;
				}

			}

			// If only alternate sections precede this one, getPrevSection returns an alternate
			// section, and only start row 0 is accepted.
			JLbsReportSection prevSection = getPrevSection(sectionIdx);

			if (!prevSection.isAlternateSection()) {
				int prevStartRow = prevSection.getDotMatrixStartRow();
				if (startRow > prevStartRow + 1) {
					return true;
				} else {
					return false;
				}
			} else {
				if (startRow == 0) {
					return true;
				} else {
					return false;
				}
			}

		} else {
			return true;
		}
	}

	/**
	 * Moves the end of the previous non-alternate section to the new start row and resizes it to
	 * fill the gap; a previous start of 4 and a new start of 10 give a height of 6 units.
	 */
	protected void dotMatrixStartRowChanged(int sectionIdx, int startRow) {
		if (isDotMatrixDesigner()) {
			if (sectionIdx > 0) {

				JLbsReportSection prevSection = getPrevSection(sectionIdx);

				if (!prevSection.isAlternateSection()) {

					int prevStartRow = prevSection.getDotMatrixStartRow();
					prevSection.m_DotMatrixEndRow = startRow;
					prevSection.setHeightInUnit(startRow - prevStartRow);

				}

			}
		}
	}

	/**
	 * Walks backwards over alternate sections to the nearest normal one; sectionIdx must be at
	 * least 1, and when only alternate sections precede, the earliest examined is returned.
	 */
	private JLbsReportSection getPrevSection(int sectionIdx) {

		JLbsReportSection prevSection = m_Sections.getSection(sectionIdx - 1);

		int idx = 1;
		while (prevSection.isAlternateSection()) {

			++idx;
			if (sectionIdx - idx < 0) {
				break;
			}
			prevSection = m_Sections.getSection(sectionIdx - idx);
		}

		return prevSection;

	}

	/**
	 * Outside dot-matrix mode every end row is accepted; inside, it must be non-negative and above
	 * the start row.
	 */
	protected boolean canSetDotMatrixEndRow(int sectionIdx, int startRow,
			int endRow) {

		if (isDotMatrixDesigner()) {

			if (endRow < 0) {
				return false;
			}

			if (startRow >= endRow) {
				return false;
			}

		}

		return true;
	}

	/**
	 * Moves the start of the next non-alternate section to the new end row and shifts its end by
	 * its height in units, truncated to whole rows.
	 */
	protected void dotMatrixEndRowChanged(int sectionIdx, int endRow) {
		if (isDotMatrixDesigner()) {
			if (sectionIdx < (m_Sections.size() - 1)) {

				JLbsReportSection nextSection = getNextSection(sectionIdx);

				if (!nextSection.isAlternateSection()) {

					nextSection.m_DotMatrixStartRow = endRow;
					nextSection.m_DotMatrixEndRow = (int) (endRow + nextSection
							.getHeightInUnit());

				}

			}
		}
	}

	/**
	 * Walks forward over alternate sections and returns the first normal one found; sectionIdx
	 * must be below the last index.
	 */
	private JLbsReportSection getNextSection(int sectionIdx) {

		JLbsReportSection nextSection = m_Sections.getSection(sectionIdx + 1);

		int idx = 1;
		while (nextSection.isAlternateSection()) {

			++idx;
			// The walk stops once sectionIdx + idx reaches size - 1 and returns the section last
			// examined, which may be alternate; the caller checks isAlternateSection.
			if (sectionIdx + idx >= m_Sections.size() - 1) {
				break;
			}

			nextSection = m_Sections.getSection(sectionIdx + idx);
		}

		return nextSection;

	}

	/**
	 * Returns the first section whose bottom edge band contains the point, or -1.
	 */
	protected int getVertResizeSection(final Point p) {
		if (p != null) {
			for (int i = 0; i < m_Sections.size(); i++) {
				final Rectangle secRect = getSectionDrawRect(i);
				if (secRect != null) {
					// the bottom 3 pixels of a section act as its resize handle
					secRect.y += secRect.height - 3;
					// Example: a section drawn at y 100 with height 60 has its handle at y 157 to
					// 159.
					secRect.height = 3;
					if (secRect.contains(p)) {
						return i;
					}
				}
			}
			return -1;
		} else {
			return -1;

		}
	}

	/**
	 * Returns the control in the active section that accepts the section-local point, or null.
	 */
	protected JLbsReportControl checkClickOnControl(final Point p) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if ((section != null) && (p != null)) {
			final JLbsReportControlList controls = section
					.acquireControlsList();
			// Searching from the end finds the control painted last, which is the one on top.
			for (int i = controls.size() - 1; i >= 0; i--) {
				final JLbsReportControl control = controls.getControl(i);
				if ((control != null) && (control.canPointSelect(p))) {
					return control;

				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Reports a resize handle only when section resizing is allowed.
	 */
	protected boolean checkSectionVerticalResize() {
		if (m_CanSectResize
				&& (getVertResizeSection(getMMovePoint()) >= 0)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Looks for a fence of a selected control under the pointer, storing its number in
	 * m_ResizeCorner and setting the matching cursor; otherwise a leftover resize cursor is reset.
	 */
	protected boolean checkComponentResize() {

		if ((m_MDownPoint != null) && canResizeX()) {
			final Point p = getMMovePoint();
			Rectangle fenceRect;
			for (int i = 0; i < m_SelectedList.size(); i++) {
				final JLbsReportControl control = (JLbsReportControl) m_SelectedList
						.get(i);
				fenceRect = getFenceBorderRect(control);
				if (fenceRect.contains(p)) {
					// The first selected control whose fence border contains the pointer decides
					// the corner.
					m_ResizeCorner = getComponentResizeCorner(p, fenceRect);

					if (m_ResizeCorner >= 0) {
						setResizeCursor(m_ResizeCorner);
						return true;
					}
				}

			}

			// Only resize cursors are reset, so a move or split cursor set elsewhere stays.
			if (isResizeCursor(getCursor())) {
				setCursor(Cursor.getDefaultCursor());
			}
			return false;

		} else {
			return false;
		}

	}

	/**
	 * Maps fence numbers to cursors: 1 NW, 2 NE, 3 SW, 4 SE, 5 N, 6 S, 7 W, 8 E; out-of-range
	 * numbers give cursor type 0, the default cursor.
	 */
	protected void setResizeCursor(final int corner) {
		int[] cursors = new int[] { Cursor.NW_RESIZE_CURSOR,
				Cursor.NE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
				Cursor.SE_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
				Cursor.S_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR,
				Cursor.E_RESIZE_CURSOR };
		// Fence numbers start at 1, so the array is indexed with corner - 1.
		final int cursorIndex = ((corner <= 0) || (corner > cursors.length)) ? 0
				: cursors[corner - 1];
		setCursor(Cursor.getPredefinedCursor(cursorIndex));

	}

	/**
	 * Returns the bottom edge of the active section at the press x, or (0, 0) without one.
	 */
	protected Point getCorrectedVResizePoint() {
		if (m_ActiveSection >= 0) {
			final Rectangle secRect = getSectionDrawRect(m_ActiveSection);
			return ((secRect != null) ? new Point(getMDownPoint().x, secRect.y
					+ secRect.height) : new Point(0, 0));
		} else {
			return new Point(0, 0);
		}
	}

	/**
	 * Moves every selected control by the distance from p1 to p2, then records an undo entry,
	 * notifies the listener and marks the report modified; equal points change nothing.
	 */
	protected void relocateComponents(final Point p1, final Point p2,
			final boolean snap) {

		if ((p1 != null) && (p2 != null) && (m_SelectedList.size() > 0)) {
			// A click without movement must not create an undo entry or a modification.
			if ((p1.x == p2.x) && (p1.y == p2.y)) {
				return;
			}

			// Only drags snap; keyboard moves pass false so they step one pixel.
			final Point pDiff = snap ? snapToGridPointDiff(
					(JLbsReportControl) m_SelectedList.get(0), p2.x - p1.x,
					p2.y - p1.y) : new Point(p2.x - p1.x, p2.y - p1.y);
			if (m_CtrlDown) {
				pDiff.y = 0;
			}
			if (isDotMatrixDesigner()) {
				pDiff.x = calculateXDiffDotMatrix(pDiff.x);
				pDiff.y = calculateYDiffDotMatrix(pDiff.y);
			}
			// Each control gets its new bounds from its own rectangle plus the common offset.
			for (int i = m_SelectedList.size() - 1; i >= 0; i--) {
				final JLbsReportControl control = (JLbsReportControl) m_SelectedList
						.get(i);
				final Rectangle drawRect = new Rectangle(control
						.getRectangle());

				drawRect.x += pDiff.x;
				drawRect.y += pDiff.y;
				JLbsReportSection oldSection = control.getSection();
				control.setBounds(drawRect);
				// Setting the bounds may move the control into another section, which the listener
				// is told about.
				if ((oldSection != control.getSection())
						&& (m_DesignerListener != null)) {
					m_DesignerListener.controlSectionMoved(this, oldSection,
							control.getSection(), control);
				}
			}
			// The undo entry records the offset and the selection list that was moved.
			if (m_UndoManager != null) {
				m_UndoManager
						.add(new JLbsUndoCommandMove(pDiff.x, pDiff.y,
								m_SelectedList));
			}
			// The Ctrl lock ends with the move.
			m_CtrlDown = false;
			fireDesignerControlsMoved();
			setModified(true);
			repaint();
		} else {
			return;
		}

	}

	/**
	 * Drops the dragged section at the header's final y: above the drawing area it becomes first,
	 * below all sections last, otherwise it takes the index of the section under the point.
	 */
	protected void relocateSection(final Point p) {
		if ((p != null) && (m_DrawRect != null) && (m_ActiveSection >= 0)) {
			// The point is moved just inside the left edge so only its height decides the target.
			final Point upPoint = new Point(m_DrawRect.x + 1, p.y);
			// For example, dropping above the rulers gives index 0.
			int secIndex = upPoint.y < m_DrawRect.y ? 0
					: findSectionFromPoint(upPoint);
			if (secIndex < 0) {
				secIndex = m_Sections.size() - 1;
			}

			if (m_ActiveSection != secIndex) {

				final JLbsReportSection section = m_Sections
						.getSection(m_ActiveSection);

				int oldIndex = m_ActiveSection;

				// The target index is used after removal, so moving section 0 of three onto
				// section 2 puts it at the end, below that section.
				m_Sections.remove(m_ActiveSection);

				m_Sections.add(secIndex, section);

				activateSection(secIndex);
				repaint();
				setModified(true);
				if (m_DesignerListener != null) {
					m_DesignerListener.sectionMoved(this, section, oldIndex,
							secIndex);
				}
			}
		} else {
			return;
		}

	}

	/**
	 * Applies the same fence drag from oP to nP to every selected control and marks the report
	 * modified.
	 */
	protected void resizeSelectedControls(final Point oP, final Point nP) {
		for (int i = 0; i < m_SelectedList.size(); i++) {
			JLbsReportControl control = (JLbsReportControl) m_SelectedList
					.get(i);
			Rectangle newRect = getResizedCoordinates(control, oP, nP);
			control.setClientRect(newRect);

		}

		fireDesignerControlsResized();
		setModified(true);
		repaint();

	}

	/**
	 * Sets the active section's height from the released point, corrected by the press offset and
	 * the section's own limits, with a minimum of 10 pixels.
	 */
	protected void resizeSectionHeight(final Point oP, final Point nP) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if ((oP != null) && (nP != null) && (section != null)) {

			// Example: with the body starting at client y 120, a release at 302 and an offset of 2
			// gives a height of 180.
			int newY = nP.y - m_CorrectionOfs;

			if (isDotMatrixDesigner()) {
				int yDiff = calculateYDiffDotMatrix(newY - oP.y);

				newY = oP.y + yDiff - m_CorrectionOfs;
			}

			// Converting to section-local coordinates makes the new y equal to the new body
			// height.
			final Point newPoint = clientToSectionPoint(
							m_ActiveSection, section
									.restrictVertResizingPoint(new Point(nP.x,
											newY)));
			section.setHeight(Math.max(10, newPoint.y));
			updateVerticalScrollBar();
			repaint();
			fireSectionHeightChanged(section);
			setModified(true);
		} else {
			return;
		}

	}

	/**
	 * Commits the action started by the press unless cancel is true, then refreshes the hover
	 * cursor and returns to ACTION_NONE.
	 */
	protected void internalMouseUp(final MouseEvent e, final boolean cancel) {
		final Point downP = getMDownPoint();
		final Point moveP = getMMovePoint();
		if (!cancel) {
			switch (m_ActionState) {
			// The ruler highlight collapses to a point and all controls touching the rubber band
			// are added.
			case ACTION_SELECTING:
				updateRulerHighlite(moveP, moveP);
				checkControlSelection(downP, moveP);
				m_SelectingRect = null;
				break;
			case ACTION_MOVING:
				relocateComponents(downP, moveP, true);
				break;

			case ACTION_VERTRESIZING:
				resizeSectionHeight(downP, moveP);
				break;

			case ACTION_COMPRESIZING:
				resizeSelectedControls(downP, moveP);
				break;

			case ACTION_SECTIONMOVING:
				relocateSection(moveP);
				break;
			default:
				break;
			}

		}
		// The cursor is recomputed before the state resets, as the pointer may now sit on a fence
		// or split handle.
		checkForMouseState();
		m_ActionState = ACTION_NONE;
		repaint();
	}

	/**
	 * Hook for subclasses to refuse deleting a control; every control is deletable here.
	 */
	protected boolean canDeleteControl(final JLbsReportControl control) {
		return true;
	}

	/**
	 * Clears sections and selection directly, without repainting, refreshing scroll bars or
	 * notifying the listener.
	 */
	public void deleteAllSections() {
		m_Sections.clear();
		m_SelectedList.clear();
		m_ActiveSection = -1;
	}

	public void deleteActiveSection() {
		deleteActiveSection(false);
	}

	/**
	 * Removes the active section if the listener allows type 1 deletion or silent is set, then
	 * refreshes and reports it.
	 */
	public void deleteActiveSection(final boolean silent) {
		final JLbsReportSection section = m_Sections
				.getSection(m_ActiveSection);
		if ((section != null) && (silent || fireCanDeleteElement(1, section))) {
			m_Sections.remove(section);
			updateVerticalScrollBar();
			repaint();
			if (m_DesignerListener != null) {
				m_DesignerListener.sectionRemoved(this, section);
			}
		} else {
			return;
		}
	}

	public void deleteSelectedControls() {
		deleteSelectedControls(false);
	}

	/**
	 * Deletes the deletable selected controls once the listener approves type 0 deletion with a
	 * copy of the selection, then reports each affected section once.
	 */
	public void deleteSelectedControls(final boolean silent) {
		if (!silent && !fireCanDeleteElement(0, getSelectedControls())) {
			return;
		}
		final ArrayList sectionList = new ArrayList();
		// Walking backwards keeps the entries still to visit in place when deleteControl removes a
		// control from the selection.
		for (int i = m_SelectedList.size() - 1; i >= 0; i--) {
			final JLbsReportControl control = (JLbsReportControl) m_SelectedList
					.get(i);
			boolean canDelete = canDeleteControl(control);
			if (canDelete) {
				final JLbsReportSection sect = control.getSection();
				// Each section is collected once, however many controls it lost.
				if ((sect != null) && (sectionList.indexOf(sect) < 0)) {
					sectionList.add(sect);
				}

				deleteControl(control);
			}
		}
		setModified(true);
		cancelOperations();
		// No event is sent when nothing was deleted.
		if ((m_DesignerListener != null) && (sectionList.size() > 0)) {
			m_DesignerListener.sectionControlsRemoved(
					this,
					(JLbsReportSection[]) sectionList
							.toArray(new JLbsReportSection[sectionList.size()]));
		}
	}

	/**
	 * Converts the stored virtual press point back to client coordinates at the current scroll.
	 */
	public Point getMDownPoint() {
		return getCPoint(m_MDownPoint);

	}

	/**
	 * Returns the move point in client coordinates, clamped so x is at least the vertical ruler
	 * width and below the panel width, and y at least the horizontal ruler height and below the
	 * panel height.
	 */
	public Point getMMovePoint() {
		Point p = getCPoint(m_MMovePoint);
		if (p.x < m_VertRulerWidth) {
			p.x = m_VertRulerWidth;
		} else if (p.x >= getWidth()) {
			p.x = getWidth() - 1;
		}
		if (p.y < m_HorzRulerHeight) {
			p.y = m_HorzRulerHeight;
		} else if (p.y >= getHeight()) {
			p.y = getHeight() - 1;
		}

		return p;

	}

	/**
	 * Both setters store virtual coordinates and ignore null.
	 */
	public void setMDownPoint(final Point p) {
		if (p != null) {
			m_MDownPoint = getVPoint(p.x, p.y);
		}
	}

	public void setMMovePoint(final Point p) {
		if (p != null) {
			m_MMovePoint = getVPoint(p.x, p.y);
		}
	}

	/**
	 * Adds every section's height plus its header; hidden sections are counted here although
	 * getSectionRect gives them no space. A null list gives 0.
	 */
	public int getTotalSectionHeight() {
		int result = 0;

		if (m_Sections == null) {
			return result;
		}
		JLbsReportSection section;
		for (int i = 0; i < m_Sections.size(); i++) {
			section = m_Sections.getSection(i);
			if (section != null) {
				result += m_SecTitleHeight + section.getHeight();
			}
		}

		return result;
	}

	/**
	 * Allows resizing for exactly one selected control, or for any non-empty selection when
	 * multi-resize is on.
	 */
	public boolean canResizeX() {
		int selCount = m_SelectedList.size();

		if ((selCount != 1) && !(m_MultiResize && (selCount > 0))) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Moves by whole pixels without snapping.
	 */
	public void moveOnXAxis(final int diff) {
		relocateComponents(new Point(0, 0), new Point(diff, 0), false);
	}

	public void moveOnYAxis(final int diff) {
		relocateComponents(new Point(0, 0), new Point(0, diff), false);
	}

	public void resizeOnXAxis(final int diff) {
		// resize from the right edge
		m_ResizeCorner = 8;
		// Corner 8 stays in m_ResizeCorner until the next hover over a fence changes it.
		resizeSelectedControls(new Point(0, 0), new Point(diff, 0));
	}

	public void resizeOnYAxis(final int diff) {
		// resize from the bottom edge
		m_ResizeCorner = 6;
		resizeSelectedControls(new Point(0, 0), new Point(0, diff));
	}

	/**
	 * Pops the most recent command and undoes it; false when there is nothing to undo or no
	 * manager.
	 */
	public boolean undoLastOperation() {
		if (m_UndoManager != null) {
			final JLbsUndoCommand cmd = m_UndoManager.pop();
			return ((cmd != null) ? cmd.undo() : false);
		} else {
			return false;
		}
	}

	public ILbsReportCreateControl getReportCreateControl() {
		return m_ReportCreateControlListener;
	}

	public void setReportCreateControl(final ILbsReportCreateControl listener) {
		m_ReportCreateControlListener = listener;
	}

	public ILbsReportDesignerListener getDesignerListener() {
		return m_DesignerListener;
	}

	public void setDesignerListener(final ILbsReportDesignerListener listener) {
		m_DesignerListener = listener;
	}

	/**
	 * Asks the create-control listener for an object for the active section; only results that are
	 * report controls are reported as created.
	 */
	protected Object createReportControl(final boolean bInSection) {
		if (m_ReportCreateControlListener != null) {
			final JLbsReportSection section = m_Sections
					.getSection(m_ActiveSection);
			final Object newCtrl = m_ReportCreateControlListener
					.createReportControl(section);
			if ((m_DesignerListener != null)
					&& (newCtrl instanceof JLbsReportControl)) {
				m_DesignerListener.controlCreated(this, section,
						(JLbsReportControl) newCtrl);
			}

			return newCtrl;
		} else {
			return null;
		}
	}

	/**
	 * Places a created control at the press point in section-local coordinates; a section or null
	 * is returned unchanged.
	 */
	protected Object doCreateControl(final boolean bInSection) {
		final Object object = createReportControl(bInSection);
		if (object instanceof JLbsReportControl) {
			JLbsReportControl control = (JLbsReportControl) object;
			// The press point is converted from client to section coordinates for the active
			// section.
			Point p = clientToSectionPoint(m_ActiveSection, getMDownPoint());
			control.setLeft(p.x);
			control.setTop(p.y);

		}

		// default size for new barcode controls
		if (object instanceof JLbsRCBarcode) {
			// Barcode controls start at 100 by 30 pixels.
			JLbsRCBarcode control = (JLbsRCBarcode) object;
			control.setWidth(100);
			control.setHeight(30);
		}

		return object;
	}

	/**
	 * A control with a positive group ID pulls every unselected control of that group, in any
	 * section, into the selection; they go to the end so the clicked control stays the pivot.
	 */
	protected void doControlSelected(final JLbsReportControl control) {
		if ((control != null) && (control.getGroupID() > 0)) {
			int grpID = control.getGroupID();
			for (int secIdx = 0; secIdx < m_Sections.size(); secIdx++) {
				JLbsReportSection section = m_Sections.getSection(secIdx);
				if (section != null) {
					JLbsReportControlList controls = section
							.acquireControlsList();
					for (int i = 0; i < controls.size(); i++) {
						JLbsReportControl ctrl = controls.getControl(i);
						if (ctrl != null) {
							if ((ctrl.getGroupID() == grpID)
									&& (!isControlSelected(ctrl))) {
								// Group 0 or negative means the control belongs to no group.
								m_SelectedList.add(ctrl);
							}
						}
					}

				}

			}

		}

	}

	/**
	 * Removes every selected control that shares the given control's positive group ID.
	 */
	protected void doControlDetached(final JLbsReportControl control) {
		if ((control != null) && (control.getGroupID() > 0)) {
			int grpID = control.getGroupID();
			for (int secIdx = 0; secIdx < m_Sections.size(); secIdx++) {
				JLbsReportSection section = m_Sections.getSection(secIdx);
				if (section != null) {
					JLbsReportControlList controls = section
							.acquireControlsList();
					for (int i = 0; i < controls.size(); i++) {
						JLbsReportControl ctrl = controls.getControl(i);
						if (ctrl != null) {
							if ((ctrl.getGroupID() == grpID)
									&& (isControlSelected(ctrl))) {
								m_SelectedList.remove(ctrl);
							}
						}
					}

				}

			}

		}

	}

	/**
	 * Moves a rectangle's origin to a grid multiple; a size of 0 or less disables that axis.
	 */
	protected Rectangle snapToGridPoint(final Rectangle rect, final int sx,
			final int sy) {
		// Java's remainder keeps the dividend's sign, so x 13 with size 8 shifts by -5 to 8, while
		// x -3 shifts by 3 to 0.
		int xdiff = ((sx > 0) ? (-rect.x % sx) : 0);
		int ydiff = ((sy > 0) ? (-rect.y % sy) : 0);
		Rectangle newRect = new Rectangle(rect);
		newRect.x += xdiff;
		newRect.y += ydiff;
		return newRect;
	}

	/**
	 * Adjusts a move so the pivot's new left and top land on the snap grid; other controls keep
	 * their offsets from it.
	 */
	protected Point snapToGridPointDiff(final JLbsReportControl control,
			final int xdiff, final int ydiff) {
		final Point result = new Point(xdiff, ydiff);
		if (m_SnapToGrid && (control != null) && ((xdiff != 0) || (ydiff != 0))) {
			Rectangle rect = control.getClientRect();
			rect.x += xdiff;
			rect.y += ydiff;
			Rectangle snapRect = snapToGridPoint(rect, m_SnapXGridSize,
					m_SnapYGridSize);
			// Example: pivot at x 10 moved by 5 would reach 15, which snaps to 8, so the offset
			// becomes -2.
			result.x += (snapRect.x - rect.x);
			result.y += (snapRect.y - rect.y);
		}

		return result;
	}

	/**
	 * True when every selected control lies in the section, including an empty selection; false
	 * for a null section.
	 */
	protected boolean selectedControlsBelongSection(
			final JLbsReportSection section) {
		if (section != null) {
			for (int i = 0; i < m_SelectedList.size(); i++) {
				final JLbsReportControl control = (JLbsReportControl) m_SelectedList
						.get(i);
				if ((control != null) && (control.getSection() != section)) {
					return false;
				}
			}
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Returns the first fence, tested from 1 to 8, whose handle contains the point, or -1.
	 */
	protected int getComponentResizeCorner(final Point p, final Rectangle rect) {
		if ((p != null) && (rect != null) && !rect.isEmpty()) {
			// On very small controls handles overlap, and the lower numbers, the corners, win.
			for (int i = 1; i <= 8; i++) {
				final Rectangle boxRect = getFenceBoxRect(rect, i);
				if ((boxRect != null) && (boxRect.contains(p))) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Adds the area to the pending region and repaints the whole accumulated region; empty or null
	 * areas only repeat that repaint.
	 */
	protected void invalidateRect(final Rectangle rect) {
		synchronized (this) {
			if ((rect != null) && !rect.isEmpty()) {
				if (m_UpdateRectEx == null) {
					m_UpdateRectEx = rect;
				} else {
					m_UpdateRectEx = m_UpdateRectEx.union(rect);
				}
			}
			// paintComponent consumes this region under the same lock.
			if (m_UpdateRectEx != null) {
				super.repaint(m_UpdateRectEx);
			}

		}

	}

	/**
	 * Lists predefined variable names first, then user variable names that are not null.
	 */
	public JLbsStringList getVariableNameList() {
		JLbsReportVariable var;
		JLbsStringList result = new JLbsStringList();
		for (int i = 0; i < m_PredefinedVariables.size(); i++) {
			var = m_PredefinedVariables.getVariable(i);
			if (var != null) {
				result.add(var.getName());
			}
		}

		for (int i = 0; i < m_UserVariables.size(); i++) {
			var = m_UserVariables.getVariable(i);
			if ((var != null) && (var.getName() != null)) {
				result.add(var.getName());
			}

		}
		return result;
	}

	public JLbsStringList getURLNameList() {
		JLbsReportURLItem item;
		JLbsStringList result = new JLbsStringList();
		for (int i = 0; i < m_URLList.size(); i++) {
			item = m_URLList.getURLItem(i);
			if (item != null) {
				result.add(item.getName());
			}
		}

		return result;
	}

	/**
	 * A user variable with the ID takes precedence over a predefined one; null when neither
	 * exists.
	 */
	public String getVariableName(final int id) {
		JLbsReportVariable var = null;
		if (m_UserVariables != null) {
			var = (JLbsReportVariable) m_UserVariables.getItemById(id);
		}
		if (var == null && m_PredefinedVariables != null) {
			var = (JLbsReportVariable) m_PredefinedVariables.getItemById(id);
		}
		return (var != null) ? var.getName() : null;
	}

	/**
	 * Looks up user variables first; -1 when neither list has the name.
	 */
	public int getVariableId(final String name) {
		JLbsReportVariable var = null;
		if (m_UserVariables != null) {
			var = (JLbsReportVariable) m_UserVariables.getItemByName(name);
		}
		if (var == null && m_PredefinedVariables != null) {
			var = (JLbsReportVariable) m_PredefinedVariables.getItemByName(name);
		}
		return (var != null) ? var.getId() : -1;
	}

	/**
	 * An empty name gives an empty string, an unknown name null.
	 */
	public String getVariableDesc(final String name) {
		if (JLbsStringUtil.isEmpty(name)) {
			return "";
		}
		JLbsReportVariable var = null;
		if (m_UserVariables != null) {
			var = (JLbsReportVariable) m_UserVariables.getItemByName(name);
		}
		if (var == null && m_PredefinedVariables != null) {
			var = (JLbsReportVariable) m_PredefinedVariables.getItemByName(name);
		}
		return (var != null) ? var.getDescription() : null;
	}

	/**
	 * Among the controls with this ID, returns the variable ID of the first field whose variable
	 * name resolves; -1 otherwise.
	 */
	public int getFieldVariableId(final int fieldId) {
		JLbsReportSectionList sectionList = acquireSectionList();
		if (sectionList != null) {
			JLbsReportControl[] ctrls = sectionList.getControlsByID((fieldId));
			if (ctrls != null) {
				for (int i = 0; i < ctrls.length; i++) {
					JLbsReportControl ctrl = ctrls[i];
					if (ctrl instanceof JLbsRCField) {
						JLbsRCField field = ((JLbsRCField) ctrl);
						if (!JLbsStringUtil.isEmpty(field.getVariableName())) {
							int id = getVariableId(field.getVariableName());
							if (id != -1) {
								return id;
							}

						}
					}

				}

			} else {
				return -1;
			}
		} else {
			return -1;
		}

		return -1;
	}

	/**
	 * Dropping the pending region makes the next paint start from the whole panel.
	 */
	@Override
	public void invalidate() {
		synchronized (this) {
			m_UpdateRectEx = null;
		}

		super.invalidate();
		repaint();

	}

	/**
	 * Invalidates a control's area, enlarged by 5 pixels each way while it is selected so its
	 * fences are repainted too.
	 */
	public void invalidateRectWithControl(final JLbsReportControl control,
			final Rectangle rect) {
		Rectangle r = rect;
		// Fences reach 2 pixels outside the border plus part of each 5-pixel handle, which the
		// 5-pixel margin covers.
		if (isControlSelected(control)) {
			// include the selection fences
			r = new Rectangle(rect.x - 5, rect.y - 5, rect.width + 10,
					rect.height + 10);
		}

		invalidateRect(r);
	}

	protected void updateScrollBars() {
		updateHorizontalScrollBar();
		updateVerticalScrollBar();
	}

	/**
	 * Shows the vertical bar only when the sections plus 80 pixels of slack exceed the visible
	 * height, measured in unzoomed units.
	 */
	protected void updateVerticalScrollBar() {
		int totalHeight = getTotalSectionHeight() + 80;
		// Example: a 600-pixel panel at zoom 1 with a 20-pixel ruler and a 17-pixel horizontal bar
		// leaves 563.
		int height = (int) (getHeight() / getZoomFactor()) - m_HorzRulerHeight;
		if (m_HorzScrollbar.isVisible()) {
			height -= m_HorzScrollbar.getHeight();
		}

		if (totalHeight > height) {
			m_VertScrollbar.setVisible(true);
			// The extent equals the visible height, and a page step is 4 pixels less than a
			// screen.
			m_VertScrollbar.setValues(getScrollY(), height, 0, totalHeight);
			m_VertScrollbar.setUnitIncrement(m_LineSize);
			m_VertScrollbar.setBlockIncrement(height - 4);
			// Keeps the content bottom from scrolling above the view when sections shrink.
			if (getScrollY() + height > totalHeight) {
				m_VertScrollbar.setValue(totalHeight - height);
			}

		} else {
			m_VertScrollbar.setVisible(false);
		}
	}

	/**
	 * Same as the vertical case, with the section width plus 24 pixels of slack.
	 */
	protected void updateHorizontalScrollBar() {
		final int totalWidth = getSectionWidth() + 24;
		int width = (int) (getWidth() / getZoomFactor()) - m_VertRulerWidth;
		if (m_VertScrollbar.isVisible()) {
			width -= m_VertScrollbar.getWidth();
		}

		if (totalWidth > width) {
			m_HorzScrollbar.setVisible(true);
			m_HorzScrollbar.setValues(getScrollX(), width, 0, totalWidth);
			m_HorzScrollbar.setUnitIncrement(m_LineSize);
			if (getScrollX() + width > totalWidth) {
				m_HorzScrollbar.setValue(totalWidth - width);
			}
		} else {
			m_HorzScrollbar.setVisible(false);
		}

	}

	// groupid 0: all controls, negative: all grouped controls, otherwise that group
	protected ArrayList collectReportControls(final int groupid) {
		// Returns null rather than an empty list when no control matches; a group ID of -1 also
		// matches controls whose own group is -1.
		final ArrayList list = new ArrayList();
		for (int secIdx = 0; secIdx < m_Sections.size(); secIdx++) {
			JLbsReportSection section = m_Sections.getSection(secIdx);
			final JLbsReportControlList controls = section
					.acquireControlsList();
			for (int i = 0; i < controls.size(); i++) {
				final JLbsReportControl control = controls.getControl(i);
				if ((control != null)
						&& ((groupid == 0)
								|| ((groupid < 0) && (control.getGroupID() > 0)) || (control
								.getGroupID() == groupid))) {
					list.add(control);
				}
			}

		}

		return ((list.size() > 0) ? list : null);
	}

	/**
	 * Lets each section apply the changed margin bits and, for a left or right margin change,
	 * recomputes the section width from the page width.
	 */
	protected void updateSectionMargin(final int updateMask) {
		for (int i = 0; i < m_Sections.size(); i++) {
			final JLbsReportSection section = m_Sections.getSection(i);
			if (section != null) {
				section.updateMargin(updateMask);
			}
		}
		// left and right margin bits
		int horzMask = 10;
		// Bits 2 and 8 are the ones that change horizontal space.
		if ((updateMask & horzMask) != 0) {
			refreshSectionWidth();
		}

	}

	/**
	 * Puts every control of the section at the front of the selection with its group mates, then
	 * asks the section to repaint.
	 */
	private void selectAllControlsInSection(final JLbsReportSection section) {
		if (section != null) {

			final JLbsReportControlList list = section.acquireControlsList();
			for (int i = 0; i < list.size(); i++) {
				final JLbsReportControl ctrl = list.getControl(i);
				if (ctrl != null) {
					m_SelectedList.add(0, ctrl);
					doControlSelected(ctrl);
				}

			}
			section.invalidateParent();
		} else {
			return;
		}

	}

	/**
	 * The section ID is refreshed after insertion so it can take the other sections into account.
	 */
	protected void addSection(final JLbsReportSection section) {
		if (section != null) {
			m_Sections.add(section);
			section.refreshSectionID();
		}
	}

	/**
	 * The listener always receives a copy, or null for an empty selection.
	 */
	protected void fireDesignerSelectionChanged() {
		if (m_DesignerListener != null) {
			m_DesignerListener.selectionChanged(
					this,
					((m_SelectedList != null) && (m_SelectedList.size() > 0)) ? new ArrayList(
							m_SelectedList)
							: null);
		}
	}

	protected void fireDesignerControlsMoved() {
		if (m_DesignerListener != null) {
			m_DesignerListener.selectedControlsMoved(this);
		}
	}

	protected void fireDesignerControlsResized() {
		if (m_DesignerListener != null) {
			m_DesignerListener.selectedControlsResized(this);
		}
	}

	protected void fireActiveSectionChanged() {
		if (m_DesignerListener != null) {
			m_DesignerListener.activeSectionChanged(this);
		}
	}

	protected void fireSectionHeightChanged(final JLbsReportSection section) {
		if (m_DesignerListener != null) {
			m_DesignerListener.sectionHeightChanged(this, section);
		}
	}

	protected void fireMajorPropertyChange(final String propName) {
		if (m_DesignerListener != null) {
			m_DesignerListener.majorPropertyChanged(this, propName);
		}
	}

	/**
	 * Type 0 means controls and type 1 a section; with no listener every deletion is allowed.
	 */
	protected boolean fireCanDeleteElement(final int type, final Object ctx) {
		return (m_DesignerListener != null) ? m_DesignerListener
				.canDeleteElement(this, type, ctx) : true;
	}

	public int getMeasureUnit() {
		return m_RulerUnit;
	}

	/**
	 * Only units 0 and 1 are accepted; any other value is ignored.
	 */
	public void setMeasureUnit(final int i) {
		if ((m_RulerUnit != i) && ((i >= 0) && (i <= 1))) {
			m_RulerUnit = i;
			repaint();
			fireMajorPropertyChange("MeasureUnit");
		}
	}

	public Object getDataObject() {
		return m_DataObject;
	}

	public void setDataObject(final Object object) {
		m_DataObject = object;
	}

	public boolean isSnapToGrid() {
		return m_SnapToGrid;
	}

	public void setSnapToGrid(final boolean b) {
		m_SnapToGrid = b;
	}

	public double getMarginBottom() {
		return m_MarginBottom;
	}

	protected boolean isMarginClip() {
		return m_MarginClip;
	}

	public double getMarginLeft() {
		return m_MarginLeft;
	}

	public double getMarginRight() {
		return m_MarginRight;
	}

	public double getMarginTop() {
		return m_MarginTop;
	}

	public void setMarginBottom(final double d) {
		if (m_MarginBottom != d) {
			m_MarginBottom = d;
			updateSectionMargin(4);
		}
	}

	protected void setMarginClip(final boolean b) {
		m_MarginClip = b;
	}

	/**
	 * Clamps the left margin between 0 and the space left by the right margin and the minimum
	 * section width, less 0.01; with a 20 cm page, 1 cm minimum and 1 cm right margin the maximum
	 * is 17.99.
	 */
	public void setMarginLeft(double d) {
		double marginLimit = getPageWidthInCM() - getMinSectionWidthInCM();

		// The 0.01 reserve keeps the section width from reaching the minimum exactly.
		d = Math.max(0, Math.min(marginLimit - m_MarginRight - 0.01, d));

		if (m_MarginLeft != d) {
			m_MarginLeft = d;
			updateSectionMargin(2);
		}
	}

	public void setMarginRight(double d) {
		double marginLimit = getPageWidthInCM() - getMinSectionWidthInCM();

		d = Math.max(0, Math.min(marginLimit - m_MarginLeft - 0.01, d));
		if (m_MarginRight != d) {
			m_MarginRight = d;
			updateSectionMargin(8);
		}
	}

	public void setMarginTop(final double d) {
		if (m_MarginTop != d) {
			m_MarginTop = d;
			updateSectionMargin(1);
		}
	}

	/**
	 * Negative margins count as 0 in the total.
	 */
	public double getTotalHorzMarginWidth() {
		double result = 0;
		if (m_MarginLeft > 0) {
			result += m_MarginLeft;
		}

		if (m_MarginRight > 0) {
			result += m_MarginRight;
		}
		return result;
	}

	/**
	 * Selects all controls of the active section, or of every section when none is active, and
	 * fires one selection event.
	 */
	public void selectAllControls() {
		m_SelectedList.clear();
		JLbsReportSection section = getActiveSection();
		if (section == null) {
			for (int i = 0; i < m_Sections.size(); i++) {
				selectAllControlsInSection(m_Sections.getSection(i));
			}
		} else {
			selectAllControlsInSection(section);
		}

		fireDesignerSelectionChanged();
	}

	/**
	 * Each control is inserted at the front, so the last control of the given list becomes the
	 * pivot; non-control entries are skipped.
	 */
	public void setSelectionList(final ArrayList list) {
		m_SelectedList.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Object obj = list.get(i);
				if (obj instanceof JLbsReportControl) {
					JLbsReportControl ctrl = (JLbsReportControl) obj;
					m_SelectedList.add(0, ctrl);
					doControlSelected(ctrl);
				}

			}

		}
		fireDesignerSelectionChanged();
	}

	/**
	 * Creates and activates a new last section and scrolls so its header is at the top.
	 */
	public void appendSection() {
		final JLbsReportSection section = createSection();
		if (section != null) {
			final int index = section.getIndex();
			activateSection(index);
			m_VertScrollbar.setValue(getSectionHeaderRect(index).y);
			repaint();
		}

	}

	public JLbsReportVariableList getPredefinedVariables() {
		return m_PredefinedVariables;
	}

	public void setPredefinedVariables(final JLbsReportVariableList list) {
		m_PredefinedVariables = list;
	}

	public JLbsReportVariableList getUserVariables() {
		return m_UserVariables;
	}

	public void setUserVariables(final JLbsReportVariableList list) {
		m_UserVariables = list;
	}

	public JLbsFilterList getUserFilters() {
		return m_UserFilters;
	}

	public void setUserFilters(final JLbsFilterList list) {
		m_UserFilters = list;
	}

	public Object getFileObject() {
		return m_FileObject;
	}

	public void setFileObject(final Object object) {
		m_FileObject = object;
	}

	public boolean isModified() {
		return m_Modified;
	}

	/**
	 * Changes are ignored while loading, and the listener hears only real changes.
	 */
	public void setModified(final boolean b) {
		if ((m_Modified != b) && !m_Loading) {
			m_Modified = b;
			fireMajorPropertyChange("Modified");
		}
	}

	public boolean isLoading() {
		return m_Loading;
	}

	public void setLoading(final boolean b) {
		m_Loading = b;
	}

	public int getUniqueControlID(final int id) {
		return m_Sections.getUniqueControlID(id);
	}

	public int getOutputOptions() {
		return m_OutputOptions;
	}

	public void setOutputOptions(final int i) {
		m_OutputOptions = i;
	}

	public String get_Description() {
		return m__Description;
	}

	public void set_Description(final String string) {
		m__Description = string;
	}

	public JLbsResourceLink get_DescrResource() {
		return m__DescrResource;
	}

	public void set_DescrResource(final JLbsResourceLink link) {
		m__DescrResource = link;
	}

	public JLbsPopupMenu getPopupMenu() {
		return m_PopupMenu;
	}

	public void setPopupMenu(final JLbsPopupMenu menu) {
		m_PopupMenu = menu;
	}

	public JLbsReportURLList getURLList() {
		return m_URLList;
	}

	public void setURLList(final JLbsReportURLList list) {
		m_URLList = list;
	}

	public JLbsFilterList getPrintFilters() {
		return m_PrintFilters;
	}

	public void setPrintFilters(final JLbsFilterList printFilters) {
		this.m_PrintFilters = printFilters;
	}

	@Override
	public String getSectionClassName() {
		return JLbsReportSection.class.getName();
	}

	public boolean isSavedForPreview() {
		return m_SavedForPreview;
	}

	public void setSavedForPreview(final boolean savedForPreview) {
		this.m_SavedForPreview = savedForPreview;
	}

	public double getZoomFactor() {
		return m_ZoomFactor;
	}

	/**
	 * Takes a percentage, stored as a fraction between 0.1 and 3; 250 gives 2.5, 500 gives 3 and 5
	 * gives 0.1.
	 */
	public void setZoomFactor(double zoomFactor) {
		// zoomFactor is given as a percentage
		zoomFactor = zoomFactor / 100;
		// Scroll ranges depend on the unzoomed visible size, so they are refreshed with every
		// change.
		zoomFactor = Math.max(0.1, Math.min(3, zoomFactor));
		if (m_ZoomFactor != zoomFactor) {
			m_ZoomFactor = zoomFactor;
			repaint();
			updateScrollBars();
		}
	}

	/**
	 * Replaces the static default caption with the localized one when the string list is
	 * available; it always returns false.
	 */
	public boolean localize() {
		JLbsStringList sl = JLbsLocalizer.getStringList(-20006, true);
		if (sl != null) {
			ms_SectionCaption = JLbsLocalizer.getStringDef(sl, 5031,
					ms_SectionCaption);
		}
		return false;
	}

	public void setGridStyle(int gridStyle) {
		this.m_GridStyle = gridStyle;
	}

	/**
	 * Pushes the dot-matrix characters and lines per inch into the shared measure converter and
	 * derives the page and section width from the column count; settings must be non-null.
	 */
	public void dotMatrixSettingsChanged() {

		JLbsReportMeasureConverter
				.setCharsPerInch(m_DotMatrixSettings.getCharsPerInch());

		JLbsReportMeasureConverter.setLinesPerInch(m_DotMatrixSettings
				.getLinesPerInch());

		// Pixel width of the printable columns.
		int dot2PixelX = JLbsReportMeasureConverter
				.getDot2PixelX(m_DotMatrixSettings.getColCount());

		// The vertical ruler width is added after scaling by zoom; paintComponent divides the sum
		// by zoom again.
		m_DotMatrixWidth = dot2PixelX
				+ (int) (m_VertRulerWidth * getZoomFactor());

		setPageWidthInCM(JLbsReportMeasureConverter
				.getPixel2CmX(m_DotMatrixWidth));

		// The section grows to at least the printable width plus the margins.
		if (m_SectionWidth < dot2PixelX) {
			setSectionWidth(dot2PixelX
					+ JLbsReportMeasureConverter.convertToPixelX(0,
							getTotalHorzMarginWidth()));
		}

		// Sections rescaled for old settings are rescaled again on the next paint.
		if (m_ProcessedForDotMatrix) {
			m_ProcessedForDotMatrix = false;
			repaint();
		}

	}

	/**
	 * This class provides no field info and returns null.
	 */
	public JLbsReportFieldInfoArray getFieldInfoArray() {
		return null;
	}

	public JLbsWatermark getWatermark() {
		return m_Watermark;
	}

	public void setWatermark(JLbsWatermark watermark) {
		this.m_Watermark = watermark;
	}

	public boolean isShowPageSizeLimit() {
		return m_ShowPageSizeLimit;
	}

	public void setShowPageSizeLimit(boolean showPageSizeLimit) {
		this.m_ShowPageSizeLimit = showPageSizeLimit;
	}

}
