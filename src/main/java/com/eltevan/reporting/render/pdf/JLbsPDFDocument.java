/*
 * Renders report output into an in-memory PDF with iText: the constructor sizes a Document from
 * the report's page settings and margins and binds a PdfWriter to a byte buffer. Callers set the
 * title or password, call open, issue draw calls, and finish with getData or close. Drawing
 * methods take top-left coordinates with y growing downward, and flip them against the page height
 * fixed at construction before writing to the writer's direct content. drawText picks horizontal,
 * rotated or watermark layout, wraps the text with JLbsWrappedText and emits each line through
 * addText or addTextRotated90. Fonts are resolved from AWT fonts through FontFactory and cached
 * per name and style, with lazily built static fallback fonts.
 */
package com.eltevan.reporting.render.pdf;

import com.eltevan.appobjects.JLbsWebUtil;
import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsWrappedText;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.reporting.document.JLbsMarginInsets;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JLbsPDFDocument {

	private com.lowagie.text.Document m_PDFDocument;
	private PdfWriter m_PDFWriter;
	private ByteArrayOutputStream m_Stream;

	/**
	 * Top of the page size in PDF units; every y flip subtracts from it, so it must match the page
	 * the Document was built with.
	 */
	private final float m_PageHeight;
	/**
	 * Maps getKey strings to BaseFont. Fallback fonts are cached too, so a failed lookup is not
	 * repeated for the same key.
	 */
	private final Map m_FontCache;

	/**
	 * Shared fallback fonts built on first use by initFixedFonts; they stay null if creation
	 * fails, and the getters then retry on the next call.
	 */
	private static BaseFont ms_FixedFontNormal;
	private static BaseFont ms_FixedFontBold;
	/**
	 * Compared with PdfWriter.RUN_DIRECTION_RTL in the text methods to choose ColumnText output.
	 */
	private final int m_RunDirection;
	private static final LbsConsole ms_Logger = LbsConsole.getLogger(JLbsPDFDocument.class);

	static
	{
		// Registers the platform font directories once per class load so FontFactory can find
		// installed fonts by name in getFont.
		FontFactory.registerDirectories();
	}

	/**
	 * Method getWidth.
	 * @return float
	 */
	public float getWidth() {
		return m_PDFDocument == null ? 0 : m_PDFDocument.getPageSize().getWidth();
	}

	/**
	 * Method getHeight.
	 * @return float
	 */
	public float getHeight() {
		return m_PDFDocument == null ? 0 : m_PDFDocument.getPageSize().getHeight();
	}

	/**
	 * Constructor for JLbsPDFDocument.
	 */
	public JLbsPDFDocument(JLbsReportDocument document, int runDirection) {
		super();
		// A null report or null page settings gives iText's default page size and margins.
		PageFormat format = document != null ? document.getPageSettings() : null;
		if (format != null) {
			JLbsMarginInsets margins = document.getPageMargins();
			if (margins == null) {
				margins = new JLbsMarginInsets(0, 0, 0, 0);
			}
			// Each margin value is multiplied by 72 * 2.54 and truncated; for example 1.0 gives
			// (int) 182.88 = 182.
			int left = (int) (margins.left * 72.0 * 2.54);
			int right = (int) (margins.right * 72.0 * 2.54);
			int top = (int) (margins.top * 72.0 * 2.54);
			int bottom = (int) (margins.bottom * 72.0 * 2.54);
			// The page rectangle starts at the origin, so its top equals the page height.
			m_PDFDocument = new Document(new Rectangle((float) format.getWidth(), (float) format.getHeight()), left, right, top, bottom);

		} else {
			m_PDFDocument = new Document();
		}
		m_PageHeight = m_PDFDocument.getPageSize().getTop();
		m_RunDirection = runDirection;
		// Binds the writer to the document before setPassword or open, both of which use it.
		resetPDFWriter();

		m_FontCache = new HashMap();
	}

	private static void initFixedFonts() {
		try {
			FontFactory.registerDirectories();
			// In cloud mode each font comes from a TrueType file in the resource path when that
			// file exists, and each falls back to built-in Helvetica on its own.
			if (JLbsConstants.checkAppCloud()) {
				if (new File(JLbsFileUtil.appendPath(JLbsWebUtil.getResourcePath(), "Ubuntu-R.ttf")).exists())
					ms_FixedFontNormal = BaseFont.createFont(JLbsFileUtil.appendPath(JLbsWebUtil.getResourcePath(), "Ubuntu-R.ttf"), "Cp1254", false);
				else
					ms_FixedFontNormal = BaseFont.createFont(BaseFont.HELVETICA, "Cp1254", false);
				if (new File(JLbsFileUtil.appendPath(JLbsWebUtil.getResourcePath(), "Ubuntu-B.ttf")).exists())
					ms_FixedFontBold = BaseFont.createFont(JLbsFileUtil.appendPath(JLbsWebUtil.getResourcePath(), "Ubuntu-B.ttf"), "Cp1254", false);
				else
					ms_FixedFontBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, "Cp1254", false);
			} else {
				ms_FixedFontNormal = BaseFont.createFont(BaseFont.HELVETICA, "Cp1254", false);
				ms_FixedFontBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, "Cp1254", false);
			}
		} catch (Exception ex) {
			if (JLbsConstants.DEBUG) {
				System.out.println(ex);
			}
		}
	}

	/**
	 * Method resetPDFWriter.
	 */
	private void resetPDFWriter() {
		// The 1 MiB capacity only presizes the buffer; it grows as needed.
		m_Stream = new ByteArrayOutputStream(1 * 1024 * 1024);
		try {
			m_PDFWriter = PdfWriter.getInstance(m_PDFDocument, m_Stream);
			// Stops the writer from closing m_Stream when the document closes, because getData
			// reads the buffer afterwards.
			m_PDFWriter.setCloseStream(false);
		} catch (Exception ex) {
		}
	}

	/**
	 * Method getData.
	 * @return byte[]
	 */
	public byte[] getData() {
		try {
			// Closing the document finishes writing the PDF into m_Stream; without this step the
			// bytes would be incomplete. A document that was never opened, or is already closed,
			// is left as it is.
			if (m_PDFDocument != null && m_PDFDocument.isOpen()) {
				m_PDFDocument.close();
			}
		} catch (Exception e) {
			LbsConsole.getLogger(JLbsPDFDocument.class).error(e.getMessage());
		}
		return m_Stream != null ? m_Stream.toByteArray() : null;
	}

	/**
	 * Method setTitle.
	 * @param title String
	 */
	public void setTitle(String title) {
		if (m_PDFDocument != null) {
			m_PDFDocument.addTitle(title);
			m_PDFDocument.addCreator("Logo PDF Report generator");
		}
	}

	public void setPassword(String password) {
		// Encryption is set only while the document is not yet open; after open the call does
		// nothing. The user and owner passwords are the same UTF-8 bytes, and any exception is
		// caught.
		if (password != null && !m_PDFDocument.isOpen()) {
			try {
				m_PDFWriter.setEncryption(password.getBytes("UTF-8"), password.getBytes("UTF-8"), 2580, PdfWriter.STANDARD_ENCRYPTION_128);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Method open.
	 */
	public void open() {
		// Call after setTitle and setPassword and before any drawing.
		m_PDFDocument.open();
	}

	/**
	 * Method addText.
	 * @param text String
	 * @param bf BaseFont
	 * @param size float
	 * @param x float
	 * @param y float
	 * @param align int
	 * @param cl Color
	 */
	public void addText(String text, BaseFont bf, float size, float x, float y, int align, Color cl) {
		// Null text is printed as an empty string.
		String fText = text == null ? "" : text;
		PdfContentByte cb = m_PDFWriter.getDirectContent();
		// RTL text goes through ColumnText, which applies the run direction to the phrase.
		if (m_RunDirection == PdfWriter.RUN_DIRECTION_RTL) {
			Font ft = new Font(bf, size);
			Phrase p = new Phrase(fText, ft);
			ColumnText.showTextAligned(cb, mapAlignment(align), p, x, y, 0, PdfWriter.RUN_DIRECTION_RTL, 0);
		} else {
			// Direct-content text must sit between beginText and endText; the fill color colors
			// the glyphs.
			cb.beginText();
			cb.setFontAndSize(bf, size);
			cb.setColorStroke(cl);
			cb.setColorFill(cl);
			cb.showTextAligned(mapAlignment(align), mapTurkishText(fText), x, y, 0);
			cb.endText();
		}
	}

	public void addTextRotated90(String text, BaseFont bf, float size, float x, float y, int align, Color cl, boolean isVerticalUp) {
		int reverseMultiplier = isVerticalUp ? -1 : 1;
		String fText = text == null ? "" : text;
		PdfContentByte cb = m_PDFWriter.getDirectContent();
		if (m_RunDirection == PdfWriter.RUN_DIRECTION_RTL) {
			Font ft = new Font(bf, size);
			Phrase p = new Phrase(fText, ft);
			ColumnText.showTextAligned(cb, mapAlignment(align), p, x, y, reverseMultiplier * -90, PdfWriter.RUN_DIRECTION_RTL, 0);
		} else {
			cb.beginText();
			cb.setFontAndSize(bf, size);
			cb.setColorStroke(cl);
			cb.setColorFill(cl);
			// The rotation is -90 for downward text and +90 for upward text, as in the RTL branch.
			cb.showTextAligned(mapAlignment(align), mapTurkishText(fText), x, y, reverseMultiplier * -90);
			cb.endText();
		}
	}

	/**
	 * Method newPage.
	 */
	public void newPage() {
		try {
			m_PDFDocument.newPage();
		} catch (Exception ex) {
		}
	}

	private String mapTurkishText(String text) {
		return text;
	}

	/**
	 * Method mapStyle.
	 * @param style int
	 */
	private int mapStyle(int style) {
		// Converts AWT style bits to iText flags; a plain font maps to 0, and BOLD|ITALIC sets
		// both flags.
		int result = 0;
		if ((style & java.awt.Font.BOLD) != 0) {
			result |= com.lowagie.text.Font.BOLD;
		}
		if ((style & java.awt.Font.ITALIC) != 0) {
			result |= com.lowagie.text.Font.ITALIC;
		}
		return result;
	}

	/**
	 * Method mapAlignment.
	 * @param align int
	 * @return int
	 */
	private int mapAlignment(int align) {
		// Code 0 centers, 4 right-aligns and any other value left-aligns; the same codes drive the
		// x shift in drawHorizontalText and drawVerticalText.
		switch (align) {
			case 0 : return PdfContentByte.ALIGN_CENTER;
			case 4 : return PdfContentByte.ALIGN_RIGHT;
			default : return PdfContentByte.ALIGN_LEFT;
		}
	}

	/**
	 * Method drawImage.
	 * @param img Image
	 * @param bounds Rectangle
	 * @param imgRect Rectangle
	 */
	public void drawImage(Image img, java.awt.Rectangle bounds, java.awt.Rectangle imgRect) {
		// Any exception during conversion or placement is caught, and the image is not drawn.
		try {
			// Transparent pixels are replaced by white during conversion.
			com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(img, Color.WHITE);
			// iText places an image by its bottom-left corner, so y is flipped and the height
			// subtracted: page 842, y 100 and height 50 give 692.
			image.setAbsolutePosition(imgRect.x, m_PageHeight - imgRect.y - imgRect.height);
			// Scales proportionally to fit inside the box, so one dimension may come out shorter
			// than the box.
			image.scaleToFit(imgRect.width, imgRect.height);
			PdfContentByte cb = m_PDFWriter.getDirectContent();
			cb.addImage(image);
		} catch (Exception ex) {
		}
	}

	/**
	 * Method drawRectangle.
	 * @param left float
	 * @param top float
	 * @param width float
	 * @param height float
	 * @param lw int
	 * @param sides int
	 * @param fg Color
	 * @param bk Color
	 * @param fill boolean
	 */
	public void drawRectangle(float left, float top, float width, float height, int lw, int sides, Color fg, Color bk, boolean fill) {
		// Flips into PDF space; frameRect and frameRectFill expect this flipped top and draw
		// downward from it.
		top = m_PageHeight - top;
		// sides is a bit mask with 1 left, 2 top, 4 right and 8 bottom; 15 means all four, drawn
		// as one closed path.
		if (sides == 15) {
			if (fill) {
				// Outline in fg, interior in bk.
				frameRectFill(left, top, width, height, lw, fg, bk);
			} else {
				if (lw > 0) {
					frameRect(left, top, width, height, lw, fg);
				}
			}
		} else {
			if (fill) {
				// For partial borders the fill is outlined in bk as well, and the chosen sides are
				// then drawn over it in fg.
				frameRectFill(left, top, width, height, lw, bk, bk);
			}
			if (lw > 0) {
				// With lw 0 no sides are drawn; sides 9, for example, draws the left and bottom
				// edges in a single stroke.
				PdfContentByte cb = m_PDFWriter.getDirectContent();
				cb.setLineWidth(lw);
				cb.setRGBColorStroke(fg.getRed(), fg.getGreen(), fg.getBlue());
				// left side
				if ((sides & 1) != 0) {
					cb.moveTo(left, top);
					cb.lineTo(left, top - height);
				}
				// right side
				if ((sides & 4) != 0) {
					cb.moveTo(left + width, top);
					cb.lineTo(left + width, top - height);
				}
				// top side
				if ((sides & 2) != 0) {
					cb.moveTo(left, top);
					cb.lineTo(left + width, top);
				}
				// bottom side
				if ((sides & 8) != 0) {
					cb.moveTo(left, top - height);
					cb.lineTo(left + width, top - height);
				}
				cb.stroke();
			}
		}
	}

	/**
	 * Method drawText.
	 * @param s String
	 * @param f Font
	 * @param left float
	 * @param top float
	 * @param width float
	 * @param height float
	 * @param color Color
	 * @param hAlign int
	 * @param vAlign int
	 */
	public void drawText(String s, java.awt.Font f, float left, float top, float width, float height, Color color, int hAlign, int vAlign, JLbsRCCaptionedControl control) {
		// Orientation 1 is downward vertical text, 2 is upward vertical, 3 is a diagonal watermark
		// and 4 is a horizontal watermark; any other value, or a null control, gives horizontal
		// text.
		if (control == null) {
			drawHorizontalText(s, f, left, top, width, height, color, hAlign, vAlign);
		} else {
			switch (control.getTextOrientation()) {
				case 1 :
					drawVerticalText(s, f, left, top, width, height, color, hAlign, vAlign, 1);
					break;
				case 2 :
					drawVerticalText(s, f, left, top, width, height, color, hAlign, vAlign, 2);
					break;
				case 3 :
					// The diagonal watermark positions itself from the page size, not from the
					// box.
					drawWatermark(s, f, color);
					break;
				case 4 :
					drawWatermarkHorizontal(s, f, left, top, width, height, color, hAlign, vAlign);
					break;
				default :
					drawHorizontalText(s, f, left, top, width, height, color, hAlign, vAlign);
			}
		}
	}

	private void drawWatermark(String s, java.awt.Font f, Color color) {
		// The font size starts at a third of the shorter page side and shrinks through minSide/4,
		// minSide/5 and so on until the text wraps to one line of that width; on a 595 x 842 page
		// the first try is about 198.3.
		int i = 3;
		JLbsWrappedText text = null;
		float minSide = Math.min(m_PDFDocument.getPageSize().getHeight(), m_PDFDocument.getPageSize().getWidth());
		do {
			f = f.deriveFont(minSide / i);
			BaseFont bf = getFont(f);
			text = new JLbsWrappedText(bf, f.getSize(), s, minSide);
			i++;
		} while (text.getLineCount() > 1);
		// The drawn phrase takes its font from FontFactory by AWT font name, with the caller's
		// color, apart from the BaseFont used for measuring.
		Phrase watermarkPhrase = new Phrase(s, new Font(FontFactory.getFont(f.getName(), f.getSize(), f.getStyle(), color)));
		PdfContentByte canvas = m_PDFWriter.getDirectContent();
		PdfGState gs1 = new PdfGState();
		gs1.setFillOpacity(0.5f);
		// saveState and restoreState limit the 50% fill opacity to the watermark.
		canvas.saveState();
		canvas.setGState(gs1);
		int x = (int) (m_PDFDocument.getPageSize().getWidth() / 2);
		int y = (int) (m_PDFDocument.getPageSize().getHeight() / 2);
		// Centered on the middle of the page and rotated 45 degrees.
		ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, watermarkPhrase, x, y, 45);
		canvas.restoreState();
	}

	private void drawWatermarkHorizontal(String s, java.awt.Font f, float left, float top, float width, float height, Color color, int hAlign, int vAlign) {
		int i = 3;
		JLbsWrappedText text = null;
		// Fits to the page width rather than the shorter side, using the same shrinking loop.
		float minSide = m_PDFDocument.getPageSize().getWidth();
		do {
			f = f.deriveFont(minSide / i);
			BaseFont bf = getFont(f);
			text = new JLbsWrappedText(bf, f.getSize(), s, minSide);
			i++;
		} while (text.getLineCount() > 1);
		Phrase watermarkPhrase = new Phrase(s, new Font(FontFactory.getFont(f.getName(), f.getSize(), f.getStyle(), color)));
		PdfContentByte canvas = m_PDFWriter.getDirectContent();
		PdfGState gs1 = new PdfGState();
		gs1.setFillOpacity(0.5f);
		canvas.saveState();
		canvas.setGState(gs1);

		int x = (int) (m_PDFDocument.getPageSize().getWidth() / 2);
		int y = (int) (m_PDFDocument.getPageSize().getHeight() / 2);
		// PDF y grows upward, so vAlign 1 moves the text a quarter page up and 3 a quarter page
		// down; an 842-high page gives y 421 plus or minus 210.
		int quarterHeight = (int) (m_PDFDocument.getPageSize().getHeight() / 4);
		// top
		if (vAlign == 1)
			y += quarterHeight;
		// bottom
		if (vAlign == 3)
			y -= quarterHeight;
		ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, watermarkPhrase, x, y, 0);
		canvas.restoreState();
	}

	public void drawHorizontalText(String s, java.awt.Font f, float left, float top, float width, float height, Color color, int hAlign, int vAlign) {
		// Flips the box top into PDF space, one unit lower.
		top = m_PageHeight - top - 1;
		BaseFont bf = getFont(f);
		float fontSize = f.getSize();
		
		// text is rendered at 75% of the font size
		fontSize = (float) (fontSize - fontSize * 0.25);
		// Wraps at the box width using the reduced size, so a size of 10 becomes 7.5.
		JLbsWrappedText text = new JLbsWrappedText(bf, fontSize, s, width);
		// Moves x to the anchor that mapAlignment expects: box middle for 0, right edge for 4,
		// left edge otherwise.
		switch (hAlign) {
			case 0 :
				left += width / 2;
				break;
			case 4 :
				left += width;
				break;
            default :
                
		}
		// Sixty percent of a wrapped line's height serves as the baseline offset from the box top.
		float lineHeight = text.getLineHeight() * 0.6f;

		// At least 2, so a single line's height is halved in the vertical math below.
		float t = Math.max(text.getLineCount(), 2);

		switch (vAlign) {
			case 1 :
				top -= lineHeight;
				break;
			case 0 :
				// Center example: box height 20, text height 12 on one line and lineHeight 7.2
				// lower top by (20 - 6 + 7.2) / 2 = 10.6.
				top -= (height - text.getSize().height / t + lineHeight) / 2;
				break;
			case 3 :
				// Bottom alignment lowers top by the box height minus the divided text height.
				top -= height - text.getSize().height / t;
				break;
            default :
                
		}
		if (text.getLineCount() > 1) {
			// limit is the box bottom after the vertical shift. Lines step down by 0.8 line
			// heights and stop once the next baseline is within one line height of limit; the
			// check follows each draw, so at least one line is drawn.
			float limit = top - height;
			for (int i = 0; i < text.getLineCount(); i++) {
				addText(text.getLine(i), bf, fontSize, left, top, hAlign, color);
				top -= text.getLineHeight() * 0.8;
				if (top < limit + text.getLineHeight()) {
					break;
				}
			}
		} else {
			addText(text.getLine(0), bf, fontSize, left, top, hAlign, color);
		}

	}

	public void drawVerticalText(String s, java.awt.Font f, float left, float top, float width, float height, Color color, int hAlign, int vAlign, int direction) {
		// Direction 2 reads bottom to top; any other value reads top to bottom.
		boolean isVerticalUp = direction == 2;

		top = (m_PageHeight - top) - 1;
		BaseFont bf = getFont(f);
		float fontSize = f.getSize();
		// text is rendered at 75% of the font size
		fontSize = (float) (fontSize - fontSize * 0.25);
		// Wraps against the box height because rotated lines run along the vertical side.
		JLbsWrappedText text = new JLbsWrappedText(bf, fontSize, s, height);

		switch (hAlign) {
			case 0 :
				left += width / 2;
				break;
			case 4 :
				left += width;
				break;
            default :
                
		}

		// Upward text starts at the box bottom and downward text at its top.
		if (isVerticalUp)
			top -= height;

		// deltaY is the free length along the text direction; height 100 with text 60 wide leaves
		// 40.
		float deltaY = height - text.getSize().width;

		// vAlign 1 pushes upward text to the top, 3 pushes downward text to the bottom, and 0
		// centers both by half of deltaY; the other combinations already start at the wanted edge.
		switch (vAlign) {
			case 1 :
				if (isVerticalUp)
					top += deltaY;
				break;
			case 0 :
				if (isVerticalUp)
					top += (deltaY / 2);
				else
					top -= (deltaY / 2);
				break;
			case 3 :
				if (!isVerticalUp)
					top -= deltaY;
				break;
            default :
                
		}

		if (text.getLineCount() > 1) {
			// Rotated lines form columns that step left by 0.8 line heights until they come within
			// one line height of left minus width.
			float limit = left - width;
			for (int i = 0; i < text.getLineCount(); i++) {
				addTextRotated90(text.getLine(i), bf, fontSize, left, top, hAlign, color, isVerticalUp);
				left -= text.getLineHeight() * 0.8;
				if (left < limit + text.getLineHeight()) {
					break;
				}
			}
		} else {
			addTextRotated90(text.getLine(0), bf, fontSize, left, top, hAlign, color, isVerticalUp);
		}
	}

	private BaseFont getFont(java.awt.Font f) {
		// The key leaves out size, since a BaseFont carries no size; size is applied on each call
		// in addText.
		String key = getKey(f);
		Object o = m_FontCache.get(key);
		if (o instanceof BaseFont) {
			return (BaseFont) o;
		}
		try {
			String fontName = f.getFamily();
			// Looks up the family first, then the font's logical name, each with Identity-H
			// encoding and embedding.
			Font font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, true, f.getSize(), mapStyle(f.getStyle()));
			BaseFont result;
			if (font.getBaseFont() != null) {
				result = font.getBaseFont();
				m_FontCache.put(key, result);
				return result;
			}
			font = FontFactory.getFont(f.getName(), BaseFont.IDENTITY_H, true, f.getSize(), mapStyle(f.getStyle()));
			if (font.getBaseFont() != null) {
				result = font.getBaseFont();
				m_FontCache.put(key, result);
				return result;
			}
		} catch (Exception ex) {
		}
		// Any failure, including a null font, falls through to the bold or normal fallback;
		// caching it keeps the slower lookup from running again for this key.
		BaseFont result = f != null && f.isBold() ? JLbsPDFDocument.getFixedFontBold() : JLbsPDFDocument.getFixedFontNormal();
		m_FontCache.put(key, result);
		return result;
	}

	/**
	 * y is the top edge in PDF space; the path runs down the left side, along the bottom, up the
	 * right side and closes along the top.
	 */
	public void frameRect(float x, float y, float w, float h, int linew, Color lineColor) {
		PdfContentByte cb = m_PDFWriter.getDirectContent();
		cb.setLineWidth(linew);
		cb.setRGBColorStroke(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue());
		cb.moveTo(x, y);
		cb.lineTo(x, y - h);
		cb.lineTo(x + w, y - h);
		cb.lineTo(x + w, y);
		cb.closePath();
		cb.stroke();
	}

	/**
	 * Draws in PDF space from top edge y downward, as frameRect does.
	 */
	public void frameRectFill(float x, float y, float w, float h, int linew, Color lineColor, Color fillColor) {
		PdfContentByte cb = m_PDFWriter.getDirectContent();
		if (linew > 0) {
			try {
				cb.setLineWidth(linew);
				cb.setRGBColorStroke(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue());
				cb.setRGBColorFill(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
				cb.moveTo(x, y);
				cb.lineTo(x, y - h);
				cb.lineTo(x + w, y - h);
				cb.lineTo(x + w, y);
				// Fills with fillColor and outlines with lineColor in one operator.
				cb.closePathFillStroke();
			} finally {
				// Resets the fill and stroke colors so later drawing does not inherit them.
				cb.resetRGBColorFill();
				cb.resetRGBColorStroke();
			}
		} else {
			try {
				cb.setRGBColorFill(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
				cb.moveTo(x, y);
				cb.lineTo(x, y - h);
				cb.lineTo(x + w, y - h);
				cb.lineTo(x + w, y);
				cb.closePath();
				cb.fill();
			} finally {
				cb.resetRGBColorFill();
				cb.resetRGBColorStroke();
			}
		}
	}

	public void drawEllipse(float x, float y, float r1, float r2, int linew, boolean fill, Color lineColor, Color fillColor) {
		// Flips only y; x and y are the top-left corner of the bounding box.
		y = m_PageHeight - y;
		addEllipse(x, y, r1, r2, linew, fill, lineColor, fillColor);
	}

	public void addEllipse(float x, float y, float r1, float r2, int linew, boolean fill, Color lineColor, Color fillColor) {
		PdfContentByte cb = m_PDFWriter.getDirectContent();
		if (linew > 0) {
			cb.setLineWidth(linew);
			cb.setRGBColorStroke(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue());
			cb.setRGBColorFill(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());

			// Equal radii draw a circle centered one radius right of and below the corner, so x
			// 10, y 700 and r 5 give center (15, 695). Otherwise the ellipse spans corners (x, y)
			// and (x + 2r1, y - 2r2).
			if (r1 == r2) {
				cb.circle(x + r1, y - r1, r1);
			} else {
				cb.ellipse(x, y, x + 2 * r1, y - 2 * r2);
			}
			if (fill) {
				cb.fillStroke();
			} else {
				cb.stroke();
			}
		} else {
			// Without a line width the shape is drawn only when fill is true.
			if (fill) {
				cb.setRGBColorFill(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
				if (r1 == r2) {
					cb.circle(x + r1, y - r1, r1);
				} else {
					cb.ellipse(x, y, x + 2 * r1, y - 2 * r2);
				}
				cb.fill();
			}
		}
	}

	public void close() {
		try {
			// Closes the document first so its content is written out, then closes the writer.
			if (m_PDFDocument != null && m_PDFDocument.isOpen()) {
				m_PDFDocument.close();
			}
			if (m_PDFWriter != null) {
				m_PDFWriter.close();
			}
		} catch (Exception e) {
			ms_Logger.error(e.getMessage());
		}
	}

	private String getKey(java.awt.Font f) {
		if (f != null) {
			java.lang.StringBuilder buffer = new StringBuilder();
			// The key is the name plus style letters, so a bold italic Arial gives Arial|BI; a
			// null font maps to the empty key.
			buffer.append(f.getName());
			buffer.append("|");
			if (f.isBold()) {
				buffer.append("B");
			}
			if (f.isItalic()) {
				buffer.append("I");
			}
			return buffer.toString();
		}
		return "";
	}

	public static BaseFont getFixedFontNormal() {
		// Lazy; a null result means font creation failed, and the next call tries again.
		if (ms_FixedFontNormal == null) {
			initFixedFonts();
		}
		return ms_FixedFontNormal;
	}

	public static BaseFont getFixedFontBold() {
		if (ms_FixedFontBold == null) {
			initFixedFonts();
		}
		return ms_FixedFontBold;
	}

}
