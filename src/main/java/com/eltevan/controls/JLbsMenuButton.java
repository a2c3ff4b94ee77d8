/*
 * Splits the button into a main part and a 10-pixel arrow strip on the right. A click on the main
 * part reports the current action tag. A press and release on the strip calls popupButtonPressed
 * and opens the popup below the button. A choice in the popup becomes the current tag and is
 * reported as well, and the listener decides which items are visible and enabled. m_ArrowPressed
 * is set on press and cleared on release, and it links the mouse handling to the action listener.
 */
package com.eltevan.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import com.eltevan.control.interfaces.ILbsMenuButton;
import com.eltevan.control.interfaces.ILbsMenuItem;
import com.eltevan.controls.menu.ILbsMenuFilter;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.util.JLbsStringList;

/**
 * A split button: its left part runs the current action, its arrow part opens the popup of
 * actions (captions with tags). Choosing an action makes it the current one. Both go to the menu
 * button listener with the action's tag.
 */
public class JLbsMenuButton extends JButton implements ILbsMenuButton
{
	private static final long serialVersionUID = 1L;

	private static final int ARROW_WIDTH = 10;

	private final JLbsPopupMenu m_Popup = new JLbsPopupMenu();
	private ILbsMenuButtonListener m_Listener;
	private int m_ActionId;
	private int m_ActionIndex;
	private boolean m_ArrowPressed;

	public JLbsMenuButton()
	{
		super();
		m_Popup.setActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chosen item's id becomes the current tag, so the next click on the main part
				// repeats that action.
				m_ActionIndex = ((JLbsPopupMenuItem) e.getSource()).getId();
				if (m_Listener != null)
					m_Listener.actionPerformed(JLbsMenuButton.this, m_ActionIndex);
			}
		});
		m_Popup.setItemFilter(new ILbsMenuFilter()
		{
			public boolean isItemVisible(ILbsMenuItem item)
			{
				// With no listener, every item is shown and enabled.
				return m_Listener == null || m_Listener.menuButtonActionFiltered(JLbsMenuButton.this, item.getId());
			}

			public boolean isItemEnabled(ILbsMenuItem item)
			{
				return m_Listener == null || m_Listener.menuButtonActionValid(JLbsMenuButton.this, item.getId());
			}
		});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A click released on the arrow strip also fires the button's action; this flag
				// keeps that click from being reported as the current action.
				if (!m_ArrowPressed && m_Listener != null)
					m_Listener.actionPerformed(JLbsMenuButton.this, m_ActionIndex);
			}
		});
	}

	public JLbsMenuButton(ImageIcon icon, JLbsStringList actions)
	{
		this();
		setIcon(icon);
		setActions(actions);
	}

	/**
	 * Fills the popup with the actions; the first becomes the current one.
	 */
	public void setActions(JLbsStringList actions)
	{
		m_Popup.removeAll();
		m_Popup.addItems(actions);
		if (actions != null && actions.size() > 0)
			m_ActionIndex = actions.getTagAt(0);
	}

	public JLbsPopupMenu getPopup()
	{
		return m_Popup;
	}

	public int getActionId()
	{
		return m_ActionId;
	}

	public void setActionId(int actionId)
	{
		m_ActionId = actionId;
	}

	/**
	 * @return the tag of the current action
	 */
	public int getActionIndex()
	{
		return m_ActionIndex;
	}

	public void setActionIndex(int actionIndex)
	{
		m_ActionIndex = actionIndex;
	}

	public void setMenuButtonListener(ILbsMenuButtonListener listener)
	{
		m_Listener = listener;
	}

	protected boolean isOnArrow(int x)
	{
		// With width 80, the strip covers x from 70 up.
		return x >= getWidth() - ARROW_WIDTH;
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			m_ArrowPressed = isOnArrow(e.getX());
		super.processMouseEvent(e);
		// The release must also land on the strip and inside the button, so a press on the strip
		// dragged off opens nothing; the flag is cleared only after this check and after super has
		// fired the action.
		if (e.getID() == MouseEvent.MOUSE_RELEASED && m_ArrowPressed && isEnabled() && isOnArrow(e.getX()) && contains(e.getPoint()))
		{
			if (m_Listener != null)
				m_Listener.popupButtonPressed(this);
			if (m_Popup.getComponentCount() > 0)
				m_Popup.show(this, 0, getHeight());
		}
		if (e.getID() == MouseEvent.MOUSE_RELEASED)
			m_ArrowPressed = false;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int x = getWidth() - ARROW_WIDTH;
		int y = getHeight() / 2 - 1;
		g.setColor(isEnabled() ? getForeground() : Color.GRAY);
		g.drawLine(x, 3, x, getHeight() - 4);
		// Draws a separator at the strip's left edge and, beside it, a downward triangle 6 pixels
		// wide and 3 high.
		g.fillPolygon(new int[] { x + 2, x + 8, x + 5 }, new int[] { y, y, y + 3 }, 3);
	}

	public Component getParentComponent()
	{
		return getParent();
	}
}
