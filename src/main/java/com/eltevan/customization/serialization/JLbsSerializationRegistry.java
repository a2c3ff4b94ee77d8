/*
 * Keeps two static class-keyed maps, one of string serializers and one of custom constructors.
 * Registering a null class or null handler is ignored, and registering a class again replaces its
 * entry. Lookups walk the superclass chain until a match or null, so an entry for Number also
 * serves Integer; interfaces are never searched.
 */
package com.eltevan.customization.serialization;

import java.util.HashMap;

public abstract class JLbsSerializationRegistry
{
	private static HashMap ms_SerializerList = new HashMap();
	private static HashMap ms_ConstructorList = new HashMap();
	
	public static void registerSerializer(Class cls, ILbsStringSerializer serializer)
	{
		if (cls == null || serializer == null)
			return;
		
		ms_SerializerList.put(cls, serializer);
	}
	
	public static Object getSerializer(Class cls)
	{
		if (cls != null)
		{
			Object o = ms_SerializerList.get(cls);
			if (o != null)
				return o;
			
			return getSerializer(cls.getSuperclass());
		}
		
		return null;
	}
	
	public static void registerCustomConstructor(Class cls, ILbsCustomConstructor constructor)
	{
		if (cls == null || constructor == null)
			return;
		
		ms_ConstructorList.put(cls, constructor);
	}
	
	public static ILbsCustomConstructor getCustomConstructor(Class cls)
	{
		if (cls == null)
			return null;
		
		Object obj = ms_ConstructorList.get(cls);
		if (obj != null)
			return (ILbsCustomConstructor)obj;
			
		return getCustomConstructor(cls.getSuperclass());
	}
	
}
