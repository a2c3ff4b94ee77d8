/*
 * Turns a stream of render commands into a list of report pages, and later draws any stored page
 * onto a Graphics with zoom, margins, highlight and watermark applied. Callers queue commands
 * through addCommand. processCommandList drains them in arrival order, hands each one to the
 * section-printing logic, and then appends it to m_CommandBuffer. printSection is the core step:
 * it opens a page when none is in progress, emits linked group footers and headers plus any
 * pending page headers, and when a section does not fit it prints the footers, closes the page and
 * retries. setLayout must run first, because the page format, margins and zoom it computes through
 * setPageSettings are what createNewPage and printPage read.
 */
package com.eltevan.reporting.document;

import com.eltevan.buffer.JLbsIndexedObjectBuffer;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.customize.dotmatrix.JLbsDotMatrixReportLayout;
import com.eltevan.customization.report.design.JLbsReportDesignerDefaults;
import com.eltevan.customization.report.designer.JLbsReportConstants;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.filter.ILbsFilterRange;
import com.eltevan.filter.ILbsFilterWithExclusion;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.invoke.MethodInvoker;
import com.eltevan.report.params.IReportParameterConstants;
import com.eltevan.reporting.ILbsReportVariableHolder;
import com.eltevan.reporting.JLbsReportCalcVarEvaluator;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsReportVariableValue;
import com.eltevan.reporting.JLbsReportVariableValueList;
import com.eltevan.reporting.JLbsSectionControlData;
import com.eltevan.reporting.JLbsSectionControlDataList;
import com.eltevan.reporting.JLbsWatermark;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.db.JLbsDBReportLayout;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.reporting.render.pivot.JLbsPivotReportPrinter;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEnableSectionCmd;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCLogicalPartEnd;
import com.eltevan.reporting.render.rc.JRCNewPageCmd;
import com.eltevan.reporting.render.rc.JRCPrintMessageCmd;
import com.eltevan.reporting.render.rc.JRCPrintSectionCmd;
import com.eltevan.reporting.render.rc.JRCPrintSectionCompCmd;
import com.eltevan.reporting.render.rc.JRCResetGrouping;
import com.eltevan.reporting.render.rc.JRCResetPageCountCmd;
import com.eltevan.reporting.render.rc.JRCSetImage;
import com.eltevan.reporting.render.rc.JRCUpdateHdrFtrCmd;
import com.eltevan.reporting.render.tablereport.JLbsTableReportPrinter;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDateUtil;
import com.eltevan.util.JLbsSortedIntList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.SwingUtilities;

public class JLbsReportDocument
{
	/**
	 * Resource group id passed to the localizer, with an index, when looking up the captions of
	 * the filter page.
	 */
	public final static int RESID=-20003;
	/**
	 * Queue length at which addCommand drains the queue; shorter queues wait for flushCommands or
	 * a direct processCommandList call.
	 */
	private final static int COMMAND_PROCESS_THRESHHOLD=100;

	/**
	 * Runs once when the class loads, so the serializers and the calculated-variable evaluator are
	 * registered before any document deserializes or evaluates a layout.
	 */
	static
	{
		JLbsReportSerializers.registerSerializers();
		//register calc var evaluator
		JLbsReportCalcVariable.writeEvaluator(JLbsReportCalcVarEvaluator.class);
	}

	/**
	 * Layout whose sections, variables and filters are printed; it is replaced by setLayout and
	 * disposed by clear.
	 */
	protected JLbsReportLayout m_Layout;
	/**
	 * Every page created so far, in order; each read and write of it synchronizes on the list
	 * itself.
	 */
	protected JLbsReportDocPageList m_Pages;
	/**
	 * Control lists that addPage detaches from earlier pages, keyed by page; printPage falls back
	 * to this store when a page no longer holds its own list.
	 */
	protected JLbsIndexedObjectBuffer m_PageBuffer;
	/**
	 * Page currently being filled; null after a page break until the next printSection or
	 * printReportStartHeaders creates a fresh one.
	 */
	protected JLbsReportDocPage m_PageInProgress;
	protected PageFormat m_PageSettings;
	/**
	 * Margins handed to each new page; when null, createNewPage builds them from the layout
	 * margins instead.
	 */
	protected JLbsMarginInsets m_PageMargins;
	protected JLbsReportRunParams m_RunParams;
	/**
	 * Commands waiting to be dispatched; the list also serves as the lock for itself and for
	 * m_PendingInvoke.
	 */
	protected ArrayList m_CommandList;
	/**
	 * Log of every dispatched command, whatever its type, appended after the command has been
	 * handled.
	 */
	protected JLbsRCBuffer m_CommandBuffer;
	/**
	 * Scale from layout coordinates to page size on this axis; printPage multiplies it into the
	 * caller's zoom, and 1 means no scaling.
	 */
	protected double m_HorzZoom=1;
	protected double m_VertZoom=1;
	/**
	 * Set when a page closes inside printSection, so that the next section print first emits every
	 * header section.
	 */
	protected boolean m_HeaderPrintNeeded;
	/**
	 * True once a section that is neither header nor footer has been printed on the current page;
	 * it decides whether footers are printed when the page closes.
	 */
	protected boolean m_DataSectionPrinted;
	/**
	 * True only while prepareForPrinting prints the filter page; meanwhile footer and report-end
	 * heights read as zero and the layout page count does not advance.
	 */
	protected boolean m_PreReportPrinting;
	protected boolean m_PrintDataCellsOnly;
	/**
	 * Running page number pushed to the layout by addPage; a reset-page-count command sets it back
	 * to zero.
	 */
	protected int m_PageCount;
	/**
	 * When false, printSection returns at once and prints nothing.
	 */
	protected boolean m_CanPrint=true;

	/**
	 * Total height, in centimetres, of the printable footer sections, recomputed whenever sections
	 * are enabled or section types change.
	 */
	protected double m_FooterHeight;
	private double m_ReportEndHeight;
	protected ILbsReportDocPageRenderer m_PageRenderer;
	protected ILbsReportDocumentListener m_DocListener;
	/**
	 * Ids of the sections whose linked headers or footers are being printed right now;
	 * printSection skips any section on this list, so a linked print cannot recurse back into its
	 * parent.
	 */
	private JLbsSortedIntList m_LinkedPrintList;
	/**
	 * Last section that printed successfully; its linked footers are emitted before a different
	 * section prints, or at the end of data.
	 */
	private JLbsReportSection m_LastPrintedSection;
	/**
	 * Copy flag taken from the run params; when set, the watermark is a fixed copy caption instead
	 * of the layout's own watermark.
	 */
	private boolean m_Copy = false;
	/**
	 * Control id that marks the watermark control, so that printPage can draw it with the caller's
	 * zoom alone.
	 */
	public static final int WATER_MARK_ID = -990990199;
	/**
	 * True while a deferred drain is queued on the event thread, which keeps at most one such
	 * drain pending at a time.
	 */
	private boolean m_PendingInvoke;
	
	private IVariableHolder m_VariableHolder;
	
	private boolean m_TableDefinitionFill = false;
	
	/**
	 * Gives the ratio of the printable area to the layout page size on each axis. For example, 540
	 * points of imageable width against a layout width that converts to 600 gives a horizontal
	 * factor of 540 / 600 = 0.9.
	 */
	public DimensionDouble getZoomFactor(PageFormat pageFormat, boolean usePrinterSettings) 
	{
		// Without page settings or a format there is nothing to compare, so the factors are 1 and
		// no scaling happens.
		if(m_PageSettings == null || pageFormat == null)
			return new DimensionDouble(1,1);
		
		// With printer settings, the imageable origin is subtracted from the imageable extent;
		// otherwise the extent is used as it is.
		double defWidth = usePrinterSettings? (pageFormat.getImageableWidth() - pageFormat.getImageableX()) : pageFormat.getImageableWidth();
		double defHeight = usePrinterSettings? (pageFormat.getImageableHeight() - pageFormat.getImageableY()) : pageFormat.getImageableHeight();
		
		
		// Converts the area to centimetres (points / 72 * 2.54) as the fallback that is used only
		// when the layout page size is zero.
		double dPageWidth= getPageWidthFromLayout((defWidth / 72.0) * 2.54, usePrinterSettings);
		double dPageHeight=getPageHeightFromLayout((defHeight / 72.0) * 2.54,usePrinterSettings);
		
		return new DimensionDouble(defWidth / dPageWidth, defHeight / dPageHeight);
	}

	/**
	 * Falls back to a screen renderer when none is given. If creating the command buffer throws,
	 * the exception is ignored and the field stays null.
	 */
	public JLbsReportDocument(ILbsReportDocPageRenderer pageRenderer,JLbsReportRunParams params)
	{
		m_Pages=new JLbsReportDocPageList();
		m_PageBuffer=new JLbsIndexedObjectBuffer();
		m_CommandList=new ArrayList();
		m_PageRenderer=(pageRenderer != null) ? pageRenderer : new JLbsReportDocPageScreenRenderer();
		m_RunParams=params;
		m_LinkedPrintList=new JLbsSortedIntList();
		try
		{
			if(m_CommandBuffer == null)
				m_CommandBuffer=new JLbsRCBuffer();
		}
		catch(Exception ex)
		{
			
		}
	}

	/**
	 * Takes over the run params and layout objects of doc, then repeats page setup and the
	 * footer-height calculation. Page setup can print a filter page into this new document.
	 */
	public JLbsReportDocument(JLbsReportDocument doc,ILbsReportDocPageRenderer pageRenderer)
	{
		this(pageRenderer,(doc != null) ? doc.m_RunParams : null);
		m_Layout=(doc != null) ? doc.getLayout() : null;
		prepareForPrinting();
		calculateFooterHeight();
	}

