package com.eltevan.reporting;

import com.eltevan.util.JLbsStringListItemEx;

/**
 * A copy of a module action's parameter or query term, edited as a grid row (Tag, Value,
 * Object); being a JLbsStringListItemEx it goes back into the action as it is.
 */
public class JLbsRStringListItem extends JLbsStringListItemEx
{
	private static final long serialVersionUID = 1L;

	public JLbsRStringListItem()
	{
		super();
	}

	public JLbsRStringListItem(JLbsStringListItemEx src)
	{
		// Copies Value, Tag and the object reference, in the order the base constructor takes
		// them.
		super(src.Value, src.Tag, src.getObject());
	}
}
