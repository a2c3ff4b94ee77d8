/*
 * Stores a JLbsTimeDuration as the decimal text of toInteger and rebuilds it with fromInteger.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.serialization.ILbsStringSerializer;

/**
 * Serializer class for <code>JLbsTimeDuration</code> objects
 */
public class JLbsTimeDurationSerializer implements ILbsStringSerializer{
	public String toString(Object value) {
		if (value instanceof JLbsTimeDuration) {
			JLbsTimeDuration duration = (JLbsTimeDuration) value;
			return new StringBuilder(String.valueOf(duration.toInteger())).toString();
		}
		return null;
	}

	public Object toObject(String value) {
		// Null, non-numeric or out-of-int-range text makes parseInt throw, so toObject returns
		// null, while "90" becomes fromInteger(90).
		try {
			int intVal = Integer.parseInt(value);
			return JLbsTimeDuration.fromInteger(intVal);
		} catch (Exception e) {
			return null;
		}
	}
}