	/**
	 * Changes the printable flag of the section with that id; a missing layout, section list or id
	 * is ignored.
	 */
	private void enableSectionWithID(int sectionID,boolean bEnable)
	{
		JLbsReportSectionList secList=(m_Layout != null) ? m_Layout.acquireSectionList() : null;
		if(secList == null)
			return;
		JLbsReportSection section=secList.getSectionByID(sectionID);
		if(section != null)
			section.setPrintable(bEnable);
	}
	
	public boolean isNeed2PrintScale()
	{
		return isNeed2PrintScale(false);
	}
	/**
	 * With force set, returns true only when both a layout and run params exist; otherwise scaling
	 * needs printer settings and fit-to-page together.
	 */
	public boolean isNeed2PrintScale(boolean force)
	{
		if (m_Layout == null || m_RunParams == null)
			return false;
	
		if(force)
			return true;
		
		boolean result = isUsePrinterSettings();
		
		if(result && m_RunParams.isFitToPage())   
			return true;
		 return false;
		
	}

	public void setPageRenderer(ILbsReportDocPageRenderer renderer)
	{
		// A null renderer is ignored, so the current one stays.
		if((renderer != null))
			m_PageRenderer=renderer;
	}
	
	public ILbsReportDocPageRenderer getPageRenderer(){
		return m_PageRenderer;
	}
	
	/**
	 * Picks the layout subclass by searching the serialized XML for known object type tags: the
	 * two database tags are checked before the two dot-matrix tags. Null XML, or XML with no
	 * match, yields the base layout.
	 */
	public static JLbsReportLayout createReportLayoutInstance(String xml){
	    String dbReportSearchString = "<object type=\"com.eltevan.customization.report.designer.db.JLbsDBReportDesignerWrapper\">";
        if((xml != null) && xml.indexOf(dbReportSearchString) >= 0)
            return new JLbsDBReportLayout();
        
        dbReportSearchString = "<object type=\"com.eltevan.reporting.db.JLbsDBReportLayout\">";
        if((xml != null) && xml.indexOf(dbReportSearchString) >= 0)
            return new JLbsDBReportLayout();
        
        String dotMatrixReportSearchString1 = "<object type=\"com.eltevan.customization.report.customize.dotmatrix.DotMatrixReportCustomizerWrapper\">";
        String dotMatrixReportSearchString2 = "<object type=\"com.eltevan.customization.report.customize.dotmatrix.JLbsDotMatrixReportLayout\">";
        if(xml != null && (xml.indexOf(dotMatrixReportSearchString1) >= 0 || xml.indexOf(dotMatrixReportSearchString2) >= 0))
            return new JLbsDotMatrixReportLayout();
        
        return new JLbsReportLayout();
	}
	
	public boolean createLayout(String xml)
	{
		synchronized(this)
		{
			// The new instance is stored before parsing. If parsing throws, m_Layout keeps this
			// partly filled instance while false is returned.
			m_Layout=createReportLayoutInstance(xml);
		}
		try
		{
		    JLbsReportHelper.XML2LayoutObject(xml,m_Layout);
		}
		catch(Exception ex)
		{
		    if(JLbsConstants.DEBUG)
		        System.out.println("createLayout: " + ex);
		    return false;
		}
		// Here the new layout and the current one are the same object, so the variable transfer in
		// setLayout hands the layout its own list.
		return setLayout(m_Layout);
	}
	
	/**
	 * Puts the old layout's user-variable list onto the new layout, so variable values survive a
	 * layout swap; nothing happens when either layout or the old list is null.
	 */
	private void transferVariableValues(JLbsReportLayout newLayout, JLbsReportLayout oldLayout) {
		if(newLayout == null || oldLayout == null)
			return;
		
		JLbsReportVariableList oldVarList = oldLayout.getUserVariables();
		if(oldVarList != null){
			newLayout.setUserVariables(oldLayout.getUserVariables());	
		}
	}

	/**
	 * The steps run in a fixed order: transfer variables, apply the run-param filters, report type
	 * and label settings, initialize after deserialization, then page settings (which may print
	 * the filter page), footer height and table definitions. A null layout still replaces m_Layout
	 * and returns false.
	 */
	public boolean setLayout(JLbsReportLayout layout)
	{
		transferVariableValues(layout, m_Layout);
		m_Layout=layout;
		if(m_Layout == null)
			return false;
		if(m_RunParams != null)
		{
			m_Layout.setUserFilters(m_RunParams.getFilterList());
			m_Layout.setReportType(m_RunParams.getReportType());
			m_Layout.setLabelPrintProperties(m_RunParams.getLabelPrintProperties());
		}
		m_Layout.initializaAfterDeserialization();

		prepareForPrinting();
		calculateFooterHeight();
		checkForTableDefinition();
		return true;
	}

	public boolean addCommand(JRCCommand cmd)
	{
		return addCommand(cmd,false);
	}

