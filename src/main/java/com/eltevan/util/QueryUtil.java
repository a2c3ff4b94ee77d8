package com.eltevan.util;

import com.eltevan.data.objects.ObjectPropertyList;

public class QueryUtil
{
	/**
	 * The property's value as an int: a number's int value, a text's parsed value; 0 when the
	 * property is missing, empty or not a number.
	 */
	public static int getIntProp(ObjectPropertyList props, String name) throws ConversionNotSupportedException, ConversionDataLoss
	{
		if (props == null || !props.containsProperty(name))
			return 0;
		Object value = props.getValue(name);
		// Fractions are truncated: 2.9 gives 2.
		if (value instanceof Number)
			return ((Number) value).intValue();
		// Any other object is parsed from its text.
		if (value != null)
			return JLbsConvertUtil.str2IntDef(value.toString(), 0);
		return 0;
	}
}
