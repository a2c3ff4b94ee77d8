package com.eltevan.reporting.render;

import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.interfaces.IParameter;
import com.eltevan.report.params.IReportParameterConstants;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.render.pivot.ILbsReportExecutionHandler;
import com.eltevan.reporting.render.pivot.JLbsReportExecutionHandler;
import com.eltevan.reporting.render.rc.JLbsReportingAlertDef;
import com.eltevan.util.JLbsNameValueMap;
import com.eltevan.util.JLbsStringUtil;

import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Mutable bag of settings for one report run: output target, print flags, filters, language,
 * mail/server operation and pivot state. Transient fields are not restored by Java serialization;
 * after deserialization they hold the type default (null, 0 or false), not their field
 * initializers, so reportExecutionHandler is null and m_ShowAbortMessage is false on the receiving
 * side.
 */
public class JLbsReportRunParams implements Serializable, IReportParameterConstants {

    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so a deserialized instance has a null handler; isPivotDataPushRequired treats
     * that as "push required".
     */
    private transient ILbsReportExecutionHandler reportExecutionHandler = new JLbsReportExecutionHandler();
    
    private boolean pivotEditMode;
    private boolean refreshPivotData;
    private String mainSelectQuery;
    
    private boolean 			m_PrintCustomized;
    private String 				m_CustomReportName;
    private String 				m_CustomReportDesc;
    private int 				m_CustomReportLRef;			

    private String              m_ContainerName;
    private String              m_ContainerPath;

    /**
     * <p> It specifies the report's margins and layouts.</p>
     */
    private int m_PaperSettings;
    /**
     * <p>It determines the output type value which can be JLbsReportConstant.REPORT_PREVIEW or JLbsReportConstant.REPORT_PRINT</p>
     */
    private int m_OutputType;
    /**
     * <p>It determines the output device value which can be JLbsReportConstant.OUTPUT_DEVICE_VIEWER or JLbsReportConstant.OUTPUT_DEVICE_PRINTER</p>
     */
    private int m_OutputDevice;

    private int m_DateSeparator;
    /**
     * Used as the default when the caller never sets a resolution.
     */
    private int m_PixelPerInch = 96;

    /**
     * <p>An integer containing flags that determine how generated report will be printed. Can be a combination of values.
     * Default: section colors are printed (flag 4).</p>
     */
    private int m_OutputOptions = 4;
    /**
     * <p>The priority of doing report (Normal, Highest, and Below Normal)</p>
     */
    private int m_ThreadPriority = PRIORITY_NORMAL;

    /**
     * <p>debug options integer.</p>
     */
    private int m_DebugOptions = 14;

    /**
     * <p>Page Height in CM.</p>
     */
    private double m_PageHeightInCM = 27.9;

    /**
     * <p>Print Filters Flag.</p>
     */
    private boolean m_PrintFilters;

    private boolean m_ChkSelectSpecialSettings;

    private boolean m_CloseDialog;
    
    private boolean m_OpenDocument;
    
    private boolean m_SplitToFiles;

    private int m_UserSettings;

    /**
     * <p>Saved filter values.</p>
     */
    private JLbsFilterValueInfo[] m_FiltersValues;
    
    /**
     * <p>Hidden filters.</p>
     */
    private int[] m_HiddenFilters;
    /**
     * <p>The name of the report data will be processed.</p>
     */
    private String m_ReportName;
    /**
     * <p>Language</p>
     */
    private String m_Language;

    /**
     * <p>Run Context for Information of Table etc.</p>
     */
    private Object m_RunCtx;

    /**
     * <p>Page format is object represents size, width,height and orientation of the printer paper.</p>
     */
    private transient PageFormat m_PageFormat;

    /**
     * <p>Stores filter list.</p>
     */
    private JLbsFilterList m_FilterList;
    /**
     * <p>Name-Value map of properties.</p>
     */
    private JLbsNameValueMap m_Properties = new JLbsNameValueMap();

    /**
     * -1 marks "not set" until setReportType is called.
     */
    private int	m_ReportType = -1;
    
    private	JLbsLabelPrintProperties m_LabelPrintProperties = null;
    
    private	boolean	m_UseQueryDefaultColumns = true;

    private boolean m_Silent = false;

    /**
     * Default execution type is 3; the meaning of the value is defined by callers.
     */
    private int m_ExecutionType = 3;

