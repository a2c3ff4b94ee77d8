package com.eltevan.controls;

import java.awt.Component;
import java.awt.Container;

/**
 * For the tests that drive the program's windows: the first component of a kind in a component's
 * tree, the component itself first.
 */
public final class ComponentSearch
{
	private ComponentSearch()
	{
	}

	/**
	 * Depth first, in the container's child order, so a match under an earlier child wins over
	 * later siblings. Returns null when nothing matches.
	 */
	public static <T> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
