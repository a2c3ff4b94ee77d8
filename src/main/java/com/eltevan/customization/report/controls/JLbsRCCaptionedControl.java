package com.eltevan.customization.report.controls;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.propertygrid.IPropertyEditor;
import com.eltevan.customization.propertygrid.IPropertyEditorHost;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportConstants;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.reporting.JLbsRCFontAttributeItem;
import com.eltevan.reporting.JLbsRCFontAttributeList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsStringList;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingConstants;

/**
 * Base of the report controls that show a caption: the text with its resource and per-language
 * captions, font and conditional font styles, colours, frame, alignments (SwingConstants: LEFT 2,
 * CENTER 0, RIGHT 4; TOP 1, BOTTOM 3), text orientation (0 horizontal, 1 down, 2 up, 3 diagonal
 * and 4 horizontal page watermark), wrapping and auto size (0 none, 1 width, 2 height).
 * Subclasses draw their own shape in paintBoundingShape and their content in
 * paintControlInsideFrame; the caption is drawn over both.
 */
public class JLbsRCCaptionedControl extends JLbsReportControl implements IPropertyEditorHost
{
	private static final long serialVersionUID = 1L;

	public static final int AUTOSIZE_NONE = 0;
	public static final int AUTOSIZE_WIDTH = 1;
	public static final int AUTOSIZE_HEIGHT = 2;

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_DOWN = 1;
	public static final int ORIENTATION_UP = 2;
	public static final int ORIENTATION_WATERMARK = 3;
	public static final int ORIENTATION_WATERMARK_HORIZONTAL = 4;

	/**
	 * Split on "|" in the order of the values LEFT, CENTER, RIGHT.
	 */
	public static String ms_HorzAlignmentCaptions = "Left|Center|Right";
	/**
	 * Only orientations 0 to 2; the watermarks 3 and 4 have no caption here.
	 */
	public static String ms_OrientationCaptions = "Horizontal|Vertical (Down)|Vertical (Up)";
	public static String ms_AutoSizeCaptions = "None|Width|Height";

	/**
	 * Outline of a control in the designer, drawn where the control has no frame of its own.
	 */
	protected static final Color ms_FadedBorderColor = new Color(200, 200, 200);
	/**
	 * Text of a field in the designer that shows its variable's name instead of a value.
	 */
	protected static final Color ms_FadedTextColor = new Color(128, 128, 128);

	/**
	 * Text space between the frame and the caption, in pixels at scale 1.
	 */
	private static final int TEXT_MARGIN = 1;

	/**
	 * Graphics used to measure text outside painting, created on first use.
	 */
	private static Graphics2D ms_MeasureGraphics;

	protected String m_Caption;
	protected JLbsResourceLink m_CaptionResource = new JLbsResourceLink();
	protected JLbsStringList m_InternationalCaptions;
	protected Font m_Font = new Font(JLbsReportConstants.RCDEF_FONTNAME, JLbsReportConstants.RCDEF_FONTSTYLE, JLbsReportConstants.RCDEF_FONTSIZE);
	protected JLbsRCFontAttributeList m_FontAttributes = new JLbsRCFontAttributeList(this);
	protected Color m_TextColor = Color.BLACK;
	protected Color m_FrameColor = JLbsReportConstants.RCDEF_LINECOLOR;
	protected int m_FrameWidth = 1;
	protected int m_HorzAlignment = SwingConstants.LEFT;
	protected int m_VertAlignment = SwingConstants.CENTER;
	protected int m_TextOrientation = ORIENTATION_HORIZONTAL;
	protected boolean m_WrapText;
	protected int m_AutoSize = AUTOSIZE_NONE;
	protected boolean m_Shadowed;
	/**
	 * Output pixels per designer pixel: fonts, frames and shadows are drawn this much larger.
	 */
	protected double m_ScaleRatio = 1.0;

	public JLbsRCCaptionedControl(JLbsReportControlList owner)
	{
		super(owner);
	}