    private Object m_Context0 = null;
    private String m_SetValue = null;

    private IParameter m_ReportParameter = null;
	
    public static final String PRINTER_NAME_TXT = "PrinterName";

    /**
     * <p>Server side running flag.</p>
     */
    private boolean m_ServerSidePrint = false;

    /**
     * no copy
     */
    private	boolean m_IsCopy = false;

    private String m_PrinterName = null;
    private PrintRequestAttributeSet m_AttributeSet = null;
    
    /**
     * <p>Dot matrix run params.</p>
     */
	private Object m_DotMatrixRunParams = null;
	
	private String m_SMTPListenerClassName;

	private String m_ServerOperation;
	
	private boolean m_IsEmail = false;
	private boolean m_IsMailToFromServer = false;
	
	private JLbsReportingAlertDef m_AlertDef;
	
	private boolean m_FitToPage = false;

	/**
	 * These four fields are transient: password state, the parsed operation map, print attributes
	 * and filter ref are lost on serialization and come back as 0 or null.
	 */
	private transient int m_FilePasswordState = 0;
	private transient JLbsNameValueMap m_Map;
	private transient PrintRequestAttributeSet m_PrintRequestAttributes = null;
	private transient int m_FilterRef = 0; 
	
    
    public int getFilterRef() {
		return m_FilterRef;
	}

	public void setFilterRef(int filterRef) {
		this.m_FilterRef = filterRef;
	}

	private String m_ServerFolderForReports = null;

		
	private Object m_txtReportOpt = null;

	public JLbsLabelPrintProperties getLabelPrintProperties() {
		return m_LabelPrintProperties;
	}

	public void setLabelPrintProperties(
			JLbsLabelPrintProperties m_LabelPrintProperties) {
		this.m_LabelPrintProperties = m_LabelPrintProperties;
	}

	public int getReportType() {
		return m_ReportType;
	}

	public void setReportType(int m_ReportType) {
		this.m_ReportType = m_ReportType;
	}
	
	/**
	 * The map is created once and returned by reference, so callers add and remove entries
	 * directly; there is no setter.
	 */
	private Map<Integer, JLbsReportBOProperty> specialWorkProducts = new HashMap<Integer, JLbsReportBOProperty>();
	
	public Map<Integer, JLbsReportBOProperty> getSpecialWorkProducts() {
		return specialWorkProducts;
	}

	/**
	 * Defaults to true only for a freshly constructed instance; a deserialized copy starts with
	 * false.
	 */
	private transient boolean m_ShowAbortMessage = true;

	/**
	 * <p>Constructor</p>.
	 */
	public JLbsReportRunParams() {
		// The language defaults to the prefix for culture 2 until setLanguage overrides it.
		m_Language = JLbsCultureInfoBase.getLanguagePrefix(2);
	}

	/**
	 * <p>It returns paper settings which is determined by IReportParameterConstants.PAPER_MARGINS and IReportParameterConstants.PAPER_LAYOUT </p>
	 * @return int the layout and margin settings
	 */
	public int getPaperSettings() {
		return m_PaperSettings;
	}

	/**
	 * <p>It sets paper settings which is determined by IReportParameterConstants.PAPER_MARGINS and IReportParameterConstants.PAPER_LAYOUT </p>
	 * @param paperSettings 	int the layout and margin settings
	 */
	public void setPaperSettings(int paperSettings){
		m_PaperSettings = paperSettings;
	}

	/**
	 * <p>It returns the output type which value is determined by <tt>JLbsReportConstants.REPORT_PREVIEW</tt> or <tt>JLbsReportConstants.REPORT_PRINT</tt></p>
	 * @return	int the output type for before preview or print
	 */
	public int getOutputType(){
		return m_OutputType;
	}

	/**
	 * <p>It sets the output type value which can be JLbsReportConstants.REPORT_PREVIEW or JLbsReportConstants.REPORT_PRINT<p>
	 * @param outputType	int the output type for before preview or print
	 */
	public void setOutputType(int outputType){
		m_OutputType = outputType;
	}
	
	/**
	 * <p>It returns if filters will be printed or not</p>
	 * @return boolean	true if filters will be printed else false
	 */
	public boolean isPrintFilters(){
		return m_PrintFilters;
	}
	
