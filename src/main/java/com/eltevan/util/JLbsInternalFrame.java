package com.eltevan.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * A window inside the host's desktop pane, with the shortcuts of JLbsDialog.
 */
public class JLbsInternalFrame extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	public JLbsInternalFrame()
	{
		super();
	}

	public JLbsInternalFrame(String title)
	{
		super(title);
	}

	/**
	 * Places the frame in the middle of its desktop pane.
	 */
	public void centerScreen()
	{
		Container parent = getParent();
		// Does nothing until the frame has been added to a desktop pane.
		if (parent == null)
			return;
		Dimension size = parent.getSize();
		setLocation(Math.max(0, (size.width - getWidth()) / 2), Math.max(0, (size.height - getHeight()) / 2));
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
				// Follows the frame's default close operation and its listeners, like the close
				// button.
				doDefaultCloseAction();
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
				try
				{
					// A vetoed change is ignored, and the frame keeps its current state.
					setMaximum(!isMaximum());
				}
				catch (java.beans.PropertyVetoException ex)
				{
				}
			}
		});
	}
}
