package com.eltevan.customization.serialization;

/**
 * A property name with its value, as an ILbsExtraSerializable hands it to the serializer.
 */
public class JLbsSerializedProperty
{
	protected String m_PropName;
	protected Object m_Value;

	/**
	 * The value is kept as given; propName also names the setter used when reading back.
	 */
	public JLbsSerializedProperty(String propName, Object value)
	{
		m_PropName = propName;
		m_Value = value;
	}

	public String getPropName()
	{
		return m_PropName;
	}

	public Object getValue()
	{
		return m_Value;
	}
}
