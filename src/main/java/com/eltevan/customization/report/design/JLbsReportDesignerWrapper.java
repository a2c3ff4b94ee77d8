/*
 * Exposes the report-level properties of one JLbsReportDesigner as getter/setter pairs. Some pairs
 * pass straight through to the designer (description, margins, grid snapping, orientation, measure
 * unit, variables, filters, URLs, watermark, output options). Others live only in this object's
 * fields (version, company, author, project, report type, printer-setting flag, query
 * replacements, rendering, label and pivot settings). The page size is a cached value kept in step
 * with the designer: getPageSize rebuilds it when the designer's width or orientation has moved
 * on. setPageSize and setPaperOrientation write dimensions into the designer and raise a
 * "PageSize" major property change on its listener.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.controls.pivottable.PivotViewPreferences;
import com.eltevan.customization.report.designer.JLbsPageSize;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsQueryMapList;
import com.eltevan.reporting.JLbsReportRenderProps;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.reporting.JLbsWatermark;

public class JLbsReportDesignerWrapper
{
	//Report Designer
	protected JLbsReportDesigner m_Designer;
	//Report RenderingProperties
	protected JLbsReportRenderProps m_RenderingProperties = new JLbsReportRenderProps();
	
	//Label report print properties
	protected JLbsLabelPrintProperties m_LabelPrintProperties = new JLbsLabelPrintProperties();

	//Report Properties
	protected String m__Version;
	/**
	 * These are held here, while the description is read from and written to the designer.
	 */
	protected String m__Company;
	protected String m__Author;
	protected String m__Project;

	/**
	 * Defaults to true and is not passed to the designer.
	 */
	protected boolean m_ConfirmDeletedItems = true;
	
	//Report PageSize Properties
	protected JLbsPageSize m_PageSize;
	protected boolean m_UsePrinterSettings;
	protected int m_PaperOrientation;
	protected int m_ReportType;

	// Query Replacements
	protected JLbsQueryMapList m_QueryReplacements = new JLbsQueryMapList();

	// Pivot view preferences
	protected PivotViewPreferences m_PivotViewPreferences;
	
	/**
	 * Throws a plain Exception for a null designer; the other fields keep their initial values:
	 * new render, label and query-map objects, and deletion confirmation on.
	 */
	public JLbsReportDesignerWrapper(JLbsReportDesigner designer) throws Exception
	{
		super();
		if ( designer == null )
			throw new Exception("JLbsReportDesignerWrapper: Designer can not be null !");
		m_Designer = designer;
	}
	
	public JLbsLabelPrintProperties getLabelPrintProperties()
	{
		return m_LabelPrintProperties;
	}

	public void setLabelPrintProperties(
		JLbsLabelPrintProperties labelPrintProperties)
	{
		m_LabelPrintProperties = labelPrintProperties;
	}

	public String get_Author()
	{
		return m__Author;
	}

	public void set_Author(String string)
	{
		m__Author = string;
	}

	public String get_Company()
	{
		return m__Company;
	}

	public String get_Description()
	{
		return m_Designer.get_Description();
	}

	public String get_Project()
	{
		return m__Project;
	}

	public String get_Version()
	{
		return m__Version;
	}

	public void set_Company(String string)
	{
		m__Company = string;
	}

	public void set_Description(String string)
	{
		m_Designer.set_Description(string);
	}

	public void set_Project(String string)
	{
		m__Project = string;
	}

	public void set_Version(String string)
	{
		m__Version = string;
	}

	public boolean isConfirmDeletedItems()
	{
		return m_ConfirmDeletedItems;
	}

	public void setConfirmDeletedItems(boolean b)
	{
		m_ConfirmDeletedItems = b;
	}
	
	

	public boolean isUsePrinterSettings()
	{
		return m_UsePrinterSettings;
	}

	public void setUsePrinterSettings(boolean b)
	{
		m_UsePrinterSettings = b;
	}

	public JLbsPageSize getPageSize()
	{
		double width = m_Designer.getPageWidthInCM();
		// The cache is rebuilt, and the "PageSize" event fired, in three cases: no cache yet, a
		// changed width in centimetres, or a changed orientation. Otherwise the cached object is
		// returned as is.
		if ( m_PageSize == null || width != m_PageSize.getWidth() || m_Designer.getPaperOrientation() != m_PageSize.getPageOrientation() )
		{
			m_PageSize = new JLbsPageSize(width,width,m_Designer.getPaperOrientation());
			m_Designer.getDesignerListener().majorPropertyChanged(m_Designer,"PageSize");
		}
		return m_PageSize; 
	}
	
	public void setPageSize(JLbsPageSize size)
	{
		// A null size, or one equal to the cached size, is ignored, so no event fires for a no-op
		// set.
		if ( (m_PageSize != null && m_PageSize.equals(size)) || size == null )
			return;
		double w;
		double h;
		// Orientation 0 keeps the size as is, any other orientation swaps width and height
		if ( m_Designer.getPaperOrientation() == 0 )
		{
			w = size.getWidth();
			h = size.getHeight();
		}
		else
		{
			w = size.getHeight();
			h = size.getWidth();
		}
		// The designer gets the oriented dimensions. For example, a 21 x 29.7 size with
		// orientation 1 sets width 29.7 and height 21. The cache below keeps 21 x 29.7 together
		// with the current orientation.
		m_Designer.setPageWidthInCM(w);
		m_Designer.setPageHeightInCM(h);
		m_PageSize = new JLbsPageSize(size.getWidth(),size.getHeight(),m_Designer.getPaperOrientation());
		m_Designer.getDesignerListener().majorPropertyChanged(m_Designer,"PageSize");
	}
	
	public double getPageWidthInUnit()
	{
		// Unit 0 is the centimetre unit that the setters below convert into before calling the
		// InCM methods. The final flag is true for the width and false for the height.
		return JLbsReportMeasureConverter.convertFrom(0,m_Designer.getMeasureUnit(),m_Designer.getPageWidthInCM(),true);
	}
	
	public double getPageHeightInUnit()
	{
		return JLbsReportMeasureConverter.convertFrom(0,m_Designer.getMeasureUnit(),m_Designer.getPageHeightInCM(),false);
	}
	
	public void setPageWidthInUnit(double value)
	{
		// The input is capped at 500 in the current unit before conversion, so 600 is treated as
		// 500. The designer is updated only when the converted value differs from its current
		// width.
		double calcWidth = JLbsReportMeasureConverter.convertFrom(m_Designer.getMeasureUnit(),0,Math.min(500,value),true);
		if ( calcWidth != m_Designer.getPageWidthInCM() )
			m_Designer.setPageWidthInCM(calcWidth);
	}
	
	public void setPageHeightInUnit(double value)
	{
		// Uses the same 500 cap and change check as the width setter, applied to the height.
		double calcWidth = JLbsReportMeasureConverter.convertFrom(m_Designer.getMeasureUnit(),0,Math.min(500,value),false);
		if ( calcWidth != m_Designer.getPageHeightInCM() )
			m_Designer.setPageHeightInCM(calcWidth);
	}
	
	public int getMeasureUnit()
	{
		return m_Designer.getMeasureUnit();
	}

	public void setMeasureUnit(int measureUnit)
	{
		m_Designer.getDesignerListener().majorPropertyChanged(m_Designer,"MeasureUnit");
		m_Designer.setMeasureUnit(measureUnit);
	}

	public int getPaperOrientation()
	{
		return m_Designer.getPaperOrientation();
	}

	public void setPaperOrientation(int paperOrientation)
	{
		// The designer takes the new orientation first, so the checks below compare against its
		// current page width and height.
		m_Designer.setPaperOrientation(paperOrientation);
		// If an exact size not selected yet update the m_PageSize object.
		JLbsPageSize size = m_PageSize;
		// Each cached dimension that no longer matches the designer's is replaced by the
		// designer's value, and the cached orientation is kept. A null cache stays null, and
		// setPageSize then ignores it.
		if ( size != null && size.getWidth() != m_Designer.getPageWidthInCM() )
			size = new JLbsPageSize(m_Designer.getPageWidthInCM(), size.getHeight(), size.getPageOrientation());
		if ( size != null && size.getHeight() != m_Designer.getPageHeightInCM() )
			size = new JLbsPageSize(size.getWidth(), m_Designer.getPageHeightInCM(), size.getPageOrientation());
		// Clearing the cache makes setPageSize reapply the size with the new orientation and fire
		// the "PageSize" event even when the size is unchanged.
		m_PageSize = null;
		setPageSize(size);
	}

	public boolean isSnapToGrid()
	{
		return m_Designer.isSnapToGrid();
	}

	public void setSnapToGrid(boolean snapToGrid)
	{
		m_Designer.setSnapToGrid(snapToGrid);
	}

	public double getMarginTop()
	{
		return m_Designer.getMarginTop();
	}

	public double getMarginLeft()
	{
		return m_Designer.getMarginLeft();
	}

	public double getMarginBottom()
	{
		return m_Designer.getMarginBottom();
	}

	public double getMarginRight()
	{
		return m_Designer.getMarginRight();
	}

	public void setMarginTop(double marginTop)
	{
		m_Designer.setMarginTop(marginTop);
	}

	public void setMarginLeft(double marginLeft)
	{
		m_Designer.setMarginLeft(marginLeft);
	}

	public void setMarginBottom(double marginBottom)
	{
		m_Designer.setMarginBottom(marginBottom);
	}

	public void setMarginRight(double marginRight)
	{
		m_Designer.setMarginRight(marginRight);
	}

	public int getReportType()
	{
		return m_ReportType;
	}

	public void setReportType(int reportType)
	{
		m_ReportType = reportType;
	}

	public JLbsReportVariableList getPredefinedVariables()
	{
		return m_Designer.getPredefinedVariables();
	}

	public void setPredefinedVariables(JLbsReportVariableList variables)
	{
		m_Designer.setPredefinedVariables(variables);
	}

	public JLbsReportURLList getURLList()
	{
		return m_Designer.getURLList();
	}
	
	public void setURLList(JLbsReportURLList list)
	{
		m_Designer.setURLList(list);
	}

	public JLbsReportVariableList getUserVariables()
	{
		return m_Designer.getUserVariables();
	}

	public void setUserVariables(JLbsReportVariableList variables)
	{
		m_Designer.setUserVariables(variables);
	}

	public JLbsFilterList getUserFilters()
	{
		return m_Designer.getUserFilters();
	}

	public void setPrintFilters(JLbsFilterList filterList)
	{
		m_Designer.setPrintFilters(filterList);
	}

	public JLbsFilterList getPrintFilters()
	{
		return m_Designer.getPrintFilters();
	}

	public void setUserFilters(JLbsFilterList filterList)
	{
		m_Designer.setUserFilters(filterList);
	}

	/**
	 * JLbsReportPropGrid calls this getter and set_Description by name to turn the designer's
	 * resource link into its description text.
	 */
	public JLbsResourceLink get_DescriptionResource()
	{
		return m_Designer.get_DescrResource();
	}

	public void set_DescriptionResource(JLbsResourceLink link)
	{
		m_Designer.set_DescrResource(link);
	}

	public int getOutputOptions()
	{
		return m_Designer.getOutputOptions();
	}

	public void setOutputOptions(int outputOptions)
	{
		m_Designer.setOutputOptions(outputOptions);
	}

	/**
	 * @return QueryReplacements
	 */
	public JLbsQueryMapList getQueryReplacements()
	{
		return m_QueryReplacements;
	}

	public void setQueryReplacements(JLbsQueryMapList queryReplacements)
	{
		m_QueryReplacements = queryReplacements;
	}

	public JLbsReportRenderProps getRenderingProperties()
	{
		return m_RenderingProperties;
	}

	public void setRenderingProperties(JLbsReportRenderProps renderingProperties)
	{
		m_RenderingProperties = renderingProperties;
	}
	
	public PivotViewPreferences getPivotViewPreferences()
	{
		return m_PivotViewPreferences;
	}

	public void setPivotViewPreferences(PivotViewPreferences pivotViewPreferences)
	{
		m_PivotViewPreferences = pivotViewPreferences;
	}
	
	public JLbsWatermark getWatermark()
	{
		return m_Designer.getWatermark();
	}

	public void setWatermark(JLbsWatermark watermark)
	{
		m_Designer.setWatermark(watermark);
	}

}
