package com.eltevan.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Drawing, measuring and coordinate helpers for the controls.
 */
public class JLbsControlHelper
{
	/**
	 * Class loader for report work threads, set by a host that loads the suite in its own loader.
	 */
	private static ClassLoader ms_GlobalClsLoader;

	/**
	 * A scratch image whose graphics measure text when no graphics is at hand.
	 */
	private static final BufferedImage ms_MeasureImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	public static ClassLoader getGlobalClsLoader()
	{
		return ms_GlobalClsLoader;
	}

	public static void setGlobalClsLoader(ClassLoader loader)
	{
		ms_GlobalClsLoader = loader;
	}

	/**
	 * Loads an image lying beside the class (name relative to its package).
	 * @return null when there is no such resource
	 */
	public static ImageIcon getImageIcon(Class<?> cls, String name)
	{
		if (cls == null || name == null)
			return null;
		URL url = cls.getResource(name);
		return url != null ? new ImageIcon(url) : null;
	}

	/**
	 * Applies a caption "Text~tag" to a button or menu item: '&' marks the mnemonic ("&&" is a
	 * literal '&'), the part after the last '~' is the tag when it is a number.
	 * @return the tag, 0 when there is none
	 */
	public static int setCaption(AbstractButton button, String caption)
	{
		int tag = 0;
		if (caption == null)
			caption = "";
		// The last '~' splits off the tag, so earlier ones stay in the text: "a~b~12" gives text
		// "a~b" and tag 12.
		int tilde = caption.lastIndexOf('~');
		if (tilde >= 0)
		{
			try
			{
				// Only a numeric tail is cut off, and parseInt allows a sign ("~-3" gives -3);
				// "Save~x" keeps the whole caption with tag 0.
				tag = Integer.parseInt(caption.substring(tilde + 1).trim());
				caption = caption.substring(0, tilde);
			}
			catch (NumberFormatException e)
			{
				tag = 0;
			}
		}
		StringBuilder text = new StringBuilder();
		int mnemonicIndex = -1;
		for (int i = 0; i < caption.length(); i++)
		{
			char c = caption.charAt(i);
			// A '&' as the last character has nothing to mark and is kept as is.
			if (c == '&' && i + 1 < caption.length())
			{
				i++;
				// Only the first single '&' sets the mnemonic: "&File && &Edit" shows "File &
				// Edit" with mnemonic 'F' at index 0.
				if (caption.charAt(i) != '&' && mnemonicIndex < 0)
					mnemonicIndex = text.length();
				text.append(caption.charAt(i));
			}
			else
				text.append(c);
		}
		button.setText(text.toString());
		if (mnemonicIndex >= 0)
		{
			// Letter key codes equal the upper-case letters, hence toUpperCase.
			button.setMnemonic(Character.toUpperCase(text.charAt(mnemonicIndex)));
			button.setDisplayedMnemonicIndex(mnemonicIndex);
		}
		return tag;
	}

	/**
	 * @return width and height (ascent, descent and leading) of the string in the font
	 */
	public static Dimension measureString(String s, Graphics g, Font font)
	{
		FontMetrics fm = g != null ? g.getFontMetrics(font) : ms_MeasureImage.getGraphics().getFontMetrics(font);
		// A null string measures 0 wide but still one full line high.
		return new Dimension(s != null ? fm.stringWidth(s) : 0, fm.getHeight());
	}

