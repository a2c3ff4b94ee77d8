package com.eltevan.expression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * The registry of expression function sets. It always holds the built-in set "RP_STD"; other sets
 * are added once per name. It also holds the parameter checks the function sets use.
 */
public class JLbsExpressionVarFunctions
{
	/**
	 * Guarded by the class lock in the synchronized methods. Readers work on the copy from
	 * getFunctionsSet.
	 */
	private static final ArrayList<ILbsExpressionFunctionSet> ms_FunctionSets = new ArrayList<ILbsExpressionFunctionSet>();

	static
	{
		// RP_STD is added first, so its functions win a name clash in invoke.
		ms_FunctionSets.add(new StdFunctions());
	}

	private JLbsExpressionVarFunctions()
	{
	}

	/**
	 * Adds a function set unless one with the same name is registered already.
	 */
	public static synchronized void addFunctions(ILbsExpressionFunctionSet functionSet)
	{
		// A later set with the same name is ignored and does not replace the first one.
		for (int i = 0; i < ms_FunctionSets.size(); i++)
			if (ms_FunctionSets.get(i).getName().equals(functionSet.getName()))
				return;
		ms_FunctionSets.add(functionSet);
	}

	/**
	 * A copy of the registered function sets, "RP_STD" first.
	 */
	public static synchronized ArrayList<ILbsExpressionFunctionSet> getFunctionsSet()
	{
		// A copy, so callers can iterate while another thread adds a set.
		return new ArrayList<ILbsExpressionFunctionSet>(ms_FunctionSets);
	}

	/**
	 * The function entries (e.g. "STRPOS(text, substr)") of every set that the filter does not
	 * hide, leaving out the functions it hides; all of them without a filter.
	 */
	public static ArrayList<String> getFunctions(FunctionSetFilter filter)
	{
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<ILbsExpressionFunctionSet> sets = getFunctionsSet();
		for (int i = 0; i < sets.size(); i++)
		{
			ILbsExpressionFunctionSet set = sets.get(i);
			if (filter != null && filter.isSetFiltered(set.getName()))
				continue;
			String[] names = set.getFunctionNames();
			for (int j = 0; j < names.length; j++)
				if (filter == null || !filter.isFunctionFiltered(getFunctionName(names[j])))
					result.add(names[j]);
		}
		return result;
	}

	/**
	 * The function entries of the named sets; of every set when setNames is null.
	 */
	public static ArrayList<String> getFunctions(String[] setNames)
	{
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<ILbsExpressionFunctionSet> sets = getFunctionsSet();
		for (int i = 0; i < sets.size(); i++)
		{
			ILbsExpressionFunctionSet set = sets.get(i);
			if (setNames == null || Arrays.asList(setNames).contains(set.getName()))
				for (String name : set.getFunctionNames())
					result.add(name);
		}
		return result;
	}

	/**
	 * The names (without parameters) of the functions the filter hides: all functions of its
	 * hidden sets and its single hidden functions. Empty without a filter.
	 */
	public static ArrayList<String> getFilteringFunctions(FunctionSetFilter filter)
	{
		ArrayList<String> result = new ArrayList<String>();
		if (filter == null)
			return result;
		ArrayList<ILbsExpressionFunctionSet> sets = getFunctionsSet();
		for (int i = 0; i < sets.size(); i++)
		{
			boolean setFiltered = filter.isSetFiltered(sets.get(i).getName());
			String[] names = sets.get(i).getFunctionNames();
			for (int j = 0; j < names.length; j++)
			{
				String name = getFunctionName(names[j]);
				if (setFiltered || filter.isFunctionFiltered(name))
					result.add(name);
			}
		}
		return result;
	}

	/**
	 * The name of a function entry such as "STRPOS(text, substr)", without its parameter list.
	 */
	public static String getFunctionName(String entry)
	{
		int idx = entry.indexOf('(');
		// "ABS(number)" gives "ABS". An entry without '(' is taken whole, trimmed.
		return (idx < 0 ? entry : entry.substring(0, idx)).trim();
	}

	/**
	 * Runs the function called name of the first set that has it.
	 */
	public static Object invoke(String name, Object[] params, ILbsExpressionVariableHolder env) throws Exception
	{
		ArrayList<ILbsExpressionFunctionSet> sets = getFunctionsSet();
		for (int i = 0; i < sets.size(); i++)
		{
			String[] names = sets.get(i).getFunctionNames();
			for (int j = 0; j < names.length; j++)
				if (getFunctionName(names[j]).equals(name))
					return sets.get(i).invoke(j, params, env);
		}
		throw new IllegalArgumentException("Unknown function " + name);
	}

	/**
	 * Checks that params has at least count values and that the first count are of the given
	 * classes; a JLbsNullValue passes for any class.
	 */
	public static void checkParams(String function, int count, Object[] params, Class<?>[] classes)
	{
		// Parameters beyond count are allowed and are not checked.
		checkCount(function, count, params);
		for (int i = 0; i < count; i++)
			checkParam(function, i, params[i], classes[i]);
	}

	/**
	 * checkParams with the same class for each of the count values.
	 */
	public static void checkParamsAll(String function, int count, Object[] params, Class<?> cls)
	{
		checkCount(function, count, params);
		for (int i = 0; i < count; i++)
			checkParam(function, i, params[i], cls);
	}

	private static void checkCount(String function, int count, Object[] params)
	{
		int given = params == null ? 0 : params.length;
		if (given < count)
			throw new IllegalArgumentException(function + " needs " + count + " parameters, " + given + " given");
	}

	private static void checkParam(String function, int index, Object param, Class<?> cls)
	{
		// A Java null fails every class. The evaluator passes JLbsNullValue instead.
		if (!(param instanceof JLbsNullValue) && !cls.isInstance(param))
			throw new IllegalArgumentException(function + ": parameter " + (index + 1) + " must be " + cls.getSimpleName()
					+ (param == null ? ", not null" : ", not " + param.getClass().getSimpleName()));
	}

	/**
	 * The built-in set "RP_STD".
	 */
	private static class StdFunctions implements ILbsExpressionFunctionSet
	{
		public String getName()
		{
			return "RP_STD";
		}

		public String[] getFunctionNames()
		{
			return new String[] { "ISNULL(value)", "ABS(number)", "NOW()" };
		}

		public Object invoke(int index, Object[] params, ILbsExpressionVariableHolder env)
		{
			switch (index)
			{
				case 0:
					checkParamsAll("ISNULL", 1, params, Object.class);
					// Object.class lets any value pass the check. Only JLbsNullValue gives 1.
					return Long.valueOf(params[0] instanceof JLbsNullValue ? 1 : 0);
				case 1:
					checkParamsAll("ABS", 1, params, Number.class);
					return abs(params[0]);
				// Index 2 is NOW. It ignores params and returns the current time as a
				// GregorianCalendar.
				default:
					return new GregorianCalendar();
			}
		}

		private static Object abs(Object value)
		{
			if (value instanceof BigDecimal)
				return ((BigDecimal) value).abs();
			if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
				return Long.valueOf(Math.abs(((Number) value).longValue()));
			// A JLbsNullValue passes the ABS check and is returned unchanged.
			return value instanceof Number ? (Object) Double.valueOf(Math.abs(((Number) value).doubleValue())) : value;
		}
	}
}
