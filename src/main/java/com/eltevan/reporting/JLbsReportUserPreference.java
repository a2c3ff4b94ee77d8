/*
 * Records a user's choices from a report run dialog. These cover output type and options, paper
 * and page geometry, printer name with print service attributes, language, priority, debug
 * options, ownership, a chosen custom report entry, dot matrix and text output settings, and grid
 * filter properties. Apart from the constructor's starting values, every member is a getter or
 * setter that stores or returns the value or reference unchanged. Because the class is
 * Serializable, each object held in its reference fields, including the list and map
 * implementations, must be serializable for the whole preference to be written.
 */
package com.eltevan.reporting;

import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.filter.grid.GridFilterProperty;
import com.eltevan.remoteclient.JLbsTextReportOptions;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.print.attribute.PrintRequestAttributeSet;

public class JLbsReportUserPreference implements Serializable {
	
	/**
	 * Five consecutive int codes from 0 to 4. No field in this class is checked against them, so
	 * whichever int field carries one accepts any value.
	 */
	public static final int USE_STANDART = 0;
	public static final int USE_DEFAULT = 1;
	public static final int USE_SELECTED = 2;	
	public static final int USE_PORTALDEFAULT = 3;	
	public static final int USE_PORTALDEFAULTTHENDEFAULT = 4;	
	/**
	 * Kept at 1, so adding fields still lets older serialized preferences load. The new fields
	 * come back at their Java defaults rather than the constructor's values, because
	 * deserialization does not run this class's constructor.
	 */
	private static final long serialVersionUID = 1L;
	private int m_CustReportLRef;         // Use special report
	private int m_FilterValueLRef;
	private int m_ReportLayoutMode;

	private int m_LRef;
	private int m_CmbOutputType;
	private int m_GrpPaperSettings;
	private boolean m_ChkPrintFilters;
	private boolean m_ChkSelectSpecialSettings;
	private boolean m_CloseDialog;
	private boolean m_OpenDocument;
	private boolean m_SplitToFiles;
	private boolean m_TruncateDate;
	private boolean m_NormalDecimalFormat;
	private int m_CmbLanguage;
	private int m_GrpOutputOptions;
	private int m_DateSeparator;
	private int m_CmbPriority;
	private int m_GrpDebugOptions;
	private boolean m_ChkFitToPage;
	private int m_OwnerNr;
	private int m_OwnerType;
	private boolean m_ManageReports;
	private int m_CustFiltType;
	private JLbsCustomReportListEntry m_SelectedEntry = null;
	private String m_PrinterName;
	private int m_PgOrientation;
	private double m_PgWidth;
	private double m_PgHeight;
	private double m_PgImgHeight;
	private double m_PgImgWidth;
	private double m_PgImgX;
	private double m_PgImgY;
	private int m_RepOutCodeID;
	private int m_GrpReportOutputSettings;
	private boolean m_ApplyAllUser;
	private int m_ZoomFactor;
		
	private PrintRequestAttributeSet m_AttributeSet = null; // PrintService Attributes
	private JLbsDotMatrixRunParams m_DotMatrixRunParams=null;
	private List<GridFilterProperty> m_FilterProps = null;
	
	/**
	 * Null until set; no getter here creates an empty map or list, so a fresh instance returns
	 * null from getDotMatrixParamsTable and getFilterProps.
	 */
	private Map<Integer,JLbsDotMatrixRunParams> m_DotMatrixParamsTable = null;
	
	private JLbsTextReportOptions m_TxtOptions = null;

	/**
	 * Mostly restates Java's defaults; the only starting values that differ are m_CustFiltType at
	 * -1 and m_ZoomFactor at 100. Fields it does not list, such as m_ReportLayoutMode,
	 * m_DateSeparator and the split, truncate, decimal and apply-all flags, also start at 0, false
	 * or null.
	 */
	public JLbsReportUserPreference() {
		m_LRef= 0;
		m_CmbOutputType=0;
		m_GrpPaperSettings=0;
		m_ChkPrintFilters = false;
		m_ChkSelectSpecialSettings = false;
		m_CloseDialog=false;
		m_OpenDocument=false;
		m_CmbLanguage=0;
		m_GrpOutputOptions=0;
		m_CmbPriority=0;
		m_GrpDebugOptions=0;
		m_ChkFitToPage=false;
		m_OwnerNr=0;
		m_OwnerType=0;
		m_ManageReports=false;
		// Starts at -1 rather than 0, so code comparing a fresh instance against 0 will not match.
		m_CustFiltType = -1;
		m_PgOrientation=0;
		m_PgWidth=0;
		m_PgHeight=0;
		m_PgImgHeight=0;
		m_PgImgWidth=0;
		m_PgImgX=0;
		m_PgImgY=0;
		m_RepOutCodeID=0;
		m_GrpReportOutputSettings=0;
		m_CustReportLRef = 0;
		m_FilterValueLRef = 0;
		// A deserialized instance skips this constructor, so this 100 applies only to objects
		// built with new.
		m_ZoomFactor = 100;
	}

