/*
 * Edits a filter's variable binding by finding the report designer through the filter's owning
 * list.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.filter.JLbsFilterBase;

public class JLbsFilterVariableBindEditor extends JLbsReportingVariableBindEditorBase
{
	public JLbsFilterVariableBindEditor()
	{
		super(null);
	}

	protected JLbsReportDesigner getDesigner(Object ownerVC)
	{
		if (ownerVC instanceof JLbsFilterBase)
		{
			JLbsFilterBase db = (JLbsFilterBase)ownerVC;
			JLbsNamedItemList list = db._getOwner();
			// Returns null unless the filter has an owning list whose owner is a
			// JLbsReportDesigner.
			if (list != null && list.getOwner() instanceof JLbsReportDesigner)
			{
				return (JLbsReportDesigner)list.getOwner();
			}
		}
		return null;
	}
}
