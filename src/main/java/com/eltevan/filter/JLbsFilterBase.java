package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.reporting.JLbsResourceLink;

import java.io.Serializable;

/**
 * A report filter: its definition (description, the data field and variable it restricts, how it
 * compares, where it applies) and the value the user gives it. The kinds are told apart by
 * readFilterType: 1 string, 2 string range, 3 numeric, 4 numeric range, 5 date, 6 date range,
 * 7 time, 8 time range, 9 group selection, 10 list selection, 11 lookup, 0 none.
 * <p>
 * A filter is modified once a value is given to it (or the modification is forced); only modified
 * filters take part in a run.
 */
public abstract class JLbsFilterBase extends JLbsNamedItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_Description = "";
	private int m_ApplicationId;
	/** 0 none, 1 equal, 2 not equal, 3 greater, 4 greater or equal, 5 less, 6 less or equal */
	private int m_MaskCondition;
	/** Bits: 1 group member, 2 invertable */
	private int m_FilterAttribute;
	private boolean m_HiddenFilter;
	private JLbsResourceLink m_ResourceLink;
	private String m_DataField = "";
	private String m_VariableName = "";
	private int m_VariableIndex;
	private JLbsFilterQueryParams m_QueryParams;
	private JLbsFilterCustProperties m_CustomProperties;
	private boolean m_ValueFilter;
	private boolean m_Inverted;
	protected boolean m_Modified;
	private boolean m_ForcedModified;

	/**
	 * The codes listed above must match JLbsFilterList.createFilter, which turns a code back into
	 * a class.
	 */
	public abstract int readFilterType();

	/**
	 * The typed value: a String, BigDecimal, Calendar, JLbsTimeDuration or, for selections, the
	 * int[] of selected item tags.
	 */
	public abstract Object getFilterValue();

	/**
	 * Sets the value from any form that converts to the filter's type; null clears it.
	 */
	public abstract void setFilterValue(Object value);

	/**
	 * Clears the value and the run-time flags, then gives the filter its default value, if any.
	 */
	public void resetValue()
	{
		// Subclasses call this first and then restore their default through setValue, which sets
		// the modified flag again. A default therefore counts as a given value.
		m_Modified = false;
		m_ForcedModified = false;
		m_Inverted = false;
	}

	public boolean getModified()
	{
		// The forced flag survives setModified(false), so clearing in the grid keeps a forced
		// filter in the run.
		return m_Modified || m_ForcedModified;
	}

	/**
	 * Set by the filter grid when the user clears a filter's values.
	 */
	public void setModified(boolean modified)
	{
		m_Modified = modified;
	}

	public void writeForcedModified(boolean forced)
	{
		m_ForcedModified = forced;
	}

	boolean readForcedModified()
	{
		return m_ForcedModified;
	}

	public boolean readHasValue()
	{
		// A filter that has no value counts as empty, even when forced.
		return getModified() && getFilterValue() != null;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		// From another kind of item, only the named-item part is copied.
		if (!(filter instanceof JLbsFilterBase))
			return;
		JLbsFilterBase source = (JLbsFilterBase) filter;
		m_Description = source.m_Description;
		m_ApplicationId = source.m_ApplicationId;
		m_MaskCondition = source.m_MaskCondition;
		m_FilterAttribute = source.m_FilterAttribute;
		m_HiddenFilter = source.m_HiddenFilter;
		JLbsResourceLink link = source.m_ResourceLink;
		// The link, query params and custom properties get new objects, so editing the copy leaves
		// the source unchanged.
		m_ResourceLink = (link != null) ? new JLbsResourceLink(link.getListId(), link.getStringTag(), link.getGuid()) : null;
		m_DataField = source.m_DataField;
		m_VariableName = source.m_VariableName;
		m_VariableIndex = source.m_VariableIndex;
		m_QueryParams = (source.m_QueryParams != null) ? new JLbsFilterQueryParams(source.m_QueryParams) : null;
		m_CustomProperties = (source.m_CustomProperties != null) ? new JLbsFilterCustProperties(source.m_CustomProperties) : null;
		m_ValueFilter = source.m_ValueFilter;
		m_Inverted = source.m_Inverted;
		m_Modified = source.m_Modified;
		m_ForcedModified = source.m_ForcedModified;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public void setDescription(String description)
	{
		m_Description = description;
	}

	/**
	 * The description, or the name when there is none.
	 */
	public String getDisplayDescription()
	{
		return (m_Description != null && m_Description.length() > 0) ? m_Description : getName();
	}

	public int getApplicationId()
	{
		return m_ApplicationId;
	}

	public void setApplicationId(int applicationId)
	{
		m_ApplicationId = applicationId;
	}

	public int getMaskCondition()
	{
		return m_MaskCondition;
	}

	public void setMaskCondition(int maskCondition)
	{
		// Takes the codes listed on the field; the value is stored without a range check.
		m_MaskCondition = maskCondition;
	}

	public int getFilterAttribute()
	{
		return m_FilterAttribute;
	}

	public void setFilterAttribute(int filterAttribute)
	{
		// A bit mask, so 3 is a group member that can also be inverted.
		m_FilterAttribute = filterAttribute;
	}

	public boolean isHiddenFilter()
	{
		return m_HiddenFilter;
	}

	public void setHiddenFilter(boolean hiddenFilter)
	{
		m_HiddenFilter = hiddenFilter;
	}

	public JLbsResourceLink getResourceLink()
	{
		return m_ResourceLink;
	}

	public void setResourceLink(JLbsResourceLink resourceLink)
	{
		m_ResourceLink = resourceLink;
	}

	public String getDataField()
	{
		return m_DataField;
	}

	public void setDataField(String dataField)
	{
		// Null is stored as empty text, which keeps the data field non-null.
		m_DataField = (dataField != null) ? dataField : "";
	}

	public String getVariableName()
	{
		return m_VariableName;
	}

	public void setVariableName(String variableName)
	{
		m_VariableName = (variableName != null) ? variableName : "";
	}

	public int getVariableIndex()
	{
		return m_VariableIndex;
	}

	public void setVariableIndex(int variableIndex)
	{
		m_VariableIndex = variableIndex;
	}

	public JLbsFilterQueryParams getQueryParams()
	{
		return m_QueryParams;
	}

	public void setQueryParams(JLbsFilterQueryParams queryParams)
	{
		// Stored as given and shared with the caller; only assign makes a separate object.
		m_QueryParams = queryParams;
	}

	public JLbsFilterCustProperties getCustomProperties()
	{
		return m_CustomProperties;
	}

	public void setCustomProperties(JLbsFilterCustProperties customProperties)
	{
		m_CustomProperties = customProperties;
	}

	/**
	 * A value filter tests nothing: its value is written into its variable.
	 */
	public boolean getValueFilter()
	{
		return m_ValueFilter;
	}

	public void setValueFilter(boolean valueFilter)
	{
		m_ValueFilter = valueFilter;
	}

	public boolean getInverted()
	{
		return m_Inverted;
	}

	public void setInverted(boolean inverted)
	{
		m_Inverted = inverted;
	}
}