	public void assign(JLbsReportControl srcObj)
	{
		super.assign(srcObj);
		if (srcObj instanceof JLbsRCCaptionedControl)
		{
			JLbsRCCaptionedControl src = (JLbsRCCaptionedControl) srcObj;
			m_Caption = src.m_Caption;
			// A new link, so editing the copy's link leaves src's unchanged.
			m_CaptionResource = src.m_CaptionResource != null
					? new JLbsResourceLink(src.m_CaptionResource.getListId(), src.m_CaptionResource.getStringTag(), src.m_CaptionResource.getGuid()) : null;
			m_InternationalCaptions = src.m_InternationalCaptions != null ? new JLbsStringList(src.m_InternationalCaptions) : null;
			// Font is immutable, so sharing it is enough.
			m_Font = src.m_Font;
			// setFontAttributes makes this control the owner of the cloned list.
			setFontAttributes(src.m_FontAttributes != null ? (JLbsRCFontAttributeList) src.m_FontAttributes.createClone() : null);
			m_TextColor = src.m_TextColor;
			m_FrameColor = src.m_FrameColor;
			m_FrameWidth = src.m_FrameWidth;
			m_HorzAlignment = src.m_HorzAlignment;
			m_VertAlignment = src.m_VertAlignment;
			m_TextOrientation = src.m_TextOrientation;
			m_WrapText = src.m_WrapText;
			m_AutoSize = src.m_AutoSize;
			m_Shadowed = src.m_Shadowed;
			m_ScaleRatio = src.m_ScaleRatio;
		}
	}

	public IPropertyEditor getPropertyEditor(String propName)
	{
		if ("HorzAlignment".equals(propName))
			return new JLbsComboMappedPropertyEditor(ms_HorzAlignmentCaptions.split("\\|"),
					new int[] { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT });
		if ("TextOrientation".equals(propName))
			return new JLbsComboMappedPropertyEditor(ms_OrientationCaptions, ORIENTATION_HORIZONTAL, ORIENTATION_UP);
		if ("AutoSize".equals(propName))
			return new JLbsComboMappedPropertyEditor(ms_AutoSizeCaptions, AUTOSIZE_NONE, AUTOSIZE_HEIGHT);
		return null;
	}

	public String getCaption()
	{
		return m_Caption;
	}

	public void setCaption(String caption)
	{
		m_Caption = caption;
		invalidateParent();
	}

	public JLbsResourceLink getCaptionResource()
	{
		return m_CaptionResource;
	}

	public void setCaptionResource(JLbsResourceLink captionResource)
	{
		m_CaptionResource = captionResource;
	}

	/**
	 * Captions per language, each tagged with its language's tag; one found for the report's
	 * language replaces the caption when the report is localized.
	 */
	public JLbsStringList getInternationalCaptions()
	{
		return m_InternationalCaptions;
	}

	public void setInternationalCaptions(JLbsStringList captions)
	{
		m_InternationalCaptions = captions;
	}

	public Font getFont()
	{
		return m_Font;
	}

	public void setFont(Font font)
	{
		// Null is ignored, and an equal font fires no event.
		if (font != null && !font.equals(m_Font))
		{
			Font oldValue = m_Font;
			m_Font = font;
			invalidateParent();
			propChangeSupport.firePropertyChange("font", oldValue, m_Font);
		}
	}

	public JLbsRCFontAttributeList getFontAttributes()
	{
		return m_FontAttributes;
	}

	/**
	 * The list is owned by this control from then on.
	 */
	public void setFontAttributes(JLbsRCFontAttributeList attributes)
	{
		m_FontAttributes = attributes;
		if (m_FontAttributes != null)
			m_FontAttributes.setOwner(this);
	}

	/**
	 * Prints the control in the font style of the attribute whose condition holds.
	 */
	public void writeActiveFontAttribute(JLbsRCFontAttributeItem item)
	{
		if (item != null && m_Font != null)
			setFont(m_Font.deriveFont(item.getFontStyle()));
	}

	public Color getTextColor()
	{
		return m_TextColor;
	}

	public void setTextColor(Color color)
	{
		if (color != null && !color.equals(m_TextColor))
		{
			Color oldValue = m_TextColor;
			m_TextColor = color;
			invalidateParent();
			propChangeSupport.firePropertyChange("textColor", oldValue, m_TextColor);
		}
	}