	/**
	 * <p>It sets true to print filter before printing report else false</p>
	 * @param printFilters	boolean value
	 */
	public void setPrintFilters(boolean printFilters){
		m_PrintFilters = printFilters;
	}

	/**
	 * <p>It returns the output option flags</p>
	 * @return int		flags for printing report
	 */
	public int getOutputOptions() {
		return m_OutputOptions;
	}

	/**
	 * <p>It sets the output option flags</p>
	 * @param outputOptions	int 	flag for printing report
	 */
	public void setOutputOptions(int outputOptions){
		m_OutputOptions = outputOptions;
	}

	/**
	 * <p>It returns the priority of thread when preview or print </p>
	 */
	public int getThreadPriority(){
		return m_ThreadPriority;
	}

	/**
	 * <p>It sets priority of thread when preview or print report</p>
	 * @param threadPriority	It can be on of priorities which name is started with PRIORITY_
	 */
	public void setThreadPriority(int threadPriority){
		m_ThreadPriority = threadPriority;
	}

	/**
	 * <p>Gets debug options.</p>
	 * @return	int 	description of report events
	 */
	public int getDebugOptions(){
		return m_DebugOptions;
	}

	/**
	 * <p>Sets debug options.</p>
	 * @param debugOptions
	 */
	public void setDebugOptions(int debugOptions){
		m_DebugOptions = debugOptions;
	}

	/**
	 * <b>Sets filterlist control object.</b>
	 * @param filterList	filter list object
	 */
	public void setFilterList(JLbsFilterList filterList){
		m_FilterList = filterList;
	}

	/**
	 * <b>Gets filterlist control object.</b>
	 */
	public JLbsFilterList getFilterList(){
		return m_FilterList;
	}
	
	/**
	 * <b>Sets filter values. It converts the filterlist values to a value info array for serializing </b>
	 * @param filterValuesList	filter list whose values are stored
	 */
	public void setFilterValues(JLbsFilterList filterValuesList){
		// Stores a converted snapshot, so later edits to the filter list do not change
		// m_FiltersValues; assignFilterValues stores the array as given.
		m_FiltersValues = JLbsFilterSerializer.createFilterValueInfoArray(filterValuesList);
	}

	/**
	 * <b>Gets filter values.</b>
	 * @return array of filters values
	 */
	public JLbsFilterValueInfo[] getFilterValues(){
		return m_FiltersValues;
	}

	/**
	 * <p>It gets the name of report which as .srp extension. Which can also
	 * be LBS designer report name.</p>
	 * @return String the report(which has srp extension or ld extension file name)
	 */
	public String getReportName() {
		return m_ReportName;
	}

	/**
	 * <p>It sets the srp file name or LBS designer report name which has ld extension<p>
	 * @param reportName	the srp file name or LBS Designer report name which has ld extension
	 */
	public void setReportName(String reportName) {
		m_ReportName = reportName;
	}

	/**
	 * <p>It gets run context object</p>
	 * @return run context object
	 */
	public Object getRunCtx() {
		return m_RunCtx;
	}

	/**
	 * <p>It sets run context object</p>
	 * @param runCtx	run ctx object
	 */
	public void setRunCtx(Object runCtx) {
		m_RunCtx = runCtx;
	}

	/**
	 * <p>It gets the language value to form report data according to the value
	 * @return the language character code which is given in <tt>JLbsCultureInfoBase</tt>
	 */
	public String getLanguage() {
		return m_Language;
	}

	/**
	 * <p>It sets the language value to form report data according to the value</p>
	 * <p>Can be one of the language String constants in JLbsCultureInfoBase class, example JLbsCultureInfoBase.LANG_ENGLISH,
	 * JLbsCultureInfoBase.LANG_TURKISH, etc.</p>
	 * @param language	Current language for the user
	 */
	public void setLanguage(String language) {
		m_Language = language;
	}

	/**
	 * <p>It returns true if margins will be printed (flag 1)</p>
	 * @return boolean for printing margins or not
	 */
	public boolean isOutputPrintMargins(){
		// Each output flag is tested on its own bit, so flags combine freely; for example 5 means
		// margins (1) plus section colors (4).
		if( (m_OutputOptions & 1) == 1 ) return true;
		return false;
	}

	/**
	 * <p>It returns true if footers will be forced down (flag 2).</p>
	 * @return boolean	true if footers will be forced down
	 */
	public boolean isOutputForceFootersDown() {
		if( (m_OutputOptions & 2) == 2) return true;
		return false;
	}

