/*
 * Holds a report's page geometry, sections, variables, filters and print settings, and serves
 * variable values while the report renders. Values written through setVarValue go into two
 * transient maps that are created lazily: one keyed by section id plus variable name, and one
 * keyed by name alone. The getVarValue methods read those maps after checking the predefined
 * variables. After deserialization, initializaAfterDeserialization rebuilds the transient index of
 * calculated fields and the map of linked grouping sections, which collectCalculatedVars and
 * collectLinkedSections then read.
 */
package com.eltevan.reporting;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.util.JLbsListHashTable;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.NotFoundException;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Coordinate conversions depend on getSectionDrawRect. It returns null in this class, so
 * clientToSectionPoint, clientToSectionRect and sectionRectToClient return their input unchanged
 * unless a subclass overrides it.
 */
public class JLbsReportLayout implements ILbsReportLayout, Serializable
{

	private static final long serialVersionUID = 1L;
		
	// -----------------------------------------------------------------------------------------------------------
	//Mode of the report designer, do not !!! set the orientation other than below two values
	//the field contains an integer referencing one of the two settings Portrait or Landscape
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;

	/**
	 * Margins are added raw in calcTotalVertMargin and calcTotalHorzMargin, and getSectionWidth
	 * converts them to pixels with unit 0.
	 */
	protected double m_MarginBottom;
	protected double m_MarginLeft;
	protected double m_MarginRight;
	protected double m_MarginTop;

	//measure unit of the page size
	protected int m_MeasureUnit;

	//the width of the report page
	protected double m_PageWidthInUnit;
	
	//the height of the report page
	protected double m_PageHeightInUnit;

	//contains the settled orientation of the report, as these two values only can be possible
	protected int m_PaperOrientation;
	
	//if this value set as true it means that the application uses the default printer settings
	protected boolean m_UsePrinterSettings;


	/**
	 * Plain description text, kept beside the resource link m__DescriptionResource; nothing in
	 * this class keeps the two in step.
	 */
	protected String m__Description;
	protected JLbsResourceLink m__DescriptionResource = new JLbsResourceLink();
    
    protected int m_OutputOptions;

	//this field indicates the type of the report
	protected int m_ReportType;

    /**
     * Starts at 0 and is carried over by the copy constructor.
     */
    private int m_FooterStartRow;
    
    
	//contains report's predefined variables,like date-time value
	//and page count of the report
	protected JLbsReportVariableList m_PredefinedVariables;

	//user defined reporting variables
	protected JLbsReportVariableList m_UserVariables;

	//set of url type of variables
	protected JLbsReportURLList m_URLList;

	//filters to restrict the report
	protected JLbsFilterList m_UserFilters;

	//filters used while printing
	protected JLbsFilterList m_PrintFilters;

	//the container of the report sections
	protected JLbsReportSectionList m_Sections;

	//this property stores the label print properties
	protected JLbsLabelPrintProperties m_LabelPrintProperties = null;

	//this list is used to replace instances of strings with new strings on demand
	protected JLbsQueryMapList m_QueryReplacements = null;
    
    /**
     * The copy constructor creates a fresh instance here rather than taking the source's.
     */
    protected JLbsReportRenderProps m_RenderingProperties;
    
	//not stored in the report
	protected transient JLbsListHashTable m_CalculatedVars;

	//not stored in the report
	protected transient JLbsListHashTable m_LinkedSections;
	
	//not stored in the report
	protected transient Map m_UserVariableValueCache;
	
	//not stored in the report
	protected transient Map m_GlobalVariableValueCache;
	
	/**
	 * Transient, so it is lost on serialization, and the copy constructor leaves it null.
	 */
	protected transient String m_ReportName;
	
	/**
	 * Created with the field, so every instance, including copies, starts with its own default
	 * watermark.
	 */
	protected JLbsWatermark m_Watermark = new JLbsWatermark();
	
