/*
 * Converts calendars to and from "yyyy-MM-dd HH:mm:ss" text that carries no time zone, so both
 * directions use the JVM default zone, and milliseconds are dropped, letting a round trip shift by
 * up to 999 ms.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.serialization.ILbsStringSerializer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class JLbsGregorianCalendarSerializer implements ILbsStringSerializer {

	/**
	 * A shared SimpleDateFormat serves as a template. That class is not thread-safe, so each call
	 * works on its own copy.
	 */
	private static SimpleDateFormat ms_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	
	public String toString(Object value) {
		if (value instanceof Calendar) {
			Calendar cal = (Calendar) value;
			Date date = new Date(cal.getTimeInMillis());
			return getDateFormat().format(date);
		}
		// Non-calendar input yields an empty string here rather than null.
		return "";
	}
	
	public Object toObject(String value) {
		// Null or unparsable text makes parse throw, and the catch returns null.
		try {
            Date date = getDateFormat().parse(value);
            if (date == null) {
               return null;
            }
            Calendar result = GregorianCalendar.getInstance();
            result.setTimeInMillis(date.getTime());
            return result;
        } catch (Exception e) {
            return null;
        }
	}
	
	public SimpleDateFormat getDateFormat(){
		return (SimpleDateFormat) ms_DateFormat.clone();
	}

}
