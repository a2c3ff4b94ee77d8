package com.eltevan.controls.groupbox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * An etched frame with an optional title, around a group of controls.
 */
public class JLbsGroupBorder extends TitledBorder
{
	private static final long serialVersionUID = 1L;

	public JLbsGroupBorder()
	{
		this(null);
	}

	public JLbsGroupBorder(String title)
	{
		super(BorderFactory.createEtchedBorder(), title);
	}

	/**
	 * @param contentSize the size of what the border frames, null for none
	 * @return the size the border needs: its title and insets, around the content
	 */
	public Dimension getPreferredSize(Component c, Dimension contentSize)
	{
		Dimension d = getMinimumSize(c);
		Insets in = getBorderInsets(c);
		// The height is at least the border insets, even with no title.
		d.height = Math.max(d.height, in.top + in.bottom);
		if (contentSize != null)
		{
			// The width is the wider of the title and the content plus the side insets. The
			// content's height is added.
			d.width = Math.max(d.width, contentSize.width + in.left + in.right);
			d.height += contentSize.height;
		}
		return d;
	}
}
