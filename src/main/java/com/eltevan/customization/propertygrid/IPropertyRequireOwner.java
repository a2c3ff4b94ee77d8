/*
 * Hands an editor the in-place editor that hosts it.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.grids.JLbsInplaceEditor;

public interface IPropertyRequireOwner {
	public void setInplaceEditor(JLbsInplaceEditor propGrid);
}