	public int getLRef() {
		return m_LRef;
	}

	public void setLRef(int ref) {
		m_LRef = ref;
	}
	
	public int getCustReportLRef() {
		return m_CustReportLRef;
	}
	
	public void setCustReportLRef(int custReportLRef) {
		m_CustReportLRef = custReportLRef;
	}
	
	public int getFilterValueLRef() {
		return m_FilterValueLRef;
	}
	
	public void setFilterValueLRef(int filterValueLRef) {
		m_FilterValueLRef = filterValueLRef;
	}
	
	public int getReportLayoutMode() {
		return m_ReportLayoutMode;
	}
	
	public void setReportLayoutMode(int reportLayoutMode) {
		m_ReportLayoutMode = reportLayoutMode;
	}

	/**
	 * Reads m_CmbOutputType; the accessor name drops the Cmb prefix the field carries.
	 */
	public int getOutputType() {
		return m_CmbOutputType;
	}

	public void setOutputType(int outputType) {
		m_CmbOutputType = outputType;
	}

	public int getGrpPaperSettings() {
		return m_GrpPaperSettings;
	}

	public void setGrpPaperSettings(int grpPaperSettings) {
		m_GrpPaperSettings = grpPaperSettings;
	}

	public boolean isChkPrintFilters() {
		return m_ChkPrintFilters;
	}

	public boolean isChkFitToPage() {
		return m_ChkFitToPage;
	}

	public void setChkFitToPage(boolean chkFitToPage) {
		m_ChkFitToPage = chkFitToPage;
	}

	public void setChkPrintFilters(boolean chkPrintFilters) {
		m_ChkPrintFilters = chkPrintFilters;
	}

	public boolean isCloseDialog() {
		return m_CloseDialog;
	}

	public void setOpenDocument(boolean openDocument) {
		m_OpenDocument = openDocument;
	}

	public boolean isOpenDocument() {
		return m_OpenDocument;
	}

	public void setCloseDialog(boolean closeDialog) {
		m_CloseDialog = closeDialog;
	}

	public int getCmbLanguage() {
		return m_CmbLanguage;
	}

	public void setCmbLanguage(int cmbLanguage) {
		m_CmbLanguage = cmbLanguage;
	}

	public int getGrpOutputOptions() {
		return m_GrpOutputOptions;
	}

	public void setGrpOutputOptions(int grpOutputOptions) {
		m_GrpOutputOptions = grpOutputOptions;
	}

	public int getCmbPriority() {
		return m_CmbPriority;
	}

	public void setCmbPriority(int cmbPriority) {
		m_CmbPriority = cmbPriority;
	}

	public int getGrpDebugOptions() {
		return m_GrpDebugOptions;
	}

	public void setGrpDebugOptions(int grpDebugOptions) {
		m_GrpDebugOptions = grpDebugOptions;
	}

	public int getOwnerType() {
		return m_OwnerType;
	}

	public void setOwnerType(int ownerType) {
		m_OwnerType = ownerType;
	}

	public int getOwnerNr() {
		return m_OwnerNr;
	}

	public void setOwnerNr(int ownerNr) {
		m_OwnerNr = ownerNr;
	}

	public boolean isManageReports() {
		return m_ManageReports;
	}

	public void setManageReports(boolean manageReports) {
		m_ManageReports = manageReports;
	}

	public JLbsCustomReportListEntry getSelectedEntry() {
		return m_SelectedEntry;
	}

	/**
	 * Holds the caller's entry reference. m_CustReportLRef is a separate int and is not updated
	 * when this is set.
	 */
	public void setSelectedEntry(JLbsCustomReportListEntry selectedEntry) {
		this.m_SelectedEntry = selectedEntry;
	}
	
	public String getPrinterName() {
		return m_PrinterName;
	}

	public void setPrinterName(String printerName) {
		m_PrinterName = printerName;
	}
	
	/**
	 * Page and image sizes and offsets are stored as given with no range check, and a fresh
	 * instance reads 0 for each.
	 */
	public double getPgHeight() {
		return m_PgHeight;
	}

	public void setPgHeight(double pgHeight) {
		m_PgHeight = pgHeight;
	}

	public double getPgImgHeight() {
		return m_PgImgHeight;
	}

	public void setPgImgHeight(double pgImgHeight) {
		m_PgImgHeight = pgImgHeight;
	}

	public double getPgImgWidth() {
		return m_PgImgWidth;
	}

	public void setPgImgWidth(double pgImgWidth) {
		m_PgImgWidth = pgImgWidth;
	}

	public double getPgImgX() {
		return m_PgImgX;
	}

	public void setPgImgX(double pgImgX) {
		m_PgImgX = pgImgX;
	}	
	
	public double getPgImgY() {
		return m_PgImgY;
	}

