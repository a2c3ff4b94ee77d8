package com.eltevan.localization;

import com.eltevan.util.JLbsStringList;

/**
 * Source of the localized string lists of an application. A list has a numeric id and holds
 * texts by tag; lists may be kept per resource group and per language (a prefix such as "TRTR").
 */
public interface ILocalizationServices
{
	/**
	 * The list in the service's language, or null when there is none.
	 */
	public JLbsStringList getList(int listId);

	/**
	 * The list of the resource group in the service's language, or null.
	 */
	public JLbsStringList getList(int listId, String group);

	/**
	 * Like getList(listId, group): the list of the resource group in the service's language, or
	 * null.
	 */
	public JLbsStringList getListByGroup(int listId, String group);

	/**
	 * The list of the resource group in the given language (the service's own when null), or
	 * null.
	 */
	public JLbsStringList getListByGroup(String language, int listId, String group);

	/**
	 * Text of the tag in the list, or null.
	 */
	public String getItem(int listId, int tag);
}
