/*
 * Renders report document pages onto a dot-matrix printer's grid of character rows and columns
 * instead of pixels. setParams registers it as the document's page renderer, so it receives
 * printControl calls for each control. Section markers and end markers move the shared row cursors
 * m_MinRow and m_SectionMaxRow. Other controls are either placed at their dot-matrix position
 * relative to m_MinRow or scaled from their bounds into grid cells. Report commands go to a
 * background DotMatrixCommandProcessor, while run() pulls pages as the reader makes them ready:
 * startJob comes before the first page, newPage or logicalPartEnd between pages, and endJob after
 * the last. setDotMatrixParameters has to supply m_JobParams first, because the grid size and the
 * printer come from it.
 */
package com.eltevan.reporting.render.dotmatrix;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCHorizontalLine;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.controls.JLbsSectionEndMarker;
import com.eltevan.customization.report.controls.JLbsSectionMarker;
import com.eltevan.customization.report.controls.JLbsSectionPainter;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsDotMatrixPosition;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.ILbsRowBasedRenderer;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.MultiBufferClientReportReader;
import com.eltevan.reporting.render.dotmatrix.printers.LbsDotMatrixPrinter;
import com.eltevan.reporting.render.rc.JLbsReportFilePrinter;
import com.eltevan.reporting.render.rc.JLbsReportProgressDlg;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

