/*
 * Answers whether a function set or a single function name is hidden by exact, case-sensitive
 * matching against the two arrays given at construction.
 */
package com.eltevan.expression;

/**
 * Function sets and single functions (by name, without parameters) that are hidden from the user.
 */
public class FunctionSetFilter
{
	private String[] m_FilteredFunctionSets;
	private String[] m_FilteredFunctions;

	public FunctionSetFilter(String[] filteredFunctionSets, String[] filteredFunctions)
	{
		// The arrays are kept as passed, so later changes by the caller change what is filtered.
		m_FilteredFunctionSets = filteredFunctionSets;
		m_FilteredFunctions = filteredFunctions;
	}

	public boolean isSetFiltered(String setName)
	{
		return contains(m_FilteredFunctionSets, setName);
	}

	public boolean isFunctionFiltered(String functionName)
	{
		return contains(m_FilteredFunctions, functionName);
	}

	private static boolean contains(String[] names, String name)
	{
		// A null array hides nothing, so no name matches it.
		if (names != null)
			for (int i = 0; i < names.length; i++)
				if (name.equals(names[i]))
					return true;
		return false;
	}
}
