package com.eltevan.grids.event;

import java.util.EventObject;

/**
 * An event about one cell of a grid. A listener consumes it to keep the grid from doing its own
 * default handling of the event.
 */
public class CellEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public int Row;
	public int Column;

	/**
	 * Never cleared once set, so later listeners see the event as consumed.
	 */
	protected boolean m_Consumed;

	public CellEvent(Object source, int row, int column)
	{
		super(source);
		Row = row;
		Column = column;
	}

	public void consume()
	{
		m_Consumed = true;
	}

	public boolean isConsumed()
	{
		return m_Consumed;
	}
}