	/**
	 * Draws a dotted rectangle just inside the bounds.
	 */
	public static void drawFocusRect(Graphics g, Rectangle rect, Color color)
	{
		if (rect == null || rect.width <= 0 || rect.height <= 0)
			return;
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 1, 1 }, 0));
		// drawRect covers width + 1 pixels, so the -1 keeps the outline inside the bounds; the
		// dash pattern is one pixel on, one off.
		g2.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
		// Stroke and colour are put back so the caller's graphics is left as it was.
		g2.setStroke(oldStroke);
		g2.setColor(oldColor);
	}

	/**
	 * Fills the rectangle (x1, y1)-(x2, y2) as a header: a gradient from a lighter tone of the
	 * colour to the colour, top to bottom when vertical, else left to right.
	 */
	public static void fillHeaderRectangle(Graphics g, int x1, int y1, int x2, int y2, boolean vertical, Color color)
	{
		Graphics2D g2 = (Graphics2D) g;
		// 60% toward white: (0, 0, 200) becomes (153, 153, 233).
		Color light = blend(color, Color.WHITE, 0.6f);
		GradientPaint paint = vertical ? new GradientPaint(x1, y1, light, x1, y2, color) : new GradientPaint(x1, y1, light, x2, y1, color);
		java.awt.Paint old = g2.getPaint();
		g2.setPaint(paint);
		// x2 and y2 are exclusive; the width is x2 - x1.
		g2.fillRect(x1, y1, x2 - x1, y2 - y1);
		g2.setPaint(old);
	}

	/**
	 * A ratio of 0 gives c1 and 1 gives c2; the result is always opaque.
	 */
	private static Color blend(Color c1, Color c2, float ratio)
	{
		float r = 1 - ratio;
		return new Color(Math.round(c1.getRed() * r + c2.getRed() * ratio), Math.round(c1.getGreen() * r + c2.getGreen() * ratio),
				Math.round(c1.getBlue() * r + c2.getBlue() * ratio));
	}

	public static void drawStringVCentered(Icon icon, Graphics g, Rectangle rect, String s, int hAlign)
	{
		// Clips to the rectangle, without ellipsis.
		drawStringVCentered(icon, g, rect, s, hAlign, true, false);
	}

	/**
	 * Draws the string in the current font and colour, centred vertically in the rectangle and
	 * aligned by hAlign (SwingConstants.LEFT, CENTER, RIGHT); an icon, if given, goes before it.
	 * @param clip keep the drawing inside the rectangle
	 * @param ellipsis end a string too long for the rectangle with "..."
	 */
	public static void drawStringVCentered(Icon icon, Graphics g, Rectangle rect, String s, int hAlign, boolean clip, boolean ellipsis)
	{
		if (rect == null)
			return;
		Shape oldClip = g.getClip();
		if (clip)
			g.clipRect(rect.x, rect.y, rect.width, rect.height);
		int x = rect.x;
		int width = rect.width;
		if (icon != null)
		{
			icon.paintIcon(null, g, x, rect.y + (rect.height - icon.getIconHeight()) / 2);
			// Two pixels of space follow the icon and come off the text width.
			x += icon.getIconWidth() + 2;
			width -= icon.getIconWidth() + 2;
		}
		if (s != null)
		{
			FontMetrics fm = g.getFontMetrics();
			if (ellipsis && fm.stringWidth(s) > width)
			{
				String dots = "...";
				int end = s.length();
				// Drops characters until text plus "..." fits; when even "..." is too wide, "..."
				// alone is drawn.
				while (end > 0 && fm.stringWidth(s.substring(0, end) + dots) > width)
					end--;
				s = s.substring(0, end) + dots;
			}
			int textWidth = fm.stringWidth(s);
			// LEFT, LEADING and any other value draw from the left edge. Text wider than the space
			// gets a negative offset and starts left of the rectangle.
			if (hAlign == SwingConstants.CENTER)
				x += (width - textWidth) / 2;
			else if (hAlign == SwingConstants.RIGHT || hAlign == SwingConstants.TRAILING)
				x += width - textWidth;
			// The line box is centred and the ascent added for the baseline: y 10, height 20, line
			// height 16, ascent 12 give 24.
			int y = rect.y + (rect.height - fm.getHeight()) / 2 + fm.getAscent();
			g.drawString(s, x, y);
		}
		// clipRect only narrows, so the clip saved before it is restored.
		if (clip)
			g.setClip(oldClip);
	}

	/**
	 * Draws the text wrapped to the rectangle's width, each line aligned by hAlign
	 * (SwingConstants.LEFT, CENTER, RIGHT) and the block by vAlign (TOP, CENTER, BOTTOM); lines
	 * below the rectangle are left out.
	 */
	public static void drawWrappedString(Graphics g, FontMetrics fm, JLbsWrappedText text, Color color, Rectangle rect, int hAlign, int vAlign)
	{
		if (text == null || rect == null)
			return;
		// Re-wraps on every call, changing the lines the text object holds.
		text.wrap(rect.width);
		int lineHeight = fm.getHeight();
		int blockHeight = lineHeight * text.getLineCount();
		int y = rect.y;
		// A block taller than the rectangle starts above rect.y with CENTER or BOTTOM; the loop
		// checks only the bottom edge.
		if (vAlign == SwingConstants.CENTER)
			y += (rect.height - blockHeight) / 2;
		else if (vAlign == SwingConstants.BOTTOM)
			y += rect.height - blockHeight;
		// Colour and font are left set on the graphics.
		g.setColor(color);
		g.setFont(fm.getFont());
		// A line that would cross the bottom edge ends the drawing; no partial lines are drawn.
		for (int i = 0; i < text.getLineCount() && y + lineHeight <= rect.y + rect.height; i++, y += lineHeight)
		{
			String line = text.getLine(i);
			int x = rect.x;
			int lineWidth = fm.stringWidth(line);
			// Here TRAILING is not taken as RIGHT, unlike drawStringVCentered.
			if (hAlign == SwingConstants.CENTER)
				x += (rect.width - lineWidth) / 2;
			else if (hAlign == SwingConstants.RIGHT)
				x += rect.width - lineWidth;
			g.drawString(line, x, y + fm.getAscent());
		}
	}

	/**
	 * @return the point of the component's area in screen coordinates
	 */
	public static Point clientToScreen(Component c, Point p)
	{
		// Works on a copy; the caller's point is unchanged.
		Point result = new Point(p);
		SwingUtilities.convertPointToScreen(result, c);
		return result;
	}

	/**
	 * @return the screen point in the component's coordinates
	 */
	public static Point screenToClient(Component c, Point p)
	{
		Point result = new Point(p);
		SwingUtilities.convertPointFromScreen(result, c);
		return result;
	}

	/**
	 * @return the window (or applet, or outermost container) holding the component
	 */
	public static Container getRootContainer(Component c)
	{
		// A plain component starts from its parent. The climb stops at a Window, an Applet or the
		// topmost parent.
		Container result = c instanceof Container ? (Container) c : (c != null ? c.getParent() : null);
		while (result != null && result.getParent() != null && !(result instanceof java.awt.Window) && !(result instanceof java.applet.Applet))
			result = result.getParent();
		return result;
	}

	/**
	 * @return the component's bounds in screen coordinates, where dialogs opened for it are placed
	 */
	public static Rectangle getRootCoordinates(Component c)
	{
		// getLocationOnScreen throws when the component is not showing, so its bounds within the
		// parent are returned instead.
		if (!c.isShowing())
			return new Rectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight());
		Point p = c.getLocationOnScreen();
		return new Rectangle(p.x, p.y, c.getWidth(), c.getHeight());
	}

}