	/**
	 * Points each variable's resource link at list id -20004 with string tag 5999 plus the
	 * variable id, so id 1 gets tag 6000 and id 8 gets tag 6007. Null lists are ignored, and null
	 * variables or links are skipped.
	 */
	public static void fixPredefinedVarResources(JLbsReportVariableList list)
	{
		if(list == null)
			return;
		JLbsReportVariable var;
		for(int i = 0; i < list.size(); i++)
		{
			var = list.getVariable(i);
			if(var == null)	
				continue;
			JLbsResourceLink resLink = var.getResourceLink();
			if(resLink == null)
				continue;
			resLink.setListId(-20004);
			resLink.setStringTag(5999 + var.getId());
		}		
	}

	/**
	 * Page size defaults to width 21.0 and height 29.7, in whatever unit m_MeasureUnit holds (0
	 * until set). The section list is created with a null argument.
	 */
	public JLbsReportLayout() 
	{
		m_PredefinedVariables = new JLbsReportVariableList();
		m_UserVariables = new JLbsReportVariableList();
		m_UserFilters = new JLbsFilterList();
		m_PrintFilters = new JLbsFilterList();
        m_RenderingProperties = new JLbsReportRenderProps();
		m_URLList = new JLbsReportURLList();
		m_Sections = new JLbsReportSectionList(null);
		m_LabelPrintProperties = new JLbsLabelPrintProperties();
		m_QueryReplacements = new JLbsQueryMapList();
		m_PageHeightInUnit = 29.7;
		m_PageWidthInUnit = 21.0;
        m_FooterStartRow = 0;
	}

	/**
	 * Predefined variables and the section list are shared by reference with the source, so
	 * changes to sections show in both layouts. User variables, filters and URLs go through
	 * createClone. Margins, measure unit, orientation, description and watermark are not copied
	 * and keep their field defaults. Label print properties, query replacements and rendering
	 * properties start fresh.
	 */
	public JLbsReportLayout(JLbsReportLayout p_Source) 
	{
		m_PredefinedVariables = p_Source.m_PredefinedVariables;
		m_UserVariables = (JLbsReportVariableList)p_Source.m_UserVariables.createClone();
		m_UserFilters = (JLbsFilterList)p_Source.m_UserFilters.createClone();
		m_PrintFilters = (JLbsFilterList)p_Source.m_PrintFilters.createClone();
		m_URLList = (JLbsReportURLList)(Object)p_Source.m_URLList.createClone();
		m_Sections = p_Source.m_Sections;
		m_PageHeightInUnit = p_Source.m_PageHeightInUnit;
		m_PageWidthInUnit = p_Source.m_PageWidthInUnit;
		this.m_FooterStartRow = p_Source.m_FooterStartRow;
		m_LabelPrintProperties = new JLbsLabelPrintProperties();
		m_QueryReplacements = new JLbsQueryMapList();
		m_CalculatedVars = null;
		m_RenderingProperties = new JLbsReportRenderProps();
	}

	public java.awt.Point clientToSectionPoint(int p_Index, java.awt.Point p_P) 
	{
		//converts the client point, related to a section into section relative point
		if ((p_Index < 0) || (p_Index >= m_Sections.size()) || (p_P == null))
			return p_P;
		java.awt.Rectangle sectionRect = this.getSectionDrawRect(p_Index);
		if ((sectionRect == null) || (sectionRect.isEmpty()))
			return p_P;
		return new java.awt.Point(p_P.x - sectionRect.x, p_P.y - sectionRect.y);
	}

	public java.awt.Rectangle clientToSectionRect(int p_Index, java.awt.Rectangle p_R) 
	{
		//converts the client rectangle, related to a section into section relative rectangle
		if ((p_Index < 0) || (p_Index >= m_Sections.size()) || (p_R == null))
			return p_R;
		Rectangle sectionRect = this.getSectionDrawRect(p_Index);
		if((sectionRect == null) || (sectionRect.isEmpty()))
			return p_R;
		return new java.awt.Rectangle(p_R.x - sectionRect.x, p_R.y - sectionRect.y, p_R.width, p_R.height);
	}

	public Graphics getGraphics() 
	{
		return null;
	}
	public int getMeasureUnit()
	{
		return m_MeasureUnit;
	}
	/**
	 * Always null here, so every section-relative conversion in this class falls back to returning
	 * its argument.
	 */
	public Rectangle getSectionDrawRect(int index) 
	{
		return null;
	}	
	
	
	public String getReportName()
	{
		return m_ReportName;
	}