	/**
	 * <p>It returns true if section colors will be printed (flag 4)</p>
	 * @return boolean	true if section colors will be printed
	 */
	public boolean isOutputPrintSectionColors(){
		if( (m_OutputOptions & 4) == 4) return true;
		return false;
	}

	/**
	 * <p>It sets if section colors will be printed or not</p>
	 * @param printSectionColors	boolean true if printing section colors
	 */
	public void setOutputPrintSectionColors(boolean printSectionColors){
		// Only bit 4 changes; the other output flags are kept as they are.
		if (printSectionColors){
			m_OutputOptions |= 4;
		}else{
			m_OutputOptions &= ~4;
		}
	}

	/**
	 * <p>It returns true if margin will be clipped (flag 8)</p>
	 * @return boolean for clipping margins or not
	 */
	public boolean isOutputForceMarginClip(){
		if( (m_OutputOptions & 8) == 8) return true;
		return false;
	}
	
	/**
	 * <p>It returns true if image will be scaled (flag 16). False otherwise.</p> 
	 * @return boolean
	 */
	public boolean isScaleOnImage(){
		if( (m_OutputOptions & 16) == 16) return true;
		return false;
	}

	/**
	 * <p>It returns true if debugging messages are enabled</p>
	 * @param msgType type of message. It can be only one integer at a time
	 * @return boolean	true if flag is enabled
	 */
	public boolean isMessageEnabled(int msgType){
		// All bits of msgType must be set. With the default 14 (2|4|8), msgType 6 returns true, 1
		// returns false, and 0 always returns true.
		if( (m_DebugOptions & msgType) == msgType) return true;
		return false;
	}

	/**
	 * <p>It returns pixel per inch value</p>
	 * @return int	pixel per inch value
	 */
	public int getPixelPerInch() {
		return m_PixelPerInch;
	}

	/**
	 * <p>It sets pixel per inch value</p>
	 * @param pixelPerInch	pixel per inch value
	 */
	public void setPixelPerInch(int pixelPerInch) {
		m_PixelPerInch = pixelPerInch;
	}

	/**
	 * <p>It gets page height of the paper.</p>
	 * @return page height for paper in cm value
	 */
	public double getPageHeightInCM() {
		return m_PageHeightInCM;
	}

	/**
	 * <p>It sets page height for paper which is indicated the size of paper.</p>
	 * @param pageHeightInCM	page height for the papar in cm value
	 */
	public void setPageHeightInCM(double pageHeightInCM) {
		this.m_PageHeightInCM = pageHeightInCM;
	}

	/**
	 * <p>It returns Property oValue whose name is parameter</p>
	 * @param name 	name of the property
	 * @return object value of property
	 */
	public Object getProperty(String name) {
		return m_Properties.getValue(name);
	}

	/**
	 * <p>It sets Property value oValue whose name is parameter</p>
	 * @param name 	name of the property
	 * @param oValue 	object for the value of property
	 */
	public void setProperty(String name, Object oValue) {
		m_Properties.setValue(name,oValue);
	}

	/**
	 * It sets page format info
	 * @param pageFormat
	 */
	public void setPageFormat(PageFormat pageFormat) {
		m_PageFormat = pageFormat;
	}

	/**
	 * It gets page format info
	 * @return PageFormat object
	 */
	public PageFormat getPageFormat() {
		return m_PageFormat;
	}

	/**
	 * It updates thread priority
	 * @param thread
	 */
	public void updatePriority(Thread thread) {
		// A null thread is ignored.
		if (thread == null) return;
		// Only 1 (minimum) and 3 (maximum) change the priority; 2, the default, and any other
		// value leave the thread as it is.
		switch ( m_ThreadPriority ){
		case PRIORITY_LOW:
			thread.setPriority(Thread.MIN_PRIORITY);
			break;
		case PRIORITY_HIGH:
			thread.setPriority(Thread.MAX_PRIORITY);
			break;
		default:
			break;
		}
	}

	/**
	 * It returns if print customized
	 * @return	boolean for printing customized report or not
	 */
	public boolean isPrintCustomized() {
		return m_PrintCustomized;
	}
	/**
	 * It sets if print customized
	 * @param printCustomized	boolean for printing customized report or not
	 */
	public void setPrintCustomized(boolean printCustomized) {
		this.m_PrintCustomized = printCustomized;
	}
	
