/*
 * Plays a frame animation from one horizontal image strip. The constructor splits the image into
 * frameCount equal-width frames, a repeating Swing timer drives actionPerformed to move the frame
 * index, and paintComponent draws that single frame centered in the panel. startAnim and stopAnim
 * create or kill the timer and reset the index to 0. setInterval replaces the timer with one of
 * the new period, which starts it even if none was running.
 */
package com.eltevan.controls.misc;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

public class JLbsAnimPanel extends JPanel implements ActionListener
{
	private int m_Interval = 300; // default = 300 ms
	private int m_FrameIndex = 0;
	private int m_FrameCount;
	private int m_FrameWidth;
	private int m_FrameHeight;
	private boolean m_ContLoop = true;
	private int m_FrameIncrement;
	private Image m_Image;
	private Timer m_Timer;

	public JLbsAnimPanel(ImageIcon animIcon, int frameCount)
	{
		m_FrameCount = frameCount;
		m_Image = (animIcon != null) ? animIcon.getImage() : null;

		if ( (m_Image != null) && (m_FrameCount > 0) )
		{
			// Integer division drops leftover columns: a 100-pixel strip with 3 frames gives
			// 33-pixel frames, and the last pixel is never drawn.
			m_FrameWidth = m_Image.getWidth(null)/m_FrameCount;
			m_FrameHeight = m_Image.getHeight(null);
		}
		else
		{
			m_FrameWidth = 0;
			m_FrameHeight = 0;
		}

		m_FrameIncrement = 1;
	}

	public void startAnim()
	{
		if ( m_Timer != null )
			return;

		m_FrameIndex = 0;
		repaint();
		startTimer();
	}

	public void stopAnim()
	{
		if ( m_Timer == null )
			return;

		killTimer();
		m_FrameIndex = 0;
		repaint();
	}

	public void setInterval(int interval)
	{
		if ( (interval >= 0) && (m_Interval != interval) )
		{
			killTimer();
			m_Interval = interval;
			startTimer();
		}
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if ( (m_Image != null) && (m_FrameWidth > 0) && (m_FrameHeight > 0) )
		{
			Dimension size = getSize();
			Point p = new Point((size.width - m_FrameWidth)/2, (size.height - m_FrameHeight)/2);
			int frameOffset = m_FrameWidth*m_FrameIndex;

			g.drawImage(m_Image, p.x, p.y, p.x + m_FrameWidth, p.y + m_FrameHeight,
						frameOffset, 0, frameOffset + m_FrameWidth, m_FrameHeight, null);
		}
	}

	private void startTimer()
	{
		killTimer();
		m_Timer = new Timer(m_Interval, this);
		m_Timer.setRepeats(true);
		m_Timer.start();
	}

	private void killTimer()
	{
		if (m_Timer == null)
			return;

		m_Timer.stop();
		m_Timer = null;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object o = e.getSource();
		// Only ticks from the current timer count, and a zero frame count is excluded so the
		// modulo below never divides by zero.
		if ( (o!=null) && (o == m_Timer) && (m_FrameCount > 0) )
		{
			if ( m_ContLoop )
			{
				// In bounce mode a tick that reaches an end only flips the direction: with 3
				// frames the index runs 0,1,2,2,1,0,0,1, so each end frame stays up for two ticks.
				if( m_FrameIncrement > 0 && m_FrameIndex >= m_FrameCount-1 )
					m_FrameIncrement = -m_FrameIncrement;
				else
				if( m_FrameIncrement < 0 && m_FrameIndex == 0 )
					m_FrameIncrement = -m_FrameIncrement;
				else
					m_FrameIndex = Math.max(0, (m_FrameIndex + m_FrameIncrement)%m_FrameCount);
			}
			else
				m_FrameIndex = (m_FrameIndex + 1)%m_FrameCount;

			repaint();
		}
	}
}
