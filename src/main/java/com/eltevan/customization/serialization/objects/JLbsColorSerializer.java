/*
 * Stores a Color as the decimal text of its packed ARGB int, so opaque red becomes "-65536", and
 * rebuilds a Color from that number.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.serialization.ILbsStringSerializer;
import com.eltevan.util.JLbsConvertUtil;

import java.awt.Color;

public class JLbsColorSerializer implements ILbsStringSerializer{

	
	
	/**
	 * Color(int) ignores the top byte, so any alpha is lost and the result is always opaque.
	 */
	public Object toObject(String value) {
		return new Color(JLbsConvertUtil.str2IntDef(value,-1));
	}

	public String toString(Object value) {
		if(value instanceof Color){
			Color cl = (Color)value;
			return Integer.toString(cl.getRGB());
		}
		return null;
	}

}