	public void setReportName(String p_ReportName)
	{
		m_ReportName = p_ReportName;
	}
	
	public JLbsReportSectionList acquireSectionList() {
		return m_Sections;
	}
	
	/**
	 * This method is used to obtain the report section by specified id
	 * @param sectionID id of the section to find
	 * @return the section if found otherwise null
	 */
	public JLbsReportSection getSectionByID(int sectionID)
	{
		if(this.m_Sections != null)
		{
			JLbsReportSection section;
			for(int i = 0; i < this.m_Sections.size(); i++)
			{
				section = this.m_Sections.getSection(i);
				if(section == null)
					continue;
				
				if(section.getSectionID() == sectionID)
					return section;
			}
		}
		return null;
	}
	
	/**
	 * This method is used to obtain the header report section of specified detail section id
	 * @param sectionID id of the detail section to satisfy the find condition for the header
	 * @return the header section if found otherwise null
	 */
	public JLbsReportSection getSectionByGroupSectionID(int sectionID)
	{
		if(this.m_Sections != null)
		{
			JLbsReportSection section;
			for(int i = 0; i < this.m_Sections.size(); i++)
			{
				section = this.m_Sections.getSection(i);
				
				if(section == null)
					continue;
				
				if(section.getGroupingSectionID() == sectionID  && !JLbsStringUtil.isEmpty(section.getGroupingVariable()) )
					return section;
			}
		}
		return null;
	}
	
	public int getSectionWidth()
	{
		// The page width uses the layout's own measure unit, while the summed left and right
		// margins are converted with unit 0.
		int pageW = JLbsReportMeasureConverter.convertToPixelX( m_MeasureUnit, m_PageWidthInUnit );

		int pageMargins = JLbsReportMeasureConverter.convertToPixelX( 0, m_MarginLeft + m_MarginRight);
		
		// returns report section width (in pixels)
		return pageW - pageMargins;
	}

	public java.awt.Rectangle sectionRectToClient(int p_Index, java.awt.Rectangle p_R) 
	{
		//converts the section relative rectangle into client relative rectangle
		if ((p_Index < 0) || (p_Index >= m_Sections.size()) || (p_R == null))
			return p_R;
		Rectangle sectionRect = this.getSectionDrawRect(p_Index);
		if((sectionRect == null) || (sectionRect.isEmpty()))
			return p_R;
		Rectangle target = new Rectangle(p_R);
		target.x += sectionRect.x;
		target.y += sectionRect.y;
		return target;
	}

/**
 * The new section is given the list as its owner and appended, so it becomes the last index. This
 * throws if m_Sections is null, for example after dispose.
 */
public JLbsReportSection createSection() {
	JLbsReportSection result = new JLbsReportSection(m_Sections);
	m_Sections.add(result);
	return result;
}
	public String getSectionClassName()
	{
	    return JLbsReportSection.class.getName();
	}
    
	/**
	 * This method returns the local margin in Bottom when printing
	 * @return double 
	 */
	public double getMarginBottom( )
	{
		return m_MarginBottom;
	}

	/**
	 * This method returns the local margin in Left when printing
	 * @return double 
	 */
	public double getMarginLeft( )
	{
		return m_MarginLeft;
	}

	/**
	 * This method returns the local margin in Right when printing
	 * @return double 
	 */
	public double getMarginRight( )
	{
		return m_MarginRight;
	}

	/**
	 * This method returns the local margin in Top when printing
	 * @return double 
	 */
	public double getMarginTop( )
	{
		return m_MarginTop;
	}	
	
	public double getPageWidthInUnit( )
	{
		return m_PageWidthInUnit;
	}
	public double getPageHeightInUnit( )
	{
		return m_PageHeightInUnit;
	}    
	public int getPaperOrientation( )
	{
		return m_PaperOrientation;
	}

	public JLbsReportVariableList getPredefinedVariables( )
	{
		return m_PredefinedVariables;
	}

	public boolean isUsePrinterSettings( )
	{
		return m_UsePrinterSettings;
	}

	public JLbsFilterList getUserFilters()
	{
		return m_UserFilters;
	}

