/*
 * Converts JLbsFilterQueryParams to its external string and back, rebuilding it from the
 * pipe-separated tokens of that string.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.serialization.ILbsStringSerializer;
import com.eltevan.filter.JLbsFilterQueryParams;

public class JLbsFilterQueryParamsSerializer implements ILbsStringSerializer{

	
	
	public Object toObject(String value) {
		if(value!=null){
			// The pipe is escaped because split takes a regex; split also drops trailing empty
			// tokens, so "a|b||" yields only two tokens.
			String[] tokens = value.split("\\|");
			return new JLbsFilterQueryParams(tokens);
		}
		return null;
	}

	public String toString(Object value) {
		if(value instanceof JLbsFilterQueryParams){
			JLbsFilterQueryParams params = (JLbsFilterQueryParams)value;
			return params.toExternalString();
			
		}
		return null;
	}

}
