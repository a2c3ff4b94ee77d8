package com.eltevan.customization.propertygrid;

import java.util.HashMap;

/**
 * Keeps the property descriptors of each class, so an object's getters are enumerated once per
 * class. getProperties uses this instance's cache, getPropertiesFromCache the one shared by all.
 */
public class JLbsObjectSchemaCache
{
	private static final JLbsObjectSchemaCache ms_Shared = new JLbsObjectSchemaCache();

	private final HashMap<Class<?>, JLbsPropertyDescriptor[]> m_Schemas = new HashMap<Class<?>, JLbsPropertyDescriptor[]>();

	/**
	 * The descriptors of object's class, or null for a null object or a class without properties.
	 */
	public synchronized JLbsPropertyDescriptor[] getProperties(Object object)
	{
		if (object == null)
			return null;
		Class<?> cls = object.getClass();
		// containsKey rather than a null check, so a null result for a class without properties is
		// cached too.
		if (m_Schemas.containsKey(cls))
			return m_Schemas.get(cls);
		JLbsPropertyDescriptor[] props = new JLbsObjectSchema(object).getProperties();
		m_Schemas.put(cls, props);
		return props;
	}

	public static JLbsPropertyDescriptor[] getPropertiesFromCache(Object object)
	{
		return ms_Shared.getProperties(object);
	}
}