	public Color getFrameColor()
	{
		return m_FrameColor;
	}

	public void setFrameColor(Color color)
	{
		if (color != null && !color.equals(m_FrameColor))
		{
			Color oldValue = m_FrameColor;
			m_FrameColor = color;
			invalidateParent();
			propChangeSupport.firePropertyChange("frameColor", oldValue, m_FrameColor);
		}
	}

	public int getFrameWidth()
	{
		return m_FrameWidth;
	}

	public void setFrameWidth(int width)
	{
		if (width != m_FrameWidth)
		{
			int oldValue = m_FrameWidth;
			// Negative widths are stored as 0; the event carries the stored value.
			m_FrameWidth = Math.max(width, 0);
			invalidateParent();
			propChangeSupport.firePropertyChange("frameWidth", oldValue, m_FrameWidth);
		}
	}

	public int getHorzAlignment()
	{
		return m_HorzAlignment;
	}

	public void setHorzAlignment(int alignment)
	{
		if (alignment != m_HorzAlignment)
		{
			int oldValue = m_HorzAlignment;
			m_HorzAlignment = alignment;
			invalidateParent();
			propChangeSupport.firePropertyChange("horzAlignment", oldValue, m_HorzAlignment);
		}
	}

	public int getVertAlignment()
	{
		return m_VertAlignment;
	}

	public void setVertAlignment(int alignment)
	{
		if (alignment != m_VertAlignment)
		{
			int oldValue = m_VertAlignment;
			m_VertAlignment = alignment;
			invalidateParent();
			propChangeSupport.firePropertyChange("vertAlignment", oldValue, m_VertAlignment);
		}
	}

	public int getTextOrientation()
	{
		return m_TextOrientation;
	}

	public void setTextOrientation(int orientation)
	{
		if (orientation != m_TextOrientation)
		{
			int oldValue = m_TextOrientation;
			m_TextOrientation = orientation;
			invalidateParent();
			propChangeSupport.firePropertyChange("textOrientation", oldValue, m_TextOrientation);
		}
	}

	public boolean isWrapText()
	{
		return m_WrapText;
	}

	public void setWrapText(boolean wrap)
	{
		if (wrap != m_WrapText)
		{
			m_WrapText = wrap;
			invalidateParent();
		}
	}

	public int getAutoSize()
	{
		return m_AutoSize;
	}

	public void setAutoSize(int autoSize)
	{
		// Not repainted here; measureBounds applies it.
		m_AutoSize = autoSize;
	}

	public boolean isShadowed()
	{
		return m_Shadowed;
	}

	public void setShadowed(boolean shadowed)
	{
		if (shadowed != m_Shadowed)
		{
			m_Shadowed = shadowed;
			invalidateParent();
		}
	}

	public void writeScaleRatio(double ratio)
	{
		// For example, 2.0 draws a 1-pixel frame 2 pixels wide and fonts twice their size.
		m_ScaleRatio = ratio;
	}

	/**
	 * The caption as it is printed.
	 */
	protected String getCaptionText()
	{
		return m_Caption != null ? m_Caption : "";
	}

	protected Color getCaptionTextColor()
	{
		return m_TextColor;
	}

	private int scale(int value)
	{
		// A positive value never scales below 1 pixel: at ratio 0.3, 1 gives 1 though 0.3 rounds
		// to 0; at 2.5, 2 gives 5. Zero and negatives give 0.
		return (value > 0) ? Math.max(1, (int) Math.round(value * m_ScaleRatio)) : 0;
	}

	protected Font getScaledFont()
	{
		if (m_Font == null)
			return null;
		// Example: a 10-point font at ratio 1.5 becomes 15 points. At ratio 1 the font itself is
		// returned.
		return (m_ScaleRatio == 1.0) ? m_Font : m_Font.deriveFont((float) (m_Font.getSize2D() * m_ScaleRatio));
	}

