/*
 * Holds the constants shared by the report designer and the report runtime: PDF run directions,
 * report status codes, default control and section sizes, corner and alignment codes, margin bit
 * flags, report types and file types. A few non-final static switches can be changed at runtime
 * and hold for the whole JVM. One static INI store holds report location settings:
 * loadReportProperties fills it from the client's local settings file, get and set read and change
 * it, and saveReportProperties writes it back.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.remoteclient.IClientContext;
import com.eltevan.util.JLbsClientFS;
import com.eltevan.util.JLbsIniProperties;

import java.awt.Color;
import java.io.File;

public class JLbsReportConstants {
	static public final int PDF_RUN_DIRECTION_DEFAULT = 0;
	static public final int PDF_RUN_DIRECTION_NO_BIDI = 1;
	static public final int PDF_RUN_DIRECTION_LTR = 2;
	static public final int PDF_RUN_DIRECTION_RTL = 3;
	
	
	static public final int BUFFERED_REPORT_ID = 1547348105;
	static public final boolean USE_BUFFER_FOR_PRINT = true;
	static public final int POOL_DURATION = 200;
	/**
	 * Status codes run from -1 (queued) through 6; only these values are defined here, so a new
	 * status needs a value not already taken.
	 */
	static public final int REPORT_IN_QUEUE = -1;
	static public final int REPORT_IN_PROGRESS = 0;
	static public final int REPORT_COMPLETED = 1;
	static public final int REPORT_ABORTED = 2;
	static public final int REPORT_IN_ARCHIVE_REQUEST = 3;
	static public final int REPORT_IN_ARCHIVE_PROGRESS = 4;
	static public final int REPORT_COMPLETED_WITHNORECORD = 5;
	static public final int PDF_REPORT_COMPLETED = 6;

	
	static public final String PROP_REPORT_NAME = "!_REPORT_NAME_!";
	static public final String PROP_REPORT_DESC = "!_REPORT_DESC_!";
	static public final String PROP_REPORT_URL = "!_REPORT_URL_!";
	static public final String PROP_USER_NR = "!_USER_NR_!";
	
	static public final String CANT_PRINT = "!_CANT_PRINT_!";
	static public final String CANT_PRINT_NO_PAGE = "!_CANT_PRINT_NO_PAGE_!";
	
	/**
	 * Unlike its neighbours this field is not final, so any caller can change it and every later
	 * reader sees the new value.
	 */
	static public int CANT_PRNT_ERRMSG_TYP = 1;
	
	static public final  Color RCDEF_BACKCOLOR = Color.WHITE;
	static public final  Color RCDEF_LINECOLOR = Color.BLACK;
	static public final  int   RCDEF_LINEWID = 2;
	static public final  int   RCDEF_WIDTH = 40;
	static public final  int   RCDEF_HEIGHT = 18;
	static public final  int   RCDEF_FONTSIZE = 10;
	static public final  int   RCDEF_FONTSTYLE = 0;
	static public final  String   RCDEF_FONTNAME = "Tahoma";
	static public final  int   SECDEF_HEIGHT = 16;
	static public final  int   SECDEF_MINHEIGHT = 10;
	static public final  int   SECDEF_MINWIDTH = 10;

	static public final  int   CORNER_TOPLEFT = 1;
	static public final  int   CORNER_TOPRIGHT = 2;
	static public final  int   CORNER_BOTTOMLEFT = 3;
	static public final  int   CORNER_BOTTOMRIGHT = 4;
	static public final  int   CORNER_TOPCENTER = 5;
	static public final  int   CORNER_BOTTOMCENTER = 6;
	static public final  int   CORNER_LEFTCENTER = 7;
	static public final  int   CORNER_RIGHTCENTER = 8;
	/**
	 * START and END alias the first and last corner codes, so a loop from CORNER_START to
	 * CORNER_END inclusive visits all eight codes, 1 to 8.
	 */
	static public final  int   CORNER_START = CORNER_TOPLEFT;
	static public final  int   CORNER_END = CORNER_RIGHTCENTER;
	
	static public final  int   ALIGN_LEFT = 0;
	static public final  int   ALIGN_RIGHT = 1;
	static public final  int   ALIGN_TOP = 2;
	static public final  int   ALIGN_BOTTOM = 3;
	static public final  int   ALIGN_WIDTH = 4;
	static public final  int   ALIGN_HEIGHT = 5;

	
	static public final  int  MEASURE_CM = 0;
	static public final  int  MEASURE_INCH = 1;
	
	
	static public final  int  DESDEF_LINEHEIGHT = 20;
	static public final  double DESDEF_SECTIONWIDTH = 20.0d;
	static public final  double DESDEF_PAGEHEIGHT = 29.0d;
	
	static public final  int  DESDEF_MAXGRIDWIDTH = 10;
	static public final  int  DESDEF_MAXGRIDHEIGHT = 10;
	static public final  int  DESDEF_MAXPAGEWIDTH = 100;
	
	static public final  java.awt.Color DESDEF_GRIDLINECOLOR = new java.awt.Color(240,240,240);
	static public final  java.awt.Color DESDEF_TICKCOLOR = Color.BLACK;
	static public final  java.awt.Color DESDEF_RULERBKCOLOR = Color.BLACK;

	static public final int GRID_PIXEL = 0;
	static public final int GRID_LINE = 1;
	
	/**
	 * Each margin is a single bit, so sides can be OR-ed together; MARGIN_ALL is 0xF, which is
	 * 1|2|4|8, and a test such as (flags & MARGIN_LEFT) != 0 checks one side.
	 */
	static public final int  MARGIN_TOP = 0x1;
	static public final int  MARGIN_LEFT = 0x2;
	static public final int  MARGIN_BOTTOM = 0x4;
	static public final int  MARGIN_RIGHT = 0x8;
	static public final int  MARGIN_ALL = 0xF;

	static public final int  REP_TYPE_NOTSET = -1;
	static public final int  REP_TYPE_NORMAL = 0;
	static public final int  REP_TYPE_LAYOUT = 1;
	static public final int  REP_TYPE_LABEL = 2;
	static public final int  REP_TYPE_COLUMN_WISE = 3;

	//Dialog mode constants
	static public final int  DLG_MODE_INSERT = 0;
	static public final int  DLG_MODE_UPDATE = 1;

	static public final String ms_UserInfo = "UserLoginInfo";
	static public final String SERVER_PRINT = "@!ServerPrint!@";

	static public final int REPORT_TYPE_NONE = 0;
	static public final int REPORT_TYPE_URL = 1;
	static public final int REPORT_TYPE_DIRECT = 2;
	static public final int REPORT_TYPE_SCHEDULED = 3;
	
	static public final int REPORT_EXPIRE_DAY = -4;
	
	//Calculation is handled in client
	static public boolean CLIENT_CALC = true;
	
	//Force to show preview
	static public boolean FORCE_DIRECT_PREVIEW = false;
	
	/**
	 * Like CLIENT_CALC and FORCE_DIRECT_PREVIEW, this is a mutable static switch shared by all
	 * code in the JVM.
	 */
	static public boolean SKIP_MANUAL_PRINT = true;
	
	//Parameter name to keep if footer should be printed at the end of the page
	static public final String PARAM_PRINT_FOOTER_AT_END_OF_PAGE = "PrintFooterAtEndOfPage";
	static public final String PARAM_LABEL_PRINT_PROPERTIES = "ReportLabelPrintProperties";
	static public final String PARAM_DOT_MATRIX_SETTINGS = "ReportDotMatrixSettings";
	
	//Constants used to update scheduled report record
	static public final String LOGICALREF_TO_UPDATE_SCHEDULED_REPORT = "!_LOGICALREF_!";
	static public final String REPID_TO_UPDATE_SCHEDULED_REPORT = "!_REPID_!";
	
	static public final int EXCEPTION = 1;
	
	//Other types of report owner constants
	public static final int REPORT_OWNER_TYPE_FAVORITE = 7;
	
	static public boolean ALWAYS_CALCVAR_ENAABLED = true;

	static public int DEFAULT_PRINTER_DPI = 120;
	static public final String GENERAL_REPORT_NAME = "General";

	/**
	 * A tolerance of 1e-9 for comparing double values.
	 */
	static public final double dEpsilon = 0.000000001d;

	static public final String CUSTOM_REPORT_LAST_DIR = "CUSTOM_REPORT_LAST_DIR";
	static public final String CUSTOM_REPORT_LAST_FILE_TYPE = "CUSTOM_REPORT_LAST_FILE_TYPE";
	static public final String FILE_TYPE_JRD = "jrd";
	static public final String FILE_TYPE_PDF = "pdf";
	static public final String FILE_TYPE_EXCELX = "xlsx";

	/**
	 * Joined with File.separator these give the relative path Settings/ReportLocations.ini, or
	 * Settings\ReportLocations.ini on Windows, which both load and save use.
	 */
	static public final String SETTINGS_DIR = "Settings";
	static public final String SETTINGS_FILE = "ReportLocations.ini";

	static public final int DEMONS_TYPE_TEXT = 0;
	static public final int DEMONS_TYPE_NUMERIC = 1;
	static public final int DEMONS_TYPE_DATE = 2;
	static public final int DEMONS_TYPE_TIME = 3;
	static public final int DEMONS_TYPE_PICKLIST = 4;

	static public final int QUERY_TYPE_MASTER = 0;
	static public final int QUERY_TYPE_DETAIL = 1;
	
	static public final int DATE_SEPARATOR_DEFAULT = 0;
	static public final int DATE_SEPARATOR_DOT = 1;
	static public final int DATE_SEPARATOR_HYPHEN = 2;
	
	//For caching of sql info
	static public boolean CACHE_SQL_INFO = true;
	
	
	/**
	 * Stays null until loadReportProperties reads a file or setReportPropertyValue first stores a
	 * key.
	 */
	static private JLbsIniProperties ms_Properties = null;
	
	/**
	 * Call this before setting values: a successful read replaces the whole store, so keys set
	 * earlier through setReportPropertyValue are lost.
	 */
	static public void loadReportProperties(IClientContext v_ClientContext){
		byte[] buff = null;
		try{
			// Any exception from the read is swallowed, so a missing or unreadable file just
			// leaves buff null.
			buff = v_ClientContext.loadLocalFile(SETTINGS_DIR + File.separator + SETTINGS_FILE);
		}
		catch (Exception e) {}
		
		// The new store is built and loaded fully before it is assigned, so without data, or if
		// load throws, the previous store stays in place.
		if (buff != null){
			JLbsIniProperties properties = new JLbsIniProperties();
			properties.load(buff);
			ms_Properties = properties;
		}
	}
	
	/**
	 * Writes the store back only when something was loaded or set; failures are swallowed, so a
	 * failed save gives no sign to the caller.
	 */
	static public void saveReportProperties(IClientContext v_ClientContext){
		if (ms_Properties == null){			
			return;
		}
		
		try {			
			byte[] buff = ms_Properties.toByteArray();
			if (buff != null){									
				// The Settings directory is created first so that saveLocalFile has a folder to
				// write into.
				JLbsClientFS.makeDirectory(SETTINGS_DIR);				
				v_ClientContext.saveLocalFile(SETTINGS_DIR + File.separator + SETTINGS_FILE, buff, true, false);
			}			
		} catch (Exception e) {}		
	}
	
	/**
	 * Creates the store on first use, so values can be set even when no settings file exists;
	 * saveReportProperties then writes them to a new file.
	 */
	static public void setReportPropertyValue(String v_Key, String v_Value){
		if (ms_Properties == null){
			ms_Properties = new JLbsIniProperties();
		}
		ms_Properties.setProperty(v_Key, v_Value);	
	}
	
	/**
	 * Returns null when nothing was ever loaded or set, without touching the settings file.
	 */
	static public String getReportPropertyValue(String v_Key){
		if (ms_Properties != null){			
			return ms_Properties.getProperty(v_Key);
		}
		return null;
	}
	
	public static final String TXT_MAILTOFROMSERVER = ";mailtofromserver:";
	
}
