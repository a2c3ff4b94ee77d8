/*
 * Writes a Font as "name|size|style", so a bold 12-point Arial becomes "Arial|12|1", and parses
 * that text back into a Font.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.serialization.ILbsStringSerializer;
import com.eltevan.util.JLbsConvertUtil;

import java.awt.Font;

public class JLbsFontSerializer implements ILbsStringSerializer{

	
	
	public Object toObject(String value) {
		if(value!=null){
			String[] tokens = value.split("\\|");
			// Missing tokens fall back to Tahoma, size 10 and plain style; the Font constructor
			// takes style before size, unlike the order in the text.
			String name=tokens.length>0 ? tokens[0] : "Tahoma";
			int size = tokens.length>1 ? JLbsConvertUtil.str2IntDef(tokens[1],10) : 10;
			int style = tokens.length>2 ? JLbsConvertUtil.str2IntDef(tokens[2],0) : 0;
			return new Font(name,style,size);
		}
		return null;
	}

	public String toString(Object value) {
		if(value instanceof Font){
			Font font = (Font)value;
			return new StringBuilder(String.valueOf(font.getName())).append("|").append(font.getSize()).append("|").append(font.getStyle()).toString();
		}
		return null;
	}

}
