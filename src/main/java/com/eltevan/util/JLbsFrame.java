package com.eltevan.util;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The main window base of the client: centring, shortcuts, Escape to close and a maximize toggle
 * (Ctrl+M). Frames take the application icon when the host has set one.
 */
public class JLbsFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	/** The application's icon, set by the host program; null leaves the default icon. */
	public static ImageIcon ms_ApplicationIconDesktop;

	public JLbsFrame()
	{
		super();
		if (ms_ApplicationIconDesktop != null)
			setIconImage(ms_ApplicationIconDesktop.getImage());
	}

	public JLbsFrame(String title)
	{
		// Chains to the no-argument constructor so the application icon is applied here too.
		this();
		setTitle(title);
	}

	/**
	 * Places the frame in the middle of the screen's usable area.
	 */
	public void centerScreen()
	{
		// The usable area excludes taskbars. A frame larger than it is pinned to its top left
		// corner.
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setLocation(screen.x + Math.max(0, (screen.width - getWidth()) / 2), screen.y + Math.max(0, (screen.height - getHeight()) / 2));
	}

	/**
	 * Binds the key, while the frame has the focus, to the action.
	 */
	public void addShortcut(KeyStroke key, String name, Action action)
	{
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
		getRootPane().getActionMap().put(name, action);
	}

	/**
	 * Escape closes the frame as its close button does.
	 */
	public void addEscapeCloseShortcut()
	{
		addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "lbsEscapeClose", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				// Goes through the same listeners and default close operation as the close button.
				dispatchEvent(new WindowEvent(JLbsFrame.this, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/**
	 * Ctrl+M switches between maximized and normal.
	 */
	public void addMaximizeMinimizeShortcut()
	{
		addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK), "lbsMaximize", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				// Maximized only when both the horizontal and vertical bits are set. A frame
				// maximized in one direction becomes fully maximized.
				boolean maximized = (getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
				setExtendedState(maximized ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
			}
		});
	}

	/**
	 * Enables delivery of the given AWT event kinds to the frame.
	 */
	public void enableEventsEx(long eventsToEnable)
	{
		enableEvents(eventsToEnable);
	}
}
