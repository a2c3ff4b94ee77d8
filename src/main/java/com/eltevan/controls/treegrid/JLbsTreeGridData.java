package com.eltevan.controls.treegrid;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * The data of a tree grid node: the row object and the images of the node when collapsed and
 * expanded.
 */
public class JLbsTreeGridData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Object AssocObject;
	public ImageIcon Image;
	/**
	 * Shown in place of Image while the node is expanded; Image is used when it is collapsed.
	 */
	public ImageIcon ExpandedImage;

	public JLbsTreeGridData(Object assocObject, ImageIcon image, ImageIcon expandedImage)
	{
		AssocObject = assocObject;
		Image = image;
		ExpandedImage = expandedImage;
	}

	/**
	 * The same object as AssocObject, which is public and may also be read or replaced directly.
	 */
	public Object getData()
	{
		return AssocObject;
	}
}
