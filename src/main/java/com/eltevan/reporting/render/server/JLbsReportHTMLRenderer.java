/*
 * Renders a report as one long HTML document of absolutely positioned elements, written through an
 * IBasicWriter. Without a writer, output goes to standard output only at a high log level.
 * Vertical layout is tracked in pixels: m_YOffset is the document-wide top of the next section,
 * and m_PageOffset is the height already used on the current page. printSectionBackground may
 * break the page before drawing, controls are placed relative to m_YOffset, and
 * printSectionAdornments then advances both offsets. applyReportOptions has to run before
 * beginDocument, which subtracts margins from the page height it set and creates the style cache
 * that the control rendering reads.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCLine;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.document.JLbsHtmlHelper;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsStyleSheetCache;
import com.eltevan.reporting.render.JLbsStyleSheetEntry;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class JLbsReportHTMLRenderer extends JLbsReportRendererBase {

	private IBasicWriter m_Writer;
	/**
	 * Pixels per inch; applyReportOptions raises it to at least 72.
	 */
	private int m_PixelPerInch;
	/**
	 * Unit code of the report, set in beginDocument and used only by getPixelValue.
	 */
	private int m_Measure;
	/**
	 * Grows with every section and page break and is never reset, so pages stack down one tall
	 * document.
	 */
	private int m_YOffset; 
	/**
	 * Reset to zero in newPage; compared with m_PageHeight to decide breaks.
	 */
	private int m_PageOffset;
	/**
	 * Zero or less disables page breaking entirely, both in newPage and in printSectionBackground.
	 */
	private int m_PageHeight;
	/**
	 * Space reserved at the bottom of each page for the registered footers.
	 */
	private int m_FootersHeight;
	private boolean m_OptimizeCSS;
	/**
	 * Rebuilt for each document in beginDocument from its section list.
	 */
	private JLbsStyleSheetCache m_Cache;
	
	public JLbsReportHTMLRenderer(IBasicWriter writer, int pixelPerInch) {
		m_Writer = writer;
		m_PixelPerInch = pixelPerInch;
	}
	
	/**
	 * Scales by pixels per inch, converts from the report's own unit with
	 * JLbsReportMeasureConverter, then rounds to whole pixels.
	 */
	private int getPixelValue(double value, boolean horz) {
		return (int)Math.round(JLbsReportMeasureConverter.convertFrom(m_Measure, 1, value * m_PixelPerInch, horz));
	}
	
	/**
	 * Same as getPixelValue but with unit code 0 as the source, used for margins, control bounds,
	 * page height and fixed gaps.
	 */
	private int getPixelValueCM(double valueInCM, boolean horz) {
		return (int)Math.round(JLbsReportMeasureConverter.convertFrom(0, 1, valueInCM * m_PixelPerInch, horz));
	}
	
	private void write(String s) {
		// Writer failures are swallowed, so a broken stream yields truncated HTML rather than an
		// exception.
		try {
			if (m_Writer != null)
				m_Writer.print(s);
			else
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.print(s);
		}
		catch (Exception e) {
		}
	}
	
	private void writeln(String s) {
		write(s + "\n");
	}
	
	public boolean beginDocument(JLbsReportDefinition report) {
		// A null report writes nothing and returns false.
		if (report != null) {
			JLbsReportLayout layout = report.getLayout();
			if (layout != null)
				layout.initializaAfterDeserialization();
			// Relies on applyReportOptions having set m_PageHeight first; calling it later would
			// overwrite this margin deduction.
			m_PageHeight -= getPixelValueCM(report.getTotalVertMargin(), false);
			m_Measure = report.getMeasureUnit();
			String title = report.getDescription();
			if (JLbsStringUtil.isEmpty(title))
				title = report.getClass().toString();
			writeln("<html>");
			writeln("<head>");
			writeln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1254\">");
			// The cache is always built, because printCaptionedControl looks entries up whenever
			// optimizecss is on.
			m_Cache = new JLbsStyleSheetCache(report.getSectionList());
			JLbsStyleSheetEntry[] styles = m_OptimizeCSS ? m_Cache.getAllStyles() : null;
			writeln("<style TYPE=\"text/css\" MEDIA=screen>");
			writeln("<!--");
			writeln("#d { font-family:Tahoma; font-size:10px; text-align:left; color:#000000; }");
			// Rule for the default span id "s", which is the only place absolute positioning comes
			// from when optimized spans find no cached style.
			writeln("#s { position:absolute; font-family:Tahoma; font-size:10px; text-align:left; color:#000000; }");
			if (styles != null && styles.length > 0) {
				for (int i = 0; i < styles.length; i++) 
					writeln(styles[i].toStyleDef());
			}
			writeln("-->");
			writeln("</style>");
			writeln("<title>" + JLbsHtmlHelper.htmlEncode(title, 3) + "</title>");
			writeln("</head>");
			writeln("<body id=\"d\" style=\"margin: 0px\">");
			return true;
		}
		return false;
	}

	public boolean endDocument(JLbsReportDefinition report, int status) {
		if (report != null) {
			writeln("</body>");
			writeln("</html>");
			// Flushing happens only here, once the closing tags are written.
			if (m_Writer != null)
				m_Writer.flush();
			return true;
		}
		return false;
	}
	
	public boolean newPage(JLbsReportDefinition report, boolean newPass) {
		if (report != null) {
			// Page-end adornments are printed before the offsets below are adjusted.
			report.printPageEndAdornments();
		}
		int pageSeparator = getPixelValueCM(1, false);
		int width;
		if (report != null && m_PageHeight > 0) {
			width = getPixelValue(report.getPageWidth() - report.getTotalHorzMargin(), true);
			int pageRest = m_PageHeight - m_PageOffset - pageSeparator;
			if (pageRest > 0) {
				m_YOffset += pageRest;
			}
		}
		else {
			// Without a report or page height the rule gets a fixed width of 20 units.
			width = getPixelValueCM(20, true);
		}
		writeln("<div style=\"position:absolute;width:" + width + "px;" + 
			"left:0px;top:" + (m_YOffset + getPixelValueCM(0.5, false)) +
			"\">");
		writeln("<hr width=100%></div>");
		m_YOffset += pageSeparator;
		m_PageOffset = 0;
		return super.newPage(report, newPass);
	}

	public void printSectionBackground(JLbsReportDefinition layout, JLbsReportSection section) {
		if (section == null || layout == null)
			return;
		int secHeight = getPixelValue(section.getHeightInUnit(), false);
		if (m_PageHeight > 0) {
			int pageSeparator = getPixelValueCM(1, false);
			int pageRest = m_PageHeight - m_PageOffset - pageSeparator - m_FootersHeight;
			// Footers are exempt so they can draw into the reserved space. Example: page 1000,
			// used 800, separator 38, footers 100 leaves 62, so an 80-pixel detail section forces
			// a break first.
			if (pageRest < secHeight && section.getSectionType() != JLbsReportSection.SECTYPE_FOOTER) {
				newPage(layout, true);
			}
		}
		int width = getPixelValue(layout.getPageWidth(), true) - getPixelValueCM(layout.getTotalHorzMargin(), true);
		writeln("<div style=\"position: absolute;" +
			"left:0px; top:" + m_YOffset + "px;width:" + width + "px;height:" + secHeight + "px;" +
			"background-color:" + getSectionColor(section.getBkColor()) + "\">");
		writeln("&nbsp;");
		writeln("</div>");
		
		// Section variables are prepared only after any break, so adornments printed by newPage
		// run before them.
		layout.prepareSectionVariables(section);
	}
	
	private String getSectionColor(Color col) {
		// The colour is dropped only when run parameters exist and disable section colours;
		// without parameters the colour is kept.
		return (JLbsStyleSheetEntry.getColor(m_ReportParams != null && !m_ReportParams.isOutputPrintSectionColors() ? null : col));
	}
	
	private void printImageControl(JLbsRCImage control) {
		if (control != null && control.getImage() != null) {
			Image img = control.getImage();
			// The JPEG bytes are kept in the data pool and served by cookie; a null from either
			// step skips the image silently.
			byte[] data = JLbsReportDataPool.getImageAsJPEG(img);
			if (data == null)
				return;
			String cookie = JLbsReportDataPool.createDataCookie("image/jpeg", data);
			if (cookie == null)
				return;
			JLbsControlBounds bnd = control.readBoundsD();
			// Fractional bounds are converted to pixels when present; otherwise the control's
			// integer coordinates are used as they are.
			int left = bnd != null ? getPixelValueCM(bnd.getLeft(), true) : control.getLeft();
			int top = bnd != null ? getPixelValueCM(bnd.getTop(), false) : control.getTop();
			int width = bnd != null ? getPixelValueCM(bnd.getWidth(), true) : control.getWidth();
			int height = bnd != null ? getPixelValueCM(bnd.getHeight(), false) : control.getHeight();
			Rectangle r = JLbsRCImage.getImageRectangle(new Rectangle(left, top, width, height),
					new Rectangle(0, 0, img.getWidth(null), img.getHeight(null)), 
					control.getImageAlignment(), control.isShowStretched());
			// The fitted rectangle is section-relative, so the section's document top is added.
			r.y += m_YOffset;
			StringBuilder buffer = new StringBuilder();
			buffer.append("<img ");
			buffer.append("style=\"top:");
			buffer.append(r.y);
			buffer.append("px;left:");
			buffer.append(r.x);
			buffer.append("px;width:");
			buffer.append(r.width);
			buffer.append("px;height:");
			buffer.append(r.height);
			buffer.append("px;position:absolute\"");
			buffer.append(" src=\"Reporting?cookie=");
			buffer.append(cookie);
			buffer.append("\">");
			writeln(buffer.toString());
		}
	}
	
	private void printCaptionedControl(JLbsRCCaptionedControl control, String caption) {
		// Empty captions are still drawn when the control has a frame, so bordered boxes appear.
		if (control != null && (!JLbsStringUtil.isEmpty(caption) || control.getFrameWidth() > 0)) {	
			JLbsControlBounds bnd = control.readBoundsD();
			int left = bnd != null ? getPixelValueCM(bnd.getLeft(), true) : control.getLeft();
			int top = bnd != null ? getPixelValueCM(bnd.getTop(), false) : control.getTop();
			top += m_YOffset;
			// When optimizing, the cached style name becomes the element id; a cache miss uses
			// "s", whose head rule supplies position:absolute.
			JLbsStyleSheetEntry style = m_OptimizeCSS ? m_Cache.getEntry(control.getFont(), control.getTextColor(), control.getHorzAlignment()) : null;
			String styleStr = style != null ? style.getName() : "s";
			StringBuilder buffer = new StringBuilder();
			buffer.append("<span ");
			if (m_OptimizeCSS)
				buffer.append("id=\"" + styleStr + "\" ");
			buffer.append("style=\"top:");
			buffer.append(top);
			buffer.append("px;left:");
			buffer.append(left);
			int width = bnd != null ? getPixelValueCM(bnd.getWidth(), true) : control.getWidth(); 
			int height = bnd != null ? getPixelValueCM(bnd.getHeight(), false) : control.getHeight();
			buffer.append("px;width:");
			buffer.append(width);
			buffer.append("px;height:");			
			buffer.append(height);
			buffer.append("px");
			// Positioning and clipping are inline only without optimization, because optimized
			// spans get them from the id's rule.
			if (!m_OptimizeCSS) {
				buffer.append(";overflow:hidden;text-overflow:clip");
				buffer.append(";position:absolute");
			}
			if (control instanceof JLbsRCRectangle) {
				String recStyle = getRectangleBorderStyle((JLbsRCRectangle)control);
				if (recStyle != null) {
					buffer.append(";");
					buffer.append(recStyle);
				}
			}
			else if (control instanceof JLbsRCLine) {
				String recStyle = getLineBorderStyle((JLbsRCLine)control);
				if (recStyle != null) {
					buffer.append(";");
					buffer.append(recStyle);
				}
			}
			// Font, colour and alignment go inline only when no cached style covers them.
			if (style == null) {
				buffer.append(JLbsHtmlHelper.getFontStyle(control.getFont(), m_OptimizeCSS));
				buffer.append(JLbsHtmlHelper.getTextColor(control.getTextColor()));
				buffer.append(JLbsHtmlHelper.getAlignment(control.getHorzAlignment()));
			}
			// The background colour is always inline, since cache entries are keyed only by font,
			// colour and alignment.
			buffer.append(JLbsHtmlHelper.getBkColor(control.getBkColor(), control.isOpaque()));
			buffer.append("\">");
			writeln(buffer.toString());
			write(JLbsHtmlHelper.htmlEncode(caption, 3));
			write("</span>");
		}
	}
	
	private String getRectangleBorderStyle(JLbsRCRectangle control) {
		if (control != null && control.getFrameWidth() > 0) {
			int sides = control.getFrameSides();
			// A zero side mask means no border at all, even with a frame width.
			if (sides == 0)
				return null;
			StringBuilder buffer = new StringBuilder();
			buffer.append("border:");
			buffer.append(control.getFrameWidth());
			buffer.append("px solid ");
			buffer.append(JLbsStyleSheetEntry.getColor(control.getFrameColor()));
			// all four sides framed
			if ((sides & JLbsRCRectangle.SIDE_ALL) == JLbsRCRectangle.SIDE_ALL)
				return buffer.toString();
			// Each side missing from the mask is zeroed after the shorthand. Example: with only
			// left and top set, border-right and border-bottom become 0px.
			if ((sides & JLbsRCRectangle.SIDE_LEFT) != JLbsRCRectangle.SIDE_LEFT) {
				buffer.append(";border-left:0px");
			}
			if ((sides & JLbsRCRectangle.SIDE_TOP) != JLbsRCRectangle.SIDE_TOP) {
				buffer.append(";border-top:0px");
			}
			if ((sides & JLbsRCRectangle.SIDE_RIGHT) != JLbsRCRectangle.SIDE_RIGHT) {
				buffer.append(";border-right:0px");
			}
			if ((sides & JLbsRCRectangle.SIDE_BOTTOM) != JLbsRCRectangle.SIDE_BOTTOM) {
				buffer.append(";border-bottom:0px");
			}
			return buffer.toString();
		}
		return null;
	}
	
	private String getLineBorderStyle(JLbsRCLine control) {
		if (control != null && control.getFrameWidth() > 0) {
			int sides = control.getLineType();
			StringBuilder buffer = new StringBuilder();
			buffer.append("border:");
			buffer.append(control.getFrameWidth());
			buffer.append("px solid ");
			buffer.append(JLbsStyleSheetEntry.getColor(control.getFrameColor()));
			// The line type keeps exactly one side: 1 top, 2 left, 3 bottom, 4 right. Any other
			// value zeroes all four sides.
			if (sides != 2) {
				buffer.append(";border-left:0px");
			}
			if (sides != 1) {
				buffer.append(";border-top:0px");
			}
			if (sides != 4) {
				buffer.append(";border-right:0px");
			}
			if (sides != 3) {
				buffer.append(";border-bottom:0px");
			}
			return buffer.toString();
		}
		return null;
	}
	
	public void printSectionAdornments(JLbsReportDefinition layout, JLbsReportSection section) {
		if (section == null)
			return;
		int sectionHeight = getPixelValue(section.getHeightInUnit(), false);
		// Runs after the section's controls are printed, which is why those controls use the
		// pre-advance m_YOffset.
		m_YOffset += sectionHeight;
		m_PageOffset += sectionHeight;
	}

	public void printReportControl(JLbsReportDefinition report, JLbsReportSection section, JLbsReportControl control) {
		if (control instanceof JLbsRCField) {
			JLbsRCField field = (JLbsRCField) control;
			JLbsDisplayFormat df = field.getDisplayFormats();
			// With display attribute bit 8 set, the field prints its caption with no variable
			// lookup. Calendar values use readCaptionText when that is non-empty.
			if (df != null && (df.getDisplayAttributes() & 8) == 8) {
				String captionVal = field.getCaption();
				if (field.readFieldValue() instanceof GregorianCalendar || field.readFieldValue() instanceof Calendar) {
					String formattedCaption = field.readCaptionText();
					if (!JLbsStringUtil.isEmpty(formattedCaption)) {
						captionVal = formattedCaption;
					}
				}
				printCaptionedControl(field, captionVal);
				return;
			}
			String varName = field.getVariableName();
			if (!JLbsStringUtil.isEmpty(varName) && field.getOperationType() == JLbsRCField.OP_NONE) {
				try {
					Object varValue = report.getVarValue(varName);
					// Calculated fields tied to this variable are updated before the value is
					// printed.
					variablePrinted(report, varName, varValue);
					printCaptionedControl(field, formatFieldValue(varValue, field.getDisplayFormats()));
				}
				catch (Exception e) {
					printMessageContent(2, "The variable is not found !\n" + e.getLocalizedMessage());
				}
				return;
			}	
			else if (field.readFieldValue() != null) {
				printCaptionedControl(field, formatFieldValue(field.readFieldValue(), field.getDisplayFormats()));
				// Only subtotal fields are reset once printed; other operations keep their
				// calculated value.
				if (field.getOperationType() == JLbsRCField.OP_SUBTOTAL) {
					field.resetCalculatedValue();
				}
				return;
			}
		}
		// Fields with no usable variable or read value fall through and print their caption. Image
		// controls without an image print nothing.
		if (control instanceof JLbsRCImage) {
			JLbsRCImage imgCtrl = (JLbsRCImage) control;
			if (imgCtrl.getImage() != null) {
				printImageControl(imgCtrl);
			}
		}
		else if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) control;
			printCaptionedControl(capCtrl, capCtrl.getCaption());
		}
	}
	
	public boolean applyReportOptions(JLbsReportRunParams runParams) {
		super.applyReportOptions(runParams);
		if (runParams != null) {
			// The identity comparison accepts only the Boolean.TRUE instance; a string or another
			// Boolean object leaves optimization off.
			m_OptimizeCSS = runParams.getProperty("optimizecss") == Boolean.TRUE;
			m_PixelPerInch = Math.max(72, runParams.getPixelPerInch());
			// Computed after the pixel density update, so the page height uses the final value.
			m_PageHeight = getPixelValueCM(runParams.getPageHeightInCM(), false);
		}
		return true;
	}

	public boolean registerFooters(JLbsReportDefinition report, JLbsReportSection[] footers) {
		// Reset on every call, so only the latest footer set is reserved; null entries are
		// skipped.
		m_FootersHeight = 0;
		if (footers != null && footers.length > 0) {
			for (int i = 0; i < footers.length; i++) {
				if (footers[i] != null)
					m_FootersHeight += getPixelValue(footers[i].getHeightInUnit(), false);
			}
		}
		super.registerFooters(report, footers);
		return true;
	}
	
	public void variablePrinted(JLbsReportDefinition report, String varName, Object value) {
		JLbsReportLayout layout = report != null ? report.getLayout() : null;
		if (layout != null) {
			// Only JLbsRCField entries in the collected list are updated; other object types are
			// ignored.
			ArrayList calcVars = report.collectCalculatedVars(varName);
			if (calcVars != null) {
				for (int i = 0; i < calcVars.size(); i++) {
					Object obj = calcVars.get(i);
					if (obj instanceof JLbsRCField) {
						((JLbsRCField)obj).updateCalculatedValue(value);
					}
				}
			}
		}
	}
	
	public int getOutputType() {
		return m_ReportParams != null ? m_ReportParams.getOutputType() : 0;
	}

	/**
	 * Nothing is written for a logical part end.
	 */
	@Override
	public boolean logicalPartEnd(JLbsReportDefinition report) {
		return true;
	}
}
