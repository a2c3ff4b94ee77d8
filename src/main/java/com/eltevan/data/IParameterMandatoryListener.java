package com.eltevan.data;

/**
 * Decides, for the caller filling a parameter, which of its properties must have a value.
 */
public interface IParameterMandatoryListener
{
	/**
	 * Whether the property of the parameter must not be empty.
	 */
	public boolean isPropertyMandatory(Parameter parameter, String propertyName);
}