	/**
	 * It gets custom report name
	 * @return	custom report name
	 */
	public String getCustomReportName() {
		return m_CustomReportName;
	}

	/**
	 * It sets custom report name
	 * @param customReportName	custom report name
	 */
	public void setCustomReportName(String customReportName) {
		this.m_CustomReportName = customReportName;
	}

	/**
	 * It gets custom report description 
	 * @return the custom report description
	 */
	public String getCustomReportDesc() {
		return m_CustomReportDesc;
	}

	/**
	 * It sets custom report description 
	 * @param customReportDesc	the custom report description
	 */
	public void setCustomReportDesc(String customReportDesc) {
		this.m_CustomReportDesc = customReportDesc;
	}

	/**
	 * It gets custom report part lref
	 * @return	custom report part lref
	 */
	public int getCustomReportLRef() {
		return m_CustomReportLRef;
	}

	/**
	 * It sets custom report part lref
	 * @param	customReportLRef	custom report part lref
	 */
	public void setCustomReportLRef(int customReportLRef) {
		this.m_CustomReportLRef = customReportLRef;
	}

	/**
	 * It gets hidden filters
	 * @return hidden filters
	 */
	public int[] getHiddenFilters() {
		return m_HiddenFilters;
	}

	/**
	 * It sets hidden filters in filter refs special to the report
	 * @param	hiddenFilters	hidden filters in filter refs special to the report
	 */
	public void setHiddenFilters(int[] hiddenFilters) {
		m_HiddenFilters = hiddenFilters;
	}
	/**
	 * <p>It returns if query default columns will be used</p>
	 * @return boolean	true if use query default columns else false
	 */
	public boolean getUseQueryDefaultColumns(){
		return m_UseQueryDefaultColumns;
	}

	/**
	 * <p>It sets useQueryDefaultColumns</p>
	 * @param	useQueryDefaultColumns	true if use query default columns else false
	 */
	public void setUseQueryDefaultColumns(boolean useQueryDefaultColumns) {
		m_UseQueryDefaultColumns = useQueryDefaultColumns;
	}
	
	/**
	 * <p>It returns if work silently</p>
	 * @return boolean	true if use work silently
	 */
	public boolean isSilent() {
		return m_Silent;
	}

	/**
	 * <p>It sets silent</p>
	 * @param	silent	true if use work silently
	 */
	public void setSilent(boolean silent) {
		m_Silent = silent;
	}

	/**
	 * <p>It returns execution type</p>
	 * @return int	execution type
	 */
	public int getExecutionType() {
		return m_ExecutionType;
	}

	/**
	 * <p>It sets execution type</p>
	 * @param	executionType	execution type
	 */
	public void setExecutionType(int executionType) {
		m_ExecutionType = executionType;
	}

	public Object getContext0() {
		return m_Context0;
	}

	public void setContext0(Object context0) {
		m_Context0 = context0;
	}

	public boolean isServerSidePrint() {
		return m_ServerSidePrint;
	}

	public void setServerSidePrint(boolean serversideprint){
		m_ServerSidePrint = serversideprint;
	}

	public String getPrinterName() {
		return m_PrinterName;
	}

	public void setPrinterName(String printerName){
		m_PrinterName = printerName;
	}

	public PrintRequestAttributeSet getAttributeSet() {
		return m_AttributeSet;
	}

	public void setAttributeSet(PrintRequestAttributeSet attributeSet){
		m_AttributeSet = attributeSet;
	}

	public boolean getIsCopy() {
		return m_IsCopy;
	}
	
	public void setIsCopy(boolean isCopy){
		m_IsCopy = isCopy;
	}

	public String getSetValue() {
		return m_SetValue;
	}

	public void setSetValue(String setValue){
		m_SetValue = setValue;
	}

	public String getContainerPath() {
		return m_ContainerPath;
	}

	public void setContainerPath(String containerPath) {
		this.m_ContainerPath = containerPath;
	}

	public String getContainerName() {
		return m_ContainerName;
	}

	public void setContainerName(String containerName) {
		this.m_ContainerName = containerName;
	}
	
	public Object getDotMatrixRunParams() {
		return m_DotMatrixRunParams;
	}

