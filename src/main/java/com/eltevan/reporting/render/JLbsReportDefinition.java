/*
 * Drives the execution of a report layout. A subclass supplies executeReportDoc and
 * canPrintSections, while this base class loads variable values from data objects, evaluates
 * calculated variables and filters for each section, and hands printable sections to an
 * IReportRenderer. executeReport fixes the call order: renderer options, beginDocument, an
 * optional filter listing, title sections, the subclass body, footers and report-end sections,
 * then endDocument with a status code. Section printing shares mutable state: header and footer
 * flags, the set of section IDs printed since the last header cycle, and a variable cache kept in
 * each section's data object. Static helpers localize filters, variables, section captions and
 * control captions through ILocalizationServices.
 */
package com.eltevan.reporting.render;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.propertygrid.IReportCustomizationServices;
import com.eltevan.customization.propertygrid.JLbsObjectSchemaCache;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.design.JLbsFieldValueMap;
import com.eltevan.customization.report.designer.JLbsReportConstants;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSecPrintDetailHeader;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.data.objects.ObjectPropertyList;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.expression.JLbsExpressionVarFunctions;
import com.eltevan.expression.JLbsReportExtraFunctions;
import com.eltevan.filter.ILbsFilterRange;
import com.eltevan.filter.ILbsFilterWithExclusion;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterCustProperties;
import com.eltevan.filter.JLbsFilterGroupSelection;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterNull;
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.invoke.MethodInvoker;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.reporting.ILbsCurrencyRateManager;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.ILbsReportVariableHolder;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.reporting.render.rc.JRCExceptionCmd;
import com.eltevan.reporting.render.rc.JRCSetImage;
import com.eltevan.reporting.render.server.IReportRenderer;
import com.eltevan.reporting.render.server.JLbsReportRendererBase;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.ConversionDataLoss;
import com.eltevan.util.ConversionNotSupportedException;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsListHashTable;
import com.eltevan.util.JLbsNameValueMap;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.NotFoundException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The base abstract class for report execution.
 */
public abstract class JLbsReportDefinition implements ILbsReportVariableHolder
{

	/**
	 * Section type codes compared with JLbsReportSection.getSectionType(). printSection, the
	 * adornment methods and the header/footer registration switch on them, and
	 * clearSectionsWithType resets a type back to ST_REGULAR.
	 */
	public static final int ST_REGULAR = 0;
	public static final int ST_HEADER = 1;
	public static final int ST_FOOTER = 2;
	public static final int ST_GROUPHDR = 3;
	public static final int ST_GROUPFTR = 4;
	public static final int ST_REPORTTITLE = 5;
	public static final int ST_REPORTEND = 6;
	
	/**
	 * List id passed to getList by getResStr and localizeFilterCaptions. Tags 1 to 5 hold the
	 * filter-listing captions and tags 1001 to 1007 the warning and status texts. Each has an
	 * English default used when the list or the tag is absent.
	 */
	public static final int RESID = -20021; //Localization list id for base report string
	
	static {
		// Runs once when the class is loaded, so serializers and the extra expression functions
		// are registered before any subclass instance evaluates a calculated variable.
		JLbsReportSerializers.registerSerializers();
		JLbsExpressionVarFunctions.addFunctions(new JLbsReportExtraFunctions());
	}
	
	/**
	 * Replaces each filter's description with the string at its resource link's list and tag. For
	 * a group-selection filter with a nonzero items resource id, it also replaces the selectable
	 * items with that whole list. Filters without a resource link are left untouched, and a
	 * missing list or tag keeps the existing text.
	 */
	public static void localizeReportFilters(JLbsFilterList filterList, ILocalizationServices lclService, String language, String group)
    {
        if(lclService == null || filterList == null || filterList.size() == 0)
                return;

        JLbsStringList list = null;
        JLbsResourceLink resLink;
        JLbsFilterBase filter;
        for (int i = 0; i < filterList.size(); i++)
        {
            filter = filterList.getFilter(i);
            resLink = filter.getResourceLink();
            if(resLink != null)
            {
                list = lclService.getListByGroup(language, resLink.getListId(), group);
                if(list != null)
                {
                    String value = list.getValueAtTag(resLink.getStringTag());
                    if (value != null)
                        filter.setDescription(value);
                }

                // The items list is only looked up for filters that also carry a resource link,
                // because this check sits inside the resLink branch.
                if(filter instanceof JLbsFilterGroupSelection)
                {
                    JLbsFilterGroupSelection grpFilter = (JLbsFilterGroupSelection) filter;
                    if(grpFilter.getItemsResourceID() != 0)
                    {
                        list = lclService.getListByGroup(language, grpFilter.getItemsResourceID(), group);
                        if(list != null)
                            grpFilter.setItems(list);
                    }
                }
            }
        }
    }
	
	 /**
     * Localizes report variable descriptions.
     * @param varList List of the variables.
     * @param lclService
     * @param language Preferred language.
     * @param group Resource group.
     */
    public static void localizeReportVariables(JLbsReportVariableList varList, ILocalizationServices lclService, String language, String group)
    {
        // Same pattern as localizeReportFilters, applied only to descriptions. Nothing is thrown
        // for a missing list or tag; the variable just keeps its current description.
        if(lclService == null || varList == null || varList.size() == 0)
                return;

        JLbsStringList list = null;
        JLbsResourceLink resLink;
        JLbsReportVariable var;
        for (int i = 0; i < varList.size(); i++)
        {
            var = varList.getVariable(i);
            resLink = var.getResourceLink();
            if(resLink != null)
            {
                list = lclService.getListByGroup(language, resLink.getListId(), group);
                if(list != null)
                {
                	String value = list.getValueAtTag(resLink.getStringTag());
                	if (value != null)
                		var.setDescription(value);
                }
            }
        }
    }
	
    /**
     * Takes string from localized string list
     * @param lclService
     * @param listNo Localization list id where contains wanted string.
     * @param tag Localization string tag where contains wanted string.
     * @param language Preferred language.
     * @param group Resource group.
     */
    public static String getResourceString(ILocalizationServices lclService, int listNo, int tag, String language, String group)
    {
        try {
            // A list id of zero means no resource is linked, so no lookup is attempted.
            if(listNo == 0)
                return null;

            JLbsStringList list = lclService != null ? lclService.getListByGroup(language, listNo, group) : null;
            return (list != null) ? list.getValueAtTag(tag) : null ;
        } catch (Exception e) {
        	// Any failure from the localization service is logged at debug level and reported to
        	// the caller as null, the same result as a missing string.
        	LbsConsole.getLogger(JLbsReportDefinition.class).debug(e.getMessage(), e);
        }
        return null;
    }

    public static void localizeReport (JLbsReportLayout layout, ILocalizationServices lclService, String language, String group)
    {
        if(layout != null)
        {
        	// ms_LanguageList is static and filled only on the first call, so all definitions
        	// share one language prefix list built from JLbsCultureInfoBase.
        	if(ms_LanguageList == null)
        		ms_LanguageList = new JLbsStringList(JLbsCultureInfoBase.getLanguagePrefixesWithTag());

            // The order is filters, predefined variables, user variables, then layout and section
            // captions. Each step does nothing when the service is null.
            localizeReportFilters(layout.getUserFilters(), lclService, language, group);
            localizeReportVariables(layout.getPredefinedVariables(), lclService, language, group);
            localizeReportVariables(layout.getUserVariables(), lclService, language, group);
            localizeReportLayout(layout, lclService, language, group);
        }
    }
    
    public static void localizeReportLayout(ILbsReportLayout layout, ILocalizationServices lclService) {
    	// Uses no language and the empty resource group.
    	localizeReportLayout(layout, lclService, null, "");
    }
    