public class JLbsReportDotMatrixEmulator extends JLbsReportFilePrinter implements
		ILbsReportDocPageRenderer, ILbsRowBasedRenderer {
	/**
	 * Command kinds passed to printData as cmdType to choose what it sends to the printer.
	 */
	private static final int CMD_PRINT_STR = 1;
	private static final int CMD_PRINT_HORIZONTAL_LINE = 2;
	private static final int CMD_PRINT_VERTICAL_LINE = 3;
	private static final int CMD_PRINT_RECTANGLE = 4;

	protected LbsDotMatrixJobParams m_JobParams = null;
	protected LbsDotMatrixPrinter m_Printer = null;
	
	/**
	 * Used by getPixelValueCM and measureControl; both the constructor and setParams set it to 72.
	 */
	private int m_PixelPerInch; //Default Printer resolution is 72 pixel per inch.
	/**
	 * Lowest grid row written so far on the page; printSectionEndMarker jumps the cursor here when
	 * an end marker has no height.
	 */
	private int m_SectionMaxRow = 1;
	/**
	 * Row cursor marking where the current section starts; dot-matrix positions are added to it
	 * and scaled rows are raised up to it.
	 */
	private int m_MinRow = 0;
	/**
	 * Group id of the last section marker seen; a different id makes printSectionMarker take the
	 * new marker's top as the cursor.
	 */
	private int m_LastSectId = -71245371;
	/**
	 * Added to the top of controls printed by bounds; startJob and initializePage reset it and
	 * m_PageOffset to zero.
	 */
	private int m_YOffset;
	private int m_PageOffset;
	/**
	 * Pixel width that printData maps onto m_JobParams.Columns; the constructor sets it to 100.
	 */
	private int m_LastSecWidth;
	/**
	 * Page being printed; printData takes its drawable height as the basis for rows.
	 */
	private JLbsReportDocPage m_CurrentPage;
	private JLbsReportDocPage m_PageToSplit;

	/**
	 * Set after the last page is printed and ends the polling loop in run().
	 */
	private boolean m_Finished = false;
	/**
	 * Created on the first command and started as its own thread; it is joined on the
	 * end-of-report command.
	 */
	private DotMatrixCommandProcessor m_CommandProcessor;
	
	private static final LbsConsole ms_Logger = LbsConsole
			.getLogger(JLbsReportDotMatrixEmulator.class);

	public JLbsReportDotMatrixEmulator() {
		m_LastSecWidth = 100;
		m_PixelPerInch = 72;
	}

	@Override
	public Object createContext() {
		return null;
	}

	@Override
	public void setPrintDataCellsOnly(boolean value) {
		// It is not implemented, It is defined in interface.
	}

	@Override
	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl control) {
		// Only captioned controls with auto size are measured again at the emulator's resolution,
		// given the page's drawable right and bottom; other controls keep their stored bounds, and
		// null bounds measure as zero.
		JLbsControlBounds bounds = control.readBoundsD();
		if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl rc = (JLbsRCCaptionedControl) control;
			if (rc.getAutoSize() != 0) {
				bounds = ((JLbsRCCaptionedControl) control).measureBounds(m_PixelPerInch, bounds, page.getDrawableRight(), page.getDrawableBottom());
			}
		}
		
		return bounds != null ? new DimensionDouble(bounds.getWidth(), bounds.getHeight()) : new DimensionDouble(0, 0);
	}

	@Override
	public void printControl(Object context, JLbsReportControl control, double horzZoom, double vertZoom) {
		// The cursor is moved for the control's section before the type check, so section painters
		// still advance it even though they print nothing.
		checkAndMoveTop(control);
		if (control instanceof JLbsSectionPainter) {
			return;
		}

		if (control instanceof JLbsSectionMarker) {
			printSectionMarker((JLbsSectionMarker) control);
		} else if (control instanceof JLbsSectionEndMarker) {
			printSectionEndMarker(control);
		} else {
			printControl(control);
		}
	}

	@Override
	public void setClip(Object context, double x, double y, double width, double height, double horzZoom, double vertZoom) {
		// It is defined in interface, It isn't used in dot matrix printing.
	}

	@Override
	public void setParams(JLbsReportRunParams params,
			JLbsReportExecParams execParams) {
		super.setParams(params, execParams);
		m_Document.setPageRenderer(this);
		m_PixelPerInch = 72;
	}

	@Override
	public boolean processReportCommand(JRCCommand cmd) {
		// Every command, including the end command, goes through the processor; its finished state
		// decides the return value.
		if (m_CommandProcessor == null) {
			synchronized (this) {
				m_CommandProcessor = new DotMatrixCommandProcessor(m_Document);
				m_CommandProcessor.start();
			}
		}
		m_CommandProcessor.processReportCommand(cmd);
		// On the end-of-report command this call waits until the processor thread has ended.
		if (cmd instanceof JRCEndReportCmd) {
			m_CommandProcessor.finish();
			try {
				m_CommandProcessor.join();
			} catch (InterruptedException e) {
			}
		}
		return !m_CommandProcessor.isFinished();
	}

	@Override
	protected void updatePrintCount(final JLbsReportRunParams params, IReportReader reader) {
		// Runs only for a client-context variable holder; a missing report id is taken from a
		// multi-buffer reader. The server call runs on a separate thread so printing does not wait
		// for it, and errors are printed only in debug mode at log level 7 or higher.
		if (params == null)
			return;
		if (m_VariableHolder instanceof IClientContext) {
			if (params.getReportID() == 0) {
				if (reader instanceof MultiBufferClientReportReader) {
					params.setReportID(((MultiBufferClientReportReader) reader).getReportID());
				}
			}
			final JLbsReportRunParams fParams = params;
			Thread th = new Thread(
				new Runnable() {
					@Override
					public void run() {					
						try {
							ClientReportingServices.updatePrintCount((IClientContext) m_VariableHolder, fParams);
						} catch (Exception e) {
							if (JLbsConstants.DEBUG
									&& JLbsConstants.LOGLEVEL >= 7) {
								System.out.println(e.getMessage());
							}
						}
					}
				}
			);
			th.start();  	
		}
	}

	/**
	 * Scales d by m_PixelPerInch, converts it from unit 0 to unit 1 along the given axis, and
	 * floors the result to whole pixels.
	 */
	private int getPixelValueCM(double d, boolean horizontal) {
		return (int) Math.floor(JLbsReportMeasureConverter.convertFrom(
				0, 1, d
						* m_PixelPerInch, horizontal));
	}

	public void printSectionMarker(JLbsSectionMarker marker) {
		if (marker != null) {
			JLbsControlBounds bounds = marker.readBoundsD();
			// Example: with m_MinRow 5, a new group at top 0 gives 6, and a new group at top 8
			// gives 8; within the same group a top of 3 keeps 5, because the cursor only moves
			// down.
			if (m_LastSectId != marker.readGroupId()) {
				if (bounds.getTop() > 0)
					m_MinRow = (int) Math.round(bounds.getTop());
				else if (m_MinRow > 0) {
					// Bir sekmenin sonundan yeni group baslikli diger bir group
					// basladiginda , ve yeni group minrow 0 olduğunda üst üste
					// yazmaması için bir satır aşağıya inmesi gerekir.
					m_MinRow = m_MinRow + 1;
				}
				m_LastSectId = marker.readGroupId();
			} else {
				if (bounds.getTop() > m_MinRow) {
					m_MinRow = (int) Math.round(bounds.getTop());
				}
			}
		}
	}

	/**
	 * Adds the marker's height in pixels to m_PageOffset and moves the cursor past the section. A
	 * positive row height is added to m_MinRow; otherwise the cursor jumps to m_SectionMaxRow. It
	 * is then capped at top plus height when the top is positive. Example: top 4, height 3 and
	 * m_MinRow 10 give 13, capped to 7.
	 */
	public void printSectionEndMarker(JLbsReportControl marker) {
		if (marker == null || m_Document == null)
			return;
		int secHeight = getPixelValueCM(marker.readSizeD().height, false);
		m_PageOffset += secHeight;
		JLbsControlBounds bounds = marker.readBoundsD();
		int height = (int) Math.round(bounds.getHeight());
		int row = (int) Math.round(bounds.getTop());
		if (height > 0) {
			row += height;
			m_MinRow += height;
		} else {
			m_MinRow = m_SectionMaxRow;
		}
		if (m_MinRow > row && bounds.getTop() > 0) {
			// Yeni biseye baslarken top <=0 olmayabiliyor bunu kullandigimizda
			// alt alta denk geliyor
			m_MinRow = row;
		}
	}

	private void printControl(JLbsReportControl control) {
		if(control instanceof JLbsRCField) {
			JLbsRCField field = (JLbsRCField) control;
			JLbsDisplayFormat format = field.getDisplayFormats();
			// When bit value 8 of the display attributes is set, the caption is printed instead of
			// the value. For calendar values, the formatted caption text replaces it when that
			// text is not empty.
			if(format != null && (format.getDisplayAttributes() & 8) == 8) {
				String captionVal = field.getCaption();
				if(field.readFieldValue() instanceof GregorianCalendar || field.readFieldValue() instanceof Calendar) {
					String formattedCaption = field.readCaptionText();
					if(!JLbsStringUtil.isEmpty(formattedCaption)) {
						captionVal = formattedCaption;
					}
				}
				printCaptionedControl(field, captionVal);
				return;//This part is implemented for printing field name.
			}
			else {
				// Fields with a null value skip this branch and print their caption below like any
				// captioned control.
				if(field.readFieldValue() != null) {
					printCaptionedControl(field, formatFieldValue(field.readFieldValue(), field.getDisplayFormats()));
					// Operation type 2 accumulates a value, which is reset once printed.
					if(field.getOperationType() == JLbsRCField.OP_SUBTOTAL) {
						field.resetCalculatedValue();
					}
					return;
				}
			}
		}
		
		if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) control;
			printCaptionedControl(capCtrl, capCtrl.getCaption());
		}
	}

	private void checkAndMoveTop(JLbsReportControl control) {
		if(control == null)
			return;
		
		// Controls with a negative owner section id, or a section the layout does not know, leave
		// the cursor unchanged.
		int secId = control.readOwnerSectionId();
		if(secId >= 0) {
			JLbsReportSection section = m_Document.getLayout().getSectionByID(secId);
			if(section == null)
				return;
			// A start row below the cursor lifts the cursor to it; otherwise forced-page-down and
			// footer sections are pushed toward the bottom of the page.
			int aRow = section.getDotMatrixStartRow();
			if (aRow > m_MinRow)
				m_MinRow = aRow;
			else if (section.getForcePageDown()
					|| section.getSectionType() == JLbsReportSection.SECTYPE_FOOTER) {
				moveTopUntilFooters(section);
			}
		}
	}

	private void printCaptionedControl(JLbsRCCaptionedControl control, String caption) {
		// Nothing is printed for an empty caption without a frame.
		if (control == null || (JLbsStringUtil.isEmpty(caption) && control.getFrameWidth() <= 0))
			return;
		
		JLbsDotMatrixPosition position = control.getDotMatrixPosition();
		// Text goes by grid position when the column is zero or more. It wraps only if wrapping is
		// on, more than one row is reserved, and the caption is longer than the position's width.
		if (position != null && position.getColumn() >= 0 && !JLbsStringUtil.isEmpty(caption)) {
			boolean wrapText = control.isWrapText() && position.getRowCount() > 1
					&& caption.length() > position.getWidth();
			printData2Position(position, caption, control.getFont(), control.getHorzAlignment(), wrapText);
		}
		else {
			JLbsControlBounds bounds = control.readBoundsD();
			// Without stored bounds, the control's own integer left, top, width and height are
			// used unchanged.
			int left = bounds != null ? getPixelValueCM(bounds.getLeft(), true) : control.getLeft();
			int top = bounds != null ? getPixelValueCM(bounds.getTop(), false) : control.getTop();
			top += m_YOffset;
			int width = bounds != null ? getPixelValueCM(bounds.getWidth(), true) : control.getWidth();
			int height = bounds != null ? getPixelValueCM(bounds.getHeight(), false) : control.getHeight();
			if (control instanceof JLbsRCRectangle) {
				JLbsRCRectangle rectCtrl = (JLbsRCRectangle) control;
				int frameWidth = rectCtrl.getFrameWidth();
				//If it's a rectangle, the caption area is inset by the frame width.
				printData(null, null, left, top, width, height, CMD_PRINT_RECTANGLE);
				// The text area shrinks by the frame width on each side; width 100 with frame 2
				// leaves 96, starting at left plus 2.
				left = left + frameWidth;
				width = width - (2 * frameWidth);
				top = top + frameWidth;
				height = height - (2 * frameWidth);
			}
			else if (control instanceof JLbsRCHorizontalLine) {
				JLbsRCHorizontalLine line = (JLbsRCHorizontalLine) control;
				if (line.getFrameWidth() > 0) {
					printData(null, null, left, top, width, height, CMD_PRINT_HORIZONTAL_LINE);
				}
			}
			if (!JLbsStringUtil.isEmpty(caption)) {
				printData(caption, control.getFont(), left, top, width, height, CMD_PRINT_STR);
			}
		}
	}

	private void printData2Position(JLbsDotMatrixPosition position, String caption, Font font,
			int alignment, boolean wrap) {
		if (m_JobParams == null || position == null) {
			return;
		}
		int maxWidth = position.getWidth();
		int rowCount = position.getRowCount();
		// Rows are relative to the section cursor; the lowest row reached is recorded so the end
		// marker can continue below it.
		int iRow = m_MinRow + position.getRelativeRow();
		int iCol = position.getColumn();

		if (iRow > m_SectionMaxRow) {
			m_SectionMaxRow = iRow;
		}

		if (wrap) {
			// Wrapped lines go on consecutive rows and stop after rowCount lines; three lines in
			// two reserved rows print only two.
			ArrayList<String> lines = JLbsStringUtil.breakIntoLines(caption, position.getWidth(), 1);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				line = padCaption(line, alignment, maxWidth);
				m_Printer.printString(line, iRow, iCol, font, position.getPitchSize());
				if (i == rowCount - 1) {
					return;
				}
				iRow++;
			}
		} else {
			m_Printer.printString(padCaption(caption, alignment, maxWidth), iRow, iCol, font, position.getPitchSize());
		}
	}

	/**
	 * Captions longer than a positive maxWidth are cut, then trimmed and aligned: 4 pads on the
	 * left to maxWidth, 2 pads on the right, 0 centres, and any other value leaves the caption as
	 * it is.
	 */
	private String padCaption(String caption, int alignment, int maxWidth) {
		if (maxWidth > 0 && caption.length() > maxWidth) {
			caption = caption.substring(0, maxWidth - 1);
		}
		caption = caption.trim();
		if (alignment == 4) {
			caption = StringUtil.padLeft(caption, maxWidth);
		} else if (alignment == 0) {
			if (maxWidth > caption.length()) {
				// The odd extra column goes to the left: maxWidth 10 and length 7 give delta 3,
				// left 2 and right 1.
				int delta = maxWidth - caption.length(), leftPad = 0, rightPad = 0;
				if (delta % 2 == 0) {
					leftPad = delta / 2;
					rightPad = leftPad;
				} else {
					leftPad = (delta + 1) / 2;
					rightPad = delta - leftPad;
				}
				caption = StringUtil.padLeft(caption, caption.length() + leftPad);
				caption = StringUtil.padRight(caption, caption.length() + rightPad);
			}
		} else if (alignment == 2) {
			caption = StringUtil.padRight(caption, maxWidth);
		}
		return caption;
	}

	private void printData(String caption, Font font, int left, int top, int width, int height, int cmdType) {
		if (m_JobParams == null) {
			return;
		}

		// Columns scale by m_JobParams.Columns over m_LastSecWidth and rows by m_JobParams.Rows
		// over this height in pixels; left 50 with basis 100 and 90 columns gives column 45.
		double pageHeight = getPixelValueCM(m_CurrentPage.getDrawableHeight(), false);

		double col = left, row = top;
		double dWidth = width, dHeight = height;

		col = col / m_LastSecWidth * m_JobParams.Columns;
		row = row / pageHeight * m_JobParams.Rows;

		dWidth = dWidth / m_LastSecWidth * m_JobParams.Columns;
		dHeight = dHeight / pageHeight * m_JobParams.Rows;

		// Exact zeros are raised to 1 before rounding, so items at the very top or left, or with
		// no size, use the first row or column.
		if (col == 0) {
			col = 1;
		}

		if (row == 0) {
			row = 1;
		}

		if (dWidth == 0) {
			dWidth = 1;
		}

		if (dHeight == 0) {
			dHeight = 1;
		}

		int iRow = (int) Math.round(row);
		int iCol = (int) Math.round(col);
		int iWidth = (int) Math.round(dWidth);
		int iHeight = (int) Math.round(dHeight);

		// Text never goes above the current section's cursor, and the lowest row reached is kept
		// for the end marker.
		if (iRow < m_MinRow) {
			iRow = m_MinRow;
		}

		if (iRow > m_SectionMaxRow) {
			m_SectionMaxRow = iRow;
		}

		switch (cmdType) {
		case CMD_PRINT_STR: {
			if (!JLbsStringUtil.isEmpty(caption)) {
				m_Printer.printString(caption, iRow, iCol, font);
			}
			break;
		}

		default:
			break;
		}
	}

	public void startJob() {
		// Resets offsets and cursors, ends a still active printer job, then reuses the existing
		// printer or creates one from m_JobParams.
		m_YOffset = m_PageOffset = 0;

		m_SectionMaxRow = 1;
		m_MinRow = 0;

		if (m_Printer != null && m_Printer.isActive()) {
			try {
				m_Printer.endJob();
			} catch (Exception e) {
			}
		}

		if (m_Printer == null) {
			m_Printer = new LbsDotMatrixPrinter(m_JobParams);
		}

		m_Printer.startjob();
	}

	public void newPage(boolean useFF) {
		if (m_Printer == null) {
			return;
		}
		// Row cursors are reset before the printer starts the new page; useFF is passed straight
		// to the printer.
		initializePage();
		m_Printer.newPage(useFF);
	}

	public void logicalPartEnd() {
		if (m_Printer == null) {
			return;
		}
		m_Printer.logicalPartEnd();

	}

	public void endJob() {
		if (m_Printer != null) {
			m_Printer.endJob();
			// The printer is dropped after its job ends, so the next startJob creates a new one.
			m_Printer = null;
		}
	}

	protected void printDocContents() throws IOException {
		int pageCount = m_Document.getPageCount();
		// Prints all pages in one pass; the 1x1 image only supplies a Graphics for printPage. Any
		// exception marks the run aborted, and endJob runs in the finally block either way.
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = img.getGraphics();
		try {
			if (pageCount > 0) {
				startJob();
			}

			for (int i = 0; i < pageCount; i++) {
				m_CurrentPage = m_Document.getPage(i);
				//No horizontal and vertical ratio changes for dot matrix printing.
				m_Document.printPage(m_CurrentPage, g, 1.0, 1.0);
			}
		} catch (Exception e) {
			m_Aborted = true;
			e.printStackTrace();
		} finally {
			endJob();
		}
		g.dispose();
		img = null;
	}

	private void initializePage() {
		m_YOffset = m_PageOffset = 0;
		// Unlike startJob, this sets the lowest-row marker to zero instead of 1.
		m_SectionMaxRow = 0;
		m_MinRow = 0;
	}

	@Override
	public void run() {
		if (m_Reader == null)
			return;
		// A progress dialog is shown on the event thread unless the run is silent; silent runs log
		// their outcome and return without touching it.
		boolean silent = m_RunParams != null ? m_RunParams.isSilent() : false;
		JLbsReportProgressDlg dlg = null;
		if (!silent) {
			dlg = new JLbsReportProgressDlg(this);
			dlg.setModal(false);
			final JLbsReportProgressDlg finalDlg = dlg;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					finalDlg.show();
				}
			});
		}
		String message = "";
		LbsConsole console = LbsConsole.getLogger(this.getClass());
		if (m_Reader.readReport(this)) {
			int currentPage = 0;
			// Polls for pages, sleeping 500 ms whenever the reader's content is not ready, until
			// the last page is printed or an error aborts the run.
			while (!m_Finished && !m_Aborted) {
				try {
					if (!m_Reader.isContentReady())
						Thread.sleep(500);
					if (printDocumentPage(currentPage))
						++currentPage;
				} catch (Throwable e) {
					m_Aborted = true;
					ms_Logger.error(e.getMessage(), e);
				}
			}
			// The print count is updated even after an aborted run.
			updatePrintCount(m_RunParams,m_Reader);
			if (!m_Aborted && saveReport()) {
				message = JLbsStringUtil.format(
								JLbsLocalizer.getStringDef(
										-20004,
										7003,
										"The report file '%s' has been processed successfully.",
										true), m_JobParams.PrinterName);
				console.debug(message);
				if (silent)
					return;
				if (!m_Aborted && dlg != null)
					dlg.updateMessage(message, 1);
			} else {
				message = JLbsLocalizer.getStringDef(
										-20004,
										7002,
										"Unable to save the report contents!",true);
				console.error(message);
				if (silent)
					return;
				if (dlg != null)
					dlg.updateMessage(message, 2);
			}
		} else {
			message = JLbsLocalizer.getStringDef(-20004,
							7001,
							"Unable to read the report contents!", true);
			console.error(message);
			if (silent)
				return;
			if (dlg != null)
				dlg.updateMessage(message, 2);				
		}		
	}

	/**
	 * A page is printed only once the next page exists, or, when the reader's content is ready,
	 * when it is the last page; so page 2 of 3 waits until page 3 is present. Returning true tells
	 * run() to move to the next page.
	 */
	private boolean printDocumentPage(int page) {
		boolean result = false;
		boolean lastPage = false;
		if (m_Reader.isContentReady()) {
			lastPage = m_Document.getPageCount() == page + 1;
		}

		int delta = lastPage ? 0 : 1;
		if (page + delta >= m_Document.getPageCount() || page < 0)
			return result;
		// The printer job starts with the first page.
		if (page == 0)
			startJob();
		BufferedImage img = null;
		Graphics g = null;
		try {
			img = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
			g = img.getGraphics();
			m_CurrentPage = m_Document.getPage(page);
			if (m_CurrentPage != null) {
				//No horizontal and vertical ratio changes for dot matrix printing.
				m_Document.printPage(m_CurrentPage, g, 1.0, 1.0);
				result = true;
				// After the last page the run ends. Otherwise, with splitting on, a page marked
				// for splitting ends a logical part, and any other page starts a new printer page
				// with fresh row cursors.
				if (lastPage)
					m_Finished = true;
				else if (m_JobParams.m_SplitReport && m_CurrentPage.isPageToBeSplitted()){
					m_Printer.logicalPartEnd();
				}
				else {
						initializePage();
						m_Printer.newPage(m_JobParams.CanUseNewPage);
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			ms_Logger.error(e);
			m_Aborted = true;
		} finally {
			// The job is ended after the last page even when printing that page threw.
			if (lastPage)
				endJob();
			if (g != null) {
				g.dispose();
				img = null;
			}
		}

		return result;
	}

	@Override
	protected boolean saveReport() {
		if (m_Document == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canProcessCommand(Object command) {
		return true;
	}

	@Override
	public int printTableCells(Object context, JLbsReportSection control,
			JLbsReportSectionColumnList columnList) {
		return 0;
	}

	@Override
	public boolean canUseAlphaComposite() {
		return false;
	}

	public void setDotMatrixParameters(Object dotMatrixRunParams) {
		// Other argument types leave m_JobParams unchanged. Run params overwrite grid size,
		// new-page use, printer name and split flag, and the top margin is forced to zero.
		if (dotMatrixRunParams instanceof JLbsDotMatrixRunParams) {
			JLbsDotMatrixRunParams dRunParams = (JLbsDotMatrixRunParams) dotMatrixRunParams;
			m_JobParams = dRunParams.getJobParams();
			m_JobParams.Columns = dRunParams.getCols();
			m_JobParams.Rows = dRunParams.getRows();
			m_JobParams.CanUseNewPage = dRunParams.canUseNewPage();
			m_JobParams.TopMargin = 0;
			m_JobParams.PrinterName = dRunParams.getPortName();
			m_JobParams.m_SplitReport = dRunParams.isSplitReportIntoParts();
		}
	}
	
	/**
	 * Pushes the cursor down so the section's rows end at the page's last row, using the highest
	 * relative row plus one as the row count. Example: 60 rows and relative rows up to 2 give top
	 * row 57. The cursor never moves up.
	 */
	private void moveTopUntilFooters(JLbsReportSection section) {
		if (section == null)
			return;
		int rowCount = 0;
		JLbsReportControl ctrl = null;
		JLbsReportControlList controls = section.acquireControlsList();
		if (controls != null) {
			for (int i=0;i<controls.size(); i++) {
				ctrl = controls.getControl(i);
				JLbsDotMatrixPosition position = ctrl.getDotMatrixPosition();
				if (position != null && position.getRelativeRow() > rowCount)
					rowCount = position.getRelativeRow();
			}
			rowCount++;
		}
		int topRow = m_JobParams.Rows - rowCount;
		if (m_MinRow < topRow)
			m_MinRow = topRow;
	}

	@Override
	public int getPageRowCount() {
		// Defaults of 60 rows and 100 columns apply until job params are set.
		return m_JobParams == null ? 60 : m_JobParams.Rows;
	}

	@Override
	public double getPageColumnCount() {
		return m_JobParams == null ? 100 : m_JobParams.Columns;
	}
}
