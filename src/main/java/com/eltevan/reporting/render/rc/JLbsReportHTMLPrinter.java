/*
 * Renders a laid-out report document as one HTML page built in memory, and writes each image to
 * its own JPEG file beside it. Report commands arrive through processReportCommand, which buffers
 * them and passes them to the document; a layout command writes the HTML head and style sheet. The
 * document then calls back printControl for each control, which emits absolutely positioned div,
 * span and img elements. m_YOffset adds up page heights plus separators, so pages stack down one
 * long page. In multi-mail mode each end-mail command saves the current HTML and restarts with a
 * fresh stream, document and buffer, replaying stored prefix commands.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.console.LbsConsole;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCBarcode;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCLine;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.controls.JLbsSectionEndMarker;
import com.eltevan.customization.report.controls.JLbsSectionMarker;
import com.eltevan.customization.report.controls.JLbsSectionPainter;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsSectionMargins;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.reporting.document.ILbsMultiMailRenderer;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsHtmlHelper;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsStyleSheetCache;
import com.eltevan.reporting.render.JLbsStyleSheetEntry;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;
import com.sun.imageio.plugins.jpeg.JPEGImageWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("restriction")
public class JLbsReportHTMLPrinter extends JLbsReportFilePrinter implements ILbsReportDocPageRenderer, ILbsMultiMailRenderer {
	/**
	 * Commands buffered before the first mail began, minus that begin-mail command and any
	 * mail-server commands; they are replayed at each later begin-mail so every mail gets the same
	 * layout and setup.
	 */
	private ArrayList m_PrefixCommands;
	private JRCCommand m_LayoutCmd;
	/**
	 * Becomes true at the first begin-mail handled while m_EnableMultiMail is set; only then do
	 * end-mail commands save output.
	 */
	private boolean m_MultiMail;
	private boolean m_EnableMultiMail;
	/**
	 * The HTML text is built here; saveDataAndRestart replaces the stream and its writer together
	 * so later writes start a new page.
	 */
	private ByteArrayOutputStream m_Stream = new ByteArrayOutputStream();
	private Writer m_Writer = new OutputStreamWriter(m_Stream);
	/**
	 * Path prefix for image file names; images are skipped while it is null, so saveReport or the
	 * first begin-mail must set it before pages print.
	 */
	private String m_BaseFileName;
	private String m_LinkString;
	/**
	 * Starts at 1 and is never reset, so image names stay distinct across mails.
	 */
	private int m_ImgIndex = 1;
    /**
     * Resolution used by every conversion; setParams keeps it at 72 or more.
     */
    private int m_PixelPerInch;
    private int m_Measure;
	/**
	 * Added to each element's top so later pages sit below earlier ones.
	 */
	private int m_YOffset;
	/**
	 * Sum of section end-marker heights on the current page; newPage moves m_YOffset by it.
	 */
	private int m_PageOffset;
	private int m_PageHeight;
	/**
	 * Width of the last section background drawn, used for page separators; 100 until a section
	 * prints.
	 */
	private int m_LastSecWidth = 100;
	private boolean m_OptimizeCSS;
	private JLbsStyleSheetCache m_Cache;
	private String m_MailTo;
	private String m_MailSubject;

	@Override
	public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList) {
		return 0;
	}

	@Override
	public void setPrintDataCellsOnly(boolean value) {
	}

	@Override
	public Object createContext() {
		return null;
	}

	/**
	 * Controls with auto-size set are measured against the page's drawable right and bottom; other
	 * controls keep their stored bounds, and missing bounds give 0 by 0.
	 */
	@Override
	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl control) {
		JLbsControlBounds bounds = control.readBoundsD();
		if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl rc = (JLbsRCCaptionedControl) control;
			if (rc.getAutoSize() != 0)
				bounds = ((JLbsRCCaptionedControl) control).measureBounds(
						m_PixelPerInch,
						bounds, 
						page.getDrawableRight(), 
						page.getDrawableBottom());
		}
		return bounds != null ? new DimensionDouble(bounds.getWidth(), bounds.getHeight()) : new DimensionDouble(0, 0);
	}

	/**
	 * Section markers and painters draw a background div, end markers only advance the page
	 * offset, and every other control goes to the element writer.
	 */
	@Override
	public void printControl(Object context, JLbsReportControl control, double horzZoom, double vertZoom) {
		if (control instanceof JLbsSectionMarker || control instanceof JLbsSectionPainter)
			printSectionBackground(control);
		else if (control instanceof JLbsSectionEndMarker)
			printSectionAdornments(control);
		else
			printControl(control);
	}

	@Override
	public void setClip(Object context, double x, double y, double width, double height, double horzZoom, double vertZoom) {

	}
	
	@Override
	protected FileFilter getFileFilter(){
		return new JLbsReportHTMLFileFilter();
	}
	
	/**
	 * Registers this object as the document's page renderer so pages call back here. With a
	 * display the screen resolution is used, else the run parameters; either way a value below 72,
	 * such as 60, becomes 72.
	 */
	@Override
	public void setParams(JLbsReportRunParams params, JLbsReportExecParams execParams) {
		super.setParams(params, execParams);
		m_Document.setPageRenderer(this);
		m_OptimizeCSS = true;
		if (!GraphicsEnvironment.isHeadless())
			m_PixelPerInch = Math.max(72, Toolkit.getDefaultToolkit().getScreenResolution());
		else 
			m_PixelPerInch = Math.max(72, params.getPixelPerInch());
	}

	/**
	 * Returns false to tell the caller to stop, after the end-of-report command or a failed mail
	 * save; a null command or missing document is ignored and returns true.
	 */
	@Override
	public boolean processReportCommand(JRCCommand cmd) {
        if(cmd == null || m_Document == null)
            return true;
        if (skipCommand(cmd))
			return true;
		// Every command not skipped is buffered, including mail commands, so that at the first
		// begin-mail the buffer holds the setup to replay.
		m_CmdList.add(cmd);
		JRCCommand command;		
 		if (cmd instanceof JRCSetLayoutCmd) {
			m_LayoutCmd = cmd;
			command = (JRCSetLayoutCmd)cmd;
			// A language switch flushes buffered commands under the old layout before switching
			// and starts no new HTML head; a normal layout command begins the document.
			if (((JRCSetLayoutCmd)command).isLanguageSwitch()){
				if (((JRCSetLayoutCmd)command).getLayout() != null){
					m_Document.processCommandList();
					m_Document.setLayout(((JRCSetLayoutCmd)command).getLayout());
				}
			}else {
				m_Document.setLayout(((JRCSetLayoutCmd)command).getLayout());
				beginDocument();
			}
		} else if (m_EnableMultiMail && cmd instanceof JRCSetMailProperties) {
			if(m_Listener instanceof ILbsReportMailSendListener){
				ILbsReportMailSendListener listener = (ILbsReportMailSendListener) m_Listener;
				JRCSetMailProperties mailProp = (JRCSetMailProperties) cmd;
				m_MailSubject = mailProp.getMailSubject();
				m_MailTo = mailProp.getMailTo();
				listener.setMailProperties(mailProp);
			}
		} else if (m_EnableMultiMail && cmd instanceof JRCBeginMail ) {
			JRCBeginMail cmdMail = (JRCBeginMail) cmd;
			m_MailTo = cmdMail.getMailTo();
			m_MailSubject = cmdMail.getSubject();
			// On later mails the buffer is emptied and the prefix is replayed through this method,
			// so the layout command in it writes a fresh HTML head into the new stream.
			if (m_PrefixCommands != null){
				m_CmdList = new JLbsRCBuffer();
				for(int i = 0; i < m_PrefixCommands.size(); i ++){
					JRCCommand cmdList = (JRCCommand) m_PrefixCommands.get(i); 
					if(!processReportCommand(cmdList))
						break;
				}
			}
			else {
				ArrayList list = m_CmdList.toArrayList();
				m_PrefixCommands = new ArrayList();
				if(list != null){	
					// The last entry is the begin-mail command just buffered at the top of this
					// method, so it is left out of the prefix.
					int size = list.size() - 1;
					for(int i = 0; i < size; i ++ ){
						JRCCommand cmdList = (JRCCommand) list.get(i); 
						if(cmdList.getCode() != JRCCommand.SET_MAIL_SERVER) 
							m_PrefixCommands.add(cmdList);
					}
				}
				m_BaseFileName = "LBSReport";
				m_MultiMail = true;
			}
			setMailType(1);
		} else if (m_EnableMultiMail && m_MultiMail && cmd instanceof JRCEndMail) {
			if (!saveDataAndRestart(((JRCEndMail) cmd).isSkip()))
				return false;
		} else if (cmd instanceof JRCExceptionCmd) {
			dispatchException(cmd);
		}			
		else {
			m_Document.addCommand(cmd);
			// End of report flushes pending commands and tells listeners, then returns false so no
			// more commands are fed.
			if (cmd instanceof JRCEndReportCmd) {
				m_Document.flushCommands();
				dispathReportEnd();
				return false;
			}			
		}
		return true;
	}

	/**
	 * Ends the current mail: sends an end-of-data section command, prints report end sections,
	 * renders pages and closes the HTML. Unless bSkip, the bytes are saved to m_FileName; a failed
	 * save or any exception aborts with code 2. Then the stream, file list, buffer and offsets are
	 * reset, and a new document is built from the old one, keeping the variable holder.
	 */
	private boolean saveDataAndRestart(boolean bSkip){
		try {
			processReportCommand(new JRCPrintSectionCmd(JRCPrintSectionCmd.ENDOFDATASECTION));
			m_Document.printReportEndSections();
			m_Document.flushCommands();
			printDocContents();
			endDocument();
			byte[] data = m_Stream.toByteArray();
			if(!bSkip){
				if(!saveFileContents(m_FileName, data)){
					setAborted(true, 2);
					return false;
				}		
			}
			m_Stream = new ByteArrayOutputStream();
			m_Writer = new OutputStreamWriter(m_Stream);
			clearFileList();
			m_CmdList = new JLbsRCBuffer();
			m_YOffset = 0;
			m_PageOffset = 0;
			m_Document = new JLbsReportDocument(m_Document, this);
			m_Document.setVariableHolder(m_VariableHolder);
        	return true;
		} catch (Exception e) {
			ILbsOptionPane.warnError(null, e.toString());
			setAborted(true, 2);
			return false;
		}
	}
	
	/**
	 * Write errors are swallowed, so a failing writer drops text without notice.
	 */
	private void write(String s){
		try {
			if (m_Writer != null)
				m_Writer.write(s);
		} catch (Exception e) {
		}		
	}

	private void writeln(String s){
		write(s + "\n");		
	}

	
	/**
	 * Scales the value by pixels per inch, converts it from the layout unit m_Measure to unit 1,
	 * and floors it, so 2.9 pixels become 2.
	 */
	private int getPixelValue(double value, boolean horizontal) {
		return (int) Math.floor(JLbsReportMeasureConverter.convertFrom(
			m_Measure, 
			1, 
			value * m_PixelPerInch, 
			horizontal));		
	}

	/**
	 * Like getPixelValue but always converts from unit code 0; used for control and section bounds
	 * whatever the layout unit is.
	 */
	private int getPixelValueCM(double value, boolean horizontal) {
		return (int) Math.floor(JLbsReportMeasureConverter.convertFrom(
			0, 
			1, 
			value * m_PixelPerInch, 
			horizontal));		
	}
	
	private int getPixel2InchX(int value) {
		return (int) JLbsReportMeasureConverter.getPixel2InchX(value);
	}

	/**
	 * Writes the HTML head and style block into the buffer, so the layout must be set first. With
	 * no layout only the two base classes and an empty title are written. Returns false only when
	 * there is no document.
	 */
	public boolean beginDocument() {
		if (m_Document != null) {
			JLbsReportLayout layout = m_Document.getLayout();
			String title = "";

            JLbsStyleSheetEntry[] styles = null;
            if(layout != null) {
                layout.initializaAfterDeserialization();
                m_Measure = layout.getMeasureUnit();
                // Drawable height in pixels: page height minus total top and bottom margins.
                m_PageHeight = getPixelValue(layout.getPageHeightInUnit(), false) -
                               getPixelValue(layout.calcTotalVertMargin(), false);
                title = layout.get_Description();

                writeln("<html>");
                writeln("<head>");
                writeln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1254\">");
                // Built from the layout's sections so printCaptionedControl can map font, colour
                // and alignment to a shared class name.
                m_Cache = new JLbsStyleSheetCache(layout.acquireSectionList());
                styles = m_OptimizeCSS ? m_Cache.getAllStyles() : null;
            }

            writeln("<style TYPE=\"text/css\" MEDIA=screen>");
            writeln("<!--");
            // Fallback classes; spans without a cached style use s.
            writeln(".d { font-family:Tahoma; font-size:10px; text-align:left; color:#000000; }");
            writeln(".s { position:absolute; font-family:Tahoma; font-size:10px; text-align:left; color:#000000; }");
            if(styles != null && styles.length > 0)
                for (int i = 0; i < styles.length; i++)
                    writeln(styles[i].toStyleDef());
            writeln("-->");
            writeln("</style>");
            writeln("<title>" + JLbsHtmlHelper.htmlEncode(title, 3) + "</title>");
			writeln("</head>");
			writeln("<body id=\"d\" style=\"margin: 0px\">");
			return true;
		}
		return false;
	}

	/**
	 * The flush makes m_Stream hold the complete text before its bytes are taken.
	 */
	public boolean endDocument() {
		if (m_Document != null) {
			writeln("</body>");
			writeln("</html>");
			flush();
			return true;
		}
		return false;		
	}

	private void flush() {
		try {
			m_Writer.flush();
		} catch (IOException e) {
		}		
	}
	
	private String getSectionColor(Color color) {
		// When run parameters turn off section colours, null is passed instead of the colour.
		return JLbsStyleSheetEntry.getColor(m_RunParams != null && !m_RunParams.isOutputPrintSectionColors() ? null : color);
	}

	/**
	 * Emits one div for a section's area. Its top comes from the bounds or the control's top, plus
	 * m_YOffset. Its width is the section width minus the layout's horizontal margins, and it
	 * starts at left 0. The section width is kept for page separators.
	 */
	public void printSectionBackground(JLbsReportControl section){
		if(section == null || m_Document == null)
			return;
		int secHeight = getPixelValueCM(section.readSizeD().height, false);
		int secWidth = getPixelValueCM(section.readSizeD().width, true);
		JLbsControlBounds bounds = section.readBoundsD();
		int left = 0;
		int top = bounds != null ? getPixelValueCM(bounds.getTop(), false) : section.getTop();
		top = top + m_YOffset;
		m_LastSecWidth = secWidth;
		int width = secWidth - getPixelValueCM(m_Document.getLayout().calcTotalHorzMargin(), true);
		
		if (section instanceof JLbsSectionPainter) {
			JLbsSectionMargins margins = ((JLbsSectionPainter) section).getMargins();
			// Painter margins are in pixels; each is converted to unit 0 and back at the current
			// resolution, then shrinks the box. Left 10 and right 10 take the converted 20 off the
			// width.
			if (margins != null) {
				int marginTop = getPixelValueCM(
					JLbsReportMeasureConverter.convertFromPixel(0, margins.getTop(), false),
					false);
				int marginLeft = getPixelValueCM(
					JLbsReportMeasureConverter.convertFromPixel(0, margins.getLeft(), true), 
					true);
				int marginRight = getPixelValueCM(
					JLbsReportMeasureConverter.convertFromPixel(0, margins.getRight(), true), 
					true);
				int marginBottom = getPixelValueCM(
					JLbsReportMeasureConverter.convertFromPixel(0, margins.getBottom(), false), 
					false);
				
				left += marginLeft;
				top += marginTop;
				width -= marginLeft + marginRight;
				secHeight -= marginTop + marginBottom;
			}
		}

		StringBuilder divHeader = new StringBuilder();
		divHeader.append("<div style=\"position: absolute;"
			+ "left:" + left + "px;"
			+ "top:" + top + "px;"
			+ "width:" + width + "px;"
			+ "height:" + secHeight + "px;");

		if (section instanceof JLbsSectionPainter) {
			JLbsSectionPainter sectionPainter = (JLbsSectionPainter) section;

			// A frame is drawn only when some side bit is set and the width is positive.
			boolean hasFrame = sectionPainter.getFrameSides() != 0 && sectionPainter.getFrameWidth() > 0;

			if (hasFrame) {
				int frameSides = sectionPainter.getFrameSides();
				int frameWidth = sectionPainter.getFrameWidth();
				String frameColor = getSectionColor(sectionPainter.getFrameColor());

				divHeader.append("border: " + frameWidth + "px;");
				// side bits: 1 = left, 2 = top, 4 = right, 8 = bottom
				if ((frameSides & 0xF) != 0xF) {
					if ((frameSides & 1) != 1)
						divHeader.append("border-left:0px;");
					if ((frameSides & 4) != 4)
						divHeader.append("border-right:0px;");
					if ((frameSides & 2) != 2)
						divHeader.append("border-top:0px;");
					if ((frameSides & 8) != 8)
						divHeader.append("border-bottom:0px;");
				}
				divHeader.append("border-color:" + frameColor + "; border-style: solid;");
			}

			String secColor = getSectionColor(section.getBkColor());
			if(secColor != null)
				divHeader.append("background-color:" + getSectionColor(section.getBkColor()));
		}

		write(divHeader.toString());
		// The non-breaking space gives the div content.
		writeln("\">&nbsp;");
		writeln("</div>");
	}

	/**
	 * End markers draw nothing; their height adds to the page offset that newPage uses to place
	 * the next page.
	 */
	public void printSectionAdornments(JLbsReportControl section){
		if(section == null || m_Document == null)
			return;
		int secHeight = getPixelValueCM(section.readSizeD().height, false);
		m_PageOffset += secHeight;
	}

	/**
	 * Barcodes become images. For fields whose display attributes have bit 8, the raw caption is
	 * printed, or the formatted caption for calendar values when it is not empty. Other fields
	 * with a value print it formatted, and a subtotal is reset afterwards so the next group starts
	 * at zero. Fields with a null value fall through to the caption path.
	 */
	public void printControl(JLbsReportControl control){
		if (control instanceof JLbsRCBarcode){
			printImageControl(control);
			return;
		} 
		else if(control instanceof JLbsRCField){
			JLbsRCField field = (JLbsRCField) control;
			JLbsDisplayFormat format = field.getDisplayFormats();
			if (format != null && (format.getDisplayAttributes() & 8) == 8){
				String captionVal = field.getCaption();
				if(field.readFieldValue() instanceof GregorianCalendar || field.readFieldValue() instanceof Calendar) {
					String formattedCaption = field.readCaptionText();
					if(!JLbsStringUtil.isEmpty(formattedCaption)){
						captionVal = formattedCaption;
					}
				}
				printCaptionedControl(field, captionVal);
				return;
			}
			else if (field.readFieldValue() != null) { 
				printCaptionedControl(field, formatFieldValue(field.readFieldValue(), field.getDisplayFormats()));
				if(field.getOperationType() == JLbsRCField.OP_SUBTOTAL)
					field.resetCalculatedValue();
				return;
			}
		}
		if (control instanceof JLbsRCImage) {
			printImageControl(control);
		} else if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) control;
			printCaptionedControl(capCtrl, capCtrl.getCaption());
		}
	}

	/**
	 * An opaque BufferedImage is returned as is, without a copy. Sizes come from getWidth(null)
	 * and getHeight(null), so an image not yet loaded reports -1 and the constructor throws.
	 */
	public static BufferedImage makeBufferedImage(Image image) {
		if (image == null)
			return null;
		if (image instanceof BufferedImage && !((BufferedImage) image).getColorModel().hasAlpha())
			return ((BufferedImage) image);
		// Other images, and buffered images with alpha, are redrawn on an opaque 3-byte BGR canvas,
		// because JPEG cannot hold alpha. Transparent areas come out white: fillRect paints in the
		// current colour, not the background set here.
		BufferedImage bufferedImage = new BufferedImage(
				image.getWidth(null),
				image.getHeight(null),
				BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2 = bufferedImage.createGraphics();
		g2.setBackground(Color.MAGENTA);
		g2.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
		g2.drawImage(image, null, null);
		return bufferedImage;
	}

	/**
	 * Draws nothing without a base file name or an image. Bounds become pixels and the image
	 * rectangle is fitted inside them by alignment and stretch. The image is encoded as JPEG,
	 * named like base_img3.jpg, and saved through saveSubContents. Any exception drops the image
	 * and its tag.
	 */
	private void printImageControl(JLbsReportControl control) {
		if (control == null || m_BaseFileName == null)
			return;
		File file = null;
		Rectangle imgRect = null;
		Image image = null;
		
		int imgAlignment = 0;
		boolean showStretced = false;
		if (control instanceof JLbsRCImage) {
			JLbsRCImage rcImage = (JLbsRCImage) control;
			image = rcImage.getImage();
			imgAlignment = rcImage.getImageAlignment();
			showStretced = rcImage.isShowStretched();
		} else if (control instanceof JLbsRCBarcode) {
			JLbsRCBarcode barcode = (JLbsRCBarcode) control;
			image = barcode.createImage();
		}
		
		if (image == null)
			return;
		try {
			JLbsControlBounds bounds = control.readBoundsD();
			int left = bounds != null ? getPixelValueCM(bounds.getLeft(), true)
					: control.getLeft();
			int top = bounds != null ? getPixelValueCM(bounds.getTop(), false)
					: control.getTop();
			int width = bounds != null ? getPixelValueCM(bounds.getWidth(),
					true) : control.getWidth();
			int height = bounds != null ? getPixelValueCM(bounds.getHeight(),
					false) : control.getHeight();

			BufferedImage img = makeBufferedImage(image);
			
			imgRect = JLbsRCImage.getImageRectangle(new Rectangle(left, top, width, height),
													new Rectangle(0, 0, img.getWidth(null), img.getHeight(null)),
													imgAlignment, showStretced);

			StringBuilder buff = new StringBuilder(m_BaseFileName);
			buff.append("_img");
			buff.append(m_ImgIndex++);
			buff.append(".jpg");
			file = new File(buff.toString());

			ByteArrayOutputStream fos = new ByteArrayOutputStream();
			// Takes the first writer registered for the jpeg suffix; the cast needs the platform's
			// built-in JPEG writer to come first.
			JPEGImageWriter imageWriter = (JPEGImageWriter) ImageIO
					.getImageWritersBySuffix("jpeg").next();
			ImageOutputStream ios = ImageIO.createImageOutputStream(fos);
			try {
				imageWriter.setOutput(ios);
				IIOMetadata imageMetaData = imageWriter.getDefaultImageMetadata(
						new ImageTypeSpecifier(img), null);

				JPEGImageWriteParam jpegParams = (JPEGImageWriteParam) imageWriter
						.getDefaultWriteParam();
				jpegParams
						.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
				// Quality 95 becomes 0.95, the scale setCompressionQuality expects.
				int quality = 95;
				jpegParams.setCompressionQuality(quality / 100f);
				imageWriter.write(imageMetaData, new IIOImage(img, null, null),
						jpegParams);
			} finally {
				// Closed and disposed even when encoding throws.
				ios.close();
				imageWriter.dispose();
			}

			String fileName = file.getAbsolutePath();
			// Only the bare name goes into the tag, so the HTML finds images only when they sit in
			// the same folder.
			m_LinkString = file.getName();
			if (saveSubContents(fileName, "image/jpeg", fos.toByteArray())){
				// Listed only when the save succeeded; the tag is written either way.
				addToFileList(fileName);
			}
			fos.close();
		} catch (Exception e) {
			return;
		}
		imgRect.y += m_YOffset;
		StringBuilder buffer = new StringBuilder();
		buffer.append("<img ");
		buffer.append("style=\"");

		buffer.append("top:");
		buffer.append(imgRect.y);

		buffer.append("px;left:");
		buffer.append(imgRect.x);

		buffer.append("px;width:");
		buffer.append(imgRect.width);

		buffer.append("px;height:");
		buffer.append(imgRect.height);

		buffer.append("px;position:absolute\"");
		buffer.append(" src=\"");
		buffer.append(m_LinkString);
		buffer.append("\">");

		writeln(buffer.toString());
	}

	/**
	 * Skips a control with an empty caption and no frame. The id joins control id, top, left,
	 * height and width with no separators. Width and height grow by 1 pixel. Position, overflow
	 * and clipping are written inline only when CSS optimization is off.
	 */
	private void printCaptionedControl(JLbsRCCaptionedControl control, String caption) {
		if (control == null || (JLbsStringUtil.isEmpty(caption) && control.getFrameWidth() <= 0))
			return;
		boolean wrap = control.isWrapText();
		JLbsControlBounds bounds = control.readBoundsD();
		int left = bounds != null ? getPixelValueCM(bounds.getLeft(), true) : control.getLeft();
		int top = bounds != null ? getPixelValueCM(bounds.getTop(), false) : control.getTop();
		top += m_YOffset;
		JLbsStyleSheetEntry style = m_OptimizeCSS ? m_Cache.getEntry(
			control.getFont(), control.getTextColor(), control.getHorzAlignment()) : null;
		String styleStr = style != null ? style.getName() : "s";
		
		StringBuilder buffer = new StringBuilder();
		String id = control.get_ControlID() + "" + top + "" + left + ""
					+ control.getHeight() + "" + control.getWidth();
		buffer.append("<span ");
		buffer.append("id = \"id" + id + "\" ");
		if (m_OptimizeCSS)
			buffer.append("class=\"" + styleStr + "\" ");
		buffer.append("style=\"");
		if (wrap)
			buffer.append("word-wrap:break-word;");

		buffer.append("top:");
		buffer.append(top);

		buffer.append("px;left:");
		buffer.append(left);

		int width = bounds != null ? getPixelValueCM(bounds.getWidth(), true) : control.getWidth();
		int height = bounds != null ? getPixelValueCM(bounds.getHeight(), false) : control.getHeight();
		buffer.append("px;width:");
		buffer.append(width + 1);

		buffer.append("px;height:");
		buffer.append(height + 1);
		buffer.append("px");
		if (!m_OptimizeCSS) {
			buffer.append(";overflow:hidden;text-overflow:clip");
			buffer.append(";position:absolute");
		}

		if (control instanceof JLbsRCRectangle) {
			String recStyle = getRectangleBorderStyle((JLbsRCRectangle) control);
			if (recStyle != null) {
				buffer.append(";");
				buffer.append(recStyle);
			}
		} else if (control instanceof JLbsRCLine) {
			String recStyle = getLineBorderStyle((JLbsRCLine) control);
			if (recStyle != null) {
				buffer.append(";");
				buffer.append(recStyle);
			}
		}

		// Font, colour and alignment go inline whenever no cached class was found, which includes
		// every span when optimization is off.
		if (style == null) {
			buffer.append(JLbsHtmlHelper.getFontStyle(control.getFont(), m_OptimizeCSS));
			buffer.append(JLbsHtmlHelper.getTextColor(control.getTextColor()));
			buffer.append(JLbsHtmlHelper.getAlignment(control.getHorzAlignment()));
		}
		buffer.append(JLbsHtmlHelper.getBkColor(control.getBkColor(), control.isOpaque()));
		buffer.append("\">");
		writeln(buffer.toString());

		write(JLbsHtmlHelper.htmlEncode(caption, 3));
		// No newline follows, so the next element starts on the same line.
		write("</span>");
	}

	/**
	 * Returns null without a frame width or sides. All sides give a single shorthand; otherwise
	 * each missing side is zeroed, so SIDE_LEFT plus SIDE_TOP with width 2 gives border:2px solid,
	 * the colour, then border-right:0px;border-bottom:0px.
	 */
	private String getRectangleBorderStyle(JLbsRCRectangle control) {
		if (control == null || control.getFrameWidth() <= 0)
			return null;
		int sides = control.getFrameSides();
		if (sides == 0)
			return null;

		StringBuilder buffer = new StringBuilder();

		buffer.append("border:");
		buffer.append(control.getFrameWidth());
		buffer.append("px solid ");
		buffer.append(JLbsStyleSheetEntry.getColor(control.getFrameColor()));
		if ((sides & JLbsRCRectangle.SIDE_ALL) == JLbsRCRectangle.SIDE_ALL)
			return buffer.toString();
		// side bits: 1 = left, 2 = top, 4 = right, 8 = bottom
		if ((sides & JLbsRCRectangle.SIDE_LEFT) != JLbsRCRectangle.SIDE_LEFT)
			buffer.append(";border-left:0px");

		if ((sides & JLbsRCRectangle.SIDE_TOP) != JLbsRCRectangle.SIDE_TOP)
			buffer.append(";border-top:0px");

		if ((sides & JLbsRCRectangle.SIDE_RIGHT) != JLbsRCRectangle.SIDE_RIGHT)
			buffer.append(";border-right:0px");

		if ((sides & JLbsRCRectangle.SIDE_BOTTOM) != JLbsRCRectangle.SIDE_BOTTOM)
			buffer.append(";border-bottom:0px");
		return buffer.toString();
	}

	private String getLineBorderStyle(JLbsRCLine control) {
		if (control == null || control.getFrameWidth() <= 0)
			return null;
		// The line type picks the one side kept and zeroes the other three, so type 3 keeps only
		// the bottom border; a type outside 1 to 4 zeroes all four.
		int sides = control.getLineType();
		StringBuilder buffer = new StringBuilder();
		buffer.append("border:");
		buffer.append(control.getFrameWidth());
		buffer.append("px solid ");
		buffer.append(JLbsStyleSheetEntry.getColor(control.getFrameColor()));
		
		// line types: 1 = top, 2 = left, 3 = bottom, 4 = right
		if (sides != 2)
			buffer.append(";border-left:0px");

		if (sides != 1)
			buffer.append(";border-top:0px");

		if (sides != 4)
			buffer.append(";border-right:0px");

		if (sides != 3)
			buffer.append(";border-bottom:0px");
		return buffer.toString();
	}

	/**
	 * Moves m_YOffset past the previous page by its summed section heights and draws a rule half a
	 * unit below. It then adds one unit of spacing and clears the page offset. The rule spans the
	 * last section width when a page height is known, else 20 units.
	 */
	public void newPage() {
		int pageSeparator = getPixelValueCM(1, false);
		int separatorWidth;
		if (m_Document != null && m_PageHeight > 0)
			separatorWidth = m_LastSecWidth;		
		else 
			separatorWidth = getPixelValueCM(20, true);
		
		m_YOffset += m_PageOffset;
			
		writeln("<div style=\"position:absolute;width:" + separatorWidth + "px;left:0px;top:" + (m_YOffset + getPixelValueCM(0.5, false)) + "px\">");
		writeln("<hr width=100%></div>");
		m_YOffset += pageSeparator;
		m_PageOffset = 0;					
	}

	@Override
	public void setFileName(String fileName) {
		// The output is always given the .htm extension.
		fileName = JLbsFileUtil.changeExtension(fileName, ".htm");
		super.setFileName(fileName);
	}

	/**
	 * Renders each page, with a separator before all but the first. The HTML comes from the
	 * renderer callbacks set up in setParams; the 1 by 1 image only supplies a Graphics.
	 */
	protected void printDocContents() throws IOException {
		int pageCount = m_Document.getPageCount();
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = img.getGraphics();
		for (int i = 0; i < pageCount; i++) {
			if (i > 0)
				newPage();
			JLbsReportDocPage page = m_Document.getPage(i);
			m_Document.printPage(page, g, 1, 1);
		}
		g.dispose();
		img = null;
		m_Writer.flush();
	}

	@Override
	protected boolean saveReport() {
		if (m_Document == null || m_FileName == null)
			return false;
		// In multi-mail mode each mail was already saved when it ended, so nothing more is
		// written.
		if (m_MultiMail)
			return true;
		FileOutputStream stream = null;
		try {
			m_FileName = JLbsFileUtil.changeExtension(m_FileName, ".htm");
			File outFile = new File(m_FileName);
			stream = new FileOutputStream(outFile, false);
			
			// Image names start from the output path without its extension, so images land beside
			// the HTML.
			m_BaseFileName = JLbsFileUtil.changeExtension(outFile.getAbsolutePath(), "");
			printDocContents();
			endDocument();
			byte[] data = m_Stream.toByteArray();
			return saveFileContents(m_FileName, data);

		} catch (Exception e) {
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
            		LbsConsole.getLogger(getClass()).error(e, e);
        		}
			}
		}
	}

	/**
	 * With a listener the save is handed over and its result returned, and context is passed on;
	 * otherwise the bytes go straight to the file and context is not used. Any exception gives
	 * false.
	 */
	public boolean saveSubContents(String fileName, Object context, byte[] data){
		FileOutputStream stream = null;
		try {
			if(m_Listener != null){
				return m_Listener.saveSubContents(this, context, fileName, data);
			}
			stream = new FileOutputStream(fileName);
			stream.write(data, 0, data.length);
			stream.close();
		} catch (Exception e) {
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
            		LbsConsole.getLogger(getClass()).error(e, e);
        		}
			}
		}	
		return true;
	}

	/**
	 * Name of the last image file written by printImageControl.
	 */
	public String getLinkString() {
		return m_LinkString;
	}

	public void setLinkString(String link) {
		m_LinkString = link;
	}

	@Override
	public boolean isInline() {
		return true;
	}

	@Override
	public boolean canUseAlphaComposite() {
		return false;
	}

	@Override
	public boolean canProcessCommand(Object command) {
		return true;
	}

	@Override
	public boolean isEnableMultiMail() {
		 return this.m_EnableMultiMail;
	}

    /**
     * Must be set before commands arrive; while it is off, mail commands are passed to the
     * document as ordinary commands.
     */
    @Override
	public void setEnableMultiMail(boolean enable) {
    	this.m_EnableMultiMail = enable;
	}

	@Override
	public String getMailSubject() {
		return this.m_MailSubject;
	}

	@Override
	public String getMailTo() {
		return m_MailTo;
	}

	@Override
	public boolean isMultiMail() {
		return this.m_MultiMail;
	}
}