	/**
	 * Draws, in order: the shadow, the shape with its frame (which shrinks rect to the inside of
	 * the frame), the content and the caption. With print flag 1 (data only) only content and
	 * caption are drawn.
	 */
	public void paintControl(Graphics g, Rectangle rect)
	{
		if (g == null || rect == null)
			return;
		// A copy, so the caller's rect is left unchanged.
		Rectangle r = new Rectangle(rect);
		if (m_Shadowed && (m_PrintFlags & FLAG_PRINTDATAONLY) == 0)
		{
			// The shadow is the strip right of and below the control, which gives up that space.
			int d = scale(2);
			r.width -= d;
			r.height -= d;
			g.setColor(Color.GRAY);
			// The right strip starts d below the top and the bottom strip d right of the left
			// edge, so the shadow looks offset. The +1 reaches past the frame line that drawRect
			// puts at x + width.
			g.fillRect(r.x + r.width + 1, r.y + d, d, r.height + 1);
			g.fillRect(r.x + d, r.y + r.height + 1, r.width + 1, d);
		}
		paintBoundingShape(g, r, m_BkColor, m_FrameColor, m_Opaque, scale(m_FrameWidth));
		// A copy, so a subclass may change it without moving the caption.
		paintControlInsideFrame(g, new Rectangle(r));
		paintCaption(g, r);
	}

	/**
	 * Fills rect when bFill and draws frameWidth nested frame rectangles, shrinking rect to the
	 * space inside them; in the designer a control without a frame gets a faded outline.
	 */
	protected void paintBoundingShape(Graphics g, Rectangle rect, Color clBkColor, Color clForeColor, boolean bFill, int frameWidth)
	{
		boolean printDataOnly = (m_PrintFlags & FLAG_PRINTDATAONLY) == FLAG_PRINTDATAONLY;
		if (bFill && !printDataOnly)
		{
			g.setColor(clBkColor);
			// +1 because drawRect covers width + 1 pixels, so the fill reaches under the frame's
			// right and bottom lines.
			g.fillRect(rect.x, rect.y, rect.width + 1, rect.height + 1);
		}
		if (!printDataOnly && m_Section != null && frameWidth == 0)
		{
			g.setColor(ms_FadedBorderColor);
			g.drawRect(rect.x, rect.y, rect.width, rect.height);
		}
		g.setColor(clForeColor);
		while (frameWidth > 0)
		{
			// In data-only mode the frame is not drawn but rect still shrinks, so the content
			// stays where it would be with a frame.
			if (!printDataOnly)
				g.drawRect(rect.x, rect.y, rect.width, rect.height);
			// Each pass moves in one pixel on every side: a frame of 3 on 100 pixels leaves 94.
			rect.x++;
			rect.y++;
			rect.width -= 2;
			rect.height -= 2;
			frameWidth--;
		}
	}

	/**
	 * Draws what the control shows besides its caption (an image, a barcode); rect is the space
	 * inside the frame.
	 */
	protected void paintControlInsideFrame(Graphics g, Rectangle rect)
	{
	}

	/**
	 * The space the caption is laid out in, inside the frame.
	 */
	protected Rectangle getTextRectangle(Rectangle rect)
	{
		int margin = scale(TEXT_MARGIN);
		// The margin applies only left and right, not top and bottom.
		return new Rectangle(rect.x + margin, rect.y, rect.width - 2 * margin, rect.height);
	}

	/**
	 * The caption is clipped to this shape.
	 */
	protected Shape getTextClipShape(Rectangle rect)
	{
		// +1 to match the pixels drawRect covers.
		return new Rectangle(rect.x, rect.y, rect.width + 1, rect.height + 1);
	}