	public JLbsFilterList getPrintFilters()
	{
		return m_PrintFilters;
	}

	public JLbsReportVariableList getUserVariables() 
	{
		return m_UserVariables;
	}
	
	public void setMarginBottom( double m_MarginBottom )
	{
		this.m_MarginBottom = m_MarginBottom ;
	}

	public void setMarginLeft( double m_MarginLeft )
	{
		this.m_MarginLeft = m_MarginLeft ;
	}

	public void setMarginRight( double m_MarginRight )
	{
		this.m_MarginRight = m_MarginRight ;
	}

	public void setMarginTop( double m_MarginTop )
	{
		this.m_MarginTop = m_MarginTop ;
	}
	public void setMeasureUnit( int p_MeasureUnit )
	{
		this.m_MeasureUnit = p_MeasureUnit ;
	}

	public void setPageWidthInUnit(double p_PageWidthInUnit )
	{
		this.m_PageWidthInUnit = p_PageWidthInUnit ;
	}
	public void setPageHeightInUnit( double p_PageHeightInUnit )
	{
		this.m_PageHeightInUnit = p_PageHeightInUnit ;
	}

	public void setPaperOrientation( int p_PaperOrientation )
	{
		this.m_PaperOrientation = p_PaperOrientation ;
	}
	
	/**
	 * Replacing the list also rewrites every variable's resource link through
	 * fixPredefinedVarResources.
	 */
	public void setPredefinedVariables( com.eltevan.reporting.JLbsReportVariableList p_PredefinedVariables )
	{
		
		this.m_PredefinedVariables = p_PredefinedVariables ;
		fixPredefinedVarResources(m_PredefinedVariables);
	}

	public void setSections( JLbsReportSectionList p_Sections )
	{
		
		this.m_Sections = p_Sections ;
	}

	public void setUsePrinterSettings(boolean p_UsePrinterSettings)
	{
		this.m_UsePrinterSettings = p_UsePrinterSettings ;
	}

	public void setUserFilters( com.eltevan.filter.JLbsFilterList p_UserFilters )
	{
		
		this.m_UserFilters = p_UserFilters ;
	}

	public void setPrintFilters( com.eltevan.filter.JLbsFilterList p_PrintFilters )
	{
		
		this.m_PrintFilters = p_PrintFilters ;
	}

	public void setUserVariables( JLbsReportVariableList p_UserVariables )
	{
		this.m_UserVariables = p_UserVariables;
	}
	
	
	/**
	 * returns report description appearing in report browser
	 */
	public String get_Description() {
		return m__Description;
	}

	/**
	 * the field is the resource field for description appearing in grouping-description pair in report browser
	 */
	public JLbsResourceLink get_DescriptionResource() {
		return m__DescriptionResource;
	}

	/**
	 * the field assingned to report description appearing in report browser
	 * @param p__Description a string value to be assigned in report description
	 */
	public void set_Description(String p__Description) {
		this.m__Description = p__Description;
	}
	
	/**
	 * sets the field for resource link
	 * @param p__DescriptionResource for JLbsResourceLink instances
	 */
	public void set_DescriptionResource(JLbsResourceLink p__DescriptionResource) {
		this.m__DescriptionResource = p__DescriptionResource;
	}

	/**
	 * Builds the user-variable cache key as section id, a dash, then the name. For example,
	 * section 12 and "Total" give "12-Total". A null name yields "", which setVarValue rejects.
	 */
	private String internalGetVariableName(String p_VarName,
			int p_SectionID) 
	{
		if(p_VarName == null) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		result.append(p_SectionID);
		result.append("-");
		result.append(p_VarName);
		
		return result.toString();
	}
	
