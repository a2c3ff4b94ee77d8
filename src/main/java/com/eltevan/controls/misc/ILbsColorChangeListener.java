/*
 * Callback receiving the source object and the newly chosen color.
 */
package com.eltevan.controls.misc;

import java.awt.Color;

public interface ILbsColorChangeListener {
	void colorChanged(Object source,Color newColor);
}