	/**
	 * Commands the renderer refuses are dropped, yet true is still returned. At the threshold,
	 * synchronous mode drains on the calling thread while holding the queue lock, and async mode
	 * schedules a single drain on the event thread. For example, 250 synchronous adds drain at the
	 * 100th and 200th command, and 50 stay queued until flushCommands.
	 */
	public boolean addCommand(JRCCommand cmd,boolean async)
	{
		if(m_PageRenderer.canProcessCommand(cmd))
		{
			synchronized(m_CommandList)
			{
				m_CommandList.add(cmd);
				if(m_CommandList.size() >= COMMAND_PROCESS_THRESHHOLD)
					if(async)
					{
						// Without this guard, every add past the threshold would schedule another
						// event-thread drain before the first one had run.
						if(!m_PendingInvoke)
						{
							m_PendingInvoke=true;
							SwingUtilities.invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									processCommandList();
									synchronized(m_CommandList)
									{
										// Cleared under the queue lock, so the next threshold
										// crossing may schedule a new drain.
										m_PendingInvoke=false;
									}
								}
							});
						}
					}
					else
					{
						processCommandList();
					}
			}
		}
		return true;
	}

	/**
	 * Drains whatever is left, then tells the listener about the current page so that a viewer can
	 * show a partly filled page.
	 */
	public void flushCommands()
	{
		synchronized(m_CommandList)
		{
			processCommandList();
		}
		JLbsReportDocPage page;
		synchronized(this)
		{
			page=m_PageInProgress;
		}
		if((page != null) && (m_DocListener != null))
			m_DocListener.documentPageRendered(this,page);
	}

	public JLbsReportRunParams getRunParams()
	{
		return m_RunParams;
	}

	public void setRunParams(JLbsReportRunParams runParams)
	{
		m_RunParams=runParams;
	}

	public double getFooterHeight()
	{
		// The filter page reserves no room for footers.
		return (m_PreReportPrinting) ? 0 : m_FooterHeight;
	}

	
	private boolean isUsePrinterSettings(){
		return isUsePrinterSettings(false);
	}
	/**
	 * Printer settings apply when the layout asks for them or when the paper-settings bit mask
	 * contains PAPER_LAYOUT; force returns true only when both layout and params exist.
	 */
	private boolean isUsePrinterSettings(boolean force){
		boolean result = false;
		if (m_Layout == null || m_RunParams == null)
			return false;
		if(force)
			return true;
		
	    result = m_Layout.isUsePrinterSettings() ||(m_RunParams.getPaperSettings() & IReportParameterConstants.PAPER_LAYOUT) == IReportParameterConstants.PAPER_LAYOUT;		    
	    return result;		
	}


	private double getPageHeightFromLayout(double defaultValue)
	{
	    return getPageHeightFromLayout(defaultValue, false);
	}
	
	/**
	 * Chooses the height in the layout's unit: the default when the layout height is zero, height
	 * minus top and bottom margins under printer settings, else the full height. The value is then
	 * scaled by 72 and converted. For example, 29.7 with margins of 1 and 1 under printer settings
	 * becomes 27.7 before conversion.
	 */
	private double getPageHeightFromLayout(double defaultValue,boolean bUsePrinterSeetings)
	{
		if(m_Layout == null)
			return defaultValue;
		
		double layoutHeightInCM = 0;
		if(m_Layout.getPageHeightInUnit() == 0)
		    layoutHeightInCM = defaultValue;
		else if(isUsePrinterSettings() || bUsePrinterSeetings)
		    layoutHeightInCM = (m_Layout.getPageHeightInUnit() - m_Layout.getMarginTop() - m_Layout.getMarginBottom());
		else
		    layoutHeightInCM = m_Layout.getPageHeightInUnit();
		
		return JLbsReportMeasureConverter.convertFrom(m_Layout.getMeasureUnit(),1,(72.0*layoutHeightInCM),false);
	}

	private double getPageWidthFromLayout(double defaultValue)
	{
		return getPageWidthFromLayout(defaultValue, false);
	}
	
	/**
	 * Works like the height version, subtracting left and right margins; the true flag tells the
	 * converter this is the horizontal axis.
	 */
	private double getPageWidthFromLayout(double defaultValue,boolean bUsePrinterSeetings)
	{
	    if(m_Layout == null)
	        return defaultValue;
	    
	    double layoutWidthInCM = 0;
	    if(m_Layout.getPageWidthInUnit() == 0)
	        layoutWidthInCM = defaultValue;
	    else if(isUsePrinterSettings() || bUsePrinterSeetings)
	        layoutWidthInCM = (m_Layout.getPageWidthInUnit() - m_Layout.getMarginLeft() - m_Layout.getMarginRight());
	    else
	        layoutWidthInCM = m_Layout.getPageWidthInUnit();
	    	   

	    return JLbsReportMeasureConverter.convertFrom(m_Layout.getMeasureUnit(),1,(72.0*layoutWidthInCM),true);
	}

	/**
	 * Sets m_PageSettings, m_PageMargins and the zoom in one of three ways: from the printer
	 * attribute set, from the format in the run params with paper sized from the layout, or from a
	 * format built from the layout alone. The printer way falls back to the layout way when the
	 * attribute set yields no format.
	 */
	public void setPageSettings()
	{
		if(m_Layout != null)
		{
			boolean usePrinterSettings=isUsePrinterSettings();
			PageFormat pageFormat=(m_RunParams != null) ? m_RunParams.getPageFormat() : null;
			
			if(usePrinterSettings)
			{
				pageFormat=JLbsReportUtil.getPageFormatOfAttributeSet((m_RunParams != null) ? m_RunParams.getAttributeSet() : null);
				if(pageFormat != null)
				{
					// The printer job adjusts the format to what the printer can actually use
					// before it is kept.
					pageFormat=PrinterJob.getPrinterJob().validatePage(pageFormat);
					m_PageSettings=pageFormat;
				}
				else
					m_PageSettings=null;
				
				if(m_PageSettings != null)
				{
	                // Only turns portrait into landscape when the layout asks for it; a landscape
	                // printer format is never forced back to portrait here.
	                boolean bLandScape=(m_PageSettings.getOrientation() != PageFormat.PORTRAIT);
									
					if(!bLandScape && m_Layout.getPaperOrientation() == 1)
					    m_PageSettings.setOrientation(PageFormat.LANDSCAPE);  // apply the layout's landscape orientation
					Paper p=m_PageSettings.getPaper();
					m_PageMargins=new JLbsMarginInsets(p);
					// With fit-to-page, the zoom is capped at 1 so output only shrinks, and the
					// margins are divided by it to express them in unscaled layout coordinates.
					// For example, a zoom of 0.9 turns a 36-point left margin into 40.
					if(isNeed2PrintScale())
					{
						DimensionDouble zoomFactors= getZoomFactor(pageFormat, false);
						m_HorzZoom= Math.min(zoomFactors.width, 1);
						m_VertZoom= Math.min(zoomFactors.height,1);
						
						m_PageMargins.left/=m_HorzZoom;
						m_PageMargins.right/=m_HorzZoom;
						m_PageMargins.top/=m_VertZoom;
						m_PageMargins.bottom/=m_VertZoom;
					}
				}
				else
				{
					m_PageSettings=getDefaultPageFormatFromLayout();
					
					// The layout margins are used because no printer format is available to supply
					// them.
					m_PageMargins=new JLbsMarginInsets(0,m_Layout.getMarginLeft(),m_Layout.getMarginTop(),m_Layout.getMarginRight(),m_Layout.getMarginBottom());
					
					Paper p=m_PageSettings.getPaper();
					m_PageMargins.setImageableArea(p);
				}
			}
			else if(pageFormat != null)
			{
				m_PageSettings=pageFormat;
                boolean bLandScape=(m_PageSettings.getOrientation() != PageFormat.PORTRAIT);
                
				if(!bLandScape && m_Layout.getPaperOrientation() == 1)
				    m_PageSettings.setOrientation(PageFormat.LANDSCAPE); // apply the layout's landscape orientation

				// The caller's paper is replaced by one sized from the layout, so page size
				// follows the design and not the caller.
				Paper p=getPaperFormLayout();
				m_PageSettings.setPaper(p);
								
				// Orientation is read again after the possible switch to landscape; in landscape
				// the paper sides are swapped so that each zoom compares matching axes.
				bLandScape=(m_PageSettings.getOrientation() != PageFormat.PORTRAIT);
				double defWidth=p.getWidth();
				double defHeight=p.getHeight();
								
				if(bLandScape)
				{
					defWidth=p.getHeight();
					defHeight=p.getWidth();
				}
											
				double dPageWidth=getPageWidthFromLayout((defWidth / 72.0) * 2.54);
				double dPageHeight=getPageHeightFromLayout((defHeight / 72.0) * 2.54);

				m_HorzZoom=defWidth / dPageWidth;
				m_VertZoom=defHeight / dPageHeight;
				m_PageMargins=new JLbsMarginInsets(m_PageSettings.getPaper());
			}
			else
			{
				m_PageSettings=getDefaultPageFormatFromLayout();
				m_PageMargins=new JLbsMarginInsets(0,m_Layout.getMarginLeft(),m_Layout.getMarginTop(),m_Layout.getMarginRight(),m_Layout.getMarginBottom());
				
				Paper p=m_PageSettings.getPaper();
				m_PageMargins.setImageableArea(p);
			}
			// The copy flag is refreshed every time page settings are computed.
			m_Copy = m_RunParams != null ? m_RunParams.getIsCopy() : false;
		}
	}
	
	
	/**
	 * Asks the printer to validate a page whose imageable area covers the whole sheet, so the
	 * result carries the smallest margins the printer allows.
	 */
	private PageFormat getMinimumMarginPageFormat(PrinterJob printJob){
		PageFormat pf0 = printJob.defaultPage();
		PageFormat pf1 = (PageFormat) pf0.clone();
		Paper p = pf0.getPaper();
		p.setImageableArea(0, 0, pf0.getWidth(), pf0.getHeight());    			
		pf1.setPaper(p); 			
		return printJob.validatePage(pf1);
	}
	
	/**
	 * Discards the paper passed in and uses the minimum-margin paper instead. Portrait pins the
	 * left edge at 12 points; landscape caps the top edge at 12 points.
	 */
	private Paper adjustPaperImageableArea(boolean bLandScape, Paper p){
		PrinterJob printJob = PrinterJob.getPrinterJob();
		PageFormat pf = getMinimumMarginPageFormat(printJob);	
		p = pf.getPaper();			
		
		if(!bLandScape)			
			p.setImageableArea(12.0,p.getImageableY(),p.getImageableWidth(),p.getImageableHeight());
		else  	
		    p.setImageableArea(p.getImageableX(),Math.min(12.0,p.getImageableY()), p.getImageableWidth(),p.getImageableHeight());	
		
		return p;
	}
		
	/**
	 * Builds a Paper sized from the layout, falling back to 21 by 29.7 when the layout gives no
	 * size, and swaps the sides when the layout is landscape.
	 */
	private Paper getPaperFormLayout(){
		
		if(m_Layout == null)
			return null;
		boolean bLandscape = m_Layout.getPaperOrientation() == 1;
        Paper result=new Paper();
		double dPageHeight=getPageHeightFromLayout(29.7);
		double dPageWidth=getPageWidthFromLayout(21);
		
		if(bLandscape)
			result.setSize(dPageHeight,dPageWidth);
		else
			result.setSize(dPageWidth,dPageHeight);
		return result;
	}
	
	/**
	 * Unlike getPaperFormLayout, the paper keeps its portrait sides here and the PageFormat
	 * orientation does the rotation.
	 */
	private PageFormat getDefaultPageFormatFromLayout(){
		
		if(m_Layout == null)
			return null;
		
	    PageFormat result=new PageFormat();
        boolean bLandscape=m_Layout.getPaperOrientation() == 1;
        result.setOrientation(bLandscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        Paper paper=new Paper();
        double dPageHeight=getPageHeightFromLayout(29.7);
        double dPageWidth=getPageWidthFromLayout(21);
        
        paper.setSize(dPageWidth,dPageHeight);    
 		result.setPaper(paper);
		return result;
	}

	

	/**
	 * Copies and clears the queue under its lock, then dispatches the copies one by one in arrival
	 * order.
	 */
	public void processCommandList()
	{
		ArrayList newList=new ArrayList();

		synchronized(m_CommandList)
		{
			newList.addAll(m_CommandList);
			m_CommandList.clear();
		}

		for(int i=0;i < newList.size();i++)
		{
			JRCCommand cmd=(JRCCommand)newList.get(i);
			if(cmd instanceof JRCEnableSectionCmd)
			{
				JRCEnableSectionCmd command=(JRCEnableSectionCmd)cmd;
				enableSectionWithID(command.getSectionID(),command.getEnabled());
				calculateFooterHeight();
			}
			else if((cmd instanceof JRCPrintSectionCompCmd))
			{
				JRCPrintSectionCompCmd command=(JRCPrintSectionCompCmd)cmd;
				updateSectionVarList(command.getVarList(),command.getSectionID(),false,false);
				updateSectionControls(command.getSectionID(),command.getControls());
				printSection(command.getSectionID());
				updateSectionVarList(command.getVarList(),command.getSectionID(),true,false);
			}
			else if((cmd instanceof JRCPrintSectionCmd))
			{
				JRCPrintSectionCmd command=(JRCPrintSectionCmd)cmd;
				int sectionID=command.getSectionID();
				// The end-of-data marker prints no section; it forces out the linked footers of
				// the last printed section.
				if(sectionID == JRCPrintSectionCmd.ENDOFDATASECTION)
					printLastSectionLinkedFooters(m_LastPrintedSection);
				else
					printSection(command.getSectionID());
			}
			else if((cmd instanceof JRCNewPageCmd))
			{
				newPage(false);
			}
			else if((cmd instanceof JRCLogicalPartEnd))
			{
				splitReportAtThisPage();
			}
			else if((cmd instanceof JRCResetPageCountCmd))
			{
				resetPageCount();
			}
			else if((cmd instanceof JRCResetGrouping))
			{
				resetGrouping(((JRCResetGrouping)cmd).getSectionID());
			}
			else if((cmd instanceof JRCPrintMessageCmd))
			{
				JRCPrintMessageCmd command=(JRCPrintMessageCmd)cmd;
				if(JLbsConstants.LOGLEVEL > 4)
					System.out.println(command.getMessage());
			}
			else if((cmd instanceof JRCUpdateHdrFtrCmd))
			{
				JRCUpdateHdrFtrCmd command=(JRCUpdateHdrFtrCmd)cmd;
				JLbsReportSectionList secList=m_Layout.acquireSectionList();
				if(secList != null)
				{
					// The header and footer id lists are passed with type codes 1 and 2; the
					// footer height is then recomputed because the set of footers may have
					// changed.
					secList.updateSectionTypes(command.getHeaders(),1);
					secList.updateSectionTypes(command.getFooters(),2);
					calculateFooterHeight();
				}
			}
			else if((cmd instanceof JRCEndReportCmd) && (m_PageRenderer instanceof JLbsTableReportPrinter))
			{
				((JLbsTableReportPrinter)m_PageRenderer).processTableReport();
			}
			else if((cmd instanceof JRCEndReportCmd) && (m_PageRenderer instanceof JLbsPivotReportPrinter))
			{
				((JLbsPivotReportPrinter)m_PageRenderer).processTableReport();
			}
			else if(cmd instanceof JRCSetImage)
			{
				JRCSetImage imgCmd=(JRCSetImage)cmd;
				try
				{
					// Missing image data yields a null image, which clears the matching image
					// controls.
					Image img=(imgCmd.getImageData() != null) ? Toolkit.getDefaultToolkit().createImage(imgCmd.getImageData()) : null;
					updateSectionImages(imgCmd.getImageID(),img);
				}
				catch(Exception ex)
				{
					if(JLbsConstants.LOGLEVEL > 4)
						System.out.println("Report: setImage failed.");
				}
			}
			// Every command is logged, whatever its type; failures to log are ignored.
			try
			{
				addCommandBuffer(cmd);
			}
			catch(Exception ex)
			{
			}
		}
	}
	
	/**
	 * Applies only to output types 6, 5, 10 and 9. Sections are scanned in order: an empty table
	 * definition sets fill, and a non-empty one whose modified flag is not 1 clears fill and stops
	 * the scan. For example, [empty, non-empty with flag 1] fills, while [empty, non-empty with
	 * flag 0] does not. When fill holds, column lists are generated for every empty definition.
	 */
	private void checkForTableDefinition()
	{
		boolean fill = false;
		JLbsReportRunParams runParams = null;
		int outputType = -1;
		
		if(getRunParams() != null)
			runParams = getRunParams(); 
		if(runParams != null)
			outputType = runParams.getOutputType();
		
		boolean include = outputType == 6;
		include |= outputType == 5;
		include |= outputType == 10;
		include |= outputType == 9;
		
		if(include)
		{
			JLbsReportSectionList secList = m_Layout.acquireSectionList();
			if(secList == null) 
				return;
			
			for(int i = 0; i < secList.size(); i ++)
			{
				JLbsReportSection sec = secList.getSection(i);
				int size = 0;
				if(sec != null && sec.getTableDefinition() != null)
				{
					size = sec.getTableDefinition().size();
				}
				if(size == 0)
					fill = true;
				else if(sec.getPrintExcelWithModified() != 1)
				{
					fill = false;
					break;
				}
			}
			if(fill)
				for(int i = 0; i < secList.size(); i ++)
				{
					JLbsReportSection sec = secList.getSection(i);
					if(sec.getTableDefinition().size() == 0)
						JLbsReportHelper.fillSectionColumnList(sec, sec.getTableDefinition(), false);
				}
		}
	}

	/**
	 * Synchronizes on the document, the same lock the buffer getter and setter use, so that
	 * swapping the buffer cannot interleave with an append.
	 */
	private synchronized void addCommandBuffer(JRCCommand cmd)
	{
		m_CommandBuffer.add(cmd);
	}

	public synchronized JLbsRCBuffer getCommandBuffer()
	{
		return m_CommandBuffer;
	}

	public synchronized void setCommandBuffer(JLbsRCBuffer buffer)
	{
		m_CommandBuffer=buffer;
	}

	private void resetGrouping(int sectionID)
	{
		JLbsReportSectionList secList=m_Layout.acquireSectionList();
		if(secList != null)
		{
			JLbsReportSection section=secList.getSectionByID(sectionID);
			if(section != null)
				section.resetGroupingValue();
		}
	}

	/**
	 * Applies the values whose linked-section flag matches forLinkedSection, or all of them when
	 * force is set, to the given section. An id with no user variable gets a new variable with
	 * that id added to the list; failures while adding are ignored.
	 */
	private void updateSectionVarList(JLbsReportVariableValueList vars,int sectionID,boolean forLinkedSection,boolean force)
	{
		if((m_Layout != null) && (vars != null))
		{
			JLbsReportVariableList userVars=m_Layout.getUserVariables();
			if(userVars == null)
				return;
			JLbsReportSection section=m_Layout.getSectionByID(sectionID);
			if(section == null)
				return;
			for(int i=0;i < vars.size();i++)
			{
				JLbsReportVariableValue newVar=vars.getVarValue(i);
				if((newVar != null) && ((newVar.getForLinkedSection() == forLinkedSection) || force))
				{
					JLbsReportVariable userVar=(JLbsReportVariable)userVars.getItemById(newVar.getVarId());
					if(userVar != null)
						m_Layout.setVarValue(userVar.getName(),newVar.getValue(),sectionID);
					else
					{
						try
						{
							userVar=new JLbsReportVariable(userVars);
							userVar.setId(newVar.getVarId());
							userVars.add(userVar);
							m_Layout.setVarValue(userVar.getName(),newVar.getValue(),sectionID);
						}
						catch(Exception ex)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the image on every image control with this id across all sections. An id of zero is
	 * ignored, and a null section or control list ends the scan of the remaining sections.
	 */
	private void updateSectionImages(int ctrlID,Image img)
	{
		if((m_Layout != null) && (ctrlID != 0))
		{
			JLbsReportSectionList secList=m_Layout.acquireSectionList();
			if(secList == null)
				return;
			for(int k=0;k < secList.size();k++)
			{
				JLbsReportSection section=secList.getSection(k);
				if(section == null)
					return;
				JLbsReportControlList controlList=section.acquireControlsList();
				if(controlList == null)
					return;
				for(int i=0;i < controlList.size();i++)
				{
					JLbsReportControl control=controlList.getControl(i);
					if((control != null) && (control.get_ControlID() == ctrlID) && (control instanceof JLbsRCImage))
					{
						JLbsRCImage imgCtrl=(JLbsRCImage)control;
						imgCtrl.setImage(img);
					}
				}
			}
		}
	}

	/**
	 * Applies each data item to the control with the same id in the section; ids with no matching
	 * control are skipped.
	 */
	private void updateSectionControls(int sectionId,JLbsSectionControlDataList controlDatum)
	{
		if(m_Layout != null && controlDatum != null)
		{
			JLbsReportSection section = m_Layout.getSectionByID(sectionId);
			if(section == null)
				return;
			JLbsReportControlList controlList=section.acquireControlsList();
			if(controlList == null)
				return;
			
			JLbsReportControl ctrl = null;
			for(int i = 0; i < controlDatum.size(); i ++)
			{
				JLbsSectionControlData ctrlData = controlDatum.getControlData(i);
				if(ctrlData != null)
				{
					ctrl = controlList.getControlByID(ctrlData.getCtrlID());
					if(ctrl != null)
						ctrlData.applyToControl(ctrl);
				}
			}		
		}
	}
	
	/**
	 * True only for page header and page footer types.
	 */
	protected boolean headerOrFooter(int type){
		
		if(type != JLbsReportSection.SECTYPE_FOOTER && type != JLbsReportSection.SECTYPE_HEADER)
			return false;
		else
			return true;	
	}

	private void printSection(int sectionId)
	{
		printSection(m_Layout.getSectionByID(sectionId));
	}
	
	
	private boolean isOutputForceFootersDown() {
		if(m_RunParams != null && m_RunParams.isOutputForceFootersDown())
			return true;
		
		return false;
	}

	/**
	 * Counts consecutive prints that did not fit; a successful print resets it, and past 15
	 * printSection stops retrying.
	 */
	private transient int m_Depth = 0;

	/**
	 * Prints one section onto the current page, opening a page if needed. Linked footers of the
	 * previous section come first, then pending page headers, then this section's own linked
	 * footers and headers.
	 */
	private void printSection(JLbsReportSection section)
	{
		if((m_Layout == null) || (section == null))
			return;
		// A section whose linked print is in progress is skipped, which keeps linked prints from
		// looping.
		if(m_LinkedPrintList.hasItem(section.getSectionID()))
			return;
		
		if(!m_CanPrint)
			return;
		
		if(m_PageInProgress == null)
		{
			m_DataSectionPrinted=false;
			synchronized(this)
			{
				m_PageInProgress=createNewPage(false);
			}
			addPage(m_PageInProgress);
			// A freshly opened page starts without footer override.
			m_PageInProgress.setOvverideFooters(false);
		}
		// When the previous section differs from this one, its linked footers are forced out; when
		// it is the same, they print only if their grouping value changed.
		if((m_LastPrintedSection != null) && (m_LastPrintedSection != section) && !m_LinkedPrintList.hasItem(m_LastPrintedSection.getSectionID()))
			printLinkedFooters(m_LastPrintedSection,m_Layout.collectLinkedSections(m_LastPrintedSection,false),true);
		else if((m_LastPrintedSection != null) && (m_LastPrintedSection == section) && !m_LinkedPrintList.hasItem(m_LastPrintedSection.getSectionID()))
			printLinkedFooters(m_LastPrintedSection,m_Layout.collectLinkedSections(m_LastPrintedSection,false),false);
		
		synchronized (m_PageInProgress){
		
			if(m_HeaderPrintNeeded)
			{
				m_HeaderPrintNeeded=false;
				printAllSectionsWithType(JLbsReportSection.SECTYPE_HEADER,true);
			}
		}
		// This section's linked footers and headers print only when their grouping variable has a
		// new value.
		printLinkedFooters(section,m_Layout.collectLinkedSections(section,false),false);
		printLinkedHeaders(section,m_Layout.collectLinkedSections(section,true));
		int response=0;
		
		synchronized(m_PageInProgress)
		{
			boolean headerOrFooter = headerOrFooter(section.getSectionType());
			// A data section marked force-page-down moves the top toward the footers, passing mode
			// 0 when it overrides footers and 2 otherwise; footers move down when the run params
			// ask for it.
			if(section.getForcePageDown() && !headerOrFooter)
			{
				m_PageInProgress.moveTopUntilFooters(this, section._getSectionHeightInCM(), section.getOverrideFooters() ? 0 : 2);
				if(section.getOverrideFooters())
				{
					m_PageInProgress.setOvverideFooters(true);
				}
			}
			else if(section.getSectionType() == JLbsReportSection.SECTYPE_FOOTER && isOutputForceFootersDown())
				m_PageInProgress.moveTopUntilFooters(this);
			
			// Headers and footers always print forced, as does the first data section on a page,
			// so a section too tall for an empty page is placed rather than retried forever.
			boolean forcePrint=headerOrFooter || !m_DataSectionPrinted;
			
			int type=section.getSectionType();
			synchronized(this)
			{
				// Calculated variables are refreshed just before a header or footer prints, so
				// their fields show current totals.
				if((type == JLbsReportSection.SECTYPE_FOOTER) || (type == JLbsReportSection.SECTYPE_HEADER))
					calculateVariables(section);
			}
			
			response=m_PageInProgress.printSection(section,this,isPrintSectionColors(),forcePrint,m_TableDefinitionFill);
			
			// Result 0 records the section and stops, 2 stops with no page change, and 1 or any
			// other value falls through to close the page and retry.
			switch(response)
			{
				case 0:
					m_LastPrintedSection=section;
					if(!headerOrFooter)
						m_DataSectionPrinted=true;
					m_Depth = 0;
					return;

				case 1:
					m_Depth++;
					break;

				case 2:
					return;

			}
			
			// Closing a page that holds data prints every footer on it first.
			if(m_DataSectionPrinted && !m_PreReportPrinting)
			{
				if((m_RunParams != null) && m_RunParams.isOutputForceFootersDown())
					m_PageInProgress.moveTopUntilFooters(this);
				printAllSectionsWithType(JLbsReportSection.SECTYPE_FOOTER,true);
				
			}
			if(m_DocListener != null)
				m_DocListener.documentPageRendered(this,m_PageInProgress);
		}
		// After more than 15 retries in a row, the page stays open and the section is not tried
		// again.
		if(m_Depth > 15)
			return;
		synchronized(this)
		{
			// Dropping the page makes the retry open a new one, with page headers pending.
			m_PageInProgress=null;
		}
		m_HeaderPrintNeeded=true;
		m_DataSectionPrinted=true;
		
		// The recursive retry lands on the new page.
		if(response != 0)
			printSection(section);
	
	}

	/**
	 * Adds the parent's id to m_LinkedPrintList for the whole loop and removes it in finally, even
	 * on exceptions. For each linked header it reads the grouping variable in its grouping
	 * section; a failed read skips that header, and a changed value is stored before the header
	 * prints.
	 */
	private void printLinkedHeaders(JLbsReportSection parSec,ArrayList linkedHeaders)
	{
		if(linkedHeaders == null)
			return;
		m_LinkedPrintList.add(parSec.getSectionID());
		try
		{
			for(int i=0;i < linkedHeaders.size();i++)
			{
				JLbsReportSection section=(JLbsReportSection)linkedHeaders.get(i);
				String varName=section.getGroupingVariable();
				Object varValue;
				try
				{
					synchronized(m_Layout)
					{
						varValue=m_Layout.getVarValue(varName,section.getGroupingSectionID());
					}
				}
				catch(Exception ex)
				{
					continue;
				}
				if(section.readGroupingValueChanged(varValue))
				{
					section.writeGroupingValue(varValue);
					printSection(section);
				}
			}
		}
		finally
		{
			m_LinkedPrintList.remove(parSec.getSectionID());
		}
	}

	/**
	 * With force, each footer runs regardless of a value change. A footer prints only if its group
	 * received updates; first its plain fields bound to the grouping variable receive the previous
	 * group value. For example, on a change from "A" to "B" the footer shows "A" and its grouping
	 * value is then reset; unprinted footers store the new value. Exceptions skip that footer.
	 */
	private void printLinkedFooters(JLbsReportSection parSec,ArrayList linkedFooters,boolean force)
	{
		if(linkedFooters == null)
			return;
		m_LinkedPrintList.add(parSec.getSectionID());
		try
		{
			for(int i=0;i < linkedFooters.size();i++)
			{
				JLbsReportSection section=(JLbsReportSection)linkedFooters.get(i);
				String varName=section.getGroupingVariable();
				try
				{
					Object varValue=m_Layout.getVarValue(varName,section.getGroupingSectionID());
					if(force || section.readGroupingValueChanged(varValue))
					{
						boolean sectionPrinted=false;
						if(section.readGroupUpdateCount() > 0)
						{
							updateSectionFieldValues(section.acquireControlsList(),varName,section.readGroupingValue());
							printSection(section);
							sectionPrinted=true;
						}
						if(sectionPrinted)
							section.resetGroupingValue();
						else
							section.writeGroupingValue(varValue);
					}
				}
				catch(Exception ex)
				{
				}
			}
		}
		finally
		{
			m_LinkedPrintList.remove(parSec.getSectionID());
		}
	}

	/**
	 * Entry point for the end of data: the last section's linked footers are forced out.
	 */
	public void printLastSectionLinkedFooters(JLbsReportSection section)
	{
		if(section != null)
			printLinkedFooters(section,m_Layout.collectLinkedSections(section,false),true);
	}

	public void printReportEndSections()
	{
		// Report-end sections print unforced, so they can break the page; afterwards footers close
		// the current page if it holds data.
		printAllSectionsWithType(JLbsReportSection.SECTYPE_REPORTEND,false);
		if(m_DataSectionPrinted && !m_PreReportPrinting)
		{
			if((m_RunParams != null) && m_RunParams.isOutputForceFootersDown())
				m_PageInProgress.moveTopUntilFooters(this);
			printAllSectionsWithType(JLbsReportSection.SECTYPE_FOOTER,true);
		}
	}

	/**
	 * Opens the first page with headers pending; it does nothing while a page is already in
	 * progress.
	 */
	public void printReportStartHeaders()
	{
		if(m_PageInProgress == null)
		{
			m_DataSectionPrinted=false;
			m_HeaderPrintNeeded=true;
			synchronized(this)
			{
				m_PageInProgress=createNewPage(false);
			}
			addPage(m_PageInProgress);
		}
	}

	/**
	 * Writes the value only to field controls bound to varName that have no aggregate operation.
	 */
	private void updateSectionFieldValues(JLbsReportControlList list,String varName,Object varValue)
	{
		if(list == null)
			return;
		for(int i=0;i < list.size();i++)
		{
			JLbsReportControl ctrl=list.get(i);
			if(ctrl instanceof JLbsRCField)
			{
				JLbsRCField field=(JLbsRCField)ctrl;
				if(JLbsStringUtil.areEqual(field.getVariableName(),varName) && (field.getOperationType() == JLbsRCField.OP_NONE))
					field.writeFieldValue(varValue);
			}
		}
	}

	/**
	 * With a page open, this prints its footers (unless a footer was the last thing printed, to
	 * avoid printing them twice), notifies the listener and drops the page. With none open, it
	 * adds a blank page without making it current. printHeaders decides whether the next page
	 * starts with headers.
	 */
	private void newPage(boolean printHeaders)
	{
		synchronized(this)
		{
			if(m_PageInProgress != null)
			{
				if(m_DataSectionPrinted && !m_PreReportPrinting && m_LastPrintedSection.getSectionType() != JLbsReportSection.SECTYPE_FOOTER)
					printAllSectionsWithType(JLbsReportSection.SECTYPE_FOOTER,true);
				if(m_DocListener != null)
					m_DocListener.documentPageRendered(this,m_PageInProgress);
				m_PageInProgress=null;
			}
			else
			{
				JLbsReportDocPage page=createNewPage(false);
				addPage(page);
				if(m_DocListener != null)
					m_DocListener.documentPageRendered(this,m_PageInProgress);
			}
			m_HeaderPrintNeeded=printHeaders;
			m_DataSectionPrinted=false;
		}
	}

	/**
	 * Acts only for dot-matrix params with splitting enabled; the added page is flagged to be
	 * split and is not made current.
	 */
	private void splitReportAtThisPage()
	{
		Object oParams=m_RunParams.getDotMatrixRunParams();
		if((oParams instanceof JLbsDotMatrixRunParams) && ((JLbsDotMatrixRunParams)oParams).isSplitReportIntoParts())
		{
			synchronized(this)
			{
				JLbsReportDocPage page=createNewPage(true);
				addPage(page);
				if(m_DocListener != null)
					m_DocListener.documentPageRendered(this,m_PageInProgress);
			}
		}
	}

	private void resetPageCount()
	{
		m_PageCount=0;
	}

	/**
	 * Sums the centimetre heights of the printable footer and report-end sections; with no section
	 * list both totals are zero.
	 */
	private void calculateFooterHeight()
	{
		JLbsReportSectionList secList=(m_Layout != null) ? m_Layout.acquireSectionList() : null;
		if(secList != null)
		{
			m_FooterHeight=0;
			m_ReportEndHeight = 0;
			for(int i=0;i < secList.size();i++)
			{
				JLbsReportSection section=secList.getSection(i);
				if((section != null) && section.isPrintable())
				{
					if(section.getSectionType() == JLbsReportSection.SECTYPE_FOOTER)
						m_FooterHeight+=section._getSectionHeightInCM();
					else if(section.getSectionType() == JLbsReportSection.SECTYPE_REPORTEND)
						m_ReportEndHeight+=section._getSectionHeightInCM();
				}
			}
		}
		else
		{
			m_FooterHeight=0;
			m_ReportEndHeight=0;
		}
	}

	
	
	/**
	 * Prints each printable section of the given type onto the current page, in list order. Header
	 * passes skip sections captioned "Main CarryOver Total", and a negative type matches nothing.
	 */
	private void printAllSectionsWithType(int type,boolean forced)
	{
		JLbsReportSectionList secList=(m_Layout != null) ? m_Layout.acquireSectionList() : null;
		if(secList == null)
			return;
		for(int i=0;i < secList.size();i++)
		{
			JLbsReportSection section=secList.getSection(i);
			if(section != null && section.isPrintable())
			{
				if(type == JLbsReportSection.SECTYPE_HEADER && JLbsStringUtil.equals(section.getCaption(), "Main CarryOver Total"))
					continue;

				if(type >= 0 && type == section.getSectionType())
				{	
					synchronized(this)
					{
						if((type == JLbsReportSection.SECTYPE_FOOTER) || ( type == JLbsReportSection.SECTYPE_HEADER ))
							calculateVariables(section);
						
						if(m_PageInProgress != null)
							m_PageInProgress.printSection(section,this,isPrintSectionColors(),forced,m_TableDefinitionFill);
						else
							System.out.println("Null");
					}
				}
			}
		}
	}

	/**
	 * Runs only when client calculation is on. It evaluates the calculated variables that the
	 * section's fields reference, then every always-calculate variable, whose result is written to
	 * the layout for this section. Any exception is printed and ends the pass.
	 */
	private void calculateVariables(JLbsReportSection section)
	{
		if(section == null || !JLbsReportConstants.CLIENT_CALC)
			return;
		ILbsReportVariableHolder env = null;
		try
		{
			env=new ReportClientVariableHolder(m_Layout,section.getSectionID());

			JLbsReportControlList controlsList=section.acquireControlsList();
			for(int i=0;i < controlsList.size();i++)
			{
				JLbsReportControl control=controlsList.getControl(i);
				if(control instanceof JLbsRCField)
				{
					JLbsRCField rcField=(JLbsRCField)control;
					String variableName=rcField.getVariableName();
					if(!JLbsStringUtil.isEmpty(variableName))
					{
						JLbsReportVariableList userVariables=m_Layout.getUserVariables();
						if(userVariables != null)
						{
							JLbsNamedItem variable=userVariables.getItemByName(variableName);
							if(variable instanceof JLbsReportCalcVariable)
							{
								JLbsReportCalcVariable calcVariable=(JLbsReportCalcVariable)variable;
								calcVariable.getExpTree();
								calcVariable.calculateValue(env);
							}
						}
					}
				}
			}

			if(JLbsReportConstants.ALWAYS_CALCVAR_ENAABLED)
			{
				JLbsReportVariableList userVariables=m_Layout.getUserVariables();
				if(userVariables != null)
				{
					for(int i=0;i < userVariables.size();i++)
					{
						JLbsReportVariable variable=userVariables.getVariable(i);
						if(variable instanceof JLbsReportCalcVariable)
						{
							if(((JLbsReportCalcVariable)variable).getAlwaysCalculate())
							{
								JLbsReportCalcVariable calcVariable=(JLbsReportCalcVariable)variable;
								calcVariable.getExpTree();
								calcVariable.calculateValue(env);
								// Only always-calculate results are stored back into the layout;
								// field-referenced ones keep their value inside the variable
								// object.
								m_Layout.setVarValue(calcVariable.getName(),calcVariable.readValue(),section.getSectionID());
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			env=null;
		}
	}

	/**
	 * Sizes the page from the layout, then replaces width and height with the PageFormat size in
	 * points divided by 72 when page settings exist; margins fall back to the layout margins.
	 */
	private JLbsReportDocPage createNewPage(boolean splitReportAtThisPoint)
	{
		int measure=m_Layout.getMeasureUnit();
		JLbsMarginInsets margins=(m_PageMargins != null) ? m_PageMargins : new JLbsMarginInsets(measure,m_Layout.getMarginLeft(),m_Layout.getMarginTop(),m_Layout.getMarginRight(),m_Layout.getMarginBottom());
		JLbsReportDocPage result=new JLbsReportDocPage(m_PageRenderer,JLbsReportMeasureConverter.convertFrom(measure,0,m_Layout.getPageWidthInUnit(),true),JLbsReportMeasureConverter.convertFrom(measure,0,m_Layout.getPageHeightInUnit(),false),margins);
		if(m_PageSettings != null)
		{
			result.setWidth(JLbsReportMeasureConverter.convertFrom(1,0,m_PageSettings.getWidth(),true) / 72.0);
			result.setHeight(JLbsReportMeasureConverter.convertFrom(1,0,m_PageSettings.getHeight(),false) / 72.0);
		}
		if(splitReportAtThisPoint)
			result.setPageToBeSplitted(true);
		return result;
	}

	/**
	 * Appends the page under the list lock and moves the previous page's controls into
	 * m_PageBuffer, so only the newest page holds its list directly. For example, adding page
	 * three moves the controls of page two. The layout page count advances only outside
	 * filter-page printing, while the listener gets the total including filter pages.
	 */
	private void addPage(JLbsReportDocPage page)
	{
		int count;
		synchronized(m_Pages)
		{
			m_Pages.add(page);
			count=m_Pages.size();
			if(count > 1)
			{
				JLbsReportDocPage oldPage=m_Pages.getPage(count - 2);
				JLbsReportControlList controls=oldPage.getControlList();
				if((controls != null) && (controls.size() > 0))
				{
					m_PageBuffer.add(oldPage,controls);
					oldPage.clearControlList();
				}
			}
		}
		if((m_Layout != null) && !m_PreReportPrinting)
			m_Layout.setPageCount(++m_PageCount);
		if(m_DocListener != null)
			m_DocListener.documentPageCountChanged(this,count);
	}

	/**
	 * A negative index returns null.
	 */
	public JLbsReportDocPage getPage(int index)
	{
		if(index >= 0)
		{
			synchronized(m_Pages)
			{
				return m_Pages.getPage(index);
			}
		}
		return null;
	}

	public JLbsReportDocPageList getPageList()
	{
		return new JLbsReportDocPageList(m_Pages);
	}

	public int getPageCount()
	{
		synchronized(m_Pages)
		{
			return m_Pages.size();
		}
	}

	/**
	 * The index is ignored; the page in progress is returned.
	 */
	public JLbsReportDocPage getPageInProgress(int index)
	{
		synchronized(this)
		{
			return m_PageInProgress;
		}
	}

	public ILbsReportDocumentListener getDocumentListener()
	{
		return m_DocListener;
	}

	public void setDocumentListener(ILbsReportDocumentListener listener)
	{
		m_DocListener=listener;
		
	}
	
	/**
	 * In copy mode with a control list, a fixed copy caption is added. Otherwise the layout
	 * watermark is used when its text is non-empty.
	 */
	public void checkWaterMark(double width, double height, JLbsReportControlList controls, boolean canUseAlphaComposite) {
		if (m_Copy && controls != null) {
			JLbsRCCaptionedControl ctrl = new JLbsRCCaptionedControl(null);
			ctrl.setCaption("COPY  COPY COPY");
			ctrl.setHorzAlignment(2);
			ctrl.setVertAlignment(3);
			ctrl.setTextOrientation(3);
			addWatermarkToControls(width, height, controls, canUseAlphaComposite, ctrl);
		} else {
			JLbsWatermark watermark = m_Layout.getWatermark();
			if(watermark != null && !StringUtil.isEmpty(watermark.getWatermarkText())){
				JLbsRCCaptionedControl ctrl = new JLbsRCCaptionedControl(null);
				ctrl.setCaption(watermark.getWatermarkText());
				ctrl.setHorzAlignment(0);
				ctrl.setVertAlignment(watermark.getVertAlignment());
				ctrl.setTextOrientation(watermark.getWatermarkOrientation());
				addWatermarkToControls(width, height, controls, canUseAlphaComposite, ctrl);
			}
		}
	}
	

	/**
	 * Places the watermark over the whole page behind other controls. With alpha composite it is
	 * appended and drawn last; otherwise it is inserted first, with print flag 2, so it is drawn
	 * before everything else.
	 */
	private void addWatermarkToControls(double width, double height, JLbsReportControlList controls, boolean canUseAlphaComposite,
			JLbsRCCaptionedControl ctrl) {
		ctrl.setTextColor(Color.LIGHT_GRAY);
		ctrl.setBoundsD(0, 0, width, height);
		ctrl.setShadowed(false);
		ctrl.sendToBack();
		ctrl.setOpaque(false);
		ctrl.setFrameWidth(0);
		ctrl.set_ControlID(WATER_MARK_ID);
		if (m_PageRenderer.canUseAlphaComposite() && canUseAlphaComposite) {
			controls.add(ctrl);
		}else{
			ctrl.addPrintFlags(2);
			controls.add(0, ctrl);
		}
	}

	/**
	 * Page and control indexes of the highlighted control; -1 means no highlight.
	 */
	private int m_HighlightPageIdx = -1;
	private int m_HighlightCtrlIdx = -1;
	private static final Color HIGHLIGHT_COLOR = Color.LIGHT_GRAY;
	
	public void clearHighlight() {
		m_HighlightCtrlIdx = -1;
		m_HighlightPageIdx = -1;
	}

	public void highlightControl(int pageIdx, int ctrlIdx)
	{
		m_HighlightCtrlIdx=ctrlIdx;
		m_HighlightPageIdx=pageIdx;
	}

	
	/**
	 * Final zoom is the caller's zoom times the document zoom; for example, 2 and 0.9 give 1.8.
	 * Controls come from the page or from the page buffer. A margin rectangle may be inserted
	 * first, clipping applied and the watermark added before drawing. Highlight colors are
	 * restored in finally, so stored controls keep their look, and the list is disposed
	 * afterwards.
	 */
	public void printPage(JLbsReportDocPage page, Graphics g, double horzZoom, double vertZoom)
	{
	    if((page==null) || (g==null) || (m_PageRenderer==null))
	        return;

	    double dHorzZoom=horzZoom * m_HorzZoom;
	    double dVertZoom=vertZoom * m_VertZoom;
	    
	    JLbsReportControlList controls=page.getControlList();
        
	    if(controls == null)
	    {
	        Object o=m_PageBuffer.getObject(page);
	        if(o instanceof JLbsReportControlList)
	            controls=(JLbsReportControlList)o;
	    }
	    
	    m_PageRenderer.setPrintDataCellsOnly(m_PrintDataCellsOnly);
	    JLbsMarginInsets margins=page.getMargins();
	    
	    if(margins != null)
	    {
	        if(!m_PrintDataCellsOnly && (m_RunParams != null) && m_RunParams.isOutputPrintMargins())
	        {
	            JLbsRCRectangle rect=new JLbsRCRectangle(null);
	            // The rectangle's size is the page size divided by the document zoom minus the
	            // margins, which puts it in unscaled coordinates.
	            rect.setBoundsD(margins.left,margins.top,(page.getWidth() / m_HorzZoom) - (margins.left + margins.right),(page.getHeight() / m_VertZoom) - margins.top - margins.bottom);
	            controls.add(0,rect);
	        }
	        if((m_RunParams != null) && m_RunParams.isOutputForceMarginClip())
	            m_PageRenderer.setClip(g,margins.left,margins.top,page.getDrawableWidth(),page.getDrawableHeight(),dHorzZoom,dVertZoom);
	    }
	    
	    checkWaterMark(page.getWidth(),page.getHeight(),controls, true);

	    if(controls != null)
	    {
	        Color bkColor;
	        boolean opaque;
	        for(int i=0;i < controls.size();i++)
	        {
	            JLbsReportControl ctrl=controls.getControl(i);

	            if((ctrl instanceof JLbsRCField))
	            {
	                JLbsRCField field=(JLbsRCField)ctrl;
	                // New-field placeholders that still carry the default caption and have no
	                // value are not drawn.
	                if(field.readFieldValue() == null && field.getCaption() != null && field.getCaption().equals(JLbsReportDesignerDefaults.ms_NewFieldCaption))
	                    continue;
	            }

	            bkColor=ctrl.getBkColor();
	            opaque=ctrl.isOpaque();

	            try
	            {
	                if(isHighLighted(page,i,ctrl))
	                {
	                    ctrl.setBkColor(HIGHLIGHT_COLOR);
	                    ctrl.setOpaque(true);
	                }
	                // The watermark's bounds are already page-sized, so only the caller's zoom is
	                // applied to it.
	                if(ctrl.get_ControlID()==WATER_MARK_ID)
	                    m_PageRenderer.printControl(g, ctrl, horzZoom, vertZoom);
	                else
	                    m_PageRenderer.printControl(g,ctrl,dHorzZoom,dVertZoom);
	            }
	            finally
	            {
	                ctrl.setBkColor(bkColor);
	                ctrl.setOpaque(opaque);
	            }
	        }
		
	        controls.dispose();
	    }
	}

	/**
	 * Matches by page identity and control index; with no highlight, the lookup of index -1 gives
	 * null, which never equals a real page.
	 */
	private boolean isHighLighted(JLbsReportDocPage page, int ctrlIdx, JLbsReportControl ctrl){
		if(page == getPage(m_HighlightPageIdx) && m_HighlightCtrlIdx == ctrlIdx)
			return true;

		return false;

	}


	/**
	 * Every page shares one format; the page argument is not used.
	 */
	public PageFormat getPageFormat(JLbsReportDocPage page)
	{
		return m_PageSettings;
	}

	public boolean hasLayout()
	{
		synchronized(this)
		{
			return (m_Layout != null) && (m_PageSettings != null);
		}
	}

	public boolean isPrintSectionColors()
	{
		if((m_RunParams != null) && m_RunParams.isOutputPrintSectionColors())
		    return true;
		return false;
	}


	public JLbsReportLayout getLayout()
	{
		return m_Layout;
	}

	/**
	 * Converts centimetres to points, rounded to nearest; for example, 1 cm gives 28.35 + 0.5,
	 * which truncates to 28.
	 */
	protected int getPixelValue(double v)
	{
		return(int)(((72.0 * v) / 2.54) + 0.5);
	}
	
    /**
     * A null font keeps the current one; the caption is always set, including to null.
     */
    private void setControlPrp(JLbsRCCaptionedControl ctrl,Font f,String s)
	{
		if(ctrl != null)
		{
			if(f != null)
				ctrl.setFont(f);
			ctrl.setCaption(s);
		}
	}

	/**
	 * Uses the layout's filter section or creates one, and binds controls 1 to 5 as label, value,
	 * end value, grouping and excluded values. It prints one title row with bold captions, clears
	 * them, then prints one row per visible filter that has a value, a grouped range or an
	 * excluded value.
	 */
	protected void printFilters(JLbsFilterList filters)
	{
		JLbsReportSection section=m_Layout.getSectionByID(JLbsReportSection.FILTERS_SECTION_ID);
		if(section==null)
		    section=(new JLbsReportFilterSection(m_Layout.acquireSectionList()));
		
		JLbsReportControlList controls=section.acquireControlsList();
		if(controls == null)
			return;
				
		com.eltevan.customization.report.controls.JLbsRCCaptionedControl label=null;
		com.eltevan.customization.report.controls.JLbsRCCaptionedControl filterValue=null;
		com.eltevan.customization.report.controls.JLbsRCCaptionedControl filterValueEnd=null;
		com.eltevan.customization.report.controls.JLbsRCCaptionedControl filterSeperated=null;
		com.eltevan.customization.report.controls.JLbsRCCaptionedControl filterExcludedValues=null;

		JLbsReportControl c=controls.getControlByID(1);
		label=(c instanceof com.eltevan.customization.report.controls.JLbsRCCaptionedControl) ? (com.eltevan.customization.report.controls.JLbsRCCaptionedControl)c : null;
		
		c=controls.getControlByID(2);
		filterValue=(c instanceof com.eltevan.customization.report.controls.JLbsRCCaptionedControl) ? (com.eltevan.customization.report.controls.JLbsRCCaptionedControl)c : null;
		
		c=controls.getControlByID(3);
		filterValueEnd=(c instanceof com.eltevan.customization.report.controls.JLbsRCCaptionedControl) ? (com.eltevan.customization.report.controls.JLbsRCCaptionedControl)c : null;
		
		c=controls.getControlByID(4);
		filterSeperated=(c instanceof com.eltevan.customization.report.controls.JLbsRCCaptionedControl) ? (com.eltevan.customization.report.controls.JLbsRCCaptionedControl)c : null;
		
		c=controls.getControlByID(5);
		filterExcludedValues=(c instanceof com.eltevan.customization.report.controls.JLbsRCCaptionedControl) ?(com.eltevan.customization.report.controls.JLbsRCCaptionedControl)c : null;
		
		Font hdrFont=new Font("Tahoma",Font.BOLD,12);
		Font saveFont=new Font("Tahoma",Font.PLAIN,12);

		setControlPrp(label,hdrFont,JLbsLocalizer.getStringDef(RESID,1,"Filter",true));
		setControlPrp(filterValue,hdrFont,JLbsLocalizer.getStringDef(RESID,2,"Value",true));
		setControlPrp(filterValueEnd,hdrFont,JLbsLocalizer.getStringDef(RESID,3,"Value End",true));
		setControlPrp(filterSeperated,hdrFont,JLbsLocalizer.getStringDef(RESID,6,"Seperated",true));
		setControlPrp(filterExcludedValues,hdrFont,JLbsLocalizer.getStringDef(RESID,7,"Excluded Values",true));

		String groupingTextExist=JLbsLocalizer.getStringDef(RESID,8,"Exists",true);
		String groupingTextNotExist=JLbsLocalizer.getStringDef(RESID,9,"Not Exists",true);
		
		// The title row prints while the controls still hold the localized headings.
		printSection(section);

		setControlPrp(label,saveFont,null);
		setControlPrp(filterValue,saveFont,null);
		setControlPrp(filterValueEnd,saveFont,null);
		setControlPrp(filterSeperated,saveFont,null);
		setControlPrp(filterExcludedValues,saveFont,null);

		if(filters != null)
		{
			for(int i=0;i < filters.size();i++)
			{
				JLbsFilterBase filter=filters.getFilter(i);
				if(filter == null || filter.isHiddenFilter())
					continue;
				boolean isSpecialModified=false; 
				if (filter instanceof ILbsFilterRange) {
					ILbsFilterRange range = (ILbsFilterRange) filter;
					if (range.getGrouped()) {
						filterSeperated.setCaption(groupingTextExist);
						isSpecialModified=true;
					}else{
						filterSeperated.setCaption(groupingTextNotExist);
					}
				}else{
					filterSeperated.setCaption(groupingTextNotExist);
				}
				
				if (filter instanceof ILbsFilterWithExclusion) {
					ILbsFilterWithExclusion exclusion = (ILbsFilterWithExclusion) filter;
					if (exclusion.getExcludedValue() != null) {
						filterExcludedValues.setCaption(exclusion.getExcludedValue());
						isSpecialModified = true;
					}
					else
						filterExcludedValues.setCaption(" ");
				}else
					filterExcludedValues.setCaption(" ");
						

				if(filter.readHasValue() || isSpecialModified )
				{
					if(label != null)
						label.setCaption(filter.getDisplayDescription());
					// The start value is looked up by method name, so any filter type can supply
					// it. Calendar values format as dates, Integer and BigDecimal use toString,
					// and others are converted to String.
					Object filtValue=MethodInvoker.invokeMethodSafe("getValue",filter,null);
					if(filterValue != null)
					{
						if(filtValue == null)
							filtValue="";
						String caption="";
						
						if(filtValue instanceof Calendar)
							caption = JLbsDateUtil.dateToString((Calendar)filtValue);
						else if(filtValue instanceof Integer || filtValue instanceof BigDecimal)
							caption = filtValue.toString();
						else
							caption=(String)ObjectValueManager.convertMemberValue(filtValue,filterValue.getClass(),String.class);
						
						filterValue.setCaption(caption);
					}
					
					try
					{
						// A filter lacking an end value leaves the end column empty, because the
						// exception becomes null and then an empty string.
						filtValue=MethodInvoker.invokeMethod("getValueEnd",filter,null);
					}
					catch(Exception ex)
					{
						filtValue=null;
					}
					if(filterValueEnd != null)
					{
						if(filtValue == null)
							filtValue="";
						String caption="";
						
						if(filtValue instanceof Calendar)
							caption = JLbsDateUtil.dateToString((Calendar)filtValue);
						else if(filtValue instanceof Integer || filtValue instanceof BigDecimal)
							caption = filtValue.toString();
						else
							caption=(String)ObjectValueManager.convertMemberValue(filtValue,filterValue.getClass(),String.class);
						
						filterValueEnd.setCaption(caption);
					}
					printSection(section);
				}
			}
		}
	}

	/**
	 * Computes page settings first. If filter printing is requested, it marks filters hidden by id
	 * from the run params, prints the filter page in pre-report mode and breaks the page. The
	 * finally then clears the header request that newPage just set.
	 */
	protected void prepareForPrinting()
	{
		setPageSettings();
		if((m_RunParams != null) && m_RunParams.isPrintFilters() && m_RunParams.getFilterValues() != null)
		{
			if(m_Layout != null)
			{
				m_PreReportPrinting=true;
				try
				{
					JLbsFilterList filters=m_Layout.getUserFilters();
					JLbsFilterBase filter;
					for (int i = 0; i < filters.size(); i++)
					{
						filter = filters.get(i);	
						int[] hiddenFilters = m_RunParams.getHiddenFilters();
						if(hiddenFilters != null){
							for (int j = 0; j < hiddenFilters.length; j++) {
								if(filter.getId() == hiddenFilters[j])
									filter.setHiddenFilter(true);
							}
						}
					}
					printFilters(filters);
					newPage(true);
				}
				finally
				{
					m_PreReportPrinting=false;
					m_HeaderPrintNeeded=false;
				}
			}
		}
	}

	/**
	 * Builds a filter section on the layout's section list when no section has the filter id.
	 */
	protected void ensureFilterSectionExists()
	{
		if(m_Layout != null)
		{
			JLbsReportSection section=m_Layout.getSectionByID(JLbsReportSection.FILTERS_SECTION_ID);
			if(section==null)
   			    new JLbsReportFilterSection(m_Layout.acquireSectionList());			
		}
	}

	public double getPageWidth()
	{
		// Dimensions of the first page, or 0 before any page exists.
		JLbsReportDocPage page=getPage(0);
		return (page != null) ? page.getWidth() : 0;
	}

	public double getPageHeight()
	{
		JLbsReportDocPage page=getPage(0);
		return (page != null) ? page.getHeight() : 0;
	}

	public int getPageOrientation()
	{
		return (m_PageSettings != null) ? m_PageSettings.getOrientation() : 0;
	}

	public int getOutputOptions()
	{
		return (m_RunParams != null) ? m_RunParams.getOutputOptions() : 0;
	}

	public int getDebugOptions()
	{
		return (m_RunParams != null) ? m_RunParams.getDebugOptions() : 0;
	}

	/**
	 * Returns a snapshot taken under the queue lock, so callers can iterate it while commands keep
	 * arriving.
	 */
	public ArrayList getCommandList()
	{
		ArrayList list=new ArrayList();
		synchronized(m_CommandList)
		{
			list.addAll(m_CommandList);
		}
		return list;
	}

	/**
	 * Without stored margins, they are built from the layout each call; with no layout the result
	 * is null.
	 */
	public JLbsMarginInsets getPageMargins()
	{
		if(m_Layout != null)
			return (m_PageMargins != null) ? m_PageMargins : new JLbsMarginInsets(m_Layout.getMeasureUnit(),m_Layout.getMarginLeft(),m_Layout.getMarginTop(),m_Layout.getMarginRight(),m_Layout.getMarginBottom());
		else
			return null;
	}

	public String getDescription()
	{
		return (m_Layout != null) ? m_Layout.get_Description() : null;
	}

	/**
	 * When a plain field bound to a variable prints, its value is pushed into every calculated
	 * field collected for that variable that has the same variable index.
	 */
	public void fieldControldPrinted(JLbsRCField field)
	{
		if(field == null)
			return;
		String varName=field.getVariableName();
		if(JLbsStringUtil.isEmpty(varName) || field.getOperationType() != JLbsRCField.OP_NONE || m_Layout == null)
			return;
		ArrayList calcVars=m_Layout.collectCalculatedVars(varName);
		JLbsRCField rcField=null;
		if(calcVars != null)
		{
			for(int i=0;i < calcVars.size();i++)
			{
				Object o=calcVars.get(i);
				if(o instanceof JLbsRCField)
				{
					rcField=(JLbsRCField)o;
					if(rcField.getVariableIndex() == field.getVariableIndex())
						rcField.updateCalculatedValue(field.readFieldValue());
				}
			}
		}
	}

	public boolean isPrintDataCellsOnly()
	{
		return m_PrintDataCellsOnly;
	}

	public void setPrintDataCellsOnly(boolean b)
	{
		m_PrintDataCellsOnly=b;
	}

	public PageFormat getPageSettings()
	{
		return m_PageSettings;
	}

	/**
	 * Disposes the pages and layout, drops the page, settings, params and linked-section state,
	 * then requests garbage collection.
	 */
	public void clear()
	{
		m_Pages.dispose();
		m_CommandList.clear();
		if(m_Layout != null)
			m_Layout.dispose();
		m_PageInProgress=null;
		m_PageSettings=null;
		m_PageMargins=null;
		m_RunParams=null;
		m_LinkedPrintList=null;
		m_LastPrintedSection=null;
		System.gc();
	}

	public JLbsIndexedObjectBuffer getPageBuffer()
	{
		return m_PageBuffer;
	}

	public boolean getCopy()
	{
		return m_Copy;
	}

	public void setCopy(boolean copy)
	{
		m_Copy=copy;
	}
	
	public boolean canPrint()
	{
		return m_CanPrint;
	}

	public void setCanPrint(boolean canPrint)
	{
		m_CanPrint=canPrint;
	}

	public void setVariableHolder(IVariableHolder variableHolder)
	{
		m_VariableHolder=variableHolder;
	}
	
	public IVariableHolder getVariableHolder()
	{
		return m_VariableHolder;
	}

	public double getReportEndHeight()
	{
		
		// Report-end sections reserve no height while the filter page prints.
		return (m_PreReportPrinting) ? 0 : m_ReportEndHeight;
	}

}
