/*
 * Shows an image under a light blue grid in a scrollable dialog and lets the user move a
 * fixed-size red rectangle over it, then copies the covered region out of the image without the
 * grid. Pressing inside the rectangle starts a drag. Mouse drags move it through DragRectangle,
 * snapping it to nearby grid lines. Arrow keys nudge it by one pixel. redLabelRealLocation holds
 * the rectangle's position in image pixels, while the label itself moves in the layered pane.
 * getSectionImage returns the crop, or null unless OK was pressed.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.controls.JLbsScrollPane;
import com.eltevan.customization.report.design.IReportDesignerStrings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class JLbsReportImageRegionSelector extends JDialog
/*
 * JLbsReportImageRegionSelector Bir imaj uzerinde istenilen bir bolgeyi BufferedImage olarak
 * elde etmeye yarar.
 */
implements IReportDesignerStrings, ILbsLocalizable, KeyListener, ActionListener, MouseListener, MouseMotionListener
{
	private static final long		serialVersionUID	= 1L;

	public static String ms_OkButtonCaption				= "Ok";
	public static String ms_CancelButtonCaption			= "Cancel";

	protected JLabel				m_ImageLabel;
	protected JButton				m_OkButton;
	protected JButton				m_CloseButton;

	private ImageIcon				m_ImageIcon;
	private ImageIcon				m_ImageIconWithLines;
	/**
	 * Stays null unless OK is pressed; it is sized to the section, not to the whole image.
	 */
	private BufferedImage			m_SectionBuffimg	= null;

	private int						m_sectionWidth;
	private int						m_sectionHeight;
	private int						m_MeasureUnit;

	private int						m_ImageWidth;
	private int						m_ImageHeight;

	private JLbsLabel				m_RedLabel;
	/**
	 * Top-left of the rectangle in image pixels; the label's own location in the layered pane can
	 * differ from it by the scroll offset.
	 */
	private Point					redLabelRealLocation;
	/**
	 * Offset of the mouse press inside the rectangle, kept so a drag does not make the rectangle
	 * jump to the cursor.
	 */
	private Point					ClickedPointPosition;

	/**
	 * DragRectangle does nothing while this is false; a press inside the rectangle sets it and
	 * mouse release clears it.
	 */
	private boolean					m_draging			= false;

	/**
	 * JLbsReportImageRegionSelector
	 * 
	 * @param imagePath
	 *            imajın yolu
	 * @param sectionWidth
	 *            seçilecek bölgenin genişliği
	 * @param sectionHeight
	 *            seçilecek bölgenin yüksekliği
	 * @param measureUnit
	 *            grid çizgileri için ölçü birimi
	 */
	public JLbsReportImageRegionSelector(String imagePath, int sectionWidth, int sectionHeight, int measureUnit)
	{
		// Runs before initializeForm, so the static button captions already hold the localized
		// text when the buttons are built.
		localize();

		m_ImageIcon = new ImageIcon(imagePath);

		m_ImageWidth = m_ImageIcon.getIconWidth();
		m_ImageHeight = m_ImageIcon.getIconHeight();

		// drawGridLine replaces this second icon with a gridded copy, so m_ImageIcon stays free of
		// lines for the final crop.
		m_ImageIconWithLines = new ImageIcon(imagePath);
		m_sectionWidth = sectionWidth;
		m_sectionHeight = sectionHeight;
		m_MeasureUnit = measureUnit;

		drawGridLine();
		initializeForm();
		initializeRedLabel();

	}

	/*
	 * clicked lacatin grid linelara uzaklığını hesaplamak için yazıldı.
	 * en yakın uzaklık seçilerek imaji gridlere otomatik snap yapıyoruz.
	 */
	private int getDistanceFromGridLineX(int x)
	{
		int index = 0;
		int gridX = 0;

		int distanceX = 100000;

		for (; gridX <= m_ImageWidth;)
		{
			index++;
			gridX = JLbsReportMeasureConverter.convertToPixelX(m_MeasureUnit, index * 1);

			if (Math.abs(gridX - x) >= Math.abs(distanceX))
			{
				break;
			}
			else
				distanceX = (gridX - x);
		}
		return distanceX;
	}

	/*
	 * clicked lacatin grid linelara uzaklığını hesaplamak için yazıldı.
	 * en yakın uzaklık seçilerek imaji gridlere otomatik snap yapıyoruz.
	 */
	private int getDistanceFromGridLineY(int y)
	{
		int index = 0;
		int gridY = 0;

		int distanceY = 100000;

		// Same search along the rows, bounded by the image height.
		for (; gridY <= m_ImageHeight;)
		{
			index++;
			gridY = JLbsReportMeasureConverter.convertToPixelY(m_MeasureUnit, index * 1);

			if (Math.abs(gridY - y) >= Math.abs(distanceY))
			{
				break;
			}
			else
				distanceY = (gridY - y);
		}
		return distanceY;
	}

	private void drawGridLine()
	{
		// TYPE_INT_RGB has no alpha, so transparent parts of the source end up black in the
		// gridded copy and in the final crop.
		BufferedImage bfimg = new BufferedImage(m_ImageWidth, m_ImageHeight, BufferedImage.TYPE_INT_RGB);
		Graphics g = bfimg.getGraphics();

		g.drawImage(m_ImageIconWithLines.getImage(), 0, 0, null);
		g.setColor(new Color(170, 210, 250));

		int index = 0;
		int y = 0;

		// Draws lines at 0 and then at unit positions 1, 2, ... up to the width; index is
		// incremented in the body before the update expression reads it.
		for (int x = 0; x <= m_ImageWidth; x = JLbsReportMeasureConverter.convertToPixelX(m_MeasureUnit, index * 1))
		{
			g.drawLine(x, 0, x, m_ImageHeight);
			index++;
		}

		index = 0;
		for (; y <= m_ImageHeight; y = JLbsReportMeasureConverter.convertToPixelY(m_MeasureUnit, index * 1))
		{
			g.drawLine(0, y, m_ImageWidth, y);
			index++;
		}

		m_ImageIconWithLines = new ImageIcon(bfimg);
	}

	private void initializeForm()
	{
		JPanel formPanel = new JPanel(new BorderLayout());
		JPanel imagePanel = new JPanel(new BorderLayout());

		m_ImageLabel = new JLabel(m_ImageIconWithLines, SwingConstants.LEFT);
		m_ImageLabel.setVerticalAlignment(SwingConstants.TOP);

		imagePanel.add(m_ImageLabel, BorderLayout.CENTER);
		imagePanel.setPreferredSize(new Dimension(m_ImageWidth, m_ImageHeight));
		imagePanel.setOpaque(false);

		JScrollPane scroolPane = new JLbsScrollPane(imagePanel);

		// Mouse coordinates therefore come in the scroll pane's space.
		scroolPane.addMouseMotionListener(this);
		scroolPane.addMouseListener(this);

		scroolPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener()
		{

			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				// Only thumb tracking moves the label, placing it at its image position minus the
				// scroll value so it stays over the same region; other scroll changes leave it in
				// place.
				if (e.getAdjustmentType() == AdjustmentEvent.TRACK)
				{
					Point loc = m_RedLabel.getLocation();
					m_RedLabel.setLocation(redLabelRealLocation.x - e.getValue(), loc.y);
				}
			}

		});
		scroolPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
		{

			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				if (e.getAdjustmentType() == AdjustmentEvent.TRACK)
				{
					Point loc = m_RedLabel.getLocation();
					m_RedLabel.setLocation(loc.x, redLabelRealLocation.y - e.getValue());
				}
			}

		});

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		m_OkButton = new JButton(ms_OkButtonCaption);
		m_OkButton.addActionListener(this);
		m_OkButton.addKeyListener(this);

		m_CloseButton = new JButton(ms_CancelButtonCaption);
		m_CloseButton.addActionListener(this);

		bottomPanel.add(m_OkButton);
		bottomPanel.add(m_CloseButton);

		formPanel.add(scroolPane, BorderLayout.CENTER);
		formPanel.add(bottomPanel, BorderLayout.SOUTH);

		setSize(950, 750);
		add(formPanel);
	}

	private void initializeRedLabel()
	{
		// The rectangle starts at the image origin with the requested section size and is never
		// resized.
		Rectangle rec = new Rectangle(m_sectionWidth, m_sectionHeight);
		m_RedLabel = new JLbsLabel();
		m_RedLabel.setOpaque(false);

		m_RedLabel.setBounds(rec.x, rec.y, rec.width, rec.height);
		m_RedLabel.setBorder(new LineBorder(Color.RED, 2, true));
		// Layer 100 lies above the content pane's layer, so the red border is painted over the
		// scroll pane.
		getLayeredPane().add(m_RedLabel, Integer.valueOf(100));

		redLabelRealLocation = new Point(0, 0);
		ClickedPointPosition = new Point(0, 0);
	}

	private void DragRectangle(int deltaX, int deltaY, boolean snap)
	{
		if (!m_draging)
			return;

		// Per axis, the left or top edge is first clamped to 0, then snapped if a grid line is
		// within 8 pixels, then the far edge is clamped into the image, so the last clamp
		// overrides snapping. Example: x 100, width 50, image width 400, delta 260 gives 410 >
		// 400, so delta becomes 250 and x becomes 350.
		if (redLabelRealLocation.x + deltaX < 0)
			deltaX = -redLabelRealLocation.x;

		if (snap)
		{
			int distanceFromLineX = getDistanceFromGridLineX(redLabelRealLocation.x + deltaX);
			if (Math.abs(distanceFromLineX) < 8)
			{
				deltaX += distanceFromLineX;
			}
		}
		if (redLabelRealLocation.x + m_RedLabel.getWidth() + deltaX > m_ImageWidth)
			deltaX = m_ImageWidth - redLabelRealLocation.x - m_RedLabel.getWidth();

		if (redLabelRealLocation.y + deltaY < 0)
			deltaY = -redLabelRealLocation.y;

		if (snap)
		{
			int distanceFromLineY = getDistanceFromGridLineY(redLabelRealLocation.y + deltaY);
			if (Math.abs(distanceFromLineY) < 8)
			{
				deltaY += distanceFromLineY;
			}
		}

		if (redLabelRealLocation.y + m_RedLabel.getHeight() + deltaY > m_ImageHeight)
			deltaY = m_ImageHeight - redLabelRealLocation.y - m_RedLabel.getHeight();

		// The real position and the visible label move by the same delta, so the scroll offset
		// between them is preserved.
		redLabelRealLocation.x = redLabelRealLocation.x + deltaX;
		redLabelRealLocation.y = redLabelRealLocation.y + deltaY;
		m_RedLabel.setLocation(m_RedLabel.getLocation().x + deltaX, m_RedLabel.getLocation().y + deltaY);
		repaint();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_OkButton)
		{
			// Drawing the gridless image shifted by minus the rectangle position copies exactly
			// the covered region into the section-sized buffer.
			m_SectionBuffimg = new BufferedImage(m_sectionWidth, m_sectionHeight, BufferedImage.TYPE_INT_RGB);
			Graphics gb = m_SectionBuffimg.getGraphics();
			gb.drawImage(m_ImageIcon.getImage(), -redLabelRealLocation.x, -redLabelRealLocation.y, null);
			gb.dispose();
		}

		// Cancel and OK both close the dialog; only OK fills the section image.
		dispose();

	}

	public void mouseDragged(MouseEvent e)
	{
		// Gives the move that keeps the grab point under the cursor: label at 40, grab offset 5,
		// mouse at 60 gives 60 - 5 - 40 = 15.
		int deltaX = e.getX() - ClickedPointPosition.x - m_RedLabel.getLocation().x;
		int deltaY = e.getY() - ClickedPointPosition.y - m_RedLabel.getLocation().y;

		DragRectangle(deltaX, deltaY, true);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		int mX = e.getX();
		int mY = e.getY();

		int recX = m_RedLabel.getLocation().x;
		int recY = m_RedLabel.getLocation().y;
		int recWidth = m_RedLabel.getWidth();
		int recHeight = m_RedLabel.getHeight();

		// Bounds are strict, so a press exactly on the rectangle's edge does not start a drag.
		if (mX > recX && mX < recX + recWidth)
		{
			if (mY > recY && mY < recY + recHeight)
			{
				m_draging = true;
				ClickedPointPosition.x = mX - recX;
				ClickedPointPosition.y = mY - recY;
			}
		}

	}

	public void mouseReleased(MouseEvent e)
	{
		m_draging = false;
	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}

	public BufferedImage getSectionImage()
	{
		return m_SectionBuffimg;
	}

	public boolean localize()
	{
		// With no list the current captions stay; the captions are static, so they apply to every
		// dialog built afterwards.
		JLbsStringList list = JLbsLocalizer.getStringList(-20006, true);

		if (list != null)
		{
			ms_OkButtonCaption = JLbsLocalizer.getStringDef(list, 5041, ms_OkButtonCaption);
			ms_CancelButtonCaption = JLbsLocalizer.getStringDef(list, 5042, ms_CancelButtonCaption);
		}

		return false;
	}

	public void keyTyped(KeyEvent e)
	{

	}

	public void keyPressed(KeyEvent e)
	{
		final int key = e.getKeyCode();
		switch (key)
		{
			case KeyEvent.VK_LEFT:
				/** LEFT ARROW */
				m_draging = true;
				DragRectangle(-1, 0, false);
				m_draging = false;
				break;
			case KeyEvent.VK_RIGHT:
				/** RIGHT ARROW */
				m_draging = true;
				DragRectangle(1, 0, false);
				m_draging = false;
				break;
			case KeyEvent.VK_UP:
				/** UP ARROW */
				m_draging = true;
				DragRectangle(0, -1, false);
				m_draging = false;
				break;
			case KeyEvent.VK_DOWN:
				/** DOWN ARROW */
				m_draging = true;
				DragRectangle(0, 1, false);
				m_draging = false;
				break;
		}

	}

	public void keyReleased(KeyEvent e)
	{

	}

}
