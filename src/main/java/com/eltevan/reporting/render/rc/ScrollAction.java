package com.eltevan.reporting.render.rc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Generic ScrollAction for inserting keyboard actions to JScrollPane's.
 * @see javax.swing.JScrollPane#registerKeyboardAction(java.awt.event.ActionListener, KeyStroke, int)
 */
class ScrollAction extends AbstractAction
{

	private static final long	serialVersionUID	= 1L;
	public static final int UNIT = 1;
	public static final int BLOCK = 2;
	public static final int BEGIN = 3;
	public static final int END = 4;

	private final JScrollPane m_ScrollPane;
	private final int m_Orientation;
	private final int m_Type;
	private final int m_Direction;

	/**
	 * Creates a scroll action for the given scroll pane.
	 * @param scrollPane The JScrollPane for which to define this scroll action.
	 * @param orientation The orientation of the scroll bar (vertical or horizontal)
	 * @param type One of UNIT, BLOCK, BEGIN or END
	 * @param direction Either -1 for UP or 1 for DOWN direction
	 */
	public ScrollAction(JScrollPane scrollPane, int orientation, int type, int direction)
	{
		m_ScrollPane = scrollPane;
		m_Orientation = orientation;
		m_Type = type;
		m_Direction = direction;
	}

	/**
	 * Registers a scroll action for the given scroll pane, with the given parameters.
	 */
	public static void register(JScrollPane scrollPane, int orientation, int type, int direction, int keyCode, int modifiers)
	{
		scrollPane.registerKeyboardAction(new ScrollAction(scrollPane, orientation, type, direction),
				KeyStroke.getKeyStroke(keyCode, modifiers, false),
				JScrollPane.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Responds to the specified user action, typically a key-stroke. 
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Registration uses WHEN_IN_FOCUSED_WINDOW, so the key fires anywhere in the window; this
		// check restricts scrolling to when the pane itself has focus.
		if (!m_ScrollPane.hasFocus())
			return;
		final JScrollBar scrollBar;
		if (m_Orientation == JScrollBar.HORIZONTAL)
			scrollBar = m_ScrollPane.getHorizontalScrollBar();
		else
			scrollBar = m_ScrollPane.getVerticalScrollBar();

		// Hidden scroll bars are left unchanged so a key press cannot move content that cannot be
		// scrolled.
		if (scrollBar != null && scrollBar.isVisible())
		{
			if( m_Type == BEGIN)
				scrollBar.setValue(scrollBar.getMinimum());
			else if( m_Type == END)
				scrollBar.setValue(scrollBar.getMaximum());
			else
			{
				int unitsToScroll;
				if( m_Type == UNIT)
					unitsToScroll = scrollBar.getUnitIncrement();
				else
					unitsToScroll = scrollBar.getBlockIncrement();
				// Direction multiplies the step, e.g. a unit increment of 16 with direction -1
				// moves the value up by 16. JScrollBar clamps the result to its range.
				scrollBar.setValue(scrollBar.getValue() + unitsToScroll * m_Direction);
			}
		}
	}

}
