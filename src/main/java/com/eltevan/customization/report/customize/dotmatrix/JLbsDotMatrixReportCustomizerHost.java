/*
 * Adapts the report designer to dot-matrix reports. Designers it creates use ruler unit 2, and
 * their wrapper object is a DotMatrixReportCustomizerWrapper. When a control is built from XML and
 * its data object is that wrapper, the wrapper's settings go to the designer and grid style 0 is
 * applied. Before saving, the page width in units is set to the designer's column count. The
 * property grid hides a fixed set of page, size and grid properties.
 */
package com.eltevan.customization.report.customize.dotmatrix;

import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.customize.JLbsReportCustomizerHost;
import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.customization.report.design.JLbsReportDesignerWrapper;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.util.StringUtil;

import java.util.ArrayList;

public class JLbsDotMatrixReportCustomizerHost extends JLbsReportCustomizerHost {

	/**
	 * Shared by all instances and filled once in the static block. Names are matched exactly and
	 * case-sensitively.
	 */
	private static ArrayList<String> ms_ExcludedProperties = new ArrayList<String>();

	static {
		ms_ExcludedProperties.add("SnapToGrid");
		ms_ExcludedProperties.add("MeasureUnit");
		ms_ExcludedProperties.add("PaperOrientation");
		ms_ExcludedProperties.add("PageWidthInUnit");
		ms_ExcludedProperties.add("PageHeightInUnit");
		ms_ExcludedProperties.add("PageSize");
		ms_ExcludedProperties.add("HeightInUnit");
		ms_ExcludedProperties.add("HeightInPixels");
	}

	public JLbsDotMatrixReportCustomizerHost() {
	}

	public JLbsDotMatrixReportCustomizerHost(IClientContext context) {
		super(context);
	}

	@Override
	protected void beforeSaveReport(JLbsReportDesigner designer) {
		super.beforeSaveReport(designer);
		Object dataObject = designer.getDataObject();
		// Other data objects are saved as the base class leaves them.
		if (dataObject instanceof DotMatrixReportCustomizerWrapper) {
			DotMatrixReportCustomizerWrapper warpper = (DotMatrixReportCustomizerWrapper) dataObject;
			// Width is counted in character columns, for example 90 when the designer holds
			// default settings.
			warpper.setPageWidthInUnit(designer.getDotMatrixSettings().getColCount());
		}
	}

	@Override
	protected JLbsReportDesigner createReportDesigner() {
		JLbsReportDesigner designer = super.createReportDesigner();
		// character based ruler
		designer.setRulerUnit(2);
		return designer;
	}

	@Override
	public boolean createReportDesignerControl(Object ctx, String xml, boolean loadCtrls, JLbsReportFieldInfoArray fields) {
		boolean result = super.createReportDesignerControl(ctx, xml, loadCtrls, fields);
		// Settings are copied only when creation succeeded and the data object is the dot-matrix
		// wrapper. The ruler unit is set here as well as in createReportDesigner.
		if (result) {
			JLbsReportDesigner designer = getActiveReportDesigner();
			Object dataObject = designer.getDataObject();
			if (dataObject instanceof DotMatrixReportCustomizerWrapper) {
				designer.setRulerUnit(2);
				DotMatrixReportCustomizerWrapper wrapper = (DotMatrixReportCustomizerWrapper) dataObject;
				// Passes the wrapper's settings object itself, which is null if none was ever set
				// on the wrapper.
				designer.setDotMatrixSettings(wrapper.getDotMatrixSettings());
				designer.setGridStyle(0);
			}
		}
		return result;
	}

	@Override
	protected JLbsReportDesignerWrapper createReportDesignerWrapperObject(JLbsReportDesigner designer) throws Exception {
		return new DotMatrixReportCustomizerWrapper(designer);
	}

	@Override
	public JLbsPropertyDescriptor[] getActiveProperties(JLbsPropertyDescriptor[] propertyDescs, Object editObject) {
		ArrayList<JLbsPropertyDescriptor> descriptors = new ArrayList<JLbsPropertyDescriptor>();
		// Input order is kept. Descriptors with an empty name are dropped along with excluded
		// ones, so Name, PageSize and an unnamed entry yield only Name.
		for (JLbsPropertyDescriptor propDesc : propertyDescs) {
			String name = propDesc.getName();
			if (!StringUtil.isEmpty(name) && !ms_ExcludedProperties.contains(name))
				descriptors.add(propDesc);
		}
		// Returns a new array and leaves the input array unchanged.
		return descriptors.toArray(new JLbsPropertyDescriptor[descriptors.size()]);
	}

}
