/*
 * Shared int and String constants, grouped by prefix: data kinds, button sets, grid modes,
 * variable types and a set of string keys. Within each int group the values are distinct, so a
 * value identifies one option of that group.
 */
package com.eltevan.customization.report.misc;

public interface IReportObjectBrowserParams {
	public static final int DATA_USER_FILTER = 0;
	public static final int DATA_PRINT_FILTER = 1;
	
	public static final int BTN_READONLY_SET  = 0;
	public static final int BTN_EDITABLE_SET  = 1;
	public static final int BTN_IMPORT_SET    = 2;
	
	public static final int GRD_MODE_NAME_ID         = 0;
	public static final int GRD_MODE_LANGUAGE_VALUE  = 1;
	public static final int GRD_MODE_URL_DEFINITION  = 2;
	public static final int GRD_MODE_ID_DESCRIPTON   = 3;
	public static final int GRD_CUST_FORM_NAME       = 4;
	
	/**
	 * This group starts at 1, unlike the groups above, which start at 0.
	 */
	static public final int VAR_TYPE_BOUNDED 	  = 1;
	static public final int VAR_TYPE_CALCULATED   = 2;
	
	/**
	 * Text keys are delimited with "!_" and "_!" on both sides, with a distinct name in each key.
	 */
	public static final String TITLE       = "!_title_!";
	public static final String EDIT_TITLE  = "!_editTitle_!";
	public static final String FIELD_HEADER   = "!_fieldHeader_!";
	public static final String FIELD_NAME      = "!_fieldName_!";
	public static final String BUTTON_SET      = "!_buttonSet_!";
	public static final String MODAL           = "!_modal_!";
	public static final String GRID_MODE       = "!_gridMode_!";
	public static final String DATA_TYPE       = "!_dataType_!";
}
