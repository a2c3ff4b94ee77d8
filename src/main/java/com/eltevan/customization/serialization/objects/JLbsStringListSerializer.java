/*
 * Stores a JLbsStringList as the text from toSingleLine and rebuilds it by passing the whole text
 * to the list's string constructor; null text or a non-list value yields null.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.serialization.ILbsStringSerializer;
import com.eltevan.util.JLbsStringList;

public class JLbsStringListSerializer implements ILbsStringSerializer{

	
	
	public Object toObject(String value) {
		if(value!=null){
			return new JLbsStringList(value);
		}
		return null;
	}

	public String toString(Object value) {
		if(value instanceof JLbsStringList){
			JLbsStringList list = (JLbsStringList)value;
			return list.toSingleLine();
		}
		return null;
	}

}
