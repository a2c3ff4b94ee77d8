package com.eltevan.customization;

import java.util.List;

/**
 * An item that is told which list holds it; the deserializer calls setOwner after it has put the
 * item into a list.
 */
public interface IHasOwner
{
	/**
	 * owner is the list that now holds the item.
	 */
	public void setOwner(List owner);
}