	/**
	 * Regular, group header and group footer sections read the value stored for their own id. If
	 * that value is null or renders as empty and the section has a positive grouping id, the
	 * grouping section's value is used instead. Every other section type reads the name-only
	 * global cache, and a null section yields "".
	 */
	public Object getVarValue(String p_VarName, JLbsReportSection p_Sec) throws NotFoundException
	{
		if(p_Sec == null)
			return "";
		int secType = p_Sec.getSectionType();
		if((secType  == JLbsReportSection.SECTYPE_REGULAR) || (secType == JLbsReportSection.SECTYPE_GROUPFTR) || (secType == JLbsReportSection.SECTYPE_GROUPHDR))
		{
			Object varValue = getVarValue(p_VarName, p_Sec.getSectionID());
			if((p_Sec.getGroupingSectionID() > 0) && ((varValue == null) || JLbsStringUtil.isEmpty(varValue.toString())))
				varValue = getVarValue(p_VarName, p_Sec.getGroupingSectionID());
			return varValue;
		}
		else
			return getGlobalVarValue(p_VarName);
	}
	
	
	/**
	 * Predefined variables win, as in getVarValue. Otherwise this returns the last value stored
	 * under the bare name by setVarValue for any section, or "". It never throws for unknown
	 * names.
	 */
	public Object getGlobalVarValue(String p_VarName)
	{
		initializeCache();
		if(m_PredefinedVariables != null)
		{
			JLbsReportVariable theVar = (JLbsReportVariable)m_PredefinedVariables.getItemByName(p_VarName);
			if(theVar != null)
			{
				// Ids 2 and 3 build values from the current time on every call, id 8 joins two
				// environment periods, and the listed ids defer to JLbsReportingParams. Any other
				// predefined id returns the variable's stored value.
				switch(theVar.getId())
				{
				case 2:
					return Calendar.getInstance();
				case 3:
					return new JLbsTimeDuration(Calendar.getInstance());
				case 8:
					return getEnvWorkPeriod("Env_PeriodBegin")+" - "+getEnvWorkPeriod("Env_PeriodEnd");
				case 4:
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				 case 22:	
					return JLbsReportingParams.GetEnviromentReportVar(p_VarName);
				}
				return theVar.readValue();
			}
		}
		if(m_GlobalVariableValueCache.containsKey(p_VarName))
			return m_GlobalVariableValueCache.get(p_VarName);
		else
			return "";
	}	
	/**
	 * A name that is neither predefined nor declared in m_UserVariables throws NotFoundException.
	 * A declared variable with nothing stored for this section returns "".
	 */
	public Object getVarValue(String p_VarName, int p_SectionID) throws NotFoundException
	{
		initializeCache();
		if(m_PredefinedVariables != null)
		{
			JLbsReportVariable theVar = (JLbsReportVariable)m_PredefinedVariables.getItemByName(p_VarName);
			if(theVar != null)
			{
				switch(theVar.getId())
				{
				case 2:
					return Calendar.getInstance();
				case 3:
					return new JLbsTimeDuration(Calendar.getInstance());
				case 8:
					return getEnvWorkPeriod("Env_PeriodBegin")+" - "+getEnvWorkPeriod("Env_PeriodEnd");
				case 4:
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				 case 22:	
					return JLbsReportingParams.GetEnviromentReportVar(p_VarName);
				}
				return theVar.readValue();
			}
		}
		if((m_UserVariables == null) || (m_UserVariables.getItemByName(p_VarName) == null))
			throw new NotFoundException("The variable '" + p_VarName + "' is not found");
		String variableName = internalGetVariableName(p_VarName, p_SectionID);
		if(m_UserVariableValueCache.containsKey(variableName))
			return m_UserVariableValueCache.get(variableName);
		else
			return "";
	}
	
	/**
	 * Returns "" unless the environment value is a Calendar. So if both periods are missing, case
	 * 8 in the lookups yields " - ".
	 */
	public String getEnvWorkPeriod(String varName)
	{
		String datestring = "";
		Object periodValue = JLbsReportingParams.GetEnviromentReportVar(varName);
		if((periodValue != null) && (periodValue instanceof Calendar))
		{
			Calendar period = (Calendar)periodValue;
			JLbsDisplayFormat dispFormat= new JLbsDisplayFormat();
            datestring = JLbsReportUtil.formatValueOnly(period, dispFormat);
		}
		return datestring;
	}
	
