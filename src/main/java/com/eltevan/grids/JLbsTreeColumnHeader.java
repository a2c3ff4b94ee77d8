/*
 * Draws the owner grid's column captions and sort marks, and turns mouse input on the header into
 * column resizing or a sort request to the grid. The header holds no column geometry of its own:
 * it takes each column's left edge, width and visible clip from the owner grid and shifts them by
 * its own x, so the header and the grid share one horizontal origin. A press near a visible right
 * edge starts a drag that sets that column's width until the button is released. A left click away
 * from any such edge passes the column under the pointer to the grid's headerClicked.
 */
package com.eltevan.grids;

import com.eltevan.controls.JLbsControlHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The column header of a grid: draws the captions and sort marks over the columns, resizes a
 * column when its right edge is dragged and asks the grid to sort on a click.
 */
public class JLbsTreeColumnHeader extends JComponent
{
	private static final long serialVersionUID = 1L;

	protected JLbsGridBase m_Owner;

	/**
	 * Column being resized, or -1 when no drag is under way; set on press and reset on release.
	 */
	private int m_ResizeColumn = -1;
	private int m_ResizeStartX;
	private int m_ResizeStartWidth;

	public JLbsTreeColumnHeader(JLbsGridBase owner)
	{
		m_Owner = owner;
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				m_ResizeColumn = getResizeColumn(e.getX());
				if (m_ResizeColumn >= 0)
				{
					// The press position and the width at that moment are kept, so each drag event
					// sets the width from the whole movement since the press rather than adding up
					// small steps.
					m_ResizeStartX = e.getX();
					m_ResizeStartWidth = m_Owner.getColumnDrawWidth(m_ResizeColumn);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				m_ResizeColumn = -1;
			}

			public void mouseClicked(MouseEvent e)
			{
				// A click on a resize edge is not taken as a sort request.
				if (SwingUtilities.isLeftMouseButton(e) && getResizeColumn(e.getX()) < 0)
				{
					int column = getColumnAt(e.getX());
					if (column >= 0)
						m_Owner.headerClicked(column);
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				if (m_ResizeColumn < 0)
					return;
				// The new width is the start width plus the pointer's movement, never below 4. For
				// example, a start width of 80 pressed at x 200 and dragged to x 170 gives 50.
				m_Owner.getColumns().get(m_ResizeColumn).setColumnWidth(Math.max(4, m_ResizeStartWidth + e.getX() - m_ResizeStartX));
				m_Owner.invalidateAll();
			}

			public void mouseMoved(MouseEvent e)
			{
				setCursor(Cursor.getPredefinedCursor(getResizeColumn(e.getX()) >= 0 ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public JLbsGridBase getOwner()
	{
		return m_Owner;
	}

	/**
	 * @return the bounds of the column's header in this header's coordinates
	 */
	protected Rectangle getColumnRect(int column)
	{
		// The grid line width is added so that neighbouring column rectangles touch. The grid's x
		// is turned into header coordinates by subtracting this header's x.
		return new Rectangle(m_Owner.getColumnLeft(column) - getX(), 0, m_Owner.getColumnDrawWidth(column) + m_Owner.m_GridLineWidth, getHeight());
	}

	protected int getColumnAt(int x)
	{
		GridColumns columns = m_Owner.getColumns();
		for (int i = 0; i < columns.size(); i++)
		{
			// Only the visible part of a column counts, so a column that is partly clipped is hit
			// only where it shows.
			Rectangle r = getColumnRect(i).intersection(getClip(i));
			if (x >= r.x && x < r.x + r.width)
				return i;
		}
		return -1;
	}

	private int getResizeColumn(int x)
	{
		GridColumns columns = m_Owner.getColumns();
		// Resizing is on only while bit 1 of the column options is set; without it no edge is ever
		// reported.
		if ((columns.getOptions() & 1) == 0)
			return -1;
		// The search runs from the last column down, so when two edges lie within 3 pixels of x
		// the higher-numbered column wins. An edge outside its column's visible clip is never
		// offered.
		for (int i = columns.size() - 1; i >= 0; i--)
		{
			Rectangle r = getColumnRect(i);
			Rectangle clip = getClip(i);
			int edge = r.x + r.width;
			if (Math.abs(x - edge) <= 3 && edge >= clip.x && edge <= clip.x + clip.width)
				return i;
		}
		return -1;
	}

	private Rectangle getClip(int column)
	{
		Rectangle clip = m_Owner.getColumnClip(column);
		// The clip keeps the grid's horizontal span, shifted into header coordinates, and takes
		// the header's full height.
		return new Rectangle(clip.x - getX(), 0, clip.width, getHeight());
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			// The whole header is filled first, so the area to the right of the last column also
			// gets a background.
			drawHeaderRectangle(g2, new Rectangle(0, 0, getWidth(), getHeight()));
			GridColumns columns = m_Owner.getColumns();
			for (int i = 0; i < columns.size(); i++)
			{
				GridColumn column = columns.get(i);
				Rectangle r = getColumnRect(i);
				// Each column draws on its own copy clipped to its visible part, so a long caption
				// cannot spill into the next column. The copy is disposed at the end of the loop.
				Graphics2D cg = (Graphics2D) g2.create();
				cg.clip(getClip(i));
				drawHeaderRectangle(cg, r);
				// Only centred captions stay centred; every other alignment is drawn from the
				// left.
				int align = column.getAlignment() == SwingConstants.CENTER ? SwingConstants.CENTER : SwingConstants.LEFT;
				Rectangle text = new Rectangle(r.x + 4, r.y, r.width - 8, r.height);
				// A sort segment index above 0 marks a sorted column. A triangle 8 pixels wide is
				// drawn 10 pixels in from the right edge, pointing down when descending and up
				// otherwise. The caption area shrinks by 12 pixels so the text does not run under
				// the mark.
				if (column.getSortSegmentIndex() > 0)
				{
					int size = 4;
					int cx = r.x + r.width - 10;
					int cy = r.y + r.height / 2;
					cg.setColor(getForegroundColor());
					if (column.isSortDescending())
						cg.fillPolygon(new int[] { cx - size, cx + size, cx }, new int[] { cy - 2, cy - 2, cy + 2 }, 3);
					else
						cg.fillPolygon(new int[] { cx - size, cx + size, cx }, new int[] { cy + 2, cy + 2, cy - 2 }, 3);
					text.width -= 12;
				}
				cg.setFont(column.getHeaderFont() != null ? column.getHeaderFont() : m_Owner.getFont());
				cg.setColor(getForegroundColor());
				JLbsControlHelper.drawStringVCentered(null, cg, text, column.getHeaderCaption(), align, true, true);
				cg.dispose();
			}
		}
		finally
		{
			g2.dispose();
		}
	}

	private Color getForegroundColor()
	{
		return m_Owner.getForeground();
	}

	/**
	 * Draws the background of the header or of one column's header.
	 */
	protected void drawHeaderRectangle(Graphics2D g, Rectangle barRect)
	{
		m_Owner.drawHeaderRectangle(g, barRect);
	}
}