	protected void paintCaption(Graphics g, Rectangle rect)
	{
		String text = getCaptionText();
		Font font = getScaledFont();
		if (text == null || text.length() == 0 || font == null || rect.width <= 0 || rect.height <= 0)
			return;
		// A copy, so the clip, transforms and composite never reach the caller's g. It is disposed
		// in finally, also after the watermark's early return.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setColor(getCaptionTextColor());
			if (m_TextOrientation == ORIENTATION_WATERMARK || m_TextOrientation == ORIENTATION_WATERMARK_HORIZONTAL)
			{
				paintWatermark(g2, text, font, rect);
				return;
			}
			g2.setFont(font);
			Rectangle textRect = getTextRectangle(new Rectangle(rect));
			g2.clip(getTextClipShape(textRect));
			Rectangle box;
			if (m_TextOrientation == ORIENTATION_DOWN)
			{
				// Turned clockwise about the top-right corner, so the text runs down. The box
				// swaps width and height, so lines wrap at the control's height.
				g2.translate(textRect.x + textRect.width, textRect.y);
				g2.rotate(Math.PI / 2);
				box = new Rectangle(0, 0, textRect.height, textRect.width);
			}
			else if (m_TextOrientation == ORIENTATION_UP)
			{
				// Turned counter-clockwise about the bottom-left corner, so the text runs up.
				g2.translate(textRect.x, textRect.y + textRect.height);
				g2.rotate(-Math.PI / 2);
				box = new Rectangle(0, 0, textRect.height, textRect.width);
			}
			else
				box = textRect;
			// -1 turns wrapping off, so only the text's own line breaks split it.
			drawLines(g2, getLines(text, g2.getFontMetrics(), m_WrapText ? box.width : -1), box);
		}
		finally
		{
			g2.dispose();
		}
	}

	private void drawLines(Graphics2D g2, ArrayList<String> lines, Rectangle box)
	{
		FontMetrics fm = g2.getFontMetrics();
		int lineHeight = fm.getHeight();
		// When the lines are taller than the box, centred or bottom-aligned text starts above the
		// box, and the clip cuts it.
		int total = lines.size() * lineHeight;
		int y;
		if (m_VertAlignment == SwingConstants.TOP)
			y = box.y;
		else if (m_VertAlignment == SwingConstants.BOTTOM)
			y = box.y + box.height - total;
		else
			y = box.y + (box.height - total) / 2;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i);
			int width = fm.stringWidth(line);
			int x;
			// TRAILING counts as right. LEADING and any unknown value fall through to left.
			if (m_HorzAlignment == SwingConstants.RIGHT || m_HorzAlignment == SwingConstants.TRAILING)
				x = box.x + box.width - width;
			else if (m_HorzAlignment == SwingConstants.CENTER)
				x = box.x + (box.width - width) / 2;
			else
				x = box.x;
			// drawString takes the baseline, so the ascent is added to the line's top.
			g2.drawString(line, x, y + fm.getAscent());
			y += lineHeight;
		}
	}

	/**
	 * A page watermark: the text as large as fits a third (then a quarter, ...) of the shorter
	 * side, centred on rect and turned 45 degrees (orientation 3), or level and moved a quarter of
	 * the height up or down for top or bottom alignment (orientation 4). It is half transparent
	 * unless print flag 2 asks for no alpha compositing.
	 */
	private void paintWatermark(Graphics2D g2, String text, Font font, Rectangle rect)
	{
		boolean diagonal = m_TextOrientation == ORIENTATION_WATERMARK;
		// The diagonal fits the shorter side; the level watermark fits the width.
		float side = diagonal ? Math.min(rect.width, rect.height) : rect.width;
		if (side <= 0)
			return;
		FontMetrics fm;
		// The size starts at a third of side. For side 600 it tries 200, then 150, 120, ... until
		// the text fits.
		int i = 3;
		do
		{
			g2.setFont(font.deriveFont(side / i));
			fm = g2.getFontMetrics();
			i++;
		}
		while (fm.stringWidth(text) > side && side / i >= 1);
		if ((m_PrintFlags & FLAG_NO_ALPHA_COMPOSITE) == 0)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		int cx = rect.x + rect.width / 2;
		int cy = rect.y + rect.height / 2;
		if (!diagonal)
		{
			if (m_VertAlignment == SwingConstants.TOP)
				cy -= rect.height / 4;
			else if (m_VertAlignment == SwingConstants.BOTTOM)
				cy += rect.height / 4;
		}
		g2.translate(cx, cy);
		if (diagonal)
			g2.rotate(-Math.PI / 4);
		// Half of ascent minus descent centres the glyphs on cy; half the width centres them on
		// cx, also after the rotation.
		g2.drawString(text, -fm.stringWidth(text) / 2, (fm.getAscent() - fm.getDescent()) / 2);
	}

	/**
	 * The caption's lines: its own line breaks, and with maxWidth >= 0 also breaks between words
	 * (inside a word only when the word alone is too wide) so no line is wider than maxWidth.
	 */
	protected static ArrayList<String> getLines(String text, FontMetrics fm, int maxWidth)
	{
		ArrayList<String> result = new ArrayList<String>();
		// CRLF and CR become LF. Limit -1 keeps trailing empty lines, so "A\n" gives two lines.
		String[] paragraphs = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String paragraph = paragraphs[p];
			if (maxWidth < 0 || fm.stringWidth(paragraph) <= maxWidth)
			{
				result.add(paragraph);
				continue;
			}
			StringBuilder line = new StringBuilder();
			// Limit -1 keeps the empty words from repeated spaces, so the spacing survives where a
			// line has room.
			String[] words = paragraph.split(" ", -1);
			for (int w = 0; w < words.length; w++)
			{
				String word = words[w];
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (fm.stringWidth(candidate) <= maxWidth)
				{
					line.setLength(0);
					line.append(candidate);
					continue;
				}
				if (line.length() > 0)
				{
					result.add(line.toString());
					line.setLength(0);
				}
				// Takes the longest prefix that fits, at least one character, so even a very
				// narrow width makes progress.
				while (word.length() > 1 && fm.stringWidth(word) > maxWidth)
				{
					int n = 1;
					while (n < word.length() && fm.stringWidth(word.substring(0, n + 1)) <= maxWidth)
						n++;
					result.add(word.substring(0, n));
					word = word.substring(n);
				}
				// The rest of the word starts the next line.
				line.append(word);
			}
			// The last line is always added, even when empty.
			result.add(line.toString());
		}
		return result;
	}

	private static synchronized FontMetrics getMeasureMetrics(Font font)
	{
		if (ms_MeasureGraphics == null)
			ms_MeasureGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		return ms_MeasureGraphics.getFontMetrics(font);
	}

	/**
	 * Grows bounds (in cm) to fit the caption: auto size 1 widens it to the longest line, up to
	 * rightLimit; auto size 2 with wrapping makes it tall enough for the wrapped lines, up to
	 * bottomLimit. The text is measured at screen resolution, as it is designed. Returns bounds.
	 */
	public JLbsControlBounds measureBounds(int dpi, JLbsControlBounds bounds, double rightLimit, double bottomLimit)
	{
		if (bounds == null || m_AutoSize == AUTOSIZE_NONE || m_Font == null)
			return bounds;
		// Example: 96 dpi gives about 37.8 pixels per cm.
		double pixelsPerCm = JLbsReportMeasureConverter.getScreenResolution() / 2.54;
		// The unscaled font, since bounds are measured as designed.
		FontMetrics fm = getMeasureMetrics(m_Font);
		// Frame and margin on both sides: a frame of 1 and a margin of 1 add 4 pixels.
		int extra = 2 * (m_FrameWidth + TEXT_MARGIN);
		if (m_AutoSize == AUTOSIZE_WIDTH)
		{
			int width = 0;
			ArrayList<String> lines = getLines(getCaptionText(), fm, -1);
			for (int i = 0; i < lines.size(); i++)
				width = Math.max(width, fm.stringWidth(lines.get(i)));
			// Capped so the control ends at rightLimit at most. The control only ever grows.
			double newWidth = Math.min((width + extra) / pixelsPerCm, rightLimit - bounds.getLeft());
			if (bounds.getWidth() < newWidth)
				bounds.setWidth(newWidth);
		}
		else if (m_AutoSize == AUTOSIZE_HEIGHT && m_WrapText)
		{
			int maxWidth = (int) Math.round(bounds.getWidth() * pixelsPerCm) - extra;
			ArrayList<String> lines = getLines(getCaptionText(), fm, Math.max(maxWidth, 0));
			// Only frames are added, since the margin is left and right only. Example: 3 lines of
			// 15 pixels with frame 1 give 47 pixels, about 1.24 cm at 96 dpi.
			double newHeight = Math.min((lines.size() * fm.getHeight() + 2 * m_FrameWidth) / pixelsPerCm, bottomLimit - bounds.getTop());
			if (bounds.getHeight() < newHeight)
				bounds.setHeight(newHeight);
		}
		return bounds;
	}
}
