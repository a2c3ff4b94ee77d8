/*
 * Callback receiving the source object and the newly selected font.
 */
package com.eltevan.controls.misc;

import java.awt.Font;

public interface ILbsFontSelectionListener {
	void fontSelected(Object source,Font newFont);
}
