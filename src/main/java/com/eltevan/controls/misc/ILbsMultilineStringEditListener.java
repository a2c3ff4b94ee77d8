/*
 * Callback receiving the source object and the edited string value.
 */
package com.eltevan.controls.misc;

public interface ILbsMultilineStringEditListener {
	void stringEdited(Object source,String newString);
}
