package com.eltevan.util;

/**
 * A component that carries an integer tag (a palette or toolbar button's command id).
 */
public interface ILbsCaptionTag
{
	int getTag();
}
