package com.eltevan.controls;

/**
 * A window or editor that reads its captions from the resource lists.
 */
public interface ILbsLocalizable
{
	/**
	 * Loads the localized captions.
	 * @return true when done
	 */
	public boolean localize();
}