    public static void localizeReportLayout(ILbsReportLayout layout, ILocalizationServices lclService, String language, String group)
    {
        if(layout != null && lclService != null)
        {
        	// Only a concrete JLbsReportLayout carries a description resource. For other layout
        	// implementations the description is skipped and only sections and controls are
        	// localized.
        	JLbsResourceLink resLink = layout instanceof JLbsReportLayout ? ((JLbsReportLayout)layout).get_DescriptionResource() : null; 
            if(resLink != null)
            {
                String descr;
                // A resource link with an empty GUID points straight into a localization list. A
                // link with a GUID is resolved through the project resource service loaded by
                // getProjectResourceString.
                if(JLbsStringUtil.isEmpty(resLink.getGuid()))
                { //direct resource tag
                    descr = getResourceString(lclService,resLink.getListId(), resLink.getStringTag(), language, group);
                }
                else { //project resource tag
                    descr = getProjectResourceString(language, resLink);
                }

                if(descr != null)
                	((JLbsReportLayout) layout).set_Description(descr);
            }

            JLbsReportSectionList sections = layout.acquireSectionList();
            // langTag is -1 when the language prefix is unknown, which turns off the per-control
            // international caption lookup below.
            int langTag = JLbsCultureInfoBase.getLanguageTagOfPrefix(language);
            JLbsReportSection section;
            JLbsReportControlList controls;
            JLbsReportControl control;
            JLbsRCField field;
            JLbsRCCaptionedControl capControl;
            JLbsFieldValueMap valueMap;
            JLbsStringList captions;
            String descr;
            int resListId;
            String caption = null;
            JLbsStringList list;
            if(sections != null)
            {
                for (int i = 0; i < sections.size(); i++)
                {
                    section = sections.getSection(i);
                    resLink = section.getCaptionResource();
                    if(resLink != null)
                    { //Localized Caption
                        if(JLbsStringUtil.isEmpty(resLink.getGuid()))
                        { //direct resource tag
                            descr = getResourceString(lclService, resLink.getListId(), resLink.getStringTag(), language, group);
                        }
                        else { //project resource tag
                            descr = getProjectResourceString(language, resLink);
                        }
                        if(descr != null)
                            section.setCaption(descr);
                    }

                    controls = section.acquireControlsList();
                    if(controls != null)
                    {
                        for(int j = 0; j < controls.size(); j++)
                        {
                            control = controls.getControl(j);
                            if (control instanceof JLbsRCCaptionedControl)
                            {
                                // Value-map text comes from two sources. The first is the resource
                                // list named by the field's value-map list id, when that id is
                                // positive. The second is the field's own per-language value map,
                                // which is written afterwards.
                                if(control instanceof JLbsRCField)
                                {
                                    field = (JLbsRCField) control;
                                    resListId = field.getValueMapListId();
                                    if( resListId > 0)
                                    {
                                        list = lclService.getListByGroup(resListId, group);
                                        field.writeLocalizedValueMap(list);
                                    }

                                    valueMap = field.getValueMap();
                                    if (valueMap != null)
                                    {
                                        list = valueMap.getListOfLanguage(language);
                                        field.writeLocalizedValueMap(list);
                                    }
                                }
                                capControl = (JLbsRCCaptionedControl) control;

                                // An international caption stored on the control for this language
                                // wins outright, and continue skips the resource-link lookup so it
                                // cannot overwrite that caption. An empty or null caption falls
                                // through to the resource link.
                                if(langTag != -1){
                                    captions = capControl.getInternationalCaptions();
                                    caption = captions != null ? captions.getValueAtTag(langTag) : null;
                                    if(caption != null && !caption.equals("")){
                                        capControl.setCaption(caption);
                                        continue;
                                    }
                                }

                                resLink = capControl.getCaptionResource();
                                if(resLink != null){
                                    //Localized Caption
                                    if(JLbsStringUtil.isEmpty(resLink.getGuid()))
                                    { //direct resource tag
                                        descr = getResourceString(lclService, resLink.getListId(), resLink.getStringTag(), language, group);
                                    }
                                    else { //project resource tag
                                        descr = getProjectResourceString(language, resLink);
                                    }

                                    if(descr != null)
                                        capControl.setCaption(descr);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
       
    /**
     * Loads and instantiates the customization services class by name on every call. Only the
     * three checked reflective exceptions are caught and logged, leaving descr null. An exception
     * thrown by getProjectResourceValue itself, or a failing cast, reaches the caller.
     */
    private static String getProjectResourceString(String language, JLbsResourceLink resLink) {
    	String descr = null;
		try {
			IReportCustomizationServices reportCust = (IReportCustomizationServices) Class.forName("com.eltevan.appobjects.ReportCustomizationServices").newInstance();
			descr = reportCust.getProjectResourceValue(resLink.getGuid(), resLink.getListId(), resLink.getStringTag(), language);
		} catch (InstantiationException e) {
			LbsConsole.getLogger(JLbsReportDefinition.class).error(e.getMessage(), e);			
		} catch (IllegalAccessException e) {
			LbsConsole.getLogger(JLbsReportDefinition.class).error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			LbsConsole.getLogger(JLbsReportDefinition.class).error(e.getMessage(), e);
		}
		return descr;
	}
    
    /**
     * Set by setLocalizationService and read by getResStr, localizeFilterCaptions,
     * getResourceString(int, int) and preprocessReportControl. A null service makes all of them
     * fall back to defaults or null.
     */
    protected ILocalizationServices m_LocalizationService;
	//Selected Language
    protected String m_Language;
    
    /**
     * Column captions of the filter listing printed by printFilters. localizeFilterCaptions
     * overwrites them from RESID tags 1 to 5, and the protected getters read them, so a subclass
     * can change the captions by overriding the getters.
     */
    public String m_CapFilter = "Filter";
    public String m_CapFilterValue = "Filter Value";
	public String m_CapFilterValueEnd = "Filter Value End";
	public String m_CapFilterSeperated = "Seperated";
	public String m_CapFilterExcludedValues = "Excluded Values";
	
	/**
	 * Shared by every instance and set lazily by the static localizeReport.
	 */
	public static JLbsStringList ms_LanguageList = null;

	// data items holding the actual data 
	protected JLbsReportLayout m_Layout;
    protected int[] m_HiddenFilters;
	// runtime items
    protected IReportRenderer m_Renderer;
	/**
	 * Supplies the property descriptors that getObjectField searches by name for an arbitrary
	 * source object.
	 */
	protected JLbsObjectSchemaCache m_SchemaCache = new JLbsObjectSchemaCache();
	protected JLbsNameValueMap m_VarCache = new JLbsNameValueMap();
	
	protected String m_LayoutPath;
	/**
	 * Header-cycle flags. m_EnableHdrFtr gates the adornment methods and is cleared while they
	 * print. m_SecPrintedAfterHeader records that a section printed since the last headers, so
	 * headers are not repeated without content between them. m_PrintHeaderRequired makes the next
	 * printSection clear the printed set and print headers first.
	 */
	protected boolean m_EnableHdrFtr;
	protected boolean m_SecPrintedAfterHeader = true;
	protected boolean m_PrintHeaderRequired = false;
	protected String m_DBAuthorizationTuples = ""; 
	/**
	 * Boxed IDs of sections printed since the last header cycle. printSection uses it to suppress
	 * a repeated header section and to decide when a repeated regular section must pass
	 * checkDetailHeaderPrint.
	 */
	private ArrayList m_PrintedSections = new ArrayList();
	protected ILbsCurrencyRateManager m_CurrencyManager;
    /**
     * Read through getRecordSetCounter and reset to zero by resetRecordSetCounter. executeReport
     * ends the document with status 5 when it is still zero for a non-type-4 output.
     */
    protected int m_RecordSetCounter = 0;
    protected int m_LastError = 0;
    protected String m_ResourceGroup = "";
    /** Holds variables that are set by name but are not defined in the layout */
    protected transient Map m_LocalVars = new HashMap();
    // subject of the last sent mail
    protected transient String m_LastMailSubject = "";
	// reference to the last query business object
    protected QueryBusinessObject m_QueryBusinessObject = null;
    
	public JLbsReportDefinition() {
	}

	/**
	 * Layout and renderer are the only state set here. With the no-argument constructor both stay
	 * null, and most methods then return defaults.
	 */
	public JLbsReportDefinition(final JLbsReportLayout layout, final IReportRenderer renderer) {
		super();
		m_Layout = layout;
		m_Renderer = renderer;
	}
	
	public String getDescription() {
		return (m_Layout != null) ? m_Layout.get_Description() : null;
	}

	public double getPageWidth() {
		// 21.0 is returned when no layout is attached; otherwise the layout reports the width in
		// its own unit.
		return (m_Layout != null) ? m_Layout.getPageWidthInUnit() : 21.0;
	}

	public double getTotalHorzMargin() {
		return (m_Layout != null) ? (m_Layout.getMarginLeft() + m_Layout.getMarginRight()) : 0.0;
	}

	public double getTotalVertMargin() {
		return (m_Layout != null) ? (m_Layout.getMarginTop() + m_Layout.getMarginBottom()) : 0.0;
	}

	public int getMeasureUnit() {
		return (m_Layout != null) ? m_Layout.getMeasureUnit() : 0;
	}
	
	/**
	 * Only ST_HEADER and ST_FOOTER give false. printSection uses this so a section's
	 * force-new-page flag never causes a break after a page header or footer.
	 */
	protected boolean notHeaderOrFooter(final int type) {
		if ((type == ST_HEADER) || (type == ST_FOOTER)) {
			return false;
		} else {
			return true;
		}
	}

	protected String getFilterListLabelCaption() {
		return m_CapFilter;
	}
	
	protected String getFilterListValueCaption() {
		return m_CapFilterValue;
	}
	
	protected String getFilterListValueEndCaption() {
		return m_CapFilterValueEnd;
	}
	
	protected String getFilterListSeperatedCaption() {
		return m_CapFilterSeperated;
	}
	
	protected String getFilterListExcludedValuesCaption() {
		return m_CapFilterExcludedValues;
	}
	
	protected Object getNow() {
		// Backs the built-in name "now" in getVarValue(String). getToday below returns the plain
		// calendar for "today".
		return new JLbsTimeDuration(GregorianCalendar.getInstance());
	}

	protected Object getToday() {
		return GregorianCalendar.getInstance();
	}

    protected int getPageNo(){
        return ((m_Renderer != null) ? m_Renderer.getPageNo() : 0);
    }

	public int getLastError() {
        return m_LastError;
    }
	
	public void setLastError(int m_LastError) {
        this.m_LastError= m_LastError;
    }
	
	/**
	 * Linear scan by exact name with JLbsStringUtil.areEqual. Null entries are skipped and the
	 * first match wins; a null or empty array or a null name gives null.
	 */
	protected JLbsPropertyDescriptor findProperty(JLbsPropertyDescriptor[] props, String propName) {

		if (props == null || props.length <= 0 || propName == null) {
			return null;
		}
		for (int i=0; i<props.length; i++) {
			JLbsPropertyDescriptor prop = props[i];
			if (prop != null && JLbsStringUtil.areEqual(prop.getName(), propName)) {
				return prop;
			}
		}
		return null;
	}

	/**
	 * Reads a named property of any object through its schema descriptors. A null source or name,
	 * or a name with no descriptor, throws NotFoundException so loadVariablesInternalEx can try
	 * its fallback. An exception while reading instead yields null after a warning (resource tag
	 * 1001), so the caller writes null into the variable rather than skipping it.
	 */
	protected Object getObjectField(Object fieldSource, String fieldName) throws NotFoundException {
		if (fieldSource != null && fieldName != null) {
			try {
				JLbsPropertyDescriptor[] props = m_SchemaCache.getProperties(fieldSource);
				JLbsPropertyDescriptor property = findProperty(props, fieldName);
				if (property != null) {
					return property.getPropertyValue(fieldSource);
				}
			} catch(Exception e) {
				printWarning(JLbsStringUtil.format(getResStr(1001, "Exception thrown while reading %s : %s"), fieldName, e));
				return null;
			}
		}
		throw new NotFoundException(fieldName);
	}
	
	/**
	 * Query objects are read through their ObjectPropertyList rather than the schema cache. Java
	 * picks this overload only when the argument's static type is QueryBusinessObject, as in the
	 * query branch of loadVariablesInternalEx. A query passed as Object goes to the schema-based
	 * overload.
	 */
	protected Object getObjectField(QueryBusinessObject fieldSource, String fieldName) throws ConversionNotSupportedException, ConversionDataLoss, NotFoundException{
		ObjectPropertyList propList = fieldSource.getProperties();
		if(propList != null){
			if(propList.containsProperty(fieldName))
				return propList.getValue(fieldName);
		}
		throw new NotFoundException(fieldName);
	}
	
	/**
	 * Adds the plain (operation type 0) field variables of a linked section. A variable is flagged
	 * with writeForLinkedSection(true) only when addUniqueEx reports it as newly added, so
	 * variables the section already uses stay unflagged. Calculated variables are also collected
	 * for evaluation.
	 */
	private void addLinkedSectionVariables(JLbsReportSection linkedSection, JLbsReportVariableList varList, JLbsReportVariableList calcVarList) {

		if (linkedSection == null || varList == null) {
			return;
		}
		JLbsReportControlList controls = linkedSection.acquireControlsList();
		if (controls != null && controls.size() > 0) {
			for (int i=0; i<controls.size(); i++) {
				JLbsReportControl control = controls.getControl(i);
				if (control instanceof JLbsRCField) {
					JLbsRCField field = (JLbsRCField)control;
					String varName = field.getVariableName();
					if (!JLbsStringUtil.isEmpty(varName) && (field.getOperationType() == 0)) {
						JLbsReportVariable var = getVariableByName(varName);
						if (var != null && varList.addUniqueEx(var)) {
							var.writeForLinkedSection(true);
						}
						if (var instanceof JLbsReportCalcVariable) {
							calcVarList.addUnique(var);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the variables a section needs and caches them in the section's data object. These
	 * come from plain field controls, image controls, URL templates of linked controls, and the
	 * grouping variables and fields of linked sections. The first call stores a
	 * JLbsReportVariableListCache, and later calls return its list unchanged, so controls added
	 * afterwards are not picked up. A section with no controls returns null and nothing is cached.
	 */
	public JLbsReportVariableList getSectionVariables(JLbsReportSection section) {

		if (section != null) {
			Object secObj = section.getDataObject();
			if (secObj instanceof JLbsReportVariableListCache) {
				return ((JLbsReportVariableListCache)secObj).VarList;
			}
			JLbsReportControlList controls = section.acquireControlsList();
			if (controls != null && controls.size() > 0) {
				JLbsReportVariableList result = new JLbsReportVariableList(section);
				JLbsReportVariableList calcVars = new JLbsReportVariableList(section);

				// When this constant is on, every always-calculate user variable is evaluated with
				// each section, even if no control of the section shows it.
				if(JLbsReportConstants.ALWAYS_CALCVAR_ENAABLED == true)
					addAlwaysCalculatedVars(calcVars);
				for (int i=0; i<controls.size(); i++) {
					JLbsReportControl control = controls.getControl(i);
					//URLVariable {
					ensureURLVariable(control, result, calcVars);
					//}
					if (control instanceof JLbsRCField) {
						JLbsRCField field = (JLbsRCField)control;
						String varName = field.getVariableName();
						// Fields with an operation type other than 0 are skipped here, so only
						// plain value fields bind variables.
						if (JLbsStringUtil.isEmpty(varName) || field.getOperationType() != 0) {
							//do nothing
						} else {
							JLbsReportVariable var = getVariableByName(varName);
							if (var != null) {
								result.addUnique(var);
								if (var instanceof JLbsReportCalcVariable) {
									calcVars.addUnique(var);
								}
							}
						}
					}
					// Image variables join the section list so they are loaded with the record.
					// loadVariablesInternalEx later routes their bytes to the image control
					// instead of the variable.
					if (control instanceof JLbsRCImage)
					{
						JLbsRCImage imageField = (JLbsRCImage) control;
						String varName = imageField.getVariableName();
						if (!JLbsStringUtil.isEmpty(varName)) {
							JLbsReportVariable var = getVariableByName(varName);
							if (var != null) {
								result.addUnique(var);
							}
							if (var instanceof JLbsReportCalcVariable)
							{
								calcVars.addUnique(var);
							}
						}
					}
				}
				ArrayList linkedSecs = (m_Layout != null) ? m_Layout.collectLinkedSections(section) : null;
				if (linkedSecs != null) {
					for (int i=0; i<linkedSecs.size(); i++) {
						JLbsReportSection sec = (JLbsReportSection)linkedSecs.get(i);
						if (sec != null) {
							JLbsReportVariable var;
							String varName = sec.getGroupingVariable();
							var = getVariableByName(varName);
							if (var != null) {
								result.addUnique(var);
								if (var instanceof JLbsReportCalcVariable) {
									calcVars.addUnique(var);
								}
							}
							addLinkedSectionVariables(sec, result, calcVars);
						}
					}
				}
				// An empty calc list is stored as null so prepareSectionVariables can skip
				// evaluation with a single check.
				if (calcVars.size() == 0) {
					calcVars = null;
				}
				section.setDataObject(new JLbsReportVariableListCache(result, calcVars));
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Scans all user variables of the layout, not just those shown by the section.
	 */
	private void addAlwaysCalculatedVars(JLbsReportVariableList calcVars) {
		if (calcVars == null || m_Layout == null)
			return;			
			
		JLbsReportVariableList userVariables = m_Layout.getUserVariables();	
		if (userVariables != null)
		{
			for (int i = 0; i < userVariables.size(); i++)
			{				
				JLbsReportVariable variable = userVariables.getVariable(i);
				if (variable instanceof JLbsReportCalcVariable && ((JLbsReportCalcVariable)variable).getAlwaysCalculate()) {
					calcVars.addUnique(variable);
				}				
			}
		}		
	}
	
	/**
	 * Returns every calculated user variable in layout order. The list is empty if there are none,
	 * and the method returns null without a layout or variable list.
	 */
	public ArrayList getCalculatedVariableList()
	{
		if(m_Layout != null)
		{
			JLbsReportVariableList userVariables = m_Layout.getUserVariables();	
			if (userVariables != null)
			{
				ArrayList variableArrayList = new ArrayList();
				for (int i = 0; i < userVariables.size(); i++)
				{
					JLbsReportVariable variable = userVariables.getVariable(i);
					if(variable != null && variable instanceof JLbsReportCalcVariable) {
						variableArrayList.add(variable);
					}
				}
				return variableArrayList;
			}
		}
		return null;
	}
	
	/**
	 * Changes the group number of each variable named expFieldName once. The current number is
	 * saved as the original only while the original still holds the UNCHANGED sentinel, so a
	 * second call for the same variable leaves the number set by the first.
	 */
	public void updateVariableGroupNumber(String expFieldName, Integer grpNr)
	{
		if(m_Layout != null)
		{
			JLbsReportVariableList userVariables = m_Layout.getUserVariables();
			if(userVariables != null)
			{
				for (int i = 0; i < userVariables.size(); i++)
				{
					JLbsReportVariable variable = userVariables.getVariable(i);
					if(expFieldName.equals(variable.getName()) && (variable.getGroupNumberOriginal() == JLbsReportVariable.UNCHANGED_ORIGINAL_GROUP_NUMBER))
					{
						variable.setGroupNumberOriginal(variable.getGroupNumber());
						variable.setGroupNumber(grpNr);
					}
				}
			}
		}
	}

	/**
	 * Only a control with a link and a URL template name found in the layout URL list contributes.
	 * The template's variable joins the section list, and also the calc list if it is calculated.
	 * All three list arguments and the layout must be non-null.
	 */
	private void ensureURLVariable(JLbsReportControl control, JLbsReportVariableList result, JLbsReportVariableList calcVars) {

		if (control == null || result == null || calcVars == null || m_Layout == null) {
			return;
		}
		
		JLbsReportURLList urlList = m_Layout.getURLList();
		if (!control.hasLink() || urlList == null || urlList.size() <= 0 ) {
			return;
		}

		JLbsReportURLItem urlItem = (JLbsReportURLItem)urlList.getItemByName(control.getURLTemplateName());
		if (urlItem != null) {
			String varName = urlItem.getVariableName();
			if (!JLbsStringUtil.isEmpty(varName)) {
				JLbsReportVariable var = getVariableByName(varName);
				if (var != null) {
					result.addUnique(var);
					if (var instanceof JLbsReportCalcVariable) {
						calcVars.addUnique(var);
					}
				}
			}
		}
	}

	/**
	 * Ensures the section cache exists, then evaluates its calculated variables in list order
	 * against this definition. Variables with field name "+;", a fixed value, or an expression
	 * tree that is itself an Exception are not evaluated. A failure in one variable is reported
	 * and the loop continues, so that variable keeps its previous value.
	 */
	public JLbsReportVariableList prepareSectionVariables(JLbsReportSection section) {
		JLbsReportVariableList result = getSectionVariables(section);
		if (result == null) {
			return null;
		}
		Object secObj = section.getDataObject();
		if (secObj instanceof JLbsReportVariableListCache) {
			if (((JLbsReportVariableListCache)secObj).CalcVarList != null) {
				JLbsReportVariableList calcVars =  ((JLbsReportVariableListCache)secObj).CalcVarList;
				JLbsReportCalcVariable calcVar = null;
				String error;
				for (int i=0; i<calcVars.size(); i++) {
					try {
						calcVar = (JLbsReportCalcVariable)calcVars.get(i);
						if (calcVar != null && !JLbsStringUtil.areEqual(calcVar.getFieldName(), "+;")) {
							Object exp = calcVar.getExpTree();
							if (!(exp instanceof Exception) && !calcVar.isFixedValue()) {
								calcVar.calculateValue(this);
							}
						}
					} catch(Exception e) {
						error = ("Report Variable '" + calcVar.getName() + "' :" + e.getMessage());
						printError(error);
						if (m_Renderer != null) {
							m_Renderer.printMessage(4, error);
						}
					}
				}
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Pairs an image variable name with the control id of the image control that shows it.
	 * loadVariablesInternalEx uses the id to send the loaded bytes to that control.
	 */
	class ImageVariable{
		private String m_VariableName = "";
		private int m_CtrlID = 0;
		public ImageVariable(String varName, int ctrlID){
			this.m_VariableName = varName;
			this.m_CtrlID = ctrlID;
		}
		public int getCtrlID() {
			return m_CtrlID;
		}
		public void setCtrlID(int ctrlID) {
			m_CtrlID = ctrlID;
		}
		public String getVariableName() {
			return m_VariableName;
		}
		public void setVariableName(String variableName) {
			m_VariableName = variableName;
		}
	}
	
	/**
	 * Returns null for a section without controls. Otherwise it returns a list, possibly empty,
	 * with one entry for each image control whose variable name is not null.
	 */
	protected ArrayList getSectionImageVariables(JLbsReportSection section){
		ArrayList result = null;
		if (section != null) {
			JLbsReportControlList controls = section.acquireControlsList();
			
			if (controls != null && controls.size() > 0) {
				result = new ArrayList();
				JLbsReportControl ctrl = null;
				JLbsRCImage imgCtrl = null;
				for (int idx=0; idx<controls.size(); idx++) {
					ctrl = controls.getControl(idx);
					if (ctrl instanceof JLbsRCImage) {
						imgCtrl = (JLbsRCImage)ctrl;
						if (imgCtrl.getVariableName()!=null) {
							result.add(new ImageVariable(imgCtrl.getVariableName(), imgCtrl.get_ControlID()));
						}
					}
				}
			}
		}
		return result;
	}
	
	protected boolean loadVariablesInternal(JLbsReportVariableList varList, Object fieldSource, boolean fieldsMustExist) {
		return loadVariablesInternalEx(varList, fieldSource, fieldsMustExist,null);
	}

	/**
	 * Both lookups compare names exactly and stop at the first match. An empty name or list gives
	 * false or null.
	 */
	protected boolean isImageVariable(ArrayList imgVarList, String varName){
		if (!JLbsStringUtil.isEmpty(varName) && imgVarList != null && imgVarList.size() > 0) {
			ImageVariable imgVar = null;
			
			for (int idx = 0; idx<imgVarList.size(); idx++) {
				imgVar = (ImageVariable)imgVarList.get(idx);
				if (imgVar.getVariableName().equals(varName)) {
					return true;
				}
			}
		}
		return false;
	}

	protected ImageVariable getImageVariable(ArrayList imgVarList, String varName) {
		if (!JLbsStringUtil.isEmpty(varName) && imgVarList != null && imgVarList.size() > 0) {
			ImageVariable imgVar = null;
			
			for (int idx = 0; idx<imgVarList.size(); idx++) {
				imgVar = (ImageVariable)imgVarList.get(idx);
				if (imgVar.getVariableName().equals(varName)) {
					return imgVar;
				}
			}
		}
		return null;
	}
	
	/**
	 * Copies field values from fieldSource into each non-calculated variable that has a field
	 * name. Calculated variables are first moved to the end of varList and skipped here;
	 * prepareSectionVariables evaluates them later. The result starts false only when
	 * fieldsMustExist is set and the source is null, and turns false when a required field is
	 * missing. m_QueryBusinessObject is replaced on every call, so getValueFromQuerySource sees
	 * the last loaded query object.
	 */
	protected boolean loadVariablesInternalEx(JLbsReportVariableList varList, Object fieldSource, boolean fieldsMustExist, ArrayList imgVarList) {
		boolean result = true;
		String varName;
		Object objVal;
		String queryName;
		boolean isImageVar;
		result = !fieldsMustExist || (fieldSource != null);
		m_QueryBusinessObject = null;
		if (fieldSource instanceof com.eltevan.data.query.QueryBusinessObject) {
			m_QueryBusinessObject = (QueryBusinessObject)fieldSource;
		}
		varName = "";
		if (varList != null) {
			orderVarList(varList);
			for (int i = 0; i < varList.size(); i++) {
				JLbsReportVariable var = varList.getVariable(i);
				if (var instanceof JLbsReportCalcVariable || var == null || JLbsStringUtil.isEmpty(var.getFieldName())) {
					continue;
				}
				isImageVar = false;
				try {
					isImageVar = isImageVariable(imgVarList,var.getName());
					queryName = var.getQueryName();
					
					if (var.isAutoGeneratedForGenericReport() == true)
						var.writeValue(null);
					
					varName = var.getFieldName();
					if (!isImageVar) {
						// A variable bound to a query is loaded only when the source is a query
						// object with the same query name. A variable without a query name is read
						// from the source by field name, and so is every variable when the query
						// object's name is empty. Otherwise the variable keeps its old value.
						if (!JLbsStringUtil.isEmpty(queryName) && m_QueryBusinessObject != null && JLbsStringUtil.equals(m_QueryBusinessObject.getQueryName(), queryName)) {
							var.writeValue(getObjectField(m_QueryBusinessObject, varName));
						} else if (JLbsStringUtil.isEmpty(queryName) || (m_QueryBusinessObject != null && JLbsStringUtil.isEmpty(m_QueryBusinessObject.getQueryName()))) {
							var.writeValue(getObjectField(fieldSource, varName));
						}
					} else {
						// Image variables are never written to the variable; their bytes go to the
						// image control. CTXIDBASE is subtracted here and added back in
						// setContextImage, so the bytes reach setImageValue with the control's own
						// id.
						isImageVar = true;
						ImageVariable imgVar = getImageVariable(imgVarList, var.getName());
						objVal = getObjectField(fieldSource, varName);
						byte[] imgData = (byte[])objVal;
						if(imgData != null){
							setContextImage(imgVar.getCtrlID()-JLbsRCImage.CTXIDBASE, imgData);
						}
					}
				} catch(NotFoundException e) {
					// On a missing field, a variable with a source name gets a second try as
					// "source.field". For example, source "Order" and field "Total" read
					// "Order.Total", and any error there is ignored. The warning and the false
					// result follow whenever fieldsMustExist is set.
					if (!JLbsStringUtil.isEmpty(var.getSourceName()) && !isImageVar) {
						try {
							varName = var.getSourceName() + "." + var.getFieldName();
							var.writeValue(getObjectField(fieldSource, varName));
						} catch(Exception ex) {
							//do nothing
						}
					}
					if (fieldsMustExist) {
						result = false;
						printWarning(JLbsStringUtil.format(getResStr(1002, "The object field %s does not exist!"), e.getMessage()));
					}
				} catch(Exception ex){
					LbsConsole.getLogger(JLbsReportDefinition.class).error(ex.getMessage(), ex);
				}
			}
		}
		return result;
	}
	
	/**
	 * Moves calculated variables to the end of the list while keeping the relative order of both
	 * groups; for example [a, c1, b, c2] becomes [a, b, c1, c2]. i is stepped back after each
	 * removal so the element that slid into slot i is not skipped.
	 */
	private void orderVarList(JLbsReportVariableList varList){
		ArrayList<JLbsReportCalcVariable> calcVars = new ArrayList<JLbsReportCalcVariable>();
		for(int i=0; i<varList.size();i++){
			JLbsReportVariable var = varList.getVariable(i);
			if(var instanceof JLbsReportCalcVariable){ 
				varList.remove(i);
				i--;
				calcVars.add((JLbsReportCalcVariable) var);
			}
		}
		for(int i=0; i<calcVars.size();i++){
			varList.addUnique(calcVars.get(i));
		}
	}
		
	/**
	 * Applies the value, end value and excluded value from each info to the filter with that id.
	 * getFilterByID never returns null, so an info with an unknown id is written to a fresh
	 * JLbsFilterNull and does not affect the layout. Unlike setFilterValueInfos, wildcards are not
	 * rewritten and the inverted, grouped and forced-modified states are left alone.
	 */
	public void applyFilterValues(JLbsFilterValueInfo[] valueArray) {
		if (valueArray == null || m_Layout == null) {
			return;
		}
		for (int i = 0; i < valueArray.length; i++) {
			JLbsFilterValueInfo value = valueArray[i];
			if (value != null) {
				JLbsFilterBase filter = getFilterByID(value.getID());
				if (filter != null) {
					setFilterValue(filter, value.getValue());
					setFilterValueEnd(filter, value.getValueEnd());
					if (filter instanceof ILbsFilterWithExclusion) {
						((ILbsFilterWithExclusion)filter).setExcludedValue(value.getExcludedValue());
					}
				}
			}
		}
	}
	
	/**
	 * User filters are searched before print filters, so a user filter wins when both lists share
	 * an id. When neither list matches, a new JLbsFilterNull is returned instead of null.
	 */
	@Override
	public JLbsFilterBase getFilterByID(int id) {
		JLbsFilterBase filter = null;
		if (m_Layout != null) {
			JLbsFilterList filters = m_Layout.getUserFilters();
			if (filters != null) {
				filter = (JLbsFilterBase)filters.getItemById(id);
			}
			if (filter == null) {
				filters = m_Layout.getPrintFilters();
				if (filters != null) {
					filter = (JLbsFilterBase)filters.getItemById(id);
				}
			}
		}
		return (filter != null) ? filter : new JLbsFilterNull();
	}
	
	/**
	 * Same search order as getFilterByID, but returns null when no filter has the name.
	 */
	public JLbsFilterBase getFilterByName(String name) {
		JLbsFilterBase filter = null;
		if (m_Layout != null && name != null) {
			JLbsFilterList filters = m_Layout.getUserFilters();
			if (filters != null) {
				filter = (JLbsFilterBase)filters.getItemByName(name);
			}
			if (filter == null) {
				filters = m_Layout.getPrintFilters();
				if (filters != null) {
					filter = (JLbsFilterBase)filters.getItemByName(name);
				}
			}
		}
		return filter;
	}
	
	/**
	 * Resolves the variable by id first, then searches filters by its name. Returns null when
	 * either step finds nothing.
	 */
	public JLbsFilterBase getFilterByVariable(int varID) {
		JLbsFilterBase filter = null;
		if (m_Layout != null) {
			JLbsReportVariable var = getVariableByID(varID);
			if (var != null) {
				filter = getFilterByVariable(var.getName());
			}
		}
		return filter;
	}
	
	/**
	 * Returns the first filter whose variable name equals varName, checking user filters before
	 * print filters.
	 */
	public JLbsFilterBase getFilterByVariable(String varName) {

		if (m_Layout == null || JLbsStringUtil.isEmpty(varName)) {
			return null;
		}
		JLbsFilterList filters = m_Layout.getUserFilters();
		if (filters != null) {
			for (int i=0; i<filters.size(); i++) {
				JLbsFilterBase filter = filters.getFilter(i);
				if (filter != null && JLbsStringUtil.areEqual(filter.getVariableName(), varName)) {
					return filter;
				}
			}
		}
		filters = m_Layout.getPrintFilters();
		if (filters != null) {
			for (int i=0; i<filters.size(); i++) {
				JLbsFilterBase filter = filters.getFilter(i);
				if (filter != null && JLbsStringUtil.areEqual(filter.getVariableName(), varName)) {
					return filter;
				}
			}
		}
		return null;
	}

	/**
	 * A group-selection filter given an int[] stores it as the selected tags. Every other case
	 * calls the filter's setValue by reflection and returns false if no suitable method exists or
	 * the call throws.
	 */
	public boolean setFilterValue(JLbsFilterBase filter, Object value) {
		if (filter instanceof JLbsFilterGroupSelection && value instanceof int[]) {
			((JLbsFilterGroupSelection)filter).setValueTags((int[])value);
			return true;
		} else {
			return setObjectValue(filter, "setValue", value);
		}
	}

	/**
	 * Group-selection filters take no end value, so false is returned without any call.
	 */
	public boolean setFilterValueEnd(JLbsFilterBase filter, Object value) {
		if (filter instanceof JLbsFilterGroupSelection) { 
			return false;
		} else {
			return setObjectValue(filter, "setValueEnd", value);
		}
	}
	
	public Object getFilterValue(JLbsFilterBase filter) {
		return getObjectValue(filter, "getValue");
	}
	
	/**
	 * The reflective getter returns null when the filter lacks the method or the call fails, and
	 * that result is cast to int[].
	 */
	public int[] getFilterValueTags(JLbsFilterBase filter) {
		return (int[])getObjectValue(filter, "getValueTags");
	}
	
	public Object getFilterValue(int id) {
		return getObjectValue(getFilterByID(id), "getValue");
	}

	public Object getFilterValueEnd(JLbsFilterBase filter) {
		return getObjectValue(filter, "getValueEnd");
	}

	public Object getFilterValueEnd(int id) {
		return getObjectValue(getFilterByID(id), "getValueEnd");
	}

	/**
	 * A warning is printed only when there is no layout or variable list. An id that is simply
	 * absent from the list gives null without a warning.
	 */
	public JLbsReportVariable getVariableByID(int id) {
		if (m_Layout != null) {
			JLbsReportVariableList list = m_Layout.getUserVariables();
			if (list != null) {
				return (JLbsReportVariable)list.getItemById(id);
			}
		}
		printWarning(JLbsStringUtil.format(getResStr(1003, "JLbsReportDefinition.getVariableByID : variable with id = %s is not found !"), Integer.toString(id)));
		return null;
	}

	public JLbsReportVariable getVariableByName(String name) {
		if (m_Layout != null && name != null) {
			JLbsReportVariableList list = m_Layout.getUserVariables();
			if (list != null) {
				return (JLbsReportVariable)list.getItemByName(name);
			}
		}
		printWarning(JLbsStringUtil.format(getResStr(1004, "JLbsReportDefinition.getVariableByName : variable %s is not found !"), name));
		return null;
	}

	/**
	 * Array values are passed through TransportUtil.cloneObject before being stored, and other
	 * values are written as given. Returns false only for a null variable.
	 */
	public boolean setVarValue(JLbsReportVariable var, Object value) {
		if (var != null) {
			if (value != null && value.getClass().isArray()) {
				value = TransportUtil.cloneObject(value);
			}
			var.writeValue(value);
			return true;
		}
		return false;	
	}

	public boolean setVarValue(int varID, Object value){
		return setVarValue(getVariableByID(varID), value);
	}

	public boolean setVarValue(int varID, char value){
		// The primitive overloads box the value and resolve the variable by id, so an unknown id
		// makes them return false.
		return setVarValue(getVariableByID(varID), new Character(value));
	}

	public boolean setVarValue(int varID, int value){
		return setVarValue(getVariableByID(varID), Integer.valueOf(value));
	}

	public boolean setVarValue(int varID, double value){
		return setVarValue(getVariableByID(varID), new Double(value));
	}

	public boolean setVarValue(int varID, float value){
		return setVarValue(getVariableByID(varID), new Float(value));
	}

	public boolean setVarValue(String varName, Object value){
		return setVarValue(getVariableByName(varName), value);
	}

	/**
	 * A non-empty String global value registered on the layout under the variable's name takes
	 * precedence over the variable's own value. A null variable throws NotFoundException.
	 */
	public Object getVarValue(JLbsReportVariable var) throws NotFoundException {
		if (var != null) {
			Object preDefined = m_Layout.getGlobalVarValue(var.getName());
			if (preDefined instanceof String && !JLbsStringUtil.isEmpty((String)preDefined)) {
				return preDefined;
			}
			return var.readValue();
		} else {
			throw new NotFoundException();
		}
	}

	public Object getVarValue(int varID) throws NotFoundException {
		JLbsReportVariable var = getVariableByID(varID);
		if (var != null) {
			return getVarValue(var);
		} else {
			throw new NotFoundException("id = " + varID);
		}
	}

	public Object getVarValue(String varName) throws NotFoundException {
		JLbsReportVariable var = getVariableByName(varName);
		if (var != null) {
			return getVarValue(var);
		} else {
			// The built-in names "now", "today" and "pageno" are answered only when no user
			// variable has that name, so a layout variable called "today" shadows the built-in.
			if (JLbsStringUtil.areEqual(varName, "now")) {
				return getNow();
			} else if (JLbsStringUtil.areEqual(varName, "today")) {
				return getToday();
			} else if (JLbsStringUtil.areEqual(varName, "pageno")) {
				return getPageNo();
            } else {
				throw new NotFoundException("name = " + varName);
			}
		}
	}
    
    /**
     * Looks the name up among layout variables, then among local variables created by
     * setVariableValueByIndex, and only when both fail among the layout's global values. A
     * non-negative index picks an element from a list or array value; an out-of-range index gives
     * "". A null result is finally read again from the last query object by the variable's field
     * name.
     */
    @Override
    public Object getVariableValueByIndex(String name, int index) throws NotFoundException {

        JLbsReportVariable var = getVariableByName(name);
        if(var == null) {
        	var = (JLbsReportVariable) m_LocalVars.get(name);
        }
        Object value = null;
        
        if(var == null)
        	value = m_Layout.getGlobalVarValue(name);
        
        if(var != null)
            value = getVarValue(var);
        
        if(index >= 0)
        	value = getVariableValue(value, index);
        
    	if(value == null)
    		value = getValueFromQuerySource(var);

        return value;	
    }

	/**
	 * Returns null when there is no query object. Any lookup failure, including a null variable or
	 * NotFoundException, also becomes null.
	 */
	private Object getValueFromQuerySource(JLbsReportVariable var){
		try {
			if (m_QueryBusinessObject == null) {
				return null;
			}
			Object obj = getObjectField(m_QueryBusinessObject, var.getFieldName());
			if (obj == null) {
				return null;
			}
			return obj;
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * An unknown name gets a local JLbsReportVariable kept in m_LocalVars, so later reads through
     * getVariableValueByIndex find it. With an index, the element is replaced inside the existing
     * ArrayList or array value; an out-of-range index or a value of another type changes nothing.
     * The method always returns true.
     */
    public boolean setVariableValueByIndex(String name, Object value, int index) {
        JLbsReportVariable var = getVariableByName(name);
        if(var == null) {
        	if(m_LocalVars.containsKey(name)) {
        		var = (JLbsReportVariable) m_LocalVars.get(name);
        	}
        	else {
        		var = new JLbsReportVariable(null);
				// If setName rejects the name, the variable is not stored, but this call still
				// writes into it.
				try {
					var.setName(name);
					m_LocalVars.put(name, var);
				} catch (InvalidPropertyValueException e) {
				}
        	}
        }
       
       	if(index >= 0) {
       		
       		if(var != null) {
	           	Object varValue = var.readValue();
	           	if(varValue instanceof ArrayList) {
	           		ArrayList list = (ArrayList) varValue;	           		
	           		if(index >= 0 && index < list.size())
	           			list.set(index, value);
	           	}
		        else if (varValue != null && varValue.getClass().isArray()) {
		        	if(index >= 0 && index < Array.getLength(varValue))
		        		Array.set(varValue, index, value);
		        }
       		}
       	}else {
       		if(var != null)
       			var.writeValue(value);       		
       	}
       	        
        return true;
    }

	public JLbsReportSectionList getSectionList() {
		return (m_Layout != null) ? m_Layout.acquireSectionList() : null;
	}

	/**
	 * Section id 9999 is answered with null and no warning. Lookups go through the list's id map.
	 * When a miss finds the map empty, every section is added to it and the lookup is retried, so
	 * later calls are map hits.
	 */
	public JLbsReportSection getSectionByID(int secID) {
		if (secID==9999) {
			return null;
		}
		if (m_Layout != null) {
			JLbsReportSectionList list = m_Layout.acquireSectionList();
			if (list != null) {
				JLbsReportSection sectionId = list.getFromMap(secID);
				if (sectionId == null && !list.hasElementInMap()) {
					for (int i = 0; i < list.size(); i++) {
						JLbsReportSection section = list.getSection(i);
						list.addToMap(section);
					}
				}
				if(sectionId != null)
					return sectionId;
				
				sectionId = list.getFromMap(secID);
				if(sectionId != null)
					return sectionId;
			}
		}
		if (secID != 9999) {
			printWarning(JLbsStringUtil.format(getResStr(1005, "JLbsReportDefinition.getSectionByID : section with id = %s is not found !"), Integer.toString(secID)));
		}
		return null;
	}
	
	public boolean beginDocument() {
		// Forwards to the renderer and returns false when no renderer is attached or the renderer
		// refuses; endDocument, newPage, newPageStart and logicalPartEnd follow the same pattern.
		boolean result = false;
		if (m_Renderer != null) {
			if (m_Renderer.beginDocument(this)) {
				result = true;
			}
		}
		return result;
	}

	public boolean endDocument(int status) {
		boolean result = false;
		if (m_Renderer != null) {
			if (m_Renderer.endDocument(this, status)) {
				result = true;
			}
		}
		return result;
	}

	public boolean printMessage(String message) {
		// printMessage, printWarning and printError differ only in the level passed to the
		// renderer: 1, 2 and 4 respectively.
		boolean result = false;
		if (m_Renderer != null) {
			if (m_Renderer.printMessage(1, message)) {
				result = true;
			}
		}
		return result;
	}

	public boolean printWarning(String message) {
		boolean result = false;
		if (m_Renderer != null) {
			if (m_Renderer.printMessage(2, message)) {
				result = true;
			}
		}
		return result;
	}

	public boolean printError(String message) {
		boolean result = false;
		if (m_Renderer != null) {
			if (m_Renderer.printMessage(4, message)) {
				result = true;
			}
		}
		return result;
	}
	
	public boolean sendCanPrint() {
		// The exception command carrying "!_CANT_PRINT_!" is sent only when the subclass reports
		// that sections cannot be printed. The method then returns the renderer's result, and
		// false otherwise.
		JRCExceptionCmd canPrint = new JRCExceptionCmd();
		if (!canPrintSections()) {
			canPrint.setMessage("!_CANT_PRINT_!");
			return m_Renderer.sendCommand(canPrint, true);
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the print filters that are global or that list this section among their selected
	 * sections; filters without custom properties never apply. Returns null when the layout has no
	 * print filters, and otherwise a possibly empty list.
	 */
	protected ArrayList getSectionPrintFilters(int sectionID) {
		JLbsFilterList printFilters = m_Layout.getPrintFilters();
		if (printFilters != null && printFilters.size() != 0) {
			ArrayList result = new ArrayList();

			for (int idx=0; idx<printFilters.size(); idx++) {
				JLbsFilterBase flt = printFilters.getFilter(idx);
				JLbsFilterCustProperties custProps = flt.getCustomProperties();
				if (custProps != null){
					boolean ok = custProps.isGlobal();
					ok = ok || (custProps.getSelectedSections() != null &&
												custProps.getSelectedSections().getItemById(sectionID) != null);
					if (ok) {
						result.add(flt);
					}
				}
			}

			return result;
		
		}

		return null;
	}
	
	/**
	 * Appends user filters flagged as value filters, using the same global-or-selected rule, and
	 * creates the list when result is null. The list is returned unchanged when there are no user
	 * filters.
	 */
	private ArrayList addUserFiltersOnlyCheckedValueFilter(ArrayList result, int sectionID) {
		JLbsFilterList userFilters = m_Layout.getUserFilters();
		if (userFilters == null || userFilters.size() == 0) {
			return result;
		}
		for(int i = 0; i < userFilters.size(); i++){
			JLbsFilterBase filter = userFilters.getFilter(i);
			if(filter.getValueFilter() == true){
				JLbsFilterCustProperties custProps = filter.getCustomProperties();
				if (custProps != null){
					boolean ok = custProps.isGlobal();
					ok = ok || (custProps.getSelectedSections() != null &&
												custProps.getSelectedSections().getItemById(sectionID) != null);
					if (ok) {
						if(result == null){
							result = new ArrayList();
						}
						result.add(filter);
					}
				}
			}
		}
		return result;
	}
	
	 /**
	  * True when data1 lies in the closed range from startVal to endVal: condition 4 accepts data1
	  * >= startVal and condition 6 accepts data1 <= endVal. With data 5, start 3 and end 7 both
	  * hold; with data 8 the second fails.
	  */
	 protected boolean compareRangeValues(Object data1, Object startVal, Object endVal) {
	        if (compareValues(data1, startVal, 4) && compareValues(data1, endVal, 6))
	            return true;
	        else
	            return false;
	    }

	    /**
	     * The condition codes, as shown by the switch: 1 equal, 3 greater, 4 greater or equal, 5
	     * less, 6 less or equal, each comparing data1 with data2. Two nulls satisfy only 1, and
	     * exactly one null satisfies only 2. A pair with no Comparable side compares as equal
	     * because state stays 0, and a throwing compareTo gives false.
	     */
	    protected boolean compareValues(Object data1, Object data2, int condition) {

	        if (data1 == null && data2 == null) {
	            if (condition == 1) {
	                return true;
	            } else {
	                return false;
	            }
	        } else if ((data1 == null && data2 != null) || (data1 != null && data2 == null)) {
	            if (condition == 2) {
	                return true;
	            } else {
	                return false;
	            }
	        }

	        int state = 0;
	        boolean inverted = false;

	        try {
	            if (data1 instanceof Comparable) {
	                state = ((Comparable) data1).compareTo(data2);
	            } else if (data2 instanceof Comparable) {
	                // When only data2 is Comparable, the comparison runs the other way and
	                // inverted flips the sign tests below. For example, state > 0 here means data1
	                // is less than data2.
	                inverted = true;
	                state = ((Comparable) data2).compareTo(data1);
	            }
	        } catch (Exception e) {
	            return false;
	        }
	                
	        switch (condition) {
	        case 1:
	            return (state == 0) ? true : false;
	        case 3:
	            return inverted ? (state < 0) : (state > 0);
	        case 4:
	            return (state != 0 && (inverted ? (state >= 0) : (state <= 0))) ? false : true;
	        case 5:
	            return inverted ? (state > 0) : (state < 0);
	        case 6:
	            return (state != 0 && (inverted ? (state <= 0) : (state >= 0))) ? false : true;
	        }
	        return false;
	    }
	    
	/**
	 * A null filter passes every value. Types 1, 3, 5 and 7 compare against one value with the
	 * filter's mask condition, types 2, 4, 6 and 8 test a closed range, types 9 and 10 test
	 * membership in the selected tags, and any other type rejects the value. An inverted filter
	 * negates the outcome for every handled type.
	 */
	protected boolean checkFilterCondition(JLbsFilterBase filter, Object value) {
		if (filter == null) {
			return true;
		}

		boolean ok = false;
		switch (filter.readFilterType()) {
		case 1:
		case 3:
		case 5:
		case 7: 
			ok = compareValues(getCompareVariableValue(value), getFilterValue(filter), filter.getMaskCondition());
			return filter.getInverted() ? !ok : ok;
		case 2: 
		case 4:
		case 6: 
		case 8:
			Object startVal = getFilterValue(filter);
			Object endVal 	= getFilterValueEnd(filter);
			// A grouped range collapses to its start value. For a Calendar start, the end becomes
			// 23:59:59.999 on the same day, so a start at midnight accepts every time on that day.
			if(filter instanceof ILbsFilterRange && ((ILbsFilterRange)filter).getGrouped()) {
				if(startVal instanceof Calendar) {
					endVal = ((Calendar)startVal).clone();
					Calendar calendar = (Calendar)endVal;
					calendar.set(Calendar.HOUR_OF_DAY, 23);			
					calendar.set(Calendar.MINUTE, 59);
					calendar.set(Calendar.SECOND, 59);
					calendar.set(Calendar.MILLISECOND, 999);			
				}
				else
					endVal = startVal;			
			}
			ok = compareRangeValues(getCompareVariableValue(value), startVal, endVal);
			return filter.getInverted() ? !ok : ok;
		case 9:
		case 10:
			ok = checkInList(value, getFilterValueTags(filter));
			return filter.getInverted() ? !ok : ok;
		default:
			return false;
		}
	}
	    
	/**
	 * Integer, Long and Double values become BigDecimal before comparison, and other types pass
	 * unchanged.
	 */
	private Object getCompareVariableValue(Object value)
	{		
		if(value instanceof Double)
			value = BigDecimal.valueOf(((Double)value).doubleValue());
		if(value instanceof Long)
			value = BigDecimal.valueOf(((Long)value).longValue());
		if(value instanceof Integer)
			value = new BigDecimal(((Integer)value).intValue());
		return value;
	}
	
	/**
	 * A null value matches only when no tags are selected, and a non-Integer value never matches.
	 */
	private boolean checkInList(Object value, int[] tags) {
		
		if (value == null) {
			return tags == null ? true : false;
		}
		
		if (!(value instanceof Integer)) {
			return false;
		}

		if (tags != null) {
			int intValue = ((Integer) value).intValue();
			for (int idx = 0; idx < tags.length; idx++) {
				if (intValue == tags[idx])
					return true;
			}
		}
		return false;
	}
	
	/**
	 * An out-of-range index on a list or array gives "" rather than null. A value that is neither
	 * is returned whatever the index, so index -1 on a scalar returns the scalar.
	 */
	protected Object getVariableValue(Object value, int index){
		if (value instanceof ArrayList) {
			ArrayList list = (ArrayList)value;
			if (index >= 0 && index < list.size()){				
				return list.get(index);
			}
			return "";
		}
		if (value != null && value.getClass().isArray()) {
			if (index >= 0 && index < Array.getLength(value)){
				return Array.get(value, index);
			}
			return "";
		}
		return value;
	}
	
	/**
	 * Applies the section's print filters and value filters. Section variables are evaluated
	 * first. A value filter then forces its filter value into the variable and, for a calculated
	 * one, marks it fixed so prepareSectionVariables stops recalculating it. Any other filter with
	 * a value blocks the section when its condition fails on the variable's value at the filter's
	 * index. Filters whose variable is not among the section's variables are ignored.
	 */
	protected boolean canPrintSectionAccording2PrintFilters(JLbsReportSection section) {
		if (section != null) {			
			ArrayList sectionFilters = getSectionPrintFilters(section.getSectionID());
			sectionFilters = addUserFiltersOnlyCheckedValueFilter(sectionFilters, section.getSectionID());
			if (sectionFilters != null && sectionFilters.size() > 0) {
				prepareSectionVariables(section);
				Object secObj = section.getDataObject();
				JLbsReportVariableList varList = (secObj instanceof JLbsReportVariableListCache) ? ((JLbsReportVariableListCache)secObj).VarList : null;
				if (varList != null) {
					for (int idx=0; idx<sectionFilters.size(); idx++) {
						JLbsFilterBase flt = (JLbsFilterBase)sectionFilters.get(idx);
						if (flt.readHasValue()) {
							JLbsReportVariable var = (JLbsReportVariable)varList.getItemByName(flt.getVariableName());
							if (var != null) {
								if (flt.getValueFilter()) { // Set fixed value
									var.writeValue(getFilterValue(flt));
									if (var instanceof JLbsReportCalcVariable) {
										((JLbsReportCalcVariable)var).writeFixedValue(true);
									}
								} else {
									Object value = getVariableValue(var.readValue(), flt.getVariableIndex());

									if (!checkFilterCondition(flt, value)) {
										return false;
									}								
								}
							}
						}
					}
					return true;
				}
			}
		}
		return true;
	}
	
	/**
	 * A printable section must first pass the filters. m_PrintHeaderRequired restarts the header
	 * cycle: the printed-ID set is cleared and page headers print before this section. A
	 * report-end section with start-new-page gets a page start and is printed. A header already
	 * printed in this cycle is skipped with false. Any other section either starts a new page,
	 * without being printed or recorded, or is recorded and printed. A repeated regular section
	 * must first pass checkDetailHeaderPrint.
	 */
	public boolean printSection (JLbsReportSection section) {

		boolean result = (m_Renderer != null && section != null && section.isPrintable());
		
		int outputType = -1;
		if(m_Renderer != null)
		{
			outputType = m_Renderer.getOutputType();
		}
		
		if (result) {
			JLbsReportSecPrintDetailHeader printDetailHeader = section.getPrintDetailHeader();

			if(!canPrintSectionAccording2PrintFilters(section)) {
				return false;
			}
			
			if(m_PrintHeaderRequired)
			{
				m_PrintedSections.clear();
				m_PrintHeaderRequired = false;
				printNewPageAdornments();
			}
			
			if(section.getSectionType() == ST_REPORTEND && section.isStartNewPage())
			{
				m_PrintedSections.add(section.getSectionID());
				newPageStart();
				result = (m_Renderer.printSection(this, section));
			}else if((section.getSectionType() == ST_HEADER) && m_PrintedSections.contains(section.getSectionID()))
			{
				result = false;
			}else
			{
				boolean contPrint = true;
				if(section.getSectionType() == ST_REGULAR && m_PrintedSections.contains(section.getSectionID()))
				{
					contPrint = checkDetailHeaderPrint(printDetailHeader, outputType);
				}
				
				if(contPrint)
				{
					if (section.isStartNewPage()) {				
						result = m_Renderer.newPageStart(this);
					} else {				
						m_PrintedSections.add(section.getSectionID());
						result = m_Renderer.printSection(this, section);
					}
				}
			}
			
			if (result) {
				m_SecPrintedAfterHeader = true;
				// A forced page break follows a successful print, except after page headers and
				// footers.
				if (notHeaderOrFooter(section.getSectionType()) && section.isForceNewPage()) {
					m_Renderer.newPage(this);
				}				
			}
		} else if ((section != null && m_Renderer != null) && (section.getSectionType()== ST_REGULAR)) {
			result = m_Renderer.printSection(this, section);
		}
		return result;
	}
	
	/**
	 * Output type codes 0 to 6, 9 and 10 select the matching detail-header flag, and any other
	 * code prints.
	 */
	private boolean checkDetailHeaderPrint(JLbsReportSecPrintDetailHeader printDetailHeader, int outputType) 
	{
		boolean print = true;
		switch(outputType)
		{
		case 0:
			print = printDetailHeader.isScreen();
			break;
		case 1:
			print = printDetailHeader.isPrinter();
			break;
		case 2:
			print = printDetailHeader.isJRD();
			break;
		case 3:
			print = printDetailHeader.isHtml();
			break;
		case 4:
			print = printDetailHeader.isPDF();
			break;
		case 5:
			print = printDetailHeader.isText();
			break;
		case 6:
			print = printDetailHeader.isExcel();
			break;
		case 9:
			print = printDetailHeader.isPivot();
			break;
		case 10:
			print = printDetailHeader.isTableReport();
			break;
		default:
			break;
		}
		return print;
	}

	public boolean printSection (final int secID) {
		return printSection(getSectionByID(secID));
	}

	public void resetPageCount() {
		if (m_Renderer != null) {
			m_Renderer.resetPageCount();
		}
	}
	
	/**
	 * StackUtil frames are always dropped. With filter set, only com.eltevan frames remain. A null
	 * exception gives "".
	 */
	protected String getStack(boolean filter, Exception e) {
		if (e != null) {
			StringBuilder buf = new StringBuilder();
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				String className = trace[i].getClassName();
				if (className.startsWith("com.eltevan.util.StackUtil")) {
					continue;
				}
				if (!filter || (filter && className.startsWith("com.eltevan"))) {
					buf.append(trace[i] + "\n");
				}
			}
			return buf.toString();
		}
		return ""; //not to issue null pointer exceptions
	}
	
	public void sendException(String message, Exception e) {
		if (m_Renderer != null) {
			// Only stack frames from the com.eltevan packages are appended after the message,
			// using getStack with filtering on.
			m_Renderer.sendCommand(new JRCExceptionCmd(message + " : " + getStack(true, e)), true);
		}
	}

	/**
	 * Reflection through MethodInvoker. Every exception becomes false here, or null in
	 * getObjectValue, so callers cannot tell a missing method from a failing one.
	 */
	private boolean setObjectValue(final Object obj, final String method, final Object value) {
		boolean result = true;
		try {
			MethodInvoker.invokeMethod(method, obj, new Object[]{value});
		} catch(Exception e) {
			result = false;
		}
		return result;
	}

	private Object getObjectValue(final Object obj, final String method) {
		try {
			return MethodInvoker.invokeMethod(method, obj, null);
		} catch(Exception e) {
			return null;
		}
	}
	
	public JLbsReportControl[] getControlsByID(int id) {

		if (m_Layout != null) {
			JLbsReportSectionList secList = m_Layout.acquireSectionList();
			if (secList != null) {
				return secList.getControlsByID(id);
			}
		}
		return null;
	}

	/**
	 * True only when every id succeeded; a null or empty id array gives false. The text-colour and
	 * visibility array overloads follow the same rule.
	 */
	public boolean setControlFont(int[] ids, final Font font) {
		if(ids != null && ids.length > 0)
		{
			boolean bResult = true;
			for(int i = 0; i < ids.length; i++)
			{
				if(!setControlFont(ids[i], font))
				{
					bResult = false;
				}			
			}
			return bResult;
		}
		return false;
	}
	
	/**
	 * True when at least one control with this id is a captioned control; other controls sharing
	 * the id are left unchanged. A null font gives false.
	 */
	public boolean setControlFont(int id, final Font font) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (font != null && controls != null && controls.length > 0) {
			boolean result = false;
			for (int i=0; i<controls.length; i++) {
				if (controls[i] instanceof JLbsRCCaptionedControl) {
					((JLbsRCCaptionedControl)controls[i]).setFont(font);
					result = true;
				}
			}
			return result;
		}
		return false;
	}

	public boolean setControlTextColor(int[] ids, final Color cl) {
		if(ids != null && ids.length > 0)
		{
			boolean bResult = true;
			for(int i = 0; i < ids.length; i++)
			{
				if(!setControlTextColor(ids[i], cl))
				{
					bResult = false;
				}			
			}
			return bResult;
		}
		return false;
	}
	
	public boolean setControlTextColor(int id, final Color cl) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (cl != null && controls != null && controls.length > 0) {
			boolean result = false;
			for (int i=0; i<controls.length; i++) {
				if (controls[i] instanceof JLbsRCCaptionedControl) {
					((JLbsRCCaptionedControl)controls[i]).setTextColor(cl);
					result = true;
				}
			}
			return result;
		}
		return false;
	}
	
	public boolean setControlVisible(int[] ids, final boolean visible) {
		if(ids != null && ids.length > 0)
		{
			boolean bResult = true;
			for(int i = 0; i < ids.length; i++)
			{
				if(!setControlVisible(ids[i], visible))
				{
					bResult = false;
				}			
			}
			return bResult;
		}
		return false;
	}

	/**
	 * Visibility is applied to every control with the id, whatever its kind.
	 */
	public boolean setControlVisible(int id, final boolean visible) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (controls != null && controls.length > 0) {
			for (int i=0; i<controls.length; i++) {
				controls[i].setVisible(visible);
			}
			return true;
		}
		return false;
	}
	
	public boolean setControlCaption(int id, final String caption) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (controls != null && controls.length > 0) {
			boolean result = false;
			for (int i=0; i<controls.length; i++) {
				if (controls[i] instanceof JLbsRCCaptionedControl) {
					((JLbsRCCaptionedControl)controls[i]).setCaption(caption);
					result = true;
				}
			}
			return result;
		}
		return false;
	}
	
	/**
	 * Changes only JLbsRCField controls that have a display format, and returns true when at least
	 * one was changed. The number-format and fractions setters below work the same way.
	 */
	public boolean setFieldCurrencySymbol(int id, final int currency) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (controls != null && controls.length > 0) {
			boolean result = false;
			for (int i=0; i<controls.length; i++) {
				if (controls[i] instanceof JLbsRCField) {
					JLbsRCField field = (JLbsRCField)controls[i];
					JLbsDisplayFormat dispFmt = field.getDisplayFormats();
					if (dispFmt != null) {
						dispFmt.setCurrencySymbol(currency);
						result = true;
					}
				}
			}
			return result;
		}
		return false;
	}

	public boolean setFieldNumberDispFormat(int id, final int format) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (controls != null && controls.length > 0) {
			boolean result = false;
			for (int i=0; i<controls.length; i++) {
				if (controls[i] instanceof JLbsRCField) {
					JLbsRCField field = (JLbsRCField)controls[i];
					JLbsDisplayFormat dispFmt = field.getDisplayFormats();
					if (dispFmt != null) {
						dispFmt.setNumberFormat(format);
						result = true;
					}
				}
			}
			return result;
		}
		return false;
	}
	
	public boolean setFieldFractions(int id, final int fractions) {

		JLbsReportControl[] controls = getControlsByID(id);
		if (controls != null && controls.length > 0) {
			boolean result = false;
			for (int i=0; i<controls.length; i++) {
				if (controls[i] instanceof JLbsRCField) {
					JLbsRCField field = (JLbsRCField)controls[i];
					JLbsDisplayFormat dispFmt = field.getDisplayFormats();
					if (dispFmt != null) {
						dispFmt.setFractions(fractions);
						result = true;
					}
				}
			}
			return result;
		}
		return false;
	}
	
	public boolean loadVariables(Object fieldSource) {
		return loadVariables(fieldSource, false);
	}
	
	/**
	 * Loads all user variables of the layout, not only those of a section. Returns false without a
	 * layout or when a required field is missing.
	 */
	public boolean loadVariables(Object fieldSource, boolean fieldsMustExist) {

		if (m_Layout != null && loadVariablesInternal(m_Layout.getUserVariables(), fieldSource, fieldsMustExist)) {
			return true;
		}
		return false;
	}
	
	public boolean loadSectionVariables(int sectionID, Object fieldSource) {
		return loadSectionVariables(sectionID, fieldSource, false);
	}
	
	/**
	 * Uses the cached section variables and the section's image controls, so image fields are sent
	 * to their controls as pictures.
	 */
	public boolean loadSectionVariables(int sectionID, Object fieldSource, boolean fieldsMustExist) {
		JLbsReportSection section = getSectionByID(sectionID);
		if (section != null && loadVariablesInternalEx(getSectionVariables(section), fieldSource, fieldsMustExist,getSectionImageVariables(section))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Prints matching sections in layout order and stops after the first failed print, returning
	 * false.
	 */
	public boolean printAllSectionsWithType(int sectionType) {
		if (m_Layout != null && m_Layout.acquireSectionList() != null) {
			boolean result = true;
			JLbsReportSectionList list = m_Layout.acquireSectionList();
			for (int i = 0; i<list.size() && result; i++) {
				JLbsReportSection section = list.getSection(i);
				if (section != null && section.getSectionType() == sectionType) {
					result = printSection(section);
				}
			}
			return result;
		}
		return false;
	}

	/**
	 * Starts a new page, then prints only the last section of the list, and only if its type
	 * matches sectionType.
	 */
	public boolean printSectionWithType(int sectionType, JLbsReportSection section) {
		if (m_Layout != null && m_Layout.acquireSectionList() != null) {
			newPage();
			boolean result = true;
			JLbsReportSectionList list = m_Layout.acquireSectionList();
			JLbsReportSection lastSection = list.getSection(list.size() - 1);
			if (lastSection != null && lastSection.getSectionType() == sectionType) {
				result = printSection(lastSection);
			}
			return result;
		}
		return false;
	}

	/**
	 * Prints a filter listing through a temporary section created on the layout's section list.
	 * One bold header row carries the localized column captions, then one row is printed for each
	 * user filter that has a value, reusing the same controls. The renderer can suppress the
	 * listing, and nothing is printed without user filters.
	 */
	public void printFilters() {
		if (m_Renderer != null && m_Renderer.isSkipPrintFiltersInDefinition()) {
			return;
		}
		if (m_Layout == null) {
			return;
		}
		JLbsFilterList filters = m_Layout.getUserFilters();
		if (filters == null || filters.size() == 0) {
			return;
		}
		JLbsReportSection section = new JLbsReportSection(m_Layout.acquireSectionList());
		section.setCaption("Filters");
		section.setHeightInUnit(JLbsReportMeasureConverter.convertFrom(0, 
				section.getMeasureUnit(), 1.5, false));
		
		JLbsReportControlList controls = section.acquireControlsList();

		JLbsRCCaptionedControl label = new JLbsRCCaptionedControl(controls);
		label.setBoundsInUnit(0, 0.5, 0.1, 5.0, 1.4);
		
		JLbsRCField filterValue = new JLbsRCField(controls);
		filterValue.setBoundsInUnit(0, 5.5, 0.1, 4.0, 1.4);

		JLbsRCField filterValueEnd = new JLbsRCField(controls);
		filterValueEnd.setBoundsInUnit(0, 9.5, 0.1, 5.0, 1.4);
		
		JLbsRCField filterValueSeperated = new JLbsRCField(controls);
		filterValueSeperated.setBoundsInUnit(0, 5.5, 0.1, 5.0, 1.4);
		
		JLbsRCField filterValueExcludedValues = new JLbsRCField(controls);
		filterValueExcludedValues.setBoundsInUnit(0, 12.0, 0.1, 5.0, 1.4);
		
		// Captions are localized before the getters read them, so the header row uses the RESID
		// texts when they are available.
		localizeFilterCaptions();
		
		Font saveFont = label.getFont();
		Font hdrFont = new Font("Tahoma", Font.BOLD, 12);

		label.setFont(hdrFont);
		filterValue.setFont(hdrFont);
		filterValueEnd.setFont(hdrFont);
		filterValueSeperated.setFont(hdrFont);
		filterValueExcludedValues.setFont(hdrFont);
		
		label.setCaption(getFilterListLabelCaption());
		filterValue.setCaption(getFilterListValueCaption());
		filterValueEnd.setCaption(getFilterListValueEndCaption());
		filterValueSeperated.setCaption(getFilterListSeperatedCaption());
		filterValueExcludedValues.setCaption(getFilterListExcludedValuesCaption());

		printSection(section);

		label.setFont(saveFont);
		filterValue.setFont(saveFont);
		Object filtValue;
		for (int i = 0; i < filters.size(); i++) {
			JLbsFilterBase filter = filters.getFilter(i);
			if (filter != null && filter.readHasValue()) {
				label.setCaption(filter.getDescription());
				filtValue = getFilterValue(filter);
				// Null filter values are printed as "" so the row reusing these controls never
				// shows the previous filter's value.
				filterValue.writeFieldValue(filtValue != null ? filtValue : "");
				filtValue = getFilterValueEnd(filter);
				filterValueEnd.writeFieldValue(filtValue != null ? filtValue : "");
				filtValue = getObjectValue(filter, "getGrouped");
				filterValueSeperated.writeFieldValue(filtValue != null ? filtValue : "");
				filtValue = getObjectValue(filter, "getExcludedValue");
				filterValueExcludedValues.writeFieldValue(filtValue != null ? filtValue : "");
				printSection(section);
			}
		}
	}

	@Override
    public ILocalizationServices getLocalizationService() {
    	return m_LocalizationService;
    }

    public void setLocalizationService(ILocalizationServices localizationServices){
    	m_LocalizationService = localizationServices;
    }
    
    @Override
    public String getLanguage(){
    	return m_Language;
    }

    public String getResourceString(int listNo, int tag)
    {
        // Uses the service, language and group stored by the instance localizeReport overloads.
        // getResourceStringDef below replaces a null result with defVal.
        return getResourceString(m_LocalizationService, listNo, tag, m_Language, m_ResourceGroup);
    }

    public String getResourceStringDef(int listNo, int tag, String defVal)
    {
    	String result = getResourceString(m_LocalizationService, listNo, tag, m_Language, m_ResourceGroup);
        return result != null ? result : defVal;
    }
    
    /**
     * Gives list object from localization service locating of given list id. 
     * @param listNo Localization list id.
     */
	public JLbsStringList getResourceStringList(int listNo)
	{
	    return m_LocalizationService != null ? m_LocalizationService.getListByGroup(listNo, this.m_ResourceGroup): null;
	}

    /**
     * Takes string from localized string list
     * @param lclService
     * @param listNo Localization list id where contains wanted string.
     * @param tag Localization string tag where contains wanted string.
     * @param language Preferred language.
     */
    public static String getResourceString(ILocalizationServices lclService, int listNo, int tag, String language)
    {
        return getResourceString(lclService, listNo, tag, language, "");
    }
    
    public boolean newPage()
    {
        if(m_Renderer != null && m_Renderer.newPage(this))
            return true;
        return false;
    }
    
    public boolean newPageStart()
    {
        if(m_Renderer != null && m_Renderer.newPageStart(this))
            return true;
        return false;
    }
    
    public boolean logicalPartEnd()
    {
        if(m_Renderer != null && m_Renderer.logicalPartEnd(this))
            return true;
        return false;
    }
    
    public void localizeReport(ILocalizationServices lclService, String language)
	{
		// Stores the language, then localizes the attached layout with the empty group. The
		// three-argument form also stores the group for later getResourceString and
		// getResourceStringList calls.
		m_Language = language;
		localizeReport(m_Layout, lclService, language, "");
	}

    public void localizeReport(ILocalizationServices lclService, String language, String group)
	{
		m_Language = language;
		m_ResourceGroup = group;
		localizeReport(m_Layout, lclService, language, group);
	}
    
    public boolean printNewPageAdornments()
    {
        // Page headers print only when a section has printed since the last headers and adornments
        // are enabled. m_EnableHdrFtr is cleared during the prints, so a call that arrives while
        // headers are printing does nothing.
        if (m_SecPrintedAfterHeader && m_EnableHdrFtr) 
        {
            m_EnableHdrFtr = false;
            printAllSectionsWithType(ST_HEADER);
            m_EnableHdrFtr = true;
            m_SecPrintedAfterHeader = false;
        }
        return true;
    }
    
    public boolean printNewPageStartAdornments(JLbsReportSection section)
    {
        // Uses the same guard pattern for the report-end section, then records that no section has
        // printed since.
        m_EnableHdrFtr = false;
        printSectionWithType(ST_REPORTEND,section);
        m_EnableHdrFtr = true;
        m_SecPrintedAfterHeader = false;
        return true;
    }
    
    public boolean printPageEndAdornments()
    {
        // Footers print under the same guard; m_SecPrintedAfterHeader is not changed here.
        if (m_EnableHdrFtr) 
        {
            m_EnableHdrFtr = false;
            printAllSectionsWithType(ST_FOOTER);
            m_EnableHdrFtr = true;
        }
        return true;
    }
    
    public void setSectionType(int sectionID, int sectionType)
    {
    	// Changes only the type stored in the layout; the renderer learns about headers and
    	// footers only through the register methods.
    	JLbsReportSection section = m_Layout != null ? m_Layout.getSectionByID(sectionID) : null;
    	if(section != null)
        {
    		section.setSectionType(sectionType);
        }
    }
    
    public void markSectionAsFooter(int sectionID)
    {
    	setSectionType(sectionID, ST_FOOTER);
    }
    
    public void markSectionListAsFooter(int[] sectionIDs)
    {
    	// Clearing first means the array replaces any earlier footer set: every current footer not
    	// in the array becomes regular.
    	clearSectionsWithType(ST_FOOTER);
        markSectionListAs(sectionIDs, ST_FOOTER);
    }
    
    public void markSectionAsHeader(int sectionID)
    {
    	setSectionType(sectionID, ST_HEADER);
    }
    
    public void markSectionListAsHeader(int[] sectionIDs)
    {
    	clearSectionsWithType(ST_HEADER);
    	markSectionListAs(sectionIDs, ST_HEADER);
    }
    
    public void markSectionListAs(int[] sectionIDs, int sectionType)
    {
    	if(sectionIDs != null)
    	{
    		for(int i = 0; i < sectionIDs.length; i++)
    			setSectionType(sectionIDs[i], sectionType);
    		return;
    	}
    }
    
	public void clearSectionsWithType(int sectionType)
	{
		if(m_Layout != null)
		{
			JLbsReportSectionList sectionList = m_Layout.acquireSectionList();
			if(sectionList != null)
			{
				for(int i = 0; i < sectionList.size(); i++)
				{
					JLbsReportSection section = sectionList.getSection(i);
					if(section != null && section.getSectionType() == sectionType)
					{
						section.setSectionType(ST_REGULAR);
					}
				}
			}
		}
	}
    
    public void registerFooters()
    {
        // All register overloads funnel into registerHeadersFooters, which sets each given
        // section's type and passes the sections to the renderer.
        registerHeadersFooters(ST_FOOTER);
    }
    
    public void registerFooters(ArrayList list)
    {
        registerHeadersFooters(ST_FOOTER, list);
    }
    
    public void registerFooters(JLbsReportSection[] sections)
    {
        registerHeadersFooters(ST_FOOTER, sections);
    }
    
    public void registerFooters(int[] sectionIDs)
    {
    	registerHeadersFooters(ST_FOOTER, sectionIDs);
    }
    
    public void registerHeaders()
    {
        registerHeadersFooters(ST_HEADER);
    }
    
    public void registerHeaders(ArrayList list)
    {
        registerHeadersFooters(ST_HEADER, list);
    }
    
    public void registerHeaders(JLbsReportSection[] sections)
    {
        registerHeadersFooters(ST_HEADER, sections);
    }
    
    public void registerHeaders(int[] sectionIDs)
    {
    	registerHeadersFooters(ST_HEADER, sectionIDs);
    }
    
    public ArrayList getFilteredVariableList(int groupNo)
    {
    	if (m_Layout == null) {
    		return null;
    	}
    	JLbsReportVariableList varList = m_Layout.getUserVariables();
    	if (varList == null) {
    		return null;
    	}
    	// A negative group number returns a new list of all user variables. Otherwise the result
    	// holds variables of that group plus those with group -1.
    	if(groupNo < 0){	    	
    		ArrayList variables = new ArrayList(varList);
    		return variables;
    	}
    	else{
    		ArrayList variables = new ArrayList();
    		for (int i=0; i<varList.size(); i++) {
    			JLbsReportVariable var = varList.getVariable(i);
    			if (var != null && (var.getGroupNumber() == groupNo || var.getGroupNumber() == -1) ) {
    				variables.add(var);
    			}
    		}
    		return variables;
    	}   	
    }
    
    public String[] getFilteredVariableFieldList(int groupNo)
    {
    	ArrayList varList = getFilteredVariableList(groupNo);
    	// Returns null when no variable matches; variables with empty field names are left out.
    	if (varList == null || varList.size() == 0) {
    		return null;
    	}
    	ArrayList fields = new ArrayList();
    	for (int i=0; i<varList.size(); i++) {
    		JLbsReportVariable var = (JLbsReportVariable)varList.get(i);
    		if (!JLbsStringUtil.isEmpty(var.getFieldName())) {
    			fields.add(var.getFieldName());
    		}
    	}
    	return (String[])fields.toArray(new String[fields.size()]);
    }

    /**
     * Only JLbsRCField controls count; image controls bound to the variable are not checked.
     */
    public boolean isVariableUsedInLayout(String varName)
    {
    	if (JLbsStringUtil.isEmpty(varName)) {
    		return false;
    	}
    	
    	JLbsReportSectionList secList = m_Layout.acquireSectionList();
    	if (secList != null) {
    		for (int i=0; i<secList.size(); i++) {
    			JLbsReportSection section = secList.getSection(i);
    			if (section != null) {
    				JLbsReportControlList controls = section.acquireControlsList();
    				if (controls != null) {
    					for (int idx=0; idx<controls.size(); idx++) {
    						JLbsReportControl ctrl = controls.getControl(idx);
    						if (ctrl instanceof JLbsRCField) {
    							JLbsRCField field = (JLbsRCField)ctrl;
    							if (JLbsStringUtil.areEqual(field.getVariableName(), varName)) {
    								return true;
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	return false;
    }

	public boolean isVariableUsedInLayout(int varId) {
		
		JLbsReportVariable var = getVariableByID(varId);
		if (var != null && m_Layout != null) {
			return isVariableUsedInLayout(var.getName());
		}
		return false;
	}
	
	/**
	 * Validate the existance of any variable in the layout of a given Group Number 
	 * @param groupNo - group number
	 * @return
	 */
	public boolean isVariableGroupNoUsedInLayout (int groupNo) {
		
		ArrayList varList = getFilteredVariableList(groupNo);
		if (varList != null) {
			for (int i=0; i<varList.size();i++) {
				JLbsReportVariable var = (JLbsReportVariable)varList.get(i);
				if (isVariableUsedInLayout(var.getName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Title sections print before the header flags are raised, so they never trigger page headers.
	 * After a successful executeReportDoc, footers are adjusted and registered, the renderer is
	 * told the data sections ended, and report-end sections and page-end adornments are printed. A
	 * failed begin or body only prints a warning.
	 */
	public void executeReport(final JLbsReportRunParams runParams){
		if(m_Renderer != null)
		{
    	 	m_Renderer.applyReportOptions(runParams);
		}
		
		if(runParams != null && beginDocument())
		{
			if(runParams.isPrintFilters())
			{
				printFilters();
				if(m_Renderer != null)
				{
					m_Renderer.printFilters(this);
					m_Renderer.resetPageCount();
				}
			}
			
			printAllSectionsWithType(ST_REPORTTITLE);
			
			m_EnableHdrFtr = true;
			m_PrintHeaderRequired = true;
			
			if(executeReportDoc(runParams)){
				checkFooters();
		        if (m_Renderer != null) {
		        	m_Renderer.endDataSections(this);
		        }
				printAllSectionsWithType(ST_REPORTEND);
				printPageEndAdornments();
			}
			else{
                if(m_Renderer != null)
                    m_Renderer.printMessage(2, getResStr(1006, "The report is not run properly."));
            }
		}
		else
		{
            if(m_Renderer != null)
                m_Renderer.printMessage(2, getResStr(1007, "The report has failed to run at 'beginDocument'."));
		}
		sendCanPrint();
		// The end status depends on the output type. For type 4 it is 1 when at least one page
		// exists and 6 otherwise; for other types it is 5 when getRecordSetCounter is zero and 1
		// otherwise.
		if(m_Renderer.getOutputType()==4)
		{
			if(m_Renderer.getPageNo() > 0)
			{
				endDocument(1);
			}else
			{
				endDocument(6);
			}
		}
		else if(this.getRecordSetCounter() == 0)
        {
            endDocument(5);
        }
        else
        {
            endDocument(1);
        }
	}
	
	/**
	 * When the rendering properties exclude footers or headers from the last page, those sections
	 * become regular before the report-end sections print, so they are no longer treated as
	 * adornments. Footers are then registered again with a null array.
	 */
	private void checkFooters()
	{
		if(m_Layout != null)
		{
			if(!m_Layout.getRenderingProperties().getPrintFooterOnLastPage())
			{
				JLbsReportSectionList sections = m_Layout.acquireSectionList();
				if(sections != null)
				{
					for(int i = 0; i < sections.size(); i++)
					{
						JLbsReportSection section = sections.get(i);
						if(section.getSectionType() == ST_FOOTER)
						{
							section.setSectionType(ST_REGULAR);
						}
					}
				}
			}
			
			if(!m_Layout.getRenderingProperties().getPrintHeaderOnLastPage())
			{
				JLbsReportSectionList sections = m_Layout.acquireSectionList();
				if(sections != null)
				{
					for(int i = 0; i < sections.size(); i++)
					{
						JLbsReportSection section = sections.get(i);
						if(section.getSectionType() == ST_HEADER)
						{
							section.setSectionType(ST_REGULAR);
						}
					}
				}
			}
			
			registerHeadersFooters(ST_FOOTER, (JLbsReportSection[])null);
		}
	}

	public abstract boolean executeReportDoc(JLbsReportRunParams runParams);

	/**
	 * Returns -1 without a renderer.
	 */
	public long getReportID() {
		if (m_Renderer != null) {
			return m_Renderer.getReportID();
		} else {
			return -1;
		}
	}
	
	public boolean isPrintHeaderRequired() {
		return m_PrintHeaderRequired;
	}

	public void setPrintHeaderRequired(boolean printHeaderRequired) {
		m_PrintHeaderRequired = printHeaderRequired;
	}

	public boolean canReadEncryptedField() {
		return false;
	}

	public JLbsReportLayout getLayout() {
		return m_Layout;
	}

	private void registerHeadersFooters(int type)
	{
		if(m_Layout != null)
		{
			JLbsReportSectionList sectionList = m_Layout.acquireSectionList();
			if(sectionList != null)
			{
				ArrayList list = new ArrayList();
				for(int i = 0; i < sectionList.size(); i++)
				{
					JLbsReportSection section = sectionList.getSection(i);
					if(section != null && section.getSectionType() == type)
					{
						list.add(section);
					}
				}
				registerHeadersFooters(type, list);
			}
		}
	}
	
	/**
	 * A null or empty list registers a null array first. A non-null list is then converted to an
	 * array and registered, and conversion errors are ignored.
	 */
	private void registerHeadersFooters(int type, ArrayList list)
	{
	    if(m_Renderer == null)
			return;
	    
	    if(list == null || list.size() == 0)
	        registerHeadersFooters(type, (JLbsReportSection[])null);
	    try
        {
       		if(list != null)
       		{
                JLbsReportSection[] sections = (JLbsReportSection[])list.toArray(new JLbsReportSection[list.size()]);
                registerHeadersFooters(type, sections);
       		}
       		
        }catch(Exception e)
        {
        }
	}
	
	/**
	 * Sets each given section's type before telling the renderer; only the header and footer types
	 * reach it.
	 */
	private void registerHeadersFooters(int type, JLbsReportSection[] sections)
	{
		if(sections != null)
		{
			for(int i = 0; i < sections.length; i++)
				sections[i].setSectionType(type);	
		}
		
		if(m_Renderer != null)
		{
			switch(type)
			{
				case ST_HEADER:
					m_Renderer.registerHeaders(this, sections);
					break;
				case ST_FOOTER:
					m_Renderer.registerFooters(this, sections);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Ids with no matching section are dropped silently.
	 */
	private void registerHeadersFooters(int type, int[] sectionIDs)
	{
		if(m_Renderer != null && m_Layout != null)
		{
			ArrayList list = new ArrayList();
			if(sectionIDs != null)
			{
				for(int i = 0; i < sectionIDs.length; i++)
				{
					JLbsReportSection section = m_Layout.getSectionByID(sectionIDs[i]);
					if(section != null)
						list.add(section);
				}
			}
			registerHeadersFooters(type, list);
		}
	}
	
	/**
	 * Each caption keeps its current text when its tag is absent from the RESID list.
	 */
	private void localizeFilterCaptions() {
		if (m_LocalizationService == null) {
			return;
		}
		JLbsStringList list = m_LocalizationService.getList(RESID);
		if (list == null) {
			return;
		}
		m_CapFilter = JLbsLocalizer.getStringDef(list, 1, m_CapFilter);
		m_CapFilterValue = JLbsLocalizer.getStringDef(list, 2, m_CapFilterValue);
		m_CapFilterValueEnd = JLbsLocalizer.getStringDef(list, 3, m_CapFilterValueEnd);
		m_CapFilterSeperated = JLbsLocalizer.getStringDef(list, 4, m_CapFilterSeperated);
		m_CapFilterExcludedValues = JLbsLocalizer.getStringDef(list, 5, m_CapFilterExcludedValues);
	}

	/**
	 * Returns the RESID string at tag, or defVal when the service, the list or the tag is absent.
	 */
	protected String getResStr(int tag, String defVal) {
		if (m_LocalizationService != null) {
			JLbsStringList list = m_LocalizationService.getList(RESID);
			if (list != null) {
				String s = list.getValueAtTag(tag);
				if (s != null) {
					return s;
				}
			}
		}
		return defVal;
	}

	public abstract boolean canPrintSections();

	/**
	 * Replaces '*' with '%' and '?' with '_' in string start and end values, so "AB*?" becomes
	 * "AB%_". The info object is changed in place.
	 */
	private void refineFilterValue(JLbsFilterValueInfo value){
		if(value != null){
			Object fltVal = value.getValue();
			String strVal = null;
			if(fltVal instanceof String){
				strVal = (String) fltVal;
				strVal = strVal.replace('*', '%');
				strVal = strVal.replace('?', '_');
				value.setValue(strVal);
			}

			fltVal = value.getValueEnd();
			if(fltVal instanceof String){
				strVal = (String) fltVal;
				strVal = strVal.replace('*', '%');
				strVal = strVal.replace('?', '_');
				value.setValueEnd(strVal);
			}
		}
	}

	/*
	 * This method sets the given Filter Values.
	 * @see {@link #refineFilterValue(JLbsFilterValueInfo)} method.
	 */
	public void setFilterValueInfos(JLbsFilterValueInfo[] values) {
		// Unlike applyFilterValues, this also rewrites wildcards and updates the inverted, grouped
		// and forced-modified states.
		if (values == null || values.length == 0) {
			return;
		}
		
		for(int i = 0; i < values.length; i++)
		{
			JLbsFilterValueInfo value = values[i];
			if(value != null)
			{
				JLbsFilterBase filter = getFilterByID(value.getID());
				if(filter != null)
				{
					refineFilterValue(value);
					setFilterValue(filter, value.getValue());
					// The info's disabled flag becomes the filter's inverted flag, which
					// checkFilterCondition uses to negate its result.
					filter.setInverted(value.isDisabled());
					if(filter instanceof ILbsFilterRange)
					{
						((ILbsFilterRange)filter).setGrouped(value.isGrouped());
					}
					// End values are written for range filters even when null, and for other
					// filters only when present.
					if(filter instanceof ILbsFilterRange || value.getValueEnd() != null){
						setFilterValueEnd(filter, value.getValueEnd());
					}
					if(filter instanceof ILbsFilterWithExclusion)
					{
						((ILbsFilterWithExclusion)filter).setExcludedValue(value.getExcludedValue());
					}
					
					filter.writeForcedModified(value.isForcedModified());
				}
			}
		}
	}
	
	/**
	 * Resolves the currency variable value of a field's display format and,
	 * when the field uses localized values, sets its caption from the
	 * resource list entry matching the variable's numeric value.
	 * @param section 
	 * @param control
	 */
	public void preprocessReportControl(JLbsReportSection section, JLbsReportControl control){
		if (control instanceof JLbsRCField) {
			JLbsRCField field = (JLbsRCField)control;
			JLbsDisplayFormat dispFormat = field.getDisplayFormats();
			if (dispFormat != null && !JLbsStringUtil.isEmpty(dispFormat.getCurrencyVariableName())) {
				try {
					Object varValue = getVarValue(dispFormat.getCurrencyVariableName());
					if(varValue instanceof String){
						dispFormat.writeCurrencyVariableValue((String) varValue);
					}					
				} catch (NotFoundException e) {
					e.printStackTrace();
				}
			}

			JLbsResourceLink resLink = field.getCaptionResource();
			// When bit 8 of the display attributes is set and a caption resource exists, a numeric
			// value of the field's variable is used as a tag in the resource list. For example,
			// value 3 shows the string at tag 3.
			if (dispFormat != null && (dispFormat.getDisplayAttributes() & 8) == 8
					&& resLink != null) {
				try {
					Object varValue = field.getOperationType() == 0 ? getVarValue(field.getVariableName()) : null;
					if (varValue != null && m_LocalizationService != null && RttiUtil.isNumericClass(varValue.getClass()) && resLink.getListId() != 0) {
						try {
							int resTag = (int) RttiUtil.getNumericValue(varValue);
							JLbsStringList list = m_LocalizationService.getListByGroup(resLink.getListId(), m_ResourceGroup);
							String s;
							if (list != null) {
								s = list.getValueAtTag(resTag);
								if (s != null) {
									field.setCaption(s);
									return;
								}
							}
						} catch(Exception e) {
						}
					}
					// Without a localized string, the caption falls back to the value's text, or
					// null when there is no value. Any failure also clears the caption.
					field.setCaption(varValue != null ? varValue.toString() : null);
				} catch(Exception e) {
					field.setCaption(null);
				}
			}			
		}
	}
	
	public ArrayList collectCalculatedVars(String varName) { 
		return (m_Layout != null) ? m_Layout.collectCalculatedVars(varName) : null;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void initialize() 
    {
    }

	public JLbsListHashTable getLinkedSectionList()
	{
		return m_Layout != null ? m_Layout.getLinkedSectionList() : null;
	}

    public boolean setImageValue(int ctrlID, byte[] data)
    {
    	// Id 0 is rejected; otherwise the bytes go to the renderer as a JRCSetImage command.
    	if (ctrlID == 0) {
    		return false;
    	}
        return m_Renderer != null ? m_Renderer.sendCommand(new JRCSetImage(ctrlID, data), true) : false;
    }
    
    public boolean setImageValue(int ctrlID, Image img)
    {
        // A non-buffered image is drawn into a new 4-byte ABGR buffer, then encoded as PNG. Any
        // failure, including a null image, returns false.
        try
        {
            BufferedImage buffImg = (img instanceof BufferedImage)? (BufferedImage)img : null;
            if(buffImg == null)
            {
                buffImg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);
                Graphics g = buffImg.getGraphics();
                g.drawImage(img, 0, 0, null);
                g.dispose();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageIO.write(buffImg, "png", stream);
            byte[] data = stream.toByteArray();
            stream.close();
            return setImageValue(ctrlID ,data);
        }
        catch (Exception e)
        {
            if(JLbsConstants.DEBUG)
                System.out.println("saveImage: " + e);
            return false;
        }
    }

    public boolean setContextImage(int ctxID, byte[] data)
    {
        // Context ids are offsets from JLbsRCImage.CTXIDBASE.
        return setImageValue(JLbsRCImage.CTXIDBASE + ctxID, data);
    }
    
    public boolean setContextImage(int ctxID, Image img)
    {
        return setImageValue(JLbsRCImage.CTXIDBASE + ctxID, img);
    }
    
    public boolean sendCommand(Object command)
    {
    	// Resets the header state before forwarding, so the next printSection starts a new header
    	// cycle and prints page headers.
    	m_EnableHdrFtr = true;
		m_PrintHeaderRequired = true;
		m_SecPrintedAfterHeader = true;
    	if(m_Renderer != null && command != null)
            return m_Renderer.sendCommand(command, false);
    	return false;
    }
 
	public int[] getHiddenFilters() {
		return m_HiddenFilters;
	}

	public void setHiddenFilters(int[] m_HiddenFilters) {
		this.m_HiddenFilters = m_HiddenFilters;
	}
	
	public void setModule(String module)
	{
	   
	}
	
	public String getLayoutPath() {
		return m_LayoutPath;
	}
	
	public String getResourceGroup() {
		return m_ResourceGroup;
	}
	
	public void setLayoutPath(String layoutPath) {
		m_LayoutPath = layoutPath;
	}
	
	public void sendProcessMessage(){
		
	}
	
	public String getDBAuthorizationTuples() {
		return m_DBAuthorizationTuples;
	}

	public void setDBAuthorizationTuples(String authorizationTuples) {
		this.m_DBAuthorizationTuples = authorizationTuples;
	}

	@Override
	public ILbsCurrencyRateManager getCurrencyManager() {
		return m_CurrencyManager;
	}

	public void setCurrencyManager(ILbsCurrencyRateManager currencyRateManager) {
		this.m_CurrencyManager = currencyRateManager;
	}

	public void resetRecordSetCounter() {
		m_RecordSetCounter = 0;
	}

	public int getRecordSetCounter(){
		return m_RecordSetCounter;
	}
	
	public String getLastMailSubject() {
		return m_LastMailSubject;
	}

	public void setLastMailSubject(String lastMailSubject) {
		this.m_LastMailSubject = lastMailSubject;
	}
	
	public void abort(){
	}
	/**
	 * get Mail details - receiver(s),Mail Subject, Sender and Sent attachments (if any)
	 * @return
	 */
    
	public String getMailDetails() {
		// The summary is built only from a JLbsReportRendererBase run parameter whose server
		// operation contains ';' and all four keys. Each ';'-separated part that holds a key has
		// that key replaced by a fixed token and is appended after ", ". The leading ", " is
		// stripped at the end, and every other case gives "".
		String mailDetail = "";
		if (m_Renderer instanceof JLbsReportRendererBase) {
			JLbsReportRendererBase rendererBase = (JLbsReportRendererBase) m_Renderer;
			if (rendererBase == null || rendererBase.getRunParam() == null) {
				return mailDetail;
			}
			String operation = rendererBase.getRunParam().getServerOperation();
			if (JLbsStringUtil.isEmpty(operation) || !operation.contains(";") || !operation.contains("mailto:") 
			|| !operation.contains("subject:") || !operation.contains("from:") || !operation.contains("attachment:")  ) {
			return mailDetail;
			}
			
			String itemArray[] = operation.split(";");
			for (String item : itemArray) {
				if (item.contains("mailto:")) { // Receiver(s)
					mailDetail += ", " + item.replace("mailto", "14101_13");
				}
				if (item.contains("subject:")) {
					mailDetail += ", " + item.replace("subject", "128544_5"); // Mail Subject
				}
				if (item.contains("from:")) { // Sender
					mailDetail += ", " + item.replace("from", "128544_7");
				}
				if (item.contains("attachment:")) { // Attachment(s)
					mailDetail += ", " + item.replace("attachment", "12119_14");
				}
			}
			
			if(!JLbsStringUtil.isEmpty((mailDetail)) && mailDetail.length() > 2)
			mailDetail = mailDetail.substring(2).trim();		
		}
		return mailDetail;
	}
}