	public void setPgImgY(double pgImgY) {
		m_PgImgY = pgImgY;
	}
	
	public int getPgOrientation() {
		return m_PgOrientation;
	}

	public void setPgOrientation(int pgOrientation) {
		m_PgOrientation = pgOrientation;
	}	
	
	public double getPgWidth() {
		return m_PgWidth;
	}

	public void setPgWidth(double pgWidth) {
		m_PgWidth = pgWidth;
	}
	
	public int getRepOutCodeID() {
		return m_RepOutCodeID;
	}

	public void setRepOutCodeID(int repOutCodeID) {
		m_RepOutCodeID = repOutCodeID;
	}

	public int getGrpReportOutputSettings() {
		return m_GrpReportOutputSettings;
	}

	public void setGrpReportOutputSettings(int grpReportOutputSettings) {
		m_GrpReportOutputSettings = grpReportOutputSettings;
	}

	/**
	 * Returns the stored attribute set itself, so changes a caller makes to it alter this
	 * preference.
	 */
	public PrintRequestAttributeSet getAttributeSet() {
		return m_AttributeSet;
	}

	public void setAttributeSet(PrintRequestAttributeSet attributeSet) {
		m_AttributeSet = attributeSet;
	}

	public boolean isChkSelectSpecialSettings() {
		return m_ChkSelectSpecialSettings;
	}

	public void setChkSelectSpecialSettings(boolean chkSelectSpecialSettings) {
		m_ChkSelectSpecialSettings = chkSelectSpecialSettings;
	}

	public JLbsDotMatrixRunParams getDotMatrixRunParams() {
		return m_DotMatrixRunParams;
	}

	/**
	 * Holds a single dot matrix parameter set, kept apart from the per-key entries in
	 * m_DotMatrixParamsTable; setting one does not update the other.
	 */
	public void setDotMatrixRunParams(JLbsDotMatrixRunParams dotMatrixRunParams) {
		this.m_DotMatrixRunParams = dotMatrixRunParams;
	}

	public int getCustFiltType() {
		return m_CustFiltType;
	}

	public void setCustFiltType(int custFiltType) {
		m_CustFiltType = custFiltType;
	}

	/**
	 * The parameter shares the field's name, so the this. prefix is what makes the assignment
	 * reach the field; without it the parameter would be assigned to itself. The same holds for
	 * the later setters with m_-prefixed parameters.
	 */
	public void setApplyAllUser(boolean m_ApplyAllUser) {
		this.m_ApplyAllUser = m_ApplyAllUser;
	}

	public boolean isApplyAllUser() {
		return m_ApplyAllUser;
	}

	/**
	 * Returns the stored list reference, not a copy, so adding to or removing from it changes this
	 * preference.
	 */
	public List<GridFilterProperty> getFilterProps() {
		return m_FilterProps;
	}

	public void setFilterProps(List<GridFilterProperty> m_FilterProps) {
		this.m_FilterProps = m_FilterProps;
	}

	/**
	 * Returns the stored map itself, keyed by Integer. Lookups with an int key autobox, and a
	 * missing key yields null.
	 */
	public Map<Integer,JLbsDotMatrixRunParams> getDotMatrixParamsTable() {
		return m_DotMatrixParamsTable;
	}

	public void setDotMatrixParamsTable(Map<Integer,JLbsDotMatrixRunParams> m_DotMatrixParamsTable) {
		this.m_DotMatrixParamsTable = m_DotMatrixParamsTable;
	}

	public JLbsTextReportOptions getTxtOptions() {
		return m_TxtOptions;
	}

	public void setTxtOptions(JLbsTextReportOptions m_TxtOptions) {
		this.m_TxtOptions = m_TxtOptions;
	}

	public boolean isSplitToFiles() {
		return m_SplitToFiles;
	}

	public void setSplitToFiles(boolean m_SplitToFiles) {
		this.m_SplitToFiles = m_SplitToFiles;
	}

	public boolean isTruncateDate() {
		return m_TruncateDate;
	}

	public void setTruncateDate(boolean m_TruncateDate) {
		this.m_TruncateDate = m_TruncateDate;
	}

	public boolean isNormalDecimalFormat() {
		return m_NormalDecimalFormat;
	}

	public void setNormalDecimalFormat(boolean m_NormalDecimalFormat) {
		this.m_NormalDecimalFormat = m_NormalDecimalFormat;
	}

	public int getZoomFactor() {
		return m_ZoomFactor;
	}

	public void setZoomFactor(int m_ZoomFactor) {
		this.m_ZoomFactor = m_ZoomFactor;
	}

	/**
	 * Not set by the constructor, so it reads 0 until setDateSeparator is called.
	 */
	public int getDateSeparator() {
		return m_DateSeparator;
	}

	public void setDateSeparator(int dateSeparator) {
		this.m_DateSeparator = dateSeparator;
	}
}