	public void setDotMatrixRunParams(Object dotMatrixRunParams) {
		this.m_DotMatrixRunParams = dotMatrixRunParams;
	}

	public String getServerOperation() {
		return m_ServerOperation;
	}
	
	/**
	 * Every call recomputes the mail flags and drops the cached parse, so the getters never see
	 * values from an earlier operation string.
	 */
	public void setServerOperation(String operation) {
		this.m_ServerOperation = operation;
		// parsed values belong to the previous operation string
		this.m_Map = null;
		if(m_ServerOperation == null){
			this.m_IsEmail = false;
			this.m_IsMailToFromServer = false;
		}
		else{
			// This is a substring test. "mailtofromserver:" has no "mailto:" in it, because 'f'
			// follows "mailto", so a string with only that marker sets m_IsMailToFromServer and
			// leaves m_IsEmail false.
			this.m_IsEmail = m_ServerOperation.indexOf("mailto:") >= 0;
			this.m_IsMailToFromServer = m_ServerOperation.indexOf("mailtofromserver:") >= 0;
		}
	}
	
	public boolean isEmail(){
		return m_IsEmail;
	}
	
	public boolean isMailToFromServer(){
		return m_IsMailToFromServer;
	}
	
	public String getMailSubject(){
		// An empty or null operation returns null before parsing, so initializeMapValues always
		// gets a non-null string.
		if(JLbsStringUtil.isEmpty(m_ServerOperation))
			return null;
		initializeMapValues();
		Object subject = m_Map.getValue("subject");
		return subject != null ? subject.toString() : null;
	}	
	