	/**
	 * Writes to both caches: the section-keyed one and the name-only one read by
	 * getGlobalVarValue. A null value removes the entry from both. The name-only entry always
	 * reflects the most recent write from any section. Returns false only when the name is null.
	 */
	public boolean setVarValue(String p_VarName, Object p_Value, int p_SectionID) 
	{
		initializeCache();
		String variableName = internalGetVariableName(p_VarName, p_SectionID);
		if (!JLbsStringUtil.isEmpty(variableName)) 
		{
			if (p_Value == null) 
			{
				m_UserVariableValueCache.remove(variableName);
				m_GlobalVariableValueCache.remove(p_VarName);
			} 
			else 
			{
				m_UserVariableValueCache.put(variableName, p_Value);
				m_GlobalVariableValueCache.put(p_VarName, p_Value);
			}

			return true;
		}
		return false;
	}
	
	/**
	 * Must run before either cache is touched. The caches are transient and cleared by clone, so
	 * they can be null on any instance.
	 */
	private void initializeCache()
	{
		if(m_UserVariableValueCache == null)
			m_UserVariableValueCache = new HashMap();
		if(m_GlobalVariableValueCache == null)
			m_GlobalVariableValueCache = new HashMap();
	}
	
	public boolean variableExists(String p_VarName)
	{
		if(m_UserVariables != null)
		{
			Object var = m_UserVariables.getItemByName(p_VarName);
			if(var != null)
			{
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Writes the count into the predefined variable with id 1, if it exists.
	 */
	public void setPageCount(int p_Count)
	{
		if(m_PredefinedVariables != null)
		{
			JLbsReportVariable var = (JLbsReportVariable)m_PredefinedVariables.getItemById(1);
			if(var != null)
				var.writeValue(p_Count);
		}
	}
	
	/**
	 * Transient state is null after deserialization, so it is rebuilt here. Each field control
	 * with a non-zero operation type and a non-empty variable name is indexed under that name and
	 * has its calculated value reset. Section data objects are cleared. If no such field exists,
	 * m_CalculatedVars stays null.
	 */
	public void initializaAfterDeserialization()
	{
		m_CalculatedVars = null;
		JLbsReportSectionList secList = acquireSectionList();
		if(secList == null)
			return;
		for(int i = 0;i < secList.size();i++)
		{
			JLbsReportSection sec = secList.getSection(i);
			if(sec == null)
				continue;
			sec.setDataObject(null);
			JLbsReportControlList controls = sec.acquireControlsList();
			if(controls != null)
			{
				for(int j = 0;j < controls.size();j++)
				{
					JLbsReportControl ctrl = controls.getControl(j);
					if((ctrl instanceof JLbsRCField) == false)
						continue;
					JLbsRCField f = (JLbsRCField)ctrl;
					if((f.getOperationType() != 0) && (!JLbsStringUtil.isEmpty(f.getVariableName())) )
					{
						if(m_CalculatedVars == null)
							m_CalculatedVars = new JLbsListHashTable();
						m_CalculatedVars.put(f.getVariableName(), f);
						f.resetCalculatedValue();
					}
				}
			}
		}
		// Builds the linked-section map only when m_LinkedSections is null; an existing map is
		// kept as is.
		getLinkedSectionList();
	}
    
    public int getOutputOptions()
    {
        return m_OutputOptions;
    }
    
    public void setOutputOptions(int outputOptions)
    {
        m_OutputOptions = outputOptions;
    }
    
	/**
	 * Returns null when no calculated fields were indexed, so callers must check for null.
	 */
	public ArrayList collectCalculatedVars( String p_VarName ) 
	{
		if (m_CalculatedVars != null)
			return m_CalculatedVars.get(p_VarName);
		else
			return null;
	}
	
	public ArrayList collectLinkedSections(JLbsReportSection p_Sec) 
	{
		return (m_LinkedSections != null ? m_LinkedSections.get(p_Sec) : null);
	}	
	
	/**
	 * Keeps only linked sections whose header flag matches p_IsHeader, and returns null rather
	 * than an empty list.
	 */
	public ArrayList collectLinkedSections(JLbsReportSection p_Sec,boolean p_IsHeader) 
	{	
		// Entries are removed from a copy, so the stored linked-section entry stays whole.
		ArrayList result = collectLinkedSections(p_Sec);
		if(result != null)
		{
			result = new ArrayList(result);
			for(int i = result.size() - 1;i >= 0;i--)
			{
				JLbsReportSection sec = (JLbsReportSection)result.get(i);
				if((sec == null) || (sec.isGroupingHeader() != p_IsHeader))
					result.remove(i);
			}
			if(result.size() == 0)
			{
				result = null;
			}
		}
		return result;		
	}
	
	/**
	 * Built once and then cached. Each section whose grouping id resolves to another section is
	 * stored under that grouping section, but only if its grouping variable is a declared user
	 * variable. For example, section 5 grouping on section 2 by "Cust" gives the entry 2 → 5.
	 * Later section edits are not reflected while the map exists.
	 */
	public JLbsListHashTable getLinkedSectionList() 
	{
		if (m_LinkedSections == null) 
		{
			m_LinkedSections = new JLbsListHashTable();
			JLbsReportSectionList secList = acquireSectionList();
			if(secList != null)
			{
				for(int i=0;i<secList.size();i++)
				{
					JLbsReportSection sec1 = secList.getSection(i);
					if(sec1 != null)
					{
						int secId = sec1.getGroupingSectionID();
						JLbsReportSection sec2 = ((secId!=0) ? secList.getSectionByID(secId) : null);
						if (sec2 != null) 
						{
							String varName = sec1.getGroupingVariable();
							if(variableExists(varName))
								m_LinkedSections.put(sec2, sec1);
						}
					}
				}
			}
		}
		return m_LinkedSections;
	}

	public double calcTotalVertMargin() {
			return m_MarginTop + m_MarginBottom;
	}

	public double calcTotalHorzMargin() {
		return m_MarginLeft + m_MarginRight;
	}
	public JLbsLabelPrintProperties getLabelPrintProperties()
	{
		return m_LabelPrintProperties;
	}

	public void setLabelPrintProperties(JLbsLabelPrintProperties p_labelPrintProperties)
	{
		m_LabelPrintProperties = p_labelPrintProperties;
	}
	public int getReportType() {
		return m_ReportType;
	}

	public void setReportType(int m_ReportType) {
		this.m_ReportType = m_ReportType;
	}
	
	/**
	 * Afterwards m_Sections is null, so methods that call m_Sections without a check, such as
	 * createSection and clientToSectionPoint, throw NullPointerException.
	 */
	public void dispose()
	{
		m_PredefinedVariables = null;
		m_UserVariables = null;
		m_UserFilters = null;
		m_URLList = null;
		m_PrintFilters = null;
		if(m_Sections != null)
		{
			m_Sections.dispose();
			m_Sections = null;
		}
		m_CalculatedVars = null;
		m_LinkedSections = null;
	}
	
	public JLbsReportURLList getURLList() 
	{
		return m_URLList;
	}

	public void setURLList(JLbsReportURLList p_URLList) 
	{
		m_URLList = p_URLList;
	}	
	
	public JLbsQueryMapList getQueryReplacements() 
	{
		return m_QueryReplacements;
	}

	public void setQueryReplacements(JLbsQueryMapList p_QueryReplacements) 
	{
		m_QueryReplacements = p_QueryReplacements;
	}		

	/**
	 * A field-by-field copy that shares every reference, except the two value caches. Those are
	 * nulled so the clone starts with empty caches on first use.
	 */
	protected Object clone() throws CloneNotSupportedException {
		JLbsReportLayout result = (JLbsReportLayout)super.clone();
		if(result != null)
		{
			result.m_UserVariableValueCache = null;
			result.m_GlobalVariableValueCache = null;
		}
		return result;
	}
	
    public JLbsReportRenderProps getRenderingProperties()
    {
        return m_RenderingProperties;
    }
    
    public void setRenderingProperties(JLbsReportRenderProps p_RenderingProperties)
    {
        m_RenderingProperties = p_RenderingProperties;
    }
    
    public int getFooterStartRow() {
        return m_FooterStartRow;
    }

    public void setFooterStartRow(int m_FooterStartRow) {
        this.m_FooterStartRow = m_FooterStartRow;
    }

	public JLbsWatermark getWatermark() {
		return m_Watermark;
	}

	public void setWatermark(JLbsWatermark mark) {
		m_Watermark = mark;
	}

}
