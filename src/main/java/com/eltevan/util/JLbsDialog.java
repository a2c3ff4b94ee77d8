package com.eltevan.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * The dialog base of the client: centring, Escape to close, a maximize toggle (Ctrl+M) and
 * placement at a point kept on the screen. The dialog listens to its own window events: subclasses
 * override the WindowListener methods they need (calling super for windowOpened / windowClosed,
 * which keep JLbsOpenWindowListing up to date).
 */
public class JLbsDialog extends JDialog implements WindowListener
{
	private static final long serialVersionUID = 1L;

	/** The bounds before maximizing, null while not maximized. */
	protected Rectangle m_RestoreBounds;

	public JLbsDialog()
	{
		super();
		init();
	}

	public JLbsDialog(Frame owner)
	{
		super(owner);
		init();
	}

	public JLbsDialog(Dialog owner)
	{
		super(owner);
		init();
	}

	public JLbsDialog(Window owner)
	{
		super(owner);
		init();
	}

	private void init()
	{
		// Closing disposes the dialog, which is what makes windowClosed fire.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The dialog is its own listener. Subclasses that override windowOpened or windowClosed
		// must call super.
		addWindowListener(this);
	}

	public void windowOpened(WindowEvent e)
	{
		JLbsOpenWindowListing.windowOpened(this);
	}

	public void windowClosed(WindowEvent e)
	{
		JLbsOpenWindowListing.windowClosed(this);
	}

	public void windowClosing(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	/**
	 * Lays the content out again after it changed (e.g. a longer message).
	 */
	public void doLayoutInternal()
	{
		getContentPane().invalidate();
		validate();
	}

	/**
	 * Places the dialog in the middle of the screen's usable area.
	 */
	public void centerScreen()
	{
		Rectangle screen = getScreenBounds();
		// A dialog larger than the screen is pinned to the screen's top left corner instead of
		// being moved off it.
		setLocation(screen.x + Math.max(0, (screen.width - getWidth()) / 2), screen.y + Math.max(0, (screen.height - getHeight()) / 2));
	}

	protected static Rectangle getScreenBounds()
	{
		// The usable area excludes taskbars and docks.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/**
	 * Escape closes the dialog as its close button does (the window listeners and the default
	 * close operation apply).
	 */
	public void addEscapeCloseShortcut()
	{
		addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "lbsEscapeClose", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				// A WINDOW_CLOSING event goes through the same listeners and default close
				// operation as the close button.
				dispatchEvent(new WindowEvent(JLbsDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/**
	 * Ctrl+M switches between filling the screen and the earlier bounds.
	 */
	public void addMaximizeMinimizeShortcut()
	{
		addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK), "lbsMaximize", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				toggleMaximized();
			}
		});
	}

	public void toggleMaximized()
	{
		// Non-null bounds mean the dialog is maximized.
		if (m_RestoreBounds != null)
		{
			setBounds(m_RestoreBounds);
			m_RestoreBounds = null;
		}
		else
			doAdjustSize();
		validate();
	}

	/**
	 * Sizes the dialog to the part (0..1) of the screen's usable area and centres it.
	 */
	public void maximize(double part)
	{
		Rectangle screen = getScreenBounds();
		// For example, part 0.8 on a 1920x1040 area gives 1536x832. The restore bounds are not
		// recorded here.
		setSize((int) (screen.width * part), (int) (screen.height * part));
		centerScreen();
	}

	/**
	 * Makes the dialog fill the screen's usable area.
	 */
	public void doAdjustSize()
	{
		// A second call keeps the first saved bounds, so restoring returns to the size before any
		// maximizing.
		if (m_RestoreBounds == null)
			m_RestoreBounds = getBounds();
		setBounds(getScreenBounds());
	}

	/**
	 * Binds the key, while the dialog has the focus, to the action.
	 */
	public void addShortcut(KeyStroke key, String name, javax.swing.Action action)
	{
		// WHEN_IN_FOCUSED_WINDOW fires wherever the focus is inside the window.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
		getRootPane().getActionMap().put(name, action);
	}

	/**
	 * Enables delivery of the given AWT event kinds to the dialog.
	 */
	public void enableEventsEx(long eventsToEnable)
	{
		enableEvents(eventsToEnable);
	}

	/**
	 * Shows the dialog with its top left corner at (x, y), moved so that it stays on the screen.
	 */
	public void show(int x, int y)
	{
		Rectangle screen = getScreenBounds();
		// The position is clamped into the usable area. For example, on a 1920-wide area, x=1800
		// with a width of 400 becomes 1520. When the dialog is wider than the area, the left edge
		// wins.
		x = Math.max(screen.x, Math.min(x, screen.x + screen.width - getWidth()));
		y = Math.max(screen.y, Math.min(y, screen.y + screen.height - getHeight()));
		setLocation(x, y);
		setVisible(true);
	}
}