	/**
	 * Parses the server operation string ("name:value" pairs separated by ';') into the map once.
	 */
	private void initializeMapValues() {
		if(m_Map == null){
			m_Map = new JLbsNameValueMap();
			String[] operations = m_ServerOperation.split(";");
			Pattern pat = Pattern.compile(":");
			
			for(int i=0; i < operations.length; i++){
				String operation = operations[i].trim();
				String[] nameValue = pat.split(operation, 2);
				m_Map.setValue(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
			}
		}
	}
	
	public String getFilePassword(){
		if(JLbsStringUtil.isEmpty(m_ServerOperation))
			return null;
		initializeMapValues();
		Object filePass = m_Map.getValue("filepass");
		return filePass != null ? filePass.toString() : null;	
	}
	
	public String getMailMessage(){
		if(JLbsStringUtil.isEmpty(m_ServerOperation))
			return null;
		initializeMapValues();
		Object mailMessage = m_Map.getValue("message");
		return mailMessage != null ? mailMessage.toString() : null;	
	}
	
	public String getSMTPListenerClassName(){
		return m_SMTPListenerClassName;
	}
	
	public void setSMTPListenerClassName(String className){
		this.m_SMTPListenerClassName = className;
	}

	public void setAlertDef(JLbsReportingAlertDef mAlertDef) {
		this.m_AlertDef = mAlertDef;
	}
	
	public JLbsReportingAlertDef getAlertDef(){
		return this.m_AlertDef;
	}

	
	public boolean isChkSelectSpecialSettings() {
		return m_ChkSelectSpecialSettings;
	}

	public void setChkSelectSpecialSettings(boolean selectSpecialSettings) {
		m_ChkSelectSpecialSettings = selectSpecialSettings;
	}

	public boolean isCloseDialog() {
		return m_CloseDialog;
	}

	public void setCloseDialog(boolean closeDialog) {
		m_CloseDialog = closeDialog;
	}

	public void setOpenDocument(boolean openDocument) {
		m_OpenDocument = openDocument;
	}

	public boolean isOpenDocument() {
		return m_OpenDocument;
	}

	public int getUserSettings() {
		return m_UserSettings;
	}
	
	public void setUserSettings(int userSettings) {
		m_UserSettings = userSettings;
	}

	public void assignFilterValues(JLbsFilterValueInfo[] filtersValues) {
		this.m_FiltersValues = filtersValues;
		
	}

	public void setReportParameter(IParameter reportParameter) {
		this.m_ReportParameter = reportParameter;
		
	}
	
	public IParameter getReportParameter(){
		return m_ReportParameter;
	}

	public void setPrintRequestAttributes(
			PrintRequestAttributeSet printRequestAttributes) {
		this.m_PrintRequestAttributes = printRequestAttributes;
	}
	
	public PrintRequestAttributeSet getPrintRequestAttributes() {
		return m_PrintRequestAttributes;
	}

	public void setFitToPage(boolean fitToPage) {
		this.m_FitToPage = fitToPage;
	}
	
	public boolean isFitToPage(){
		return m_FitToPage;
	}

	public int getFilePasswordState() {
		return m_FilePasswordState;
	}

	public void setFilePasswordState(int m_FilePasswordState) {
		this.m_FilePasswordState = m_FilePasswordState;
	}
	
	public Object getTxtReportOpt() {
		return m_txtReportOpt;
	}

	public void setTxtReportOpt(Object txtReportOpt) {
		this.m_txtReportOpt = txtReportOpt;
	}

	public String getServerFolderForReports() {
		return m_ServerFolderForReports;
	}

	public void setServerFolderForReports(String serverFolderForReports) {
		this.m_ServerFolderForReports = serverFolderForReports;
	}

	public boolean isShowAbortMessage() {
		return m_ShowAbortMessage;
	}

	public void setShowAbortMessage(boolean showAbortMessage) {
		this.m_ShowAbortMessage = showAbortMessage;
	}

	public boolean isSplitToFiles() {
		return m_SplitToFiles;
	}

	public void setSplitToFiles(boolean splitToFiles) {
		this.m_SplitToFiles = splitToFiles;
	}

	private long m_ReportID;
	private boolean m_TruncateDate = false;
	private boolean m_NormalDecimalFormat = false;
	private boolean m_CanReadEncryptedField = false;

	public long getReportID() {
		return m_ReportID;
	}

	public void setReportID(long reportID) {
		this.m_ReportID = reportID;
	}

	public boolean isTruncateDate() {
		return m_TruncateDate;
	}

	public void setTruncateDate(boolean truncate_date) {
		this.m_TruncateDate = truncate_date;
	}

	public boolean isNormalDecimalFormat() {
		return m_NormalDecimalFormat;
	}

	public void setNormalDecimalFormat(boolean normalDecimalFormat) {
		this.m_NormalDecimalFormat = normalDecimalFormat;
	}

	public boolean canReadEncryptedField() {
		return m_CanReadEncryptedField;
	}

	public void setCanReadEncryptedField(boolean canReadEncryptedField) {
		this.m_CanReadEncryptedField = canReadEncryptedField;
	}
	public int getDateSeparator() {
		return m_DateSeparator;
	}

	public void setDateSeparator(int dateSeparator) {
		this.m_DateSeparator = dateSeparator;
	}
	
	public int getOutputDevice() {
		return m_OutputDevice;
	}
	
	public void setOutputDevice(int outputDevice) {
		this.m_OutputDevice = outputDevice;
	}

	/**
	 * A non-positive value here means "no row limit"; the cap applies only in pivot edit mode.
	 */
	public int	getMaxRowCount() {

		if(pivotEditMode) {
			//limit the fetched records to 100 while editing pivot, otherwise no limit
			return 100;
		}

		return -1;
	}

	public void setPivotEditMode(boolean pivotEditMode) {
		this.pivotEditMode = pivotEditMode;
	}

	public boolean isRefreshPivotData() {
		return refreshPivotData;
	}

	public void setRefreshPivotData(boolean refreshPivotData) {
		this.refreshPivotData = refreshPivotData;
	}

	public ILbsReportExecutionHandler getReportExecutionHandler() {
		return reportExecutionHandler;
	}

	public void setReportExecutionHandler(ILbsReportExecutionHandler reportExecutionHandler) {
		this.reportExecutionHandler = reportExecutionHandler;
	}

	public String getMainSelectQuery() {
		return mainSelectQuery;
	}

	public void setMainSelectQuery(String mainSelectQuery) {
		this.mainSelectQuery = mainSelectQuery;
	}

	/**
	 * Data must be pushed when a refresh was requested or when no handler exists (for example
	 * after deserialization). Otherwise it is pushed only if the handler reports no pivot data.
	 */
	public boolean isPivotDataPushRequired() {
		if(refreshPivotData) {
			return true;
		}

		ILbsReportExecutionHandler executionHandler = getReportExecutionHandler();

		if(executionHandler == null) {
			return true;
		}

		boolean isDataAvailable = executionHandler.isPivotDataExists();

		if(isDataAvailable) {
			return false;
		}else {
			return true;
		}
	}
}
