package com.eltevan.dialogs;

import com.eltevan.dialogs.interfaces.ILbsCustomReportListOpener;
import com.eltevan.util.ValueConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the objects behind the dialog interfaces, so the host can put its own implementation
 * in place of the standard one.
 */
public class LbsObjectFactory
{
	/**
	 * Implementation class name per interface; the host may replace them with register.
	 */
	private static final Map<Class<?>, String> ms_Implementations = new HashMap<Class<?>, String>();
	/**
	 * Named by string, so the class is resolved only when an object is created, through that
	 * factory's loader.
	 */
	static
	{
		ms_Implementations.put(ILbsCustomReportListOpener.class, "com.eltevan.customization.report.customize.JLbsCustomReportListOpener");
	}

	private final ClassLoader m_Loader;

	private LbsObjectFactory(ClassLoader loader)
	{
		m_Loader = loader;
	}

	/**
	 * A factory loading the implementations through loader; null takes this class's loader.
	 */
	public static LbsObjectFactory getObjectCreator(ClassLoader loader)
	{
		return new LbsObjectFactory(loader != null ? loader : LbsObjectFactory.class.getClassLoader());
	}

	public static synchronized void register(Class<?> type, String implementationClassName)
	{
		ms_Implementations.put(type, implementationClassName);
	}

	/**
	 * Creates the implementation of type through its public constructor that takes args; a
	 * concrete type without a registered implementation is created itself.
	 */
	public Object createObject(Class<?> type, Object[] args)
	{
		String className;
		// Same class lock as register, because the map is a plain HashMap shared by all factories.
		synchronized (LbsObjectFactory.class)
		{
			className = ms_Implementations.get(type);
		}
		try
		{
			// Without a registration the type itself is created; forName initialises the class it
			// loads.
			Class<?> implementation = className != null ? Class.forName(className, true, m_Loader) : type;
			// An abstract class passes this check; newInstance then throws InstantiationException,
			// reported below.
			if (implementation.isInterface())
				throw new IllegalStateException("No implementation is registered for " + type.getName());
			// null args selects the constructor without parameters.
			Object[] values = args != null ? args : new Object[0];
			// getConstructors gives the public ones in no fixed order, and the first that accepts
			// the arguments wins, so two fitting overloads pick unpredictably.
			for (Constructor<?> constructor : implementation.getConstructors())
				if (accepts(constructor.getParameterTypes(), values))
					return type.cast(constructor.newInstance(values));
			throw new IllegalStateException(implementation.getName() + " has no constructor for the given " + values.length + " arguments");
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
		{
			throw new IllegalStateException("Unable to create " + type.getName(), e);
		}
		catch (InvocationTargetException e)
		{
			// Reports the constructor's own exception as cause, not the reflection wrapper.
			throw new IllegalStateException("Unable to create " + type.getName(), e.getCause());
		}
	}

	private static boolean accepts(Class<?>[] paramTypes, Object[] values)
	{
		if (paramTypes.length != values.length)
			return false;
		for (int i = 0; i < paramTypes.length; i++)
		{
			Class<?> param = paramTypes[i];
			if (values[i] == null)
			{
				// null fits any reference parameter but no primitive one.
				if (param.isPrimitive())
					return false;
			}
			else if (!ValueConverter.wrapper(param).isInstance(values[i]))
				return false;
		}
		return true;
	}
}
