package com.eltevan.data;

import com.eltevan.interfaces.IParameter;
import com.eltevan.interfaces.ParameterException;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.XMLDescribeBuffer;

import java.util.ArrayList;

/**
 * Base of the parameter objects handed to reports. Subclasses add their fields and extend the
 * mandatory checks and the XML description; this base holds no properties of its own.
 */
public class Parameter implements IParameter
{
	private static final long serialVersionUID = 1L;

	/**
	 * Throws a ParameterException for the first mandatory property found empty. The base has no
	 * properties, so it finds none.
	 */
	public void checkMandatoryFields(IParameterMandatoryListener mandatoryListener) throws ParameterException
	{
	}

	/**
	 * Adds the names of the mandatory properties that are empty. The base has no properties.
	 */
	protected void prepareEmptyPropertyNames(ArrayList<String> emptyPropertyNames, IParameterMandatoryListener mandatoryListener)
	{
	}

	/**
	 * Writes the description of each property. The base has no properties.
	 */
	public void describePropertiesXML(XMLDescribeBuffer writer, ILocalizationServices localizationService)
	{
	}

	/**
	 * The listener decides whether the property is mandatory; without a listener defaultValue
	 * does.
	 */
	protected boolean isPropertyMandatory(IParameterMandatoryListener mandatoryListener, String propertyName, boolean defaultValue)
	{
		if (mandatoryListener == null)
			return defaultValue;
		// The listener's answer replaces defaultValue entirely, including when it answers false.
		return mandatoryListener.isPropertyMandatory(this, propertyName);
	}

	/**
	 * A string is empty when it is null or holds only white space.
	 */
	protected boolean isEmpty(String value)
	{
		// "   " counts as empty, the same as null.
		return value == null || value.trim().length() == 0;
	}

	/**
	 * A number is empty when it is 0, the value of a field never set.
	 */
	protected boolean isEmpty(int value)
	{
		// A property whose proper value is 0 therefore looks empty.
		return value == 0;
	}

	/**
	 * Item tag of string list listId in the resource group; defaultValue when there is no
	 * localization service, no such list (listId below 0) or no such item.
	 */
	protected String getResource(ILocalizationServices localizationService, String group, int listId, int tag, String defaultValue)
	{
		// A negative listId means there is no list, so the service is not asked.
		if (localizationService == null || listId < 0)
			return defaultValue;
		JLbsStringList list = localizationService.getListByGroup(listId, group);
		// A missing list and a missing item both fall back to defaultValue.
		String value = list != null ? list.getValueAtTag(tag) : null;
		return value != null ? value : defaultValue;
	}
}
