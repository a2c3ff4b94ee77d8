package com.eltevan.invoke;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Finds and calls public methods by name through reflection.
 */
public class MethodInvoker
{
	/**
	 * Finds the public method name of cls. With fully given parameter types the method must take
	 * exactly those types. A null array, or one holding a null entry, matches by name alone,
	 * preferring a method with as many parameters as the array has entries.
	 */
	public static Method findMethod(Class<?> cls, String name, Class<?>[] paramTypes) throws NoSuchMethodException
	{
		// A null class or name never matches; the exception carries the name.
		if (cls == null || name == null)
			throw new NoSuchMethodException(String.valueOf(name));
		// Exact lookup only when every type is known; getMethod also finds inherited public
		// methods.
		if (!hasNull(paramTypes))
			return cls.getMethod(name, paramTypes);
		Method found = null;
		// getMethods has no set order, so among overloads of equal count the first one met is
		// taken.
		for (Method m : cls.getMethods())
		{
			if (!m.getName().equals(name))
				continue;
			// A null array takes the first method of that name; otherwise an equal parameter count
			// wins at once.
			if (paramTypes == null || m.getParameterCount() == paramTypes.length)
				return m;
			// Fallback when no count matches: the first same-name method of any count.
			if (found == null)
				found = m;
		}
		if (found == null)
			throw new NoSuchMethodException(cls.getName() + "." + name);
		return found;
	}

	/**
	 * As findMethod, but null when there is no such method.
	 */
	public static Method findMethodSafe(Class<?> cls, String name, Class<?>[] paramTypes)
	{
		try
		{
			return findMethod(cls, name, paramTypes);
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	/**
	 * Calls the public method name of target whose parameters accept args (null means no
	 * arguments) and returns its result.
	 */
	public static Object invokeMethod(String name, Object target, Object[] args) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
	{
		if (target == null)
			throw new NoSuchMethodException(name + " on null");
		// No arguments become an empty array, which only parameterless methods accept.
		Object[] params = (args != null) ? args : new Object[0];
		Method method = null;
		for (Method m : target.getClass().getMethods())
		{
			// The first method whose parameters accept the arguments is used; overloads are not
			// ranked by closeness.
			if (m.getName().equals(name) && accepts(m.getParameterTypes(), params))
			{
				method = m;
				break;
			}
		}
		if (method == null)
			throw new NoSuchMethodException(target.getClass().getName() + "." + name);
		// a public method of a class that is not public itself needs opening up for the call
		if (!Modifier.isPublic(method.getDeclaringClass().getModifiers()))
		{
			try
			{
				// When opening up is refused, invoke below reports IllegalAccessException.
				method.setAccessible(true);
			}
			catch (RuntimeException e)
			{
			}
		}
		// An exception thrown by the method itself arrives wrapped in InvocationTargetException.
		return method.invoke(target, params);
	}

	/**
	 * As invokeMethod, but null when the method is missing or fails.
	 */
	public static Object invokeMethodSafe(String name, Object target, Object[] args)
	{
		try
		{
			return invokeMethod(name, target, args);
		}
		catch (Exception e)
		{
			// A null result cannot tell failure from a method that returned null or is void.
			return null;
		}
	}

	private static boolean hasNull(Class<?>[] types)
	{
		if (types == null)
			return true;
		for (Class<?> c : types)
			if (c == null)
				return true;
		return false;
	}

	private static boolean accepts(Class<?>[] types, Object[] args)
	{
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++)
		{
			// Arguments arrive boxed, so a primitive parameter is tested against its wrapper:
			// Integer 5 fits int.
			Class<?> type = types[i].isPrimitive() ? RttiUtil.getWrapperClass(types[i]) : types[i];
			// A null fits any reference parameter but no primitive one; there is no widening, so
			// an Integer does not fit long.
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i]))
				return false;
		}
		return true;
	}
}
