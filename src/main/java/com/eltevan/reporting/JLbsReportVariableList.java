package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.util.JLbsStringUtil;

/**
 * The variables of a report layout, of a section or of a designer.
 */
public class JLbsReportVariableList extends JLbsNamedItemList
{
	private static final long serialVersionUID = 1L;

	/**
	 * Start of the names given to variables generated for query columns.
	 */
	public static String ms_VariablePrefix = "var";

	public JLbsReportVariableList()
	{
		super();
	}

	public JLbsReportVariableList(Object owner)
	{
		super(owner);
	}

	public JLbsNamedItem createItem()
	{
		return new JLbsReportVariable();
	}

	public JLbsReportVariable createNamedItem(int id, String name)
	{
		// Narrows the base result; the cast holds as long as createItem makes report variables.
		return (JLbsReportVariable) super.createNamedItem(id, name);
	}

	public JLbsReportVariable getVariable(int index)
	{
		return (JLbsReportVariable) getItemAt(index);
	}

	public JLbsReportVariable getReportVariable(int id)
	{
		return (JLbsReportVariable) getItemById(id);
	}

	/**
	 * The description of the variable at index, or its name when it has none.
	 */
	public String getItemDescName(int index)
	{
		JLbsReportVariable var = getVariable(index);
		if (var == null)
			return null;
		// The name is used when the description is null or empty.
		return JLbsStringUtil.isEmpty(var.getDescription()) ? var.getName() : var.getDescription();
	}

	public void addUnique(JLbsReportVariable var)
	{
		// Whether the variable was added is not reported.
		addUniqueEx(var);
	}

	/**
	 * Adds var unless the list holds it or a variable of the same name; true if it was added.
	 */
	public boolean addUniqueEx(JLbsReportVariable var)
	{
		// A variable without a name is checked only with contains, so several nameless ones can be
		// added.
		if (var == null || contains(var) || (var.getName() != null && getItemByName(var.getName()) != null))
			return false;
		return add(var);
	}
}
