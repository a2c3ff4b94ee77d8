/*
 * Lays report sections out on one page by turning each section's designer controls into positioned
 * controls on the page's control list, while keeping a vertical cursor (m_TopOffset) and, for
 * label and row-based output, column and row counters. printSection is the entry point: it first
 * expands array controls into one field per index, handles overridden footers and non-printable
 * sections, and then picks row-wise, normal, label or column-wise layout by renderer and report
 * type. Each layout resolves variable values through the document's layout, measures visible
 * controls with the renderer, and checks the result against the drawable bottom. If the section
 * does not fit, it returns RET_SECTIONDOESNOTFIT before placing the section, so the caller can
 * start another page. Placed output sits between a section marker or painter and an end marker.
 * Static fields remember the last extendible section across page instances so that empty filler
 * rows can be printed after it.
 */
package com.eltevan.reporting.document;

import com.eltevan.customization.report.controls.JLbsRCArray;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCHorizontalLine;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsSectionEndMarker;
import com.eltevan.customization.report.controls.JLbsSectionMarker;
import com.eltevan.customization.report.controls.JLbsSectionPainter;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportConstants;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.serialization.objects.JLbsImageSerializer;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsRCFontAttributeItem;
import com.eltevan.reporting.JLbsRCFontAttributeList;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsSectionControlData;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.NotFoundException;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One printed page that owns the list of placed controls; additions, snapshots and clearing of
 * that list lock on the page instance.
 */
public class JLbsReportDocPage
{
   /**
    * Return codes of the print methods; in the shown code RET_ERRORONPROCESSING comes only from
    * row-wise printing when the renderer is not row-based, and column-wise printing returns
    * whatever the renderer's printTableCells gives.
    */
   public static final int RET_SECTIONPROCESSED 		= 0;
   public static final int RET_SECTIONDOESNOTFIT 		= 1;
   public static final int RET_ERRORONPROCESSING 		= 2;

   /**
    * Page size in the same units as the section heights and offsets read "InCM" from sections,
    * since all of them are compared directly.
    */
   protected double                                 	m_Width;
   protected double                                 	m_Height;
   /**
    * Vertical cursor: the next section is placed here, and each placed section moves it down by
    * its final height.
    */
   protected double                                 	m_TopOffset;
   /**
    * Horizontal cursor used only by label layout, where it steps right by label width plus column
    * gap.
    */
   protected double                                 	m_LeftOffset 					= 0;
   /**
    * Label layout uses both counters as grid position; row-based rendering reuses m_CurrentRow as
    * the next free text row.
    */
   protected int 										m_CurrentCol 					= 0;
   protected int 										m_CurrentRow 					= 0;

   /**
    * When true, footer sections only reset their subtotals, and normal layout stops reserving
    * footer height in its fit checks.
    */
   protected boolean									m_OvverideFooters				= false;
   protected boolean									m_PageToBeSplitted				= false;	
   /**
    * Label layout adds the header gap once per page; it is set after the first non-regular section
    * and cleared when the page fills up.
    */
   protected boolean									m_Initialized 					= false;
   
   /**
    * Renderer context created on the first printable section and passed to every measureControl
    * and printTableCells call.
    */
   protected Object										m_PaintContext;
   protected JLbsMarginInsets							m_Margins;
   /**
    * Output list of placed controls; null after clearControlList or dispose, and recreated by the
    * next addControl.
    */
   protected JLbsReportControlList						m_Controls;
   protected ILbsReportDocPageRenderer 					m_Renderer;

   
   /**
    * Free slot for callers; only dispose touches it here.
    */
   public Object Tag;

   /**
    * Cached application font, created on first use; it stays null while the configured default
    * font is Tahoma (case-insensitive), and then fonts are left unchanged.
    */
   private Font ms_AppFont 								= null;
   /**
    * Static, so shared by all pages and threads: the controls and section of the latest extendible
    * section, used to print empty rows of it before the section that follows.
    */
   private static JLbsReportControlList m_LastCtrlOnMain = null;
   private static JLbsReportSection m_LastSectionOnMain = null;
   /**
    * Set whenever a non-extendible section is laid out; filling happens only while it is set.
    */
   private static boolean addEmptySectionOnThisPage 		= false;
   /**
    * Set after filler rows pushed a section to a new page, so that the next normal call drops the
    * remembered section instead of filling again.
    */
   private static boolean addEmptySectionOnNewPage 		= false;

   /**
    * The cursor starts at the top margin, or 0 without margins, and a null renderer is replaced by
    * the screen renderer so measuring always has a target.
    */
   public JLbsReportDocPage(ILbsReportDocPageRenderer renderer, double width, double height, JLbsMarginInsets margins)
   {
      m_Width = width;
      m_Height = height;
      m_Margins = margins;
      if (m_TopOffset == 0 && margins != null)
         m_TopOffset = margins.top;
      m_Controls = new JLbsReportControlList();
      m_Renderer = renderer != null ? renderer : new JLbsReportDocPageScreenRenderer();
   }

   public double getWidth()
   {
      return m_Width;
   }

   public double getHeight()
   {
      return m_Height;
   }

   public JLbsMarginInsets getMargins()
   {
      return m_Margins;
   }

   /**
    * Locks the page so that callers reading the list through getControlList never see a
    * half-updated list; a list cleared earlier is recreated here.
    */
   public void addControl(JLbsReportControl control)
   {
      synchronized(this)
      {
         if (m_Controls == null)
            m_Controls = new JLbsReportControlList();
         m_Controls.add(control);
      }
   }

   
   
	/**
	 * Compares two values by their toString() text, so "10" sorts before "9" and numbers are
	 * compared as strings, not by numeric value. When both values are null, only condition 1
	 * matches. When exactly one is null, only condition 2 (not equal) matches.
	 */
	private boolean compareValues(Object data1, Object data2, int condition)
	{
		if(data1 == null && data2 == null)
		{
			if(condition == 1)
				return true;
			else
				return false;
		}
		if(data1 == null && data2 != null || data1 != null && data2 == null)
		{
			if(condition == 2)
				return true;
			else
				return false;
		}
		// state holds the compareTo result of the two toString texts; for example "abc" against
		// "abd" gives a negative state, so only conditions 2, 5 and 6 hold.
		int state = 0;
		boolean inverted = false;
		try
		{
			Object tempVal1 = null;
			Object tempVal2 = null;
			if(data1 != null)
				tempVal1 = data1.toString();
			if(data2 != null)
				tempVal2 = data2.toString();
			if(tempVal1 != null)
				state = ((Comparable)tempVal1).compareTo(tempVal2);
			else 
				if(tempVal2 != null)
				{
					inverted = true;
					state = ((Comparable)tempVal2).compareTo((Object)null);
				}
		}
		catch(Exception e)
		{
			// Any failure in the cast or comparison makes every condition false, so the font
			// attribute that uses it is not applied.
			return false;
		}
		switch(condition)
		{
			// Condition codes: 1 is equal, 2 is not equal, 3 is greater, 4 is greater or equal, 5
			// is less, 6 is less or equal. Any other code yields false.
			case 1:
				if(state == 0)
					return true;
				else
					return false;
			case 2:
				return state != 0;
			case 3:
				// inverted marks that state was computed second-to-first, so the greater and less
				// tests are flipped to keep their meaning.
				return inverted ? (state < 0) : (state > 0);
			case 4:
				return inverted ? (state <= 0) : (state >= 0);
			case 5:
				return inverted ? state > 0 : state < 0;
			case 6:
				return inverted ? (state >= 0) : (state <= 0);
		}
		return false;
	}

	/**
	 * Swaps the control's font family for the application font but keeps style and size, so a bold
	 * 10 point caption becomes the application font in bold at 10 point; a control with no font
	 * gets the application font as it is.
	 */
	private void applyFont(JLbsRCCaptionedControl capCtrl)
	{
		// The font is built at most once per page object; creation is locked on the
		// JLbsSectionControlData class.
		if (ms_AppFont == null && !JLbsStringUtil.areEqualNoCase(JLbsConstants.APP_FONT_DEFAULT, "Tahoma"))
		{
			synchronized (JLbsSectionControlData.class)
			{
				ms_AppFont = new Font(JLbsConstants.APP_FONT_DEFAULT, Font.PLAIN, JLbsConstants.APP_FONT_SIZE);
			}
		}
		
		if (ms_AppFont == null)
			return;

		Font font = capCtrl.getFont();
		if (font != null) {
			int size = font.getSize();
			int style = font.getStyle();
			capCtrl.setFont(ms_AppFont.deriveFont(style, size));
		} else {
			capCtrl.setFont(ms_AppFont);
		}
	}
	
	/**
	 * Applies the application font first, then walks the font attribute items in order; the first
	 * item whose variable value meets its condition becomes the active attribute and the scan
	 * stops. Items with an empty variable name, a failed lookup or an exception are skipped. With
	 * a null layout nothing is changed, not even the font.
	 */
	private void setControlActiveFontAttribute(JLbsReportControl ctrl, JLbsReportLayout layout, JLbsReportSection section)
	{
		if(layout == null)
			return;
		if(ctrl instanceof JLbsRCCaptionedControl)
		{
			JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl)ctrl;
			JLbsRCFontAttributeList attrList = capCtrl.getFontAttributes();
			applyFont(capCtrl);
			if (attrList == null || attrList.size() <= 0)
				return;
			JLbsRCFontAttributeItem item = null;
			String varName = "";
			Object varValue = null;
			for(int idx=0; idx<attrList.size(); idx++)
			{
				item = attrList.getAttributeItem(idx);
				
				varName = item.getVariableName();
				if(!JLbsStringUtil.isEmpty(varName))
				{
					try
					{
						varValue = layout.getVarValue(varName, section);
						
						Object expectedValue = item.getConditionValue(); 
						
						if(compareValues(varValue, expectedValue, item.getCondition()))
						{
							capCtrl.writeActiveFontAttribute(item);
							return;
						}
					}
					catch(Exception e)
					{
					}
				}
			}
		}
	}

   /**
    * Handles a regular section that is not printable: fields still get their current variable
    * values, and OP_NONE fields are reported to the document through fieldControldPrinted as if
    * printed, but nothing is measured or added to the page.
    */
   private void printSubtotalNonPrintableSection(JLbsReportSection section, JLbsReportDocument doc, boolean prinSectColors, JLbsReportControlList controls, boolean forced)
   {
      JLbsReportLayout layout = doc.getLayout();
      JLbsReportControl ctrl;
      JLbsRCField field;
      ArrayList processedControls = null;
      Object value;
      String varName;
      // In a grouping section that is not the group header, the field bound to the grouping
      // variable is left unrefreshed, so it keeps the value it already holds.
      String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;
      if (controls != null)
      {
         processedControls = new ArrayList();
         for (int i = 0; i < controls.size(); i++)
         {
            ctrl = controls.getControl(i);
            // Only the first control records the owning section id.
            if (i == 0 && ctrl != null) {
               ctrl.writeOwnerSectionId(section.getSectionID());
            }
            if (ctrl != null)
              ctrl.setVariableHolder(doc.getVariableHolder());
            if (ctrl instanceof JLbsRCField)
            {
               field = (JLbsRCField)ctrl;
               varName = field.getVariableName();
               if (!JLbsStringUtil.isEmpty(varName) && field.getOperationType() == JLbsRCField.OP_NONE && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
               {
                  try
                  {
                     value = layout.getVarValue(varName, section);
                     field.writeFieldValue(value);
                     field.updateValueFromMap();
                  }
                  catch (NotFoundException e)
                  {
                  }
               }
            }
            // Positions are zero because these holders are only used to report values, never to
            // place controls.
            if (ctrl != null)
               processedControls.add(new ControlDataHolder(0, 0, null, ctrl, doc.getVariableHolder()));
         }
      }
      if (processedControls != null)
      {
         for (int i = 0; i < processedControls.size(); i++)
         {
            ControlDataHolder holder = (ControlDataHolder)processedControls.get(i);
            JLbsReportControl control = holder.getControl();
            if (control != null)
               prepareFieldValueForOperationType(doc, control);
         }
      }

   }

   
   /**
    * Prints one blank row of the remembered extendible section, using the same steps as normal
    * layout except that OP_NONE fields are written null so their cells print empty. isLastLine
    * decides whether horizontal lines are drawn, so a run of filler rows draws its lines only
    * once, on its last row.
    */
   private int printEmptySection(JLbsReportSection curSection, JLbsReportDocument curDoc, boolean curPrinSectColors, JLbsReportControlList curControls, boolean curForced, boolean isLastLine) 
      {
         JLbsReportSection section = curSection;
         JLbsReportControlList controls = curControls;
         JLbsReportDocument doc = curDoc;
         boolean prinSectColors = curPrinSectColors;
         boolean forced = curForced;
         // The section spans the full drawable width; its height starts at the designed height and
         // grows to the lowest measured control bottom.
         DimensionDouble dimSection = new DimensionDouble(getDrawableWidth(), section._getSectionHeightInCM());
         JLbsControlBounds ctrlBounds;
         JLbsReportControl ctrl;
         JLbsRCField field;
         JLbsRCImage image;
         DimensionDouble dimCtrl;
         double ctrlBottom;
         double newPageBottom;
         ArrayList processedControls;
         DimensionDouble saveSize;
         boolean hasFrame;
         Object value;
         String varName;
         double leftOffset;
         double ctrlTop, ctrlLeft;
         double sectionTop = section._getTopOffsetInCM();
         // A section with a fixed top below the cursor moves the cursor down to it; otherwise the
         // section starts at the cursor.
         if (sectionTop > 0 && sectionTop > m_TopOffset)
            m_TopOffset = sectionTop;
         else
            sectionTop = m_TopOffset;
         // A section whose end position is at or above the cursor cannot be placed; an end of 0
         // means it has no end limit.
         if (m_TopOffset >= section._getEndInCM() && section._getEndInCM() > 0)
            return RET_SECTIONDOESNOTFIT;
         leftOffset = m_Margins != null ? m_Margins.left : 0;
         JLbsReportLayout layout = doc.getLayout();
         JLbsReportURLList urlList = null;

         if (layout != null)
            urlList = layout.getURLList();

         processedControls = null;
         String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;
         if (controls != null)
         {
            processedControls = new ArrayList();

            for (int i = 0; i < controls.size(); i++)
            {
               ctrl = controls.getControl(i);

               // horizontal lines are only drawn on the last filler row
               if (ctrl instanceof JLbsRCHorizontalLine && !(isLastLine))
               {    
                  continue;
               }

               if (i == 0 && ctrl != null) {
                  ctrl.writeOwnerSectionId(section.getSectionID());
               }
               if (ctrl != null)
                 ctrl.setVariableHolder(doc.getVariableHolder());
               if (ctrl instanceof JLbsRCField)
               {
                  field = (JLbsRCField)ctrl;
                  varName = field.getVariableName();
                  if (!JLbsStringUtil.isEmpty(varName) && (field.getOperationType() == JLbsRCField.OP_NONE) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
                  {
                     try
                     {
                        
                    	 value = layout.getVarValue(varName, section);
                        field.writeFieldValue(null);
                        field.updateValueFromMap();
                     }
                     catch (NotFoundException e)
                     {
                     }
                  }
               }

               // Image controls take a picture only from a byte array value; any other value type
               // leaves the current image in place.
               if (ctrl instanceof JLbsRCImage)
               {
                  try
                  {
                     image = (JLbsRCImage)ctrl;
                     varName = image.getVariableName();
                     if (!JLbsStringUtil.isEmpty(varName))
                     {
                        value = layout.getVarValue(varName, section);

                        if (value instanceof byte[])
                        {
                           Image img = (Image)JLbsImageSerializer.toImage((byte[])value);
                           ((JLbsRCImage)ctrl).setImage(img);
                        }
                     }
                  }
                  catch (NotFoundException e)
                  {
                  }
               }

               if (ctrl != null && ctrl.isVisible())
               {
                  // A linked control gets its URL value from the variable named by its URL
                  // template, and only when report links are enabled and the layout has URL
                  // templates.
                  if (ctrl.hasLink() && urlList != null && urlList.size() > 0 && JLbsConstants.ENABLE_REPORT_LINKS)
                  {
                     JLbsReportURLItem urlItem = null;
                     urlItem = (JLbsReportURLItem)urlList.getItemByName(ctrl.getURLTemplateName());

                     if (urlItem != null)
                     {
                        value = null;

                        try
                        {
                           value = layout.getVarValue(urlItem.getVariableName(), section);
                           ctrl.writeURLPropValue(value);
                        }
                        catch (NotFoundException e)
                        {
                        }
                     }
                  }
                  
                  // The designed size is saved and written back after measuring, so a control that
                  // measuring resized keeps its design size for the next row.
                  saveSize = ctrl.readSizeD();
                  dimCtrl = m_Renderer.measureControl(m_PaintContext, this, ctrl);
                  ctrlBounds = ctrl.readBoundsD();
                  ctrlTop = ctrlBounds != null ? ctrlBounds.getTop() : 0;
                  ctrlLeft = ctrlBounds != null ? ctrlBounds.getLeft() : 0;
                  // ctrlBottom is relative to the section top; a control at 0.5 measuring 1.2 ends
                  // at 1.7, so a section designed 1.5 high grows to 1.7.
                  ctrlBottom = ctrlTop + dimCtrl.height;
                  
                  {
                	  // The holder stores absolute page coordinates: left margin plus control
                	  // left, and cursor plus control top.
                	  processedControls.add(new ControlDataHolder(leftOffset + ctrlLeft, m_TopOffset + ctrlTop, dimCtrl, ctrl, curDoc.getVariableHolder()));
 
                     dimSection.height = Math.max(dimSection.height, ctrlBottom);
                  }

                  ctrl.writeSizeD(saveSize);

               }
               else
                  processedControls.add(new ControlDataHolder(0, 0, null, ctrl, doc.getVariableHolder()));
            }
         }

         newPageBottom = m_TopOffset + dimSection.height;

         // Space kept free for the page footer; it is zero when footers are overridden.
         double delta = m_OvverideFooters? 0: curDoc.getFooterHeight();
         
         // Unless forced, the row must end above the footer area; for example with drawable bottom
         // 28, footer 2, cursor 25 and height 1.5, the end 26.5 is past 26, so the row does not
         // fit and nothing is added.
         if (!forced && newPageBottom > getDrawableBottom() - delta)
            return RET_SECTIONDOESNOTFIT;

         // A frame is drawn only when at least one side is set and the width is positive.
         hasFrame = section.getFrameSides() != 0 && section.getFrameWidth() > 0;

         // A section painter takes the place of the plain start marker when a frame or background
         // colours are needed.
         if (hasFrame || prinSectColors)
         {

            JLbsSectionPainter sectionPainter = new JLbsSectionPainter(leftOffset, m_TopOffset, dimSection.width, dimSection.height, section.getBkColor());

            if (hasFrame)
            {
               sectionPainter.setFrameSides(section.getFrameSides());
               sectionPainter.setFrameColor(section.getFrameColor());
               sectionPainter.setFrameWidth(section.getFrameWidth());
               sectionPainter.setMargins(section.getMargins());
            }

            sectionPainter.setPrintSectionColors(prinSectColors);

            addControl(sectionPainter);
         }
         else
         {
            addControl(new JLbsSectionMarker(leftOffset, m_TopOffset, dimSection.width, dimSection.height));
         }
         if (processedControls != null)
         {
            for (int i = 0; i < processedControls.size(); i++)
            {
               ControlDataHolder holder = (ControlDataHolder)processedControls.get(i);
               JLbsReportControl control = holder.getControl();

               // Hidden controls are not placed, but hidden OP_NONE fields are still reported to
               // the document.
               if (control != null && !control.isVisible())
               {
                  prepareFieldValueForOperationType(doc, control);
                  continue;
               }

               // The holder turns the stored position and measured size into the control that is
               // added to the page; the section's own control is left for later rows.
               JLbsReportControl newControl = holder.createControl();
               if (newControl != null)
               {
            		setControlActiveFontAttribute(newControl, layout, curSection);
                  addControl(newControl);
                  if (newControl instanceof JLbsRCField)
                  {
                     field = (JLbsRCField)newControl;
                     curDoc.fieldControldPrinted(field);
                     // Once a subtotal field has been placed, the section's source field has its
                     // calculated value reset.
                     if (field.getOperationType() == JLbsRCField.OP_SUBTOTAL)
                        ((JLbsRCField)(holder.getControl())).resetCalculatedValue();
                  }
               }
            }
         }

         // The end marker repeats the start rectangle so that the renderer can pair them.
         addControl(new JLbsSectionEndMarker(leftOffset, m_TopOffset, dimSection.width, dimSection.height));

         // The cursor moves to the bottom of what was just placed.
         m_TopOffset = newPageBottom;

         return RET_SECTIONPROCESSED;
      }
   
   /**
    * Standard top-to-bottom layout. Before placing a non-extendible section that directly follows
    * an extendible one, it fills the space left with empty rows of the extendible section, either
    * up to the page bottom when the section itself no longer fits, or up to the point where the
    * section still fits below them.
    */
   private int printSectionAsNormal(JLbsReportSection section, JLbsReportDocument doc, boolean prinSectColors, JLbsReportControlList controls, boolean forced)
   {
      DimensionDouble dimSection = new DimensionDouble(getDrawableWidth(), section._getSectionHeightInCM());
      JLbsControlBounds ctrlBounds;
      JLbsReportControl ctrl;
      JLbsRCField field;
      JLbsRCImage image;
      DimensionDouble dimCtrl;
      double ctrlBottom;
      double newPageBottom;
      ArrayList processedControls;
      DimensionDouble saveSize;
      boolean hasFrame;
      Object value;
      String varName;
      double leftOffset;
      double ctrlTop, ctrlLeft;
      double sectionTop = section._getTopOffsetInCM();
      if (sectionTop > 0 && sectionTop > m_TopOffset)
         m_TopOffset = sectionTop;
      else
         sectionTop = m_TopOffset;
      if (m_TopOffset >= section._getEndInCM() && section._getEndInCM() > 0)
         return RET_SECTIONDOESNOTFIT;
      leftOffset = m_Margins != null ? m_Margins.left : 0;
      JLbsReportLayout layout = doc.getLayout();
      JLbsReportURLList urlList = null;

      if (layout != null)
         urlList = layout.getURLList();

      processedControls = null;
      String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;
      if (controls != null)
      {
         processedControls = new ArrayList();

         // An extendible section becomes the remembered one for filling, along with its control
         // list.
         if (section.isExptendibleSection())
         {
        	m_LastCtrlOnMain = controls; 
        	m_LastSectionOnMain = section;
        	addEmptySectionOnNewPage = false;
         }
         else
        	 addEmptySectionOnThisPage = true;
    	 
         // This is the first call after filler rows forced a page break: the remembered section is
         // dropped, so the new page gets no filler rows.
         if (addEmptySectionOnNewPage)
         {
        	 m_LastSectionOnMain = null;
        	 addEmptySectionOnNewPage = false;
         }
         else if (addEmptySectionOnThisPage && m_LastSectionOnMain != null && m_LastSectionOnMain.getIndex() == (section.getIndex() - 1))
         {
        	 // fill the remaining space with empty rows of the preceding extendible section
        	 double heightCurSec = section.getHeightInUnit();
        	 // heightEmptySec is the height of one filler row, and totalHeight is where this
        	 // section would end if it started at the cursor.
        	 double heightEmptySec = m_LastSectionOnMain.getHeightInUnit();
        	 double totalHeight = m_TopOffset + heightCurSec;
        	 
        	 // The remembered section is flagged to start a new page through setStartNewPage
        	 // before any filler rows are printed.
        	 m_LastSectionOnMain.setStartNewPage(true);	 
        	 
        	 // The section does not fit in what is left, so rows fill the rest and the caller is
        	 // told to break. Example: bottom 27, cursor 20, section 8 and row 1.5 give a gap of 7
        	 // below 8, so 4 rows are printed.
        	 if (getDrawableBottom() - m_TopOffset < heightCurSec)
        	 {
        		 int times = (int) ((getDrawableBottom() - m_TopOffset)/heightEmptySec);  
        		 
        		 for(int i = 0; i < times; i++)
        		 {
        			 printEmptySection(m_LastSectionOnMain, doc, prinSectColors, m_LastCtrlOnMain, forced, i == times - 1);
        		 } 
        		 
        		 addEmptySectionOnNewPage = true;
            	 return RET_SECTIONDOESNOTFIT;        				 	 
        	 }
        	 else
        	 {
        		 // The section fits, so rows fill only the space below it. Example: bottom 27,
        		 // cursor 20, section 3 and row 1.5 give (27 - 23) / 1.5 = 2.67, so 2 rows. The
        		 // state is cleared and the recursive call places the section below them without
        		 // filling again.
        		 int times = (int) ((getDrawableBottom() - totalHeight)/heightEmptySec);
        		
        		 for(int i = 0; i < times; i++)
        		 {
        			 
        			 printEmptySection(m_LastSectionOnMain, doc, prinSectColors, m_LastCtrlOnMain, forced, i == times - 1);
        		 }
        		 
        		 m_LastSectionOnMain = null;
        		 addEmptySectionOnThisPage = false;
        		 return printSectionAsNormal(section, doc, prinSectColors, controls, forced);
        		 
        	 }
         }
         
         for (int i = 0; i < controls.size(); i++)
         {
            ctrl = controls.getControl(i);

            if (i == 0 && ctrl != null) {
               ctrl.writeOwnerSectionId(section.getSectionID());
            }
            if (ctrl != null)
              ctrl.setVariableHolder(doc.getVariableHolder());
            if (ctrl instanceof JLbsRCField)
            {
               field = (JLbsRCField)ctrl;
               
               {
            	   // Each field takes the run's date separator before its value is written, so
            	   // dates format with the current run settings.
            	   field.getDisplayFormats().setDateSeparator(doc.getRunParams().getDateSeparator());
               }
               
               varName = field.getVariableName();
               if (!JLbsStringUtil.isEmpty(varName) && (field.getOperationType() == JLbsRCField.OP_NONE) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
               {
                  try
                  {
                     value = layout.getVarValue(varName, section);

                     // A field that carries linked arrays is checked against their values; when
                     // traverseLinkedArrays rejects them, the field is skipped entirely, so it is
                     // neither measured, placed nor reported.
                     if (field.readLinkedArrays() != null && field.readLinkedArrays().size() != 0)
                     {
                        ArrayList<Object> values = getLinkedArraysValues(field.readLinkedArrays(), field.getVariableIndex(), secGroupVar, layout, section);

                        if (!field.traverseLinkedArrays(values, field.getVariableIndex()))
                        {
                           continue;
                        }
                     }

                     field.writeFieldValue(value);
                     field.updateValueFromMap();
                  }
                  catch (NotFoundException e)
                  {
                  }
               }
            }

            if (ctrl instanceof JLbsRCImage)
            {
               try
               {
                  image = (JLbsRCImage)ctrl;
                  varName = image.getVariableName();
                  if (!JLbsStringUtil.isEmpty(varName))
                  {
                     value = layout.getVarValue(varName, section);

                     if (value instanceof byte[])
                     {
                        Image img = (Image)JLbsImageSerializer.toImage((byte[])value);
                        ((JLbsRCImage)ctrl).setImage(img);
                     }
                  }
               }
               catch (NotFoundException e)
               {
               }
            }

            // Visible controls are measured and positioned as in filler rows; invisible ones get a
            // zero holder so they can still be reported later.
            if (ctrl != null && ctrl.isVisible())
            {
               if (ctrl.hasLink() && urlList != null && urlList.size() > 0 && JLbsConstants.ENABLE_REPORT_LINKS)
               {
                  JLbsReportURLItem urlItem = null;
                  urlItem = (JLbsReportURLItem)urlList.getItemByName(ctrl.getURLTemplateName());

                  if (urlItem != null)
                  {
                     value = null;

                     try
                     {
                        value = layout.getVarValue(urlItem.getVariableName(), section);
                        ctrl.writeURLPropValue(value);
                     }
                     catch (NotFoundException e)
                     {
                     }
                  }
               }
               
               saveSize = ctrl.readSizeD();
               dimCtrl = m_Renderer.measureControl(m_PaintContext, this, ctrl);
               ctrlBounds = ctrl.readBoundsD();
               ctrlTop = ctrlBounds != null ? ctrlBounds.getTop() : 0;
               ctrlLeft = ctrlBounds != null ? ctrlBounds.getLeft() : 0;
               ctrlBottom = ctrlTop + dimCtrl.height;
               
               {
            	   
                  processedControls.add(new ControlDataHolder(leftOffset + ctrlLeft, m_TopOffset + ctrlTop, dimCtrl, ctrl, doc.getVariableHolder()));
                  dimSection.height = Math.max(dimSection.height, ctrlBottom);
               }

               ctrl.writeSizeD(saveSize);

            }
            else
               processedControls.add(new ControlDataHolder(0, 0, null, ctrl, doc.getVariableHolder()));
         }
      }
         // From here the steps match filler rows: fit check against the footer reserve, start
         // marker or painter, placed controls, end marker, then the cursor moves.
         newPageBottom = m_TopOffset + dimSection.height;

         double delta = m_OvverideFooters? 0: doc.getFooterHeight();

      if (!forced && newPageBottom > getDrawableBottom() - delta)
         return RET_SECTIONDOESNOTFIT;

      hasFrame = section.getFrameSides() != 0 && section.getFrameWidth() > 0;

      if (hasFrame || prinSectColors)
      {
         JLbsSectionPainter sectionPainter = new JLbsSectionPainter(leftOffset, m_TopOffset, dimSection.width, dimSection.height, section.getBkColor());

         if (hasFrame)
         {
            sectionPainter.setFrameSides(section.getFrameSides());
            sectionPainter.setFrameColor(section.getFrameColor());
            sectionPainter.setFrameWidth(section.getFrameWidth());
            sectionPainter.setMargins(section.getMargins());
         }

         sectionPainter.setPrintSectionColors(prinSectColors);

         addControl(sectionPainter);
      }
      else
      {
         addControl(new JLbsSectionMarker(leftOffset, m_TopOffset, dimSection.width, dimSection.height));											   							
      }

      if (processedControls != null)
      {
         for (int i = 0; i < processedControls.size(); i++)
         {
            ControlDataHolder holder = (ControlDataHolder)processedControls.get(i);
            JLbsReportControl control = holder.getControl();

            if (control != null && !control.isVisible())
            {
               prepareFieldValueForOperationType(doc, control);
               continue;
            }

            JLbsReportControl newControl = holder.createControl();
            if (newControl != null)
            {
          		setControlActiveFontAttribute(newControl, layout, section);
               addControl(newControl);
               if (newControl instanceof JLbsRCField)
               {
                  field = (JLbsRCField)newControl;
                  doc.fieldControldPrinted(field);
                  if (field.getOperationType() == JLbsRCField.OP_SUBTOTAL)
                     ((JLbsRCField)(holder.getControl())).resetCalculatedValue();
               }
            }
         }
      }

      addControl(new JLbsSectionEndMarker(leftOffset, m_TopOffset, dimSection.width, dimSection.height));

      m_TopOffset = newPageBottom;

      return RET_SECTIONPROCESSED;
   }

   /**
    * Reports a control to the document only when it is an OP_NONE field; any other control or
    * operation type is ignored.
    */
   private void prepareFieldValueForOperationType(JLbsReportDocument doc, JLbsReportControl control)
   {
      JLbsRCField field;
      if (control instanceof JLbsRCField)
      {
         field = (JLbsRCField)control;
         if (field.getOperationType() == JLbsRCField.OP_NONE)
         {
            doc.fieldControldPrinted(field);
         }
      }
   }
   /**
    * Builds one standalone field that shows a single index of an array control. It sits at the
    * array's left, at the given top and with the array's size, and copies the array's caption,
    * variable, font, colours, alignment and formats. It is marked through changeArrayField(true)
    * and gets a new unique control id from the layout.
    */
   private JLbsRCField createFieldFromArray(JLbsRCArray array, JLbsReportLayout layout, JLbsReportSection section, int index, int arrayTop )
   {
      JLbsRCField arrayCopy = new JLbsRCField(array.getOwner());
      arrayCopy.setVariableIndex(index);
      int left = array.getLeft();
      Rectangle rec = arrayCopy.readRectangle();
      rec.setBounds(left, arrayTop, array.getWidth(), array.getHeight());
      arrayCopy.setBoundsD(new JLbsControlBounds(section.getMeasureUnit(), rec));
      arrayCopy.setCaption(array.getCaption());
      arrayCopy.setVariableName(array.getVariableName());
      arrayCopy.setFont(array.getFont());
      arrayCopy.setBkColor(array.getBkColor());
      arrayCopy.setFrameColor(array.getFrameColor());
      arrayCopy.setTextColor(array.getTextColor());
      arrayCopy.setTextOrientation(array.getTextOrientation());
      arrayCopy.setCaptionResource(array.getCaptionResource());
      arrayCopy.changeArrayField(true);
      arrayCopy.setVertAlignment(array.getVertAlignment());
      arrayCopy.setHorzAlignment(array.getHorzAlignment());
      arrayCopy.setDisplayFormats(array.getDisplayFormats());
      arrayCopy.set_ControlID(layout.acquireSectionList().getUniqueControlID(0));
      return arrayCopy;
   }
   /**
    * Spans have the form "min#A;max#B"; spaces are dropped and the text before each "#" is
    * ignored. The method returns the first span overlapping [min, max], or "" when none does.
    * Example: span 100..300 matches query 250..400 but not 350..400.
    */
   private String getXRange(ArrayList<String> shiftingOffsets, int min, int max)
   {
      if (shiftingOffsets != null && shiftingOffsets.size() != 0)
      {
         for (String offset : shiftingOffsets)
         {
            if (JLbsStringUtil.isEmpty(offset))
               continue;
            if (!offset.contains(";") || !offset.contains("#"))
               continue;
            String[] vals = offset.replace(" ", "").split(";");
            if (vals.length != 2)
               continue;
            else
            {
               if (vals[0].contains("#") && vals[1].contains("#"))
               {
                  int xMin = 0;
                  int xMax = 0;
                  try
                  {
                     xMin = Integer.parseInt(vals[0].split("#")[1]);
                     xMax = Integer.parseInt(vals[1].split("#")[1]);
                  }
                  catch (NumberFormatException e)
                  {
                     // A span whose numbers cannot be parsed is skipped.
                     xMin = -1;
                  }
                  if (xMin == -1)
                     continue;
                  if ((xMin <= min && (xMax >= max || xMax >= min)) || (xMax >= max && (xMin <= min || xMin <= max)) || (xMin >= min && xMin <= max))
                     return offset;
                  else
                     continue;
               }
               else
                  continue;
            }

         }
      }
      else
      {
         return "";
      }
      return "";
   }
   /**
    * Builds the horizontal spans used to stack array copies, one "min#A;max#B" entry per group of
    * overlapping arrays, widening a span whenever an array overlaps it. Example: arrays at
    * 100..200 and 150..300 merge into "min#100;max#300", and a third array at 400..500 adds its
    * own span.
    */
   @SuppressWarnings("null")
   private ArrayList<String> orderReferencedArrays(ArrayList<JLbsRCArray> referenceArrays)
   {
      ArrayList<String> shiftingOffsets = new ArrayList<String>();
      if (referenceArrays != null && referenceArrays.size() != 0)
      {
         for (JLbsRCArray array : referenceArrays)
         {
            
            String xMin = "";
            String xMax = "";
            Rectangle rec = array.readRectangle();
            String willDeleted = "";
            String willAdded = "";
            boolean addAfter = false;
            if (shiftingOffsets.size() > 0)
            {
               for (String maxmin : shiftingOffsets)
               {
                  addAfter = true;
                  if (!maxmin.contains(";") || !maxmin.contains("#"))
                     continue;
                  String[] vals = maxmin.split(";");
                  if (vals.length != 2)
                     continue;
                  else
                  {
                     if (vals[0].contains("#") && vals[1].contains("#"))
                     {
                        int min = 0;
                        int max = 0;
                        try
                        {
                           min = Integer.parseInt(vals[0].replace(" ", "").split("#")[1]);
                           max = Integer.parseInt(vals[1].replace(" ", "").split("#")[1]);
                        }
                        catch (NumberFormatException e)
                        {
                           min = -1;
                        }
                        if (min == -1)
                        {
                           xMin = "min#" + (int)rec.getMinX();
                           xMax = "max#" + (int)rec.getMaxX();
                           continue;
                        }
                        else
                        {
                           int currentMinX = (int)rec.getMinX();
                           int currentMaxX = (int)rec.getMaxX();
                           xMin = "min#" + min;
                           xMax = "max#" + max;

                           // The new array starts at or left of this span: if it also ends at or
                           // right of the span, it replaces the span; if it reaches into it, the
                           // span is widened leftward; if it ends before the span, it is queued as
                           // a separate span.
                           if (currentMinX <= min)
                           {
                              if (currentMaxX >= max)
                              {
                                 addAfter = false;
                                 // The old span is removed after the loop, and the widened span is
                                 // added in its place.
                                 willDeleted = xMin + ";" + xMax;
                                 xMin = "min#" + currentMinX;
                                 xMax = "max#" + currentMaxX;
                                 // Adding to the list that is being iterated is followed at once
                                 // by break, which keeps the for-each loop from failing on
                                 // concurrent modification.
                                 shiftingOffsets.add(xMin + ";" + xMax);
                                 break;
                              }
                              else if (currentMaxX >= min)
                              {
                                 addAfter = false;
                                 willDeleted = xMin + ";" + xMax;
                                 xMin = "min#" + currentMinX;
                                 shiftingOffsets.add(xMin + ";" + xMax);
                                 break;
                              }
                              else
                              {
                                 if (currentMaxX < min)
                                 {
                                    willAdded = "min#" + currentMinX + ";" + "max#" + currentMaxX;
                                 }
                              }

                           }
                           // The new array ends at or right of this span: it widens the span
                           // rightward when it starts inside it, or is queued as a separate span
                           // when it lies wholly to the right.
                           if (currentMaxX >= max)

                           {
                              if (currentMinX <= min)
                              {
                                 addAfter = false;
                                 willDeleted = xMin + ";" + xMax;
                                 xMin = "min#" + currentMinX;
                                 xMax = "max#" + currentMaxX;
                                 shiftingOffsets.add(xMin + ";" + xMax);
                                 break;
                              }
                              else if (currentMinX <= max)
                              {
                                 addAfter = false;
                                 willDeleted = xMin + ";" + xMax;
                                 xMax = "max#" + currentMaxX;
                                 shiftingOffsets.add(xMin + ";" + xMax);
                                 break;
                              }
                              else
                              {
                                 if (currentMinX > max)
                                 {
                                    willAdded = "min#" + currentMinX + ";" + "max#" + currentMaxX;
                                 }
                              }
                           }

                           // An array starting inside the span keeps the span's left edge and
                           // widens its right edge only if it reaches further.
                           if (currentMinX >= min && currentMinX <= max)
                           {
                              addAfter = false;
                              willDeleted = xMin + ";" + xMax;
                              if (currentMaxX > max)
                                 xMax = "max#" + currentMaxX;
                              shiftingOffsets.add(xMin + ";" + xMax);
                              break;
                           }

                        }

                     }
                  }
               }
               // The span replaced by a merge is removed; a queued separate span is added only
               // when no merge took place and it is not already listed.
               if (shiftingOffsets.contains(willDeleted))
                  shiftingOffsets.remove(willDeleted);
               if (addAfter && !shiftingOffsets.contains(willAdded) && !JLbsStringUtil.isEmpty(willAdded))
                  shiftingOffsets.add(willAdded);
            }
            else
            {
               // The first array seeds the list with its own span.
               xMin = "min#" + (int)rec.getMinX();
               xMax = "max#" + (int)rec.getMaxX();
               shiftingOffsets.add(xMin + ";" + xMax);
            }
         }
      }
      else 
      {

         return shiftingOffsets;
      }
      return shiftingOffsets;
   }
   /**
    * Lays sections out as a grid of labels, left to right and then downward, with label width
    * taken from the owner's minimum section width. The bottom bound always subtracts the footer
    * height and the label footer gap, whether or not footers are overridden.
    */
   private int printSectionAsLabel(JLbsReportSection section, JLbsReportDocument doc, boolean prinSectColors, JLbsReportControlList controls, boolean forced)
   {
      JLbsReportLayout layout = doc.getLayout();
      JLbsLabelPrintProperties labelPrintProperties = layout.getLabelPrintProperties();
      double rightBound = getDrawableRight();
      double bottomBound = getDrawableBottom() - doc.getFooterHeight() - labelPrintProperties.getFooterGap();
      double sectionTop = section._getTopOffsetInCM();
      DimensionDouble dimSection = new DimensionDouble(section.readOwner().getMinSectionWidthInCM(), section._getSectionHeightInCM());
      JLbsReportControl ctrl;
      JLbsRCField field;
      DimensionDouble dimCtrl;
      DimensionDouble saveSize;
      ArrayList processedControls = null;
      Object value;
      String varName;
      double ctrlTop, ctrlLeft;
      double ctrlBottom;
      JLbsControlBounds ctrlBounds;

      // The header gap is added once, at the first non-regular section on the page.
      if (section.getSectionType() != JLbsReportSection.SECTYPE_REGULAR && !m_Initialized) {
         m_TopOffset += labelPrintProperties.getHeaderGap();
         m_Initialized = true;
      }

      if (sectionTop > 0 && sectionTop > m_TopOffset)
         m_TopOffset = sectionTop;
      else
         sectionTop = m_TopOffset;

      if (m_CurrentCol == 0)
         m_LeftOffset = m_Margins != null ? m_Margins.left : 0;


      // The row wraps when the next label would cross the right bound or the column count is
      // reached, moving down by label height plus row gap. Example: left margin 1, width 6 and gap
      // 0.5 give offsets 1, 7.5, 14 and 20.5; with right bound 20 the fourth label wraps.
      if (m_CurrentCol != 0 && (m_LeftOffset + dimSection.width > rightBound || m_CurrentCol >= labelPrintProperties.getColCount()))
      {
         m_CurrentCol = 0;
         m_LeftOffset = m_Margins != null ? m_Margins.left : 0;
         m_CurrentRow++;
         m_TopOffset += dimSection.height + labelPrintProperties.getRowGap();
      }

      // When the page is full, every cursor goes back to the margins and the header-gap flag is
      // cleared, so the next page starts from a clean grid.
      if ((m_TopOffset + dimSection.height > bottomBound) || m_CurrentRow >= labelPrintProperties.getRowCount())
      {
         m_CurrentRow = 0;
         m_CurrentCol = 0;
         m_TopOffset = m_Margins != null ? m_Margins.top : 0;
         m_LeftOffset = m_Margins != null ? m_Margins.left : 0;
         m_Initialized = false;
         return RET_SECTIONDOESNOTFIT;
      }

      processedControls = null;
      String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;

      if (controls != null)
      {
         processedControls = new ArrayList();
         for (int i = 0; i < controls.size(); i++)
         {
            ctrl = controls.getControl(i);
            if (i == 0) {
               ctrl.writeOwnerSectionId(section.getSectionID());
            }
            if (ctrl instanceof JLbsRCField)
            {
               field = (JLbsRCField)ctrl;
               varName = field.getVariableName();
               if (!JLbsStringUtil.isEmpty(varName) && (field.getOperationType() == JLbsRCField.OP_NONE) && !JLbsStringUtil.areEqual(secGroupVar, varName))
               {
                  try
                  {
                      value = layout.getVarValue(varName, section);
                     field.writeFieldValue(value);
                     field.updateValueFromMap();
                  }
                  catch (NotFoundException e)
                  {
                  }
               }
            }
            if (ctrl != null && ctrl.isVisible())
            {
               saveSize = ctrl.readSizeD();
               dimCtrl = m_Renderer.measureControl(m_PaintContext, this, ctrl);
               ctrlBounds = ctrl.readBoundsD();
               ctrlTop = ctrlBounds != null ? ctrlBounds.getTop() : 0;
               ctrlLeft = ctrlBounds != null ? ctrlBounds.getLeft() : 0;
               ctrlBottom = ctrlTop + dimCtrl.height;
               // Label positions use the horizontal cursor instead of the left margin.
               processedControls.add(new ControlDataHolder(m_LeftOffset + ctrlLeft, m_TopOffset + ctrlTop, dimCtrl, ctrl, doc.getVariableHolder()));

               dimSection.height = Math.max(dimSection.height, ctrlBottom);

               ctrl.writeSizeD(saveSize);
            }
            else
               processedControls.add(new ControlDataHolder(0, 0, null, ctrl, doc.getVariableHolder()));
         }
      }

      boolean hasFrame = section.getFrameSides() != 0 && section.getFrameWidth() > 0;

      if (hasFrame || prinSectColors)
      {
         JLbsSectionPainter sectionPainter = new JLbsSectionPainter(m_LeftOffset, m_TopOffset, dimSection.width, dimSection.height, section.getBkColor());

         if (hasFrame)
         {
            sectionPainter.setFrameSides(section.getFrameSides());
            sectionPainter.setFrameColor(section.getFrameColor());
            sectionPainter.setFrameWidth(section.getFrameWidth());
            sectionPainter.setMargins(section.getMargins());
         }

         sectionPainter.setPrintSectionColors(prinSectColors);

         addControl(sectionPainter);
      }
      else
      {
         addControl(new JLbsSectionMarker(m_LeftOffset, m_TopOffset, dimSection.width, dimSection.height));											   									
      }

      if (processedControls != null)
      {
         for (int i = 0; i < processedControls.size(); i++)
         {
            ControlDataHolder holder = (ControlDataHolder)processedControls.get(i);
            JLbsReportControl control = holder.getControl();

            if (control != null && !control.isVisible())
            {
               prepareFieldValueForOperationType(doc, control);

               continue;
            }

            JLbsReportControl newControl = holder.createControl();
            if (newControl != null)
            {
          		setControlActiveFontAttribute(newControl, layout, section);
               addControl(newControl);
               if (newControl instanceof JLbsRCField)
               {
                  field = (JLbsRCField)newControl;
                  doc.fieldControldPrinted(field);
                  if (field.getOperationType() == JLbsRCField.OP_SUBTOTAL)
                     ((JLbsRCField)(holder.getControl())).resetCalculatedValue();
               }
            }
         }
      }

      addControl(new JLbsSectionEndMarker(m_LeftOffset, m_TopOffset, dimSection.width, dimSection.height));

      // Only the horizontal cursor moves after a label; the vertical cursor changes only when a
      // row wraps.
      m_LeftOffset += dimSection.width + labelPrintProperties.getColumnGap();

      m_CurrentCol++;

      return RET_SECTIONPROCESSED;

   }

   /**
    * Expands array controls into one field per valid index before layout, working on the section's
    * own list, which is changed in place and returned. Reference arrays are ordered by top and
    * keep the indexes whose values pass fieldValueIsValid. Linked arrays then confirm indexes of
    * the reference named by their link field. Copies are stacked downward from the array top plus
    * the gap of its array-field container, and fields marked as array fields when the call began
    * are hidden and removed at the end.
    */
   @SuppressWarnings("unchecked")
   private JLbsReportControlList handleArrayFieldsForExecute(JLbsReportSection section, JLbsReportDocument doc, JLbsReportControlList controls)
   {
      JLbsReportControl ctrl = null;
      JLbsRCField field = null;
      JLbsRCArrayField arrayField = null;
      JLbsRCArray array = null;
      String varName = "";
      ArrayList<JLbsReportControl> willRemovedRCs = new ArrayList<JLbsReportControl>();
      HashMap<String, ArrayList<Integer>> linkIndexes = new HashMap<String, ArrayList<Integer>>();
      ArrayList<Integer> inds = null;
      ArrayList<JLbsRCArray> linkedArrays = new ArrayList<JLbsRCArray>();
      ArrayList<JLbsRCArray> referenceArrays = new ArrayList<JLbsRCArray>();
      String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;
      Object value = null;
      JLbsReportLayout layout = doc.getLayout();
      // The count is taken once, so the loop sees only the controls present on entry.
      int controlSize = controls.size();
      HashMap<String, Integer> gaps = new HashMap<String, Integer>();
      HashMap<String, HashMap<Integer, Boolean>> validCtrls = new HashMap<String, HashMap<Integer, Boolean>>();

      for (int i = 0; i < controlSize; i++)
      {

         ctrl = controls.getControl(i);
         if (ctrl instanceof JLbsRCField)
         {
            field = (JLbsRCField)ctrl;
            if (field.readArrayField())
            {
               field.setVisible(false);
               willRemovedRCs.add(field);
            }
         }
         if (ctrl instanceof JLbsRCArray)
            ctrl.setVisible(false);
         if (ctrl instanceof JLbsRCArrayField)
         {	
            ctrl.setVisible(false);
            arrayField = (JLbsRCArrayField)ctrl;

            int gap = arrayField.getGap();
            // The container's enabled entries are control ids, looked up in the same list.
            for (Integer integer : arrayField.traverseEnabledFieldArrays().values())
            {
               int controlID = integer.intValue();
               Object arrObj = controls.getControlByID(controlID);
               if (arrObj != null && arrObj instanceof JLbsRCArray)
               {
                  array = (JLbsRCArray)arrObj;
                  // Linked arrays are handled after every reference array has collected its
                  // indexes.
                  if (array.isLinked())
                  {
                     linkedArrays.add(array);
                     continue;
                  }
                  int insertionIndex = -1;
                  int currentArrayY = array.getTop();

                  // Reference arrays are kept sorted by top. The new array goes before the first
                  // one that lies below it.
                  for (JLbsRCArray refArr : referenceArrays)
                  {

                     if (currentArrayY > refArr.getTop() || currentArrayY == refArr.getTop())
                        continue;

                     insertionIndex = referenceArrays.indexOf(refArr);
                     break;
                  }
                  if (insertionIndex == -1)
                     referenceArrays.add(array);
                  else
                     referenceArrays.add(insertionIndex, array);
                  // Gaps, indexes and flags are keyed by the array caption, so an array whose
                  // caption matches an earlier one overwrites that array's entries.
                  gaps.put(array.getCaption(), gap);
                  inds = new ArrayList<Integer>();
                  HashMap<Integer, Boolean> next = new HashMap<Integer, Boolean>();
                  linkIndexes.put(array.getCaption(), inds);
                  for (Integer integer1 : array.pullEnabledIndexArray())
                  {
                     int index = integer1.intValue();
                     varName = array.getVariableName();
                     if (!JLbsStringUtil.isEmpty(varName) && (array.getOperationType() == JLbsRCField.OP_NONE) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
                     {
                        try
                        {
                           value = layout.getVarValue(varName, section);
                           if (array.fieldValueIsValid(value, index))
                           {
                              // Each valid index starts with the flag false, meaning no linked
                              // array has confirmed it yet.
                              inds.add(Integer.valueOf(index));
                              linkIndexes.put(array.getCaption(), inds);
                              next.put(index, false);
                              validCtrls.put(array.getCaption(), next);
                           }
                        }
                        catch (NotFoundException e)
                        {
                        }
                     }
                  }

               }
            }
         }
      }
      if (linkedArrays != null && linkIndexes != null && linkIndexes.size() != 0)
      {
         for (JLbsRCArray array2 : linkedArrays)
         {
            if (linkIndexes.containsKey(array2.getLinkField()))
            {

               HashMap<Integer, Boolean> inds2 = validCtrls.get(array2.getLinkField());

               for (Integer integer : linkIndexes.get(array2.getLinkField()))
               {

                  int index = integer.intValue();

                  // An index confirmed by an earlier linked array is not checked again, so an
                  // index counts once any linked array has a valid value there.
                  if (inds2.get(index).booleanValue())
                     continue;
                  varName = array2.getVariableName();

                  if (!JLbsStringUtil.isEmpty(varName) && (array2.getOperationType() == JLbsRCField.OP_NONE) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
                  {
                     try
                     {
                        value = layout.getVarValue(varName, section);
                        if (array2.fieldValueIsValid(value, index))
                        {
                           inds2.put(index, true);
                           validCtrls.put(array2.getLinkField(), inds2);
                        }
                     }
                     catch (NotFoundException e)
                     {
                     }
                  }
               }
            }
         }
      }

      ArrayList<String> bigXRefs = orderReferencedArrays(referenceArrays);
      HashMap<String, Integer> shiftingOffsets = new HashMap<String, Integer>();
      HashMap<String, ArrayList<String>> valueControlMap = new HashMap<String, ArrayList<String>>();
      HashMap<String, Integer> refGaps = new HashMap<String, Integer>();

      for (JLbsRCArray linkedArray : linkedArrays)
      {
         if (!validCtrls.containsKey(linkedArray.getLinkField()))
            continue;
         ArrayList<String> links = new ArrayList<String>();

         // For each reference caption this collects the variable names of its linked arrays, which
         // the generated copies carry for the check done at print time.
         if (valueControlMap.containsKey(linkedArray.getLinkField()))
            links = valueControlMap.get(linkedArray.getLinkField());

         links.add(linkedArray.getVariableName());
         valueControlMap.put(linkedArray.getLinkField(), links);
      }
      if (validCtrls != null)
      {
          // arrays without linked arrays have all their indexes enabled
          for (String key : validCtrls.keySet())
          {
             boolean found = false;
             if (linkedArrays != null)
             {
                for (JLbsRCArray linked : linkedArrays)
                {
                   if (JLbsStringUtil.areEqual(linked.getLinkField(), key))
                   {
                      found = true;
                      break;
                   }
                }
             }
             if (!found)
             {
                HashMap<Integer, Boolean> temp = validCtrls.get(key);
                if (temp != null)
                   for (Integer index : temp.keySet())
                   {
                      temp.put(index, true);
                   }
             }
          }
      }
      // Places the copies of each reference array, starting at its top plus gap, or lower if an
      // earlier array in the same span already ended below that. Example: array A at top 10 with
      // gap 2 and three 5-high copies fills 12, 17 and 22 and leaves 27 for its span; array B in
      // that span at top 20 also starts at 27.
      for (JLbsRCArray array2 : referenceArrays)
      {
         Rectangle rec = array2.readRectangle();
         int min = (int)rec.getMinX();
         int max = (int)rec.getMaxX();
         String range = getXRange(bigXRefs, min, max);
         int shiftVal = 0;
         if (shiftingOffsets.containsKey(range))
            shiftVal = shiftingOffsets.get(range);

         HashMap<Integer, Boolean> inds2 = validCtrls.get(array2.getCaption()) != null ? validCtrls.get(array2.getCaption()) : new HashMap<Integer, Boolean>();
         int arrayTop = shiftVal != 0 && (array2.getTop() + gaps.get(array2.getCaption()).intValue()) <= shiftVal ? shiftVal : array2.getTop() + gaps.get(array2.getCaption()).intValue();
         // The start top is kept so that linked arrays line up with the first copy of their
         // reference.
         refGaps.put(array2.getCaption(), shiftVal != 0 && (array2.getTop() + gaps.get(array2.getCaption()).intValue()) <= shiftVal ? shiftVal : array2.getTop() + gaps.get(array2.getCaption()).intValue());
         for (Integer integer : inds2.keySet())
         {
            // When the section has linked arrays, only confirmed indexes are printed; otherwise
            // every valid index is.
            if (!inds2.get(integer).booleanValue() && (linkedArrays != null && linkedArrays.size() != 0))
               continue;
            int index = integer.intValue();
            JLbsRCField arrayCopy = createFieldFromArray(array2, layout, section, index, arrayTop);
            if (valueControlMap.containsKey(array2.getCaption()))
               arrayCopy.putLinkedArrays(valueControlMap.get(array2.getCaption()));
            else
               arrayCopy.putLinkedArrays(new ArrayList<String>());
            arrayTop += arrayCopy.readRectangle().height;
            controls.add(arrayCopy);

         }
         // Records the span's next free top for later arrays in the same span.
         shiftingOffsets.put(range, arrayTop);

      }
      for (JLbsRCArray array2 : linkedArrays)
      {
         if (!validCtrls.containsKey(array2.getLinkField()))
            continue;

         HashMap<Integer, Boolean> inds2 = validCtrls.get(array2.getLinkField());
         // Linked copies start where their reference's copies started, falling back to their own
         // top plus the reference's gap.
         int arrayTop = refGaps.containsKey(array2.getLinkField()) ? refGaps.get(array2.getLinkField()) : array2.getTop() + gaps.get(array2.getLinkField()).intValue();
         for (Integer integer : inds2.keySet())
         {
            if (!inds2.get(integer).booleanValue())
               continue;
            int index = integer.intValue();
            JLbsRCField arrayCopy = createFieldFromArray(array2, layout, section, index, arrayTop);
            arrayCopy.putLinkedArrays(new ArrayList<String>());
            arrayTop += arrayCopy.readRectangle().height;
            controls.add(arrayCopy);

         }

      }
      // Fields from an earlier expansion are removed so that copies do not pile up across calls.
      if (willRemovedRCs != null && willRemovedRCs.size() > 0)
      {
         for (JLbsReportControl toBeRemoved : willRemovedRCs)
         {
            if (controls.contains(toBeRemoved))
               controls.remove(toBeRemoved);
         }
         return controls;
      }
      else
         return controls;
   }
   /**
    * Entry point for one section. A null section or document counts as processed. Otherwise array
    * expansion runs first, then overridden footers and non-printable sections are handled, then
    * layout is chosen by renderer and report type. Report types other than those listed also
    * return RET_SECTIONPROCESSED without placing anything.
    */
   public int printSection(JLbsReportSection section, JLbsReportDocument doc, boolean prinSectColors, boolean forced, boolean tableDefinitionFill)
   {
      if (section == null || doc == null)
         return RET_SECTIONPROCESSED;
      JLbsReportControlList controls = section.acquireControlsList();
      controls = handleArrayFieldsForExecute(section, doc, controls);

      // With footers overridden, a footer only resets its subtotals and takes no space.
      if (m_OvverideFooters && section.getSectionType() == JLbsReportSection.SECTYPE_FOOTER)
      {
         jumpPageFooterBands(controls);
         return RET_SECTIONPROCESSED;
      }

      // A non-printable regular section still refreshes and reports field values, and a
      // non-printable footer resets its subtotals; other section types are skipped.
      if (!section.isPrintable())
      {
         if (section.getSectionType() == JLbsReportSection.SECTYPE_REGULAR)
            printSubtotalNonPrintableSection(section, doc, prinSectColors, controls, forced);
         if (section.getSectionType() == JLbsReportSection.SECTYPE_FOOTER)
            jumpPageFooterBands(controls);
         return RET_SECTIONPROCESSED;
      }

      if (m_PaintContext == null)
         m_PaintContext = m_Renderer.createContext();

      // A row-based renderer overrides the report type: such output is always laid out in text
      // rows.
      if (m_Renderer instanceof ILbsRowBasedRenderer)
         return printSectionAsRowWise(section, doc, prinSectColors, controls, forced);
      else {
         
         int repType = doc.getLayout().getReportType();
         switch (repType) {
           
         case JLbsReportConstants.REP_TYPE_NOTSET:
         case JLbsReportConstants.REP_TYPE_NORMAL:
            return printSectionAsNormal(section, doc, prinSectColors, controls, forced);
         case JLbsReportConstants.REP_TYPE_LABEL:
            return printSectionAsLabel(section, doc, prinSectColors, controls, forced);
         case JLbsReportConstants.REP_TYPE_COLUMN_WISE:
            return printSectionAsColumnWise(section, doc, prinSectColors, controls,
                     forced);
         }
            
      }
         
      return RET_SECTIONPROCESSED;
   }
   /**
    * Lays a section out in text rows of a row-based renderer instead of measured heights. Its fit
    * check allows the section when its last row stays within the section's end row, if one is set,
    * and within the renderer's page row count.
    */
   private int printSectionAsRowWise(JLbsReportSection section, JLbsReportDocument doc, boolean prinSectColors, JLbsReportControlList controls, boolean forced)
   {
      if (!(m_Renderer instanceof ILbsRowBasedRenderer))
      {
         return RET_ERRORONPROCESSING;
      }
      int startRow = section.getDotMatrixStartRow();
      int maxRow = section.getDotMatrixEndRow();
      int sectHeight = section._getHeightAsRow();
      ILbsRowBasedRenderer renderer = (ILbsRowBasedRenderer)m_Renderer;

      // A section with a fixed start row moves the row cursor down to it, never up.
      if (startRow > m_CurrentRow)
         m_CurrentRow = startRow;

      // Last row the section needs: with cursor 10 and height 3 it is 12.
      int requiredRow = m_CurrentRow + sectHeight - 1;


      // Footers and report ends set requiredRow to 0, so the fit check never rejects them, and
      // they jump to their start row when one is set.
      if (section.getSectionType() == JLbsReportSection.SECTYPE_FOOTER || section.getSectionType() == JLbsReportSection.SECTYPE_REPORTEND)
      {
         requiredRow = 0;
         if (startRow > 0)
            m_CurrentRow = startRow;
      }

      if ((maxRow > 0 && requiredRow > maxRow) || requiredRow > renderer.getPageRowCount())
         return RET_SECTIONDOESNOTFIT;

      JLbsReportLayout layout = doc.getLayout();
      JLbsReportControl ctrl;
      JLbsRCField field;
      DimensionDouble dimCtrl;
      ArrayList processedControls = null;
      Object value;
      String varName;
      String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;

      if (controls != null)
      {
         processedControls = new ArrayList();

         for (int i = 0; i < controls.size(); i++)
         {
            ctrl = controls.getControl(i);
            if (i == 0 && ctrl != null) {
               ctrl.writeOwnerSectionId(section.getSectionID());
            }
            if (ctrl != null)
              ctrl.setVariableHolder(doc.getVariableHolder());
            if (ctrl instanceof JLbsRCField)
            {
               field = (JLbsRCField)ctrl;
               varName = field.getVariableName();
               if (!JLbsStringUtil.isEmpty(varName) && (field.getOperationType() == JLbsRCField.OP_NONE) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
               {
                  try
                  {
                     value = layout.getVarValue(varName, section);

                     if (field.readLinkedArrays() != null && field.readLinkedArrays().size() != 0)
                     {
                        ArrayList<Object> values = getLinkedArraysValues(field.readLinkedArrays(), field.getVariableIndex(), secGroupVar, layout, section);

                        if (!field.traverseLinkedArrays(values, field.getVariableIndex()))
                        {
                           continue;
                        }

                     }

                     field.writeFieldValue(value);
                     field.updateValueFromMap();
                  }
                  catch (NotFoundException e)
                  {
                  }
               }
            }

            if (ctrl instanceof JLbsRCImage)
            {
               try
               {
                  JLbsRCImage image = (JLbsRCImage)ctrl;
                  varName = image.getVariableName();
                  if (!JLbsStringUtil.isEmpty(varName))
                  {
                     value = layout.getVarValue(varName, section);

                     if (value instanceof byte[])
                     {
                        Image img = (Image)JLbsImageSerializer.toImage((byte[])value);
                        ((JLbsRCImage)ctrl).setImage(img);
                     }
                  }
               }
               catch (NotFoundException e)
               {
               }
            }

            if (ctrl != null && ctrl.isVisible())
            {
               dimCtrl = m_Renderer.measureControl(m_PaintContext, this, ctrl);

               // No page offset is added here, unlike measured layout, where each holder gets
               // margin and cursor coordinates.
               processedControls.add(new ControlDataHolder(0, 0, dimCtrl, ctrl, doc.getVariableHolder()));
            }
            else
               processedControls.add(new ControlDataHolder(0, 0, null, ctrl, doc.getVariableHolder()));
         }
      }

      // The marker spans all renderer columns from the start row and carries the section id as its
      // group id.
      JLbsReportControl marker = new JLbsSectionMarker(0, startRow, renderer.getPageColumnCount(), sectHeight);
      marker.writeGroupId(section.getSectionID());
      addControl(marker);

      if (processedControls != null)
      {
         for (int i = 0; i < processedControls.size(); i++)
         {
            ControlDataHolder holder = (ControlDataHolder)processedControls.get(i);
            JLbsReportControl control = holder.getControl();

            if (control != null && !control.isVisible())
            {
               prepareFieldValueForOperationType(doc, control);
               continue;
            }

            JLbsReportControl newControl = holder.createControl();
            if (newControl != null)
            {
          		setControlActiveFontAttribute(newControl, layout, section);
               addControl(newControl);
               if (newControl instanceof JLbsRCField)
               {
                  field = (JLbsRCField)newControl;
                  doc.fieldControldPrinted(field);

                  if (field.getOperationType() == JLbsRCField.OP_SUBTOTAL)
                     ((JLbsRCField)(holder.getControl())).resetCalculatedValue();
               }
            }
         }
      }

      m_CurrentRow += sectHeight;

      // The end marker is positioned at the section's end row.
      marker = new JLbsSectionEndMarker(0, maxRow, renderer.getPageColumnCount(), sectHeight);
      marker.writeGroupId(section.getSectionID());

      addControl(marker);

      return RET_SECTIONPROCESSED;
   }
   
   /**
    * Reads the current values of the named linked variables, in list order. Empty names, the
    * grouping variable and failed lookups are left out, so the result can be shorter than the name
    * list.
    */
   private ArrayList<Object> getLinkedArraysValues(ArrayList<String> arrays, Integer index, String secGroupVar, JLbsReportLayout layout, JLbsReportSection section)
   {
      ArrayList<Object> values = new ArrayList<Object>();
      for (String array : arrays)
      {

         String varName = array;

         if (!JLbsStringUtil.isEmpty(varName) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
         {
            try
            {

               Object value = layout.getVarValue(varName, section);

               values.add(value);
            }
            catch (NotFoundException e)
            {
               e.printStackTrace();
            }

         }

      }
      return values;
   }
   /**
    * Resets every subtotal field in the list; nothing is placed on the page.
    */
   private void jumpPageFooterBands(JLbsReportControlList controls)
   {
      for (int i = 0; i < controls.size(); i++)
         {
            JLbsReportControl control = controls.getControl(i);
            if (control instanceof JLbsRCField)
            {
               JLbsRCField field = (JLbsRCField)control;
               if (field.getOperationType() == JLbsRCField.OP_SUBTOTAL)
                  field.resetCalculatedValue();
            }
         }
   }
   /**
    * Table layout: works on a clone of the section's column definition, so written values stay out
    * of the template. Each column takes the value of the visible field whose id it names, or the
    * caption of a captioned control. Every field in the section is then reported to the document,
    * whether or not it has a column. The renderer prints the cells, subtotals are reset and the
    * renderer's result is returned; without a definition, null columns are passed on.
    */
   private int printSectionAsColumnWise(JLbsReportSection section, JLbsReportDocument doc, boolean prinSectColors, JLbsReportControlList controls, boolean forced)
   {

      JLbsReportSectionColumnList templateColumns = section.getTableDefinition();
      JLbsReportSectionColumnList columns = null;

      if (templateColumns != null && templateColumns.size() > 0)
         columns = (JLbsReportSectionColumnList)templateColumns.createClone();

      String secGroupVar = section.getGroupingSectionID() > 0 && !section.isGroupingHeader() ? section.getGroupingVariable() : null;

      JLbsReportLayout layout = doc.getLayout();

      if (columns != null)
      {
         JLbsReportSectionColumn col = null;
         JLbsReportControl ctrl = null;
         for (int i = 0; i < columns.size(); i++)
         {
            col = columns.getSectionColumn(i);
            ctrl = controls.getControlByID(col.getCtrlID());
            
            
            if (ctrl != null && ctrl.isVisible())
            {
               if (ctrl instanceof JLbsRCField)
               {
                  JLbsRCField field = (JLbsRCField)ctrl;
                  String varName = field.getVariableName();
                  if (!JLbsStringUtil.isEmpty(varName) && (field.getOperationType() == JLbsRCField.OP_NONE) && layout != null && !JLbsStringUtil.areEqual(secGroupVar, varName))
                  {
                     try
                     {
                        Object value = layout.getVarValue(varName, section);

                        if (field.readLinkedArrays() != null && field.readLinkedArrays().size() != 0)
                        {
                           ArrayList<Object> values = getLinkedArraysValues(field.readLinkedArrays(), field.getVariableIndex(), secGroupVar, layout, section);

                           // When the linked-array check fails, the column keeps no value from
                           // this field.
                           if (!field.traverseLinkedArrays(values, field.getVariableIndex()))
                           {
                              continue;
                           }
                        }

                        field.writeFieldValue(value);
                        field.updateValueFromMap();
                        col.writeValue(field.readFieldValue());
                     }
                     catch (NotFoundException e)
                     {
                     }
                  }
               }
               else
               {
                  if (ctrl instanceof JLbsRCCaptionedControl)
                  {
                     JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl)ctrl;
                     col.writeValue(capCtrl.getCaption());
                  }
               }
            }
         }
      }
      if (controls != null)
      {
          JLbsReportControl ctrl;
          for (int i = 0; i < controls.size(); i++)
          {
             ctrl = controls.getControl(i);

             if (ctrl instanceof JLbsRCField)
             {
                JLbsRCField field = (JLbsRCField)ctrl;
                doc.fieldControldPrinted(field);
             }
          }
      }
      int result = m_Renderer.printTableCells(m_PaintContext, section, columns);
      if (controls != null)
         jumpPageFooterBands(controls);
      return result;
   }
  
	/**
	 * Uses no extra offset and one footer height.
	 */
	public void moveTopUntilFooters(JLbsReportDocument doc)
	{
		moveTopUntilFooters(doc, 0, 1);
	}

   /**
    * Moves the cursor down so that the next section starts just above the footer area, and never
    * moves it up. Example: bottom 27, footer 2 and multiplier 1 give 25; an offset of 1 gives 24,
    * so a cursor at 20 jumps to 24. The offset is used only when it is positive and smaller than
    * the target.
    */
   public void moveTopUntilFooters(JLbsReportDocument doc, double offset, int multiplier)
   {
      if (doc != null)
      {
         JLbsReportLayout layout = doc.getLayout();
         double newOffset = 0;
         if (layout.getReportType() != JLbsReportConstants.REP_TYPE_LABEL) {
            newOffset = getDrawableBottom() - ( doc.getFooterHeight() * multiplier);
         }
         else {            
            // Labels also subtract the footer gap from the bottom, as moveTopUntilReportEnd does.
            newOffset = getDrawableBottom() - (doc.getFooterHeight() * multiplier) - layout.getLabelPrintProperties().getFooterGap();
         }
		 if (newOffset > offset && offset > 0)
			 newOffset = newOffset - offset;
         if (newOffset > m_TopOffset)
         {
            m_TopOffset = newOffset;
         }
      }
   }

   /**
    * Same as moveTopUntilFooters, but reserves the report-end height and never moves the cursor
    * up.
    */
   public void moveTopUntilReportEnd(JLbsReportDocument doc)
   {
      if (doc != null)
      {
         JLbsReportLayout layout = doc.getLayout();
         double newOffset = 0;
         if (layout.getReportType() != JLbsReportConstants.REP_TYPE_LABEL) {
            newOffset = getDrawableBottom() - doc.getReportEndHeight();
         }
         else {            
            newOffset = getDrawableBottom() - doc.getReportEndHeight() - layout.getLabelPrintProperties().getFooterGap();
         }
         if (newOffset > m_TopOffset)
         {
            m_TopOffset = newOffset;
         }
      }
   }

   /**
    * Releases the placed controls and drops every reference; the renderer is then null, so the
    * page can no longer lay out sections.
    */
   public void dispose()
   {
      if (m_Controls != null)
         m_Controls.dispose();

      m_Controls = null;
      m_PaintContext = null;
      m_Margins = null;
      m_Controls = null;
      m_Renderer = null;
      Tag = null;
   }

   /**
    * Returns a new list object built from the current one while the page is locked, or null once
    * cleared or disposed.
    */
   public JLbsReportControlList getControlList()
   {
      synchronized(this)
      {
         return m_Controls != null ? new JLbsReportControlList(m_Controls) : null;
      }
   }

   /**
    * After clearing, the next addControl starts a new list, so the page can be filled again.
    */
   public void clearControlList()
   {
      synchronized(this)
      {
         if (m_Controls != null)
            m_Controls.dispose();
         m_Controls = null;
      }
   }

   public void setWidth(double width)
   {
      m_Width = width;
   }

   public void setHeight(double height)
   {
      m_Height = height;
   }

   /**
    * Example: width 21 with margins 2 and 1.5 gives 17.5.
    */
   public double getDrawableWidth()
   {
      double result = m_Width;
      if (m_Margins != null)
         result -= m_Margins.left + m_Margins.right;
      return result;
   }

   public double getDrawableHeight()
   {
      double result = m_Height;
      if (m_Margins != null)
         result -= m_Margins.bottom + m_Margins.top;
      return result;
   }

   /**
    * This is a coordinate, not a height: offsets are measured from the page top, so only the
    * bottom margin is taken off, and 29.7 with a bottom margin of 2 gives 27.7.
    */
   public double getDrawableBottom()
   {
      double result = m_Height;
      if (m_Margins != null)
         result -= m_Margins.bottom;
      return result;
   }

   /**
    * The right edge coordinate, used as the label wrap limit.
    */
   public double getDrawableRight()
   {
      double result = m_Width;
      if (m_Margins != null)
         result -= m_Margins.right;
      return result;
   }

   /**
    * Meaningful only for label layout, the only code here that moves it.
    */
   public double getLeftOffset()
   {
      return m_LeftOffset;
   }

   public double getTopOffset()
   {
      return m_TopOffset;

   }

   /**
    * Affects later footer handling in printSection and the footer reserve in normal layout fit
    * checks.
    */
   public synchronized void setOvverideFooters(boolean ovverideFooters)
   {
      m_OvverideFooters = ovverideFooters;
   }

   public boolean isPageToBeSplitted()
   {
      return m_PageToBeSplitted;
   }

   public void setPageToBeSplitted(boolean pageToBeSplitted)
   {
      m_PageToBeSplitted = pageToBeSplitted;
   }

}
