/*
 * Defines the numeric command IDs for the report designer's component palette, alignment toolbar,
 * menus and popup menu, along with icon file names and the default English captions. The captions
 * live in a nested holder whose instance comes from LbsClassInstanceProvider by class. localize()
 * fetches that instance, overwrites its arrays and toolbar titles from the resource string list
 * RESID, and then copies single messages and captions out of the arrays into named fields. Most
 * captions are "text~id" strings, so each one carries the command ID it triggers; "-" entries and
 * null entries break up the lists. In a new holder the named message and caption fields are null
 * until localize() has run on that instance.
 */
package com.eltevan.customization.report.design;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.LbsClassInstanceProvider;

public class JLbsReportDesignerConsts
{

	/**
	 * ID of the resource string list that localize() reads; its tags 1 to 14 and 25 map onto the
	 * holder's caption arrays and titles.
	 */
	protected final static int RESID = -20010;
	
	public final static int MAX_FONTSIZE = 72;
	public final static int MIN_FONTSIZE = 5;
	//---------------------------------------------------------------------
	//ComponentPaletteToolbar toolbuttonLari.
	public final static int COMPPAL_FIELD 				= 1;
	public final static int COMPPAL_RECTANGLE 			= 2;
	public final static int COMPPAL_ROUNDRECTANGLE		= 3;
	public final static int COMPPAL_ELLIPSE 			= 4;
	public final static int COMPPAL_CIRCLE 				= 5;
	public final static int COMPPAL_HORZLINE 			= 6;
	public final static int COMPPAL_VERTLINE 			= 7;
	public final static int COMPPAL_IMAGE 				= 8;
	public final static int COMPPAL_MEMO 				= 9;
	public final static int COMPPAL_BARCODE 			= 10;
	public final static int COMPPAL_ARRAYFIELD 			= 11;
	/**
	 * The palette IDs jump from 11 to 100, 1100 and on, and these values share number space with
	 * other groups (COMPPAL_SECTION = 100 = FILE_ROOT), so an ID only has meaning together with
	 * the toolbar or menu it came from.
	 */
	public final static int COMPPAL_SECTION 			= 100;
	public final static int COMPPAL_AVAILVARS 			= 1100;
	public final static int COMPPAL_CRTALLTABLEDEF 		= 1200;
	public final static int COMPPAL_SELECTREPORT 		= 1300;
	public final static int COMPPAL_ZOOMFACTOR 			= 1400;
	public final static int COMPPAL_PAGESIZELIMIT 		= 1500;
	//---------------------------------------------------------------------
	//Alignment Toolbar toolbuttonLari.
	public final static int ALGNPAL_ALIGNTOGRID 		= 2000;
	public final static int ALGNPAL_ALIGNLEFTS 			= 2001;
	public final static int ALGNPAL_ALIGNCENTERS 		= 2002;
	public final static int ALGNPAL_ALIGNRIGHTS 		= 2003;
	public final static int ALGNPAL_ALIGNTOPS 			= 2004;
	public final static int ALGNPAL_ALIGNMIDDLES 		= 2005;
	public final static int ALGNPAL_ALIGNBOTTOMS 		= 2006;
	public final static int ALGNPAL_SAMEWIDTH 			= 2008;
	public final static int ALGNPAL_SIZETOGRID 			= 2009;
	public final static int ALGNPAL_SAMEHEIGHT 		= 2010;
	public final static int ALGNPAL_SAMESIZE 			= 2011;
	public final static int ALGNPAL_HSPACEEQUAL 		= 2012;
	public final static int ALGNPAL_INCHSPACE 			= 2013;
	public final static int ALGNPAL_DECHSPACE 			= 2014;
	public final static int ALGNPAL_REMOVEHSPACE 		= 2015;
	public final static int ALGNPAL_VSPACEEQUAL 		= 2016;
	public final static int ALGNPAL_INCVSPACE 			= 2017;
	public final static int ALGNPAL_DECVSPACE 			= 2018;
	public final static int ALGNPAL_REMOVEVSPACE 		= 2019;	
	public final static int ALGNPAL_SENDTOBACK 			= 2020;
	public final static int ALGNPAL_BRINGTOFRONT 		= 2021;	
	public final static int ALGNPAL_CENTERHORZ 			= 2022;	
	public final static int ALGNPAL_CENTERVERT 			= 2023;	
	public final static int ALGNPAL_GROUP 				= 2024;
	public final static int ALGNPAL_UNGROUP 				= 2025;
	public final static int ALGNPAL_BOLD 					= 2026;
	public final static int ALGNPAL_ITALIC 				= 2027;
	public final static int ALGNPAL_FONT 					= 2028;
	public final static int ALGNPAL_FONTSIZE 				= 2029;
	public final static int ALGNPAL_FONTINCSIZE 			= 2030;
	public final static int ALGNPAL_FONTDECSIZE 			= 2031;
	public final static int ALGNPAL_FONTCOLOR 			= 2032;
	public final static int ALGNPAL_FILLCOLOR 			= 2033;
	public final static int ALGNPAL_BORDERCOLOR 			= 2034;
	public final static int ALGNPAL_FRAMESIDE 			= 2035;
	
	//---------------------------------------------------------------------
	//FileExplorer Menuses toolbuttonLari.
	public final static int FILE_ROOT					= 100;
	/**
	 * These match the numbers after "~" in ms_FileMenuCaptions; for example "&New~101" triggers
	 * FILE_NEW.
	 */
	public final static int FILE_NEW 					= 101;
	public final static int FILE_OPEN 					= 102;
	public final static int FILE_CLOSE 					= 103;
	public final static int FILE_OPENPROJ 				= 104;
	public final static int FILE_CLOSEPROJ 				= 105;
	public final static int FILE_SAVE 					= 106;
	public final static int FILE_SAVEAS 				= 107;
	public final static int FILE_SAVEALL 				= 108;
	public final static int FILE_CLOSEALL 				= 109;
	public final static int FILE_PAGESETUP 				= 110;
	public final static int FILE_PRINT 					= 111;
	public final static int FILE_RECENTFILES 			= 112;
	public final static int FILE_RECENTPROJS 			= 113;
	public final static int FILE_IMPORTREPDEFS			= 114;
	public final static int FILE_EXPORTREPDEFS			= 115;
	/**
	 * Pairs with the "Import LRW~198" entry in both file menu caption arrays.
	 */
	public final static int FILE_IMPORTLRW				= 198;
	public final static int FILE_EXIT 					= 199;
	public final static int EDIT_CUT 					= 201;
	public final static int EDIT_COPY 					= 202;
	public final static int EDIT_PASTE 					= 203;
	public final static int EDIT_DELETE 				= 204;
	public final static int EDIT_SELECTALL 				= 205;
	public final static int EDIT_SELECTNONE 			= 206;
	/**
	 * IDs 296 to 299 match the "Dictionary Languge~296" through "Res&ource Path~299" entries of
	 * ms_EditMenuCaptions.
	 */
	public final static int EDIT_LANGUAGE 				= 296;
	public final static int EDIT_DICTIONARYPATH 		= 297;
	public final static int EDIT_SCHEMAPATH 			= 298;
	public final static int EDIT_RESOURCEPATH 			= 299;
	/**
	 * 300 and 301 are also used by "&View~300" and "&Property Editor~301" in the view menu
	 * captions, so the same number means different commands in different menus.
	 */
	public final static int EDIT_QUERYTEMPLATE 			= 300;
	public final static int EDIT_RELOADQUERYCACHE 		= 301;
	/**
	 * Same number as "&Start~601" in both run menu caption arrays.
	 */
	public final static int RUN_REPORT_PREVIEW	 		= 601;
	/**
	 * Only ms_DBAwareViewMenuCaptions carries this ID, as "&Query Designer~308".
	 */
	public final static int VIEW_QUERY_DESIGNER			= 308;
		
	//------------------------------------------------------------------------------------
	//Popup Menu IDs.
	//------------------------------------------------------------------------------------
	public final static int POPUP_SHOW 					= 800;
	public final static int POPUP_HIDE 					= 801;
	
	/**
	 * Entries are "icon~value", in the same order and with the same values as ms_FrameSides; the
	 * all-borders value 15 equals 8+2+4+1, the sum of the four single-side values, and 0 is no
	 * border.
	 */
	public static String[]	m_FrameIcons = 	{"border_bottom.png~8", 
		"border_top.png~2",
		"border_right.png~4",
		"border_left.png~1",
		"border_all.png~15",
		"no_border.png~0"};
	/**
	 * Seven zoom values joined by "|", largest first.
	 */
	public static String m_ZoomTexts = "300|200|150|125|100|75|50";
	
	/**
	 * Index-aligned with ms_AlignTBCaptions (41 entries each), so entry i is the image for caption
	 * i; null appears at every null caption position and also for Font (33), Fontsize (34) and
	 * FrameSide (40), which have captions but no image.
	 */
	public static String[] ms_AlignTBImages = {
		"altogrid.png",
		null,
		"allefts.png",
		"alcenters.png",
		"alrights.png",
		"altops.png",
		"almiddles.png",
		"albottoms.png",
		null,
		"alsamewidth.png",
		"alsizetogrid.png",
		"alsameheight.png",
		"alsamesize.png",
		null,
		"alhspace.png",
		"alinchspace.png",
		"aldechspace.png",
		"alremhspace.png",
		"alvspace.png",
		"alincvspace.png",
		"aldecvspace.png",
		"alremvspace.png",
		null,
		"albringfront.png",
		"alsendback.png",
		null,
		"alcenterhorz.png",
		"alcentervert.png",
		null,
		"algroup.png",
		"alungroup.png",
		"bold.png",
		"italic.png",
		null,
		null,
		"font_increase.png",
		"font_decrease.png",
		"font_color.png",
		"fill_color.png",
		"border_color.png",		
		null};

	/**
	 * Index-aligned with ms_PaletteCaptions (20 entries), with nulls at the same positions 11, 13
	 * and 16.
	 */
	public static String[] ms_PaletteBitmaps =
		{"palfield.png", 
		"palrect.png", 
		"palrrect.png", 
		"palellipse.png", 
		"palcircle.png",
		"palhline.png", 
		"palvline.png", 
		"palimage.png",
		"palmemo.png",
		"barcode.png",
		"palarrayfield.png", 
		null,
		"palsect.png", 		
		null,
		"palvars.png",
		"table.png",
		null,
		"select_report.png",
		"zoom.png",
		"page_size_limit.png"		
		}; 

	//------------------------------------------------------------------------------------
	//DataBase Designer
	//------------------------------------------------------------------------------------
	public final static int DB_EDIT_PREFERENCES 			= 297;
	/**
	 * 297 to 299 repeat EDIT_DICTIONARYPATH to EDIT_RESOURCEPATH; in ms_DBAwareEditMenuCaptions
	 * these numbers are "Preferences", "Report Execution Designer" and "Default Deploy Package for
	 * Report" instead.
	 */
	public final static int DB_EDIT_EXECUTE_DESIGN 			= 298;
	public final static int DB_EDIT_DEFAULT_PACKAGE 		= 299;
	/**
	 * 123 to 126 are the deploy-package and server-report entries of ms_DBAwareFileMenuCaptions.
	 */
	public final static int DB_FILE_NEWPACK 				= 123;
	public final static int DB_FILE_OPENPACK 				= 124;
	public final static int DB_FILE_IMPORT_TABLES 			= 125;
	public final static int DB_FILE_OPEN_REPORT_AT_SERVER 	= 126;
	/**
	 * 605 to 609 appear only in ms_DBAwareRunMenuCaptions.
	 */
	public final static int DB_RUN_DEPLOY_REPORT          	= 605;
	public final static int DB_RUN_DEPLOY_PACKAGE         	= 606;
	public final static int DB_RUN_DEPLOY_REP_FILE       	= 607;
	public final static int DB_RUN_DEPLOY_PACK_FILE      	= 608;
	public final static int DB_RUN_REPORT_PREVIEW			= 609;
	/**
	 * Matches "Test &Filters~604" in both run menus.
	 */
	public final static int RUN_FILTERS 					= 604;
	
	public final static String DB_VAR_FIRMNR    = "firmNr";
	public final static String DB_VAR_FIRMNAME  = "firmName";
	public final static String DB_VAR_USERNAME  = "userName";
	public final static String DB_VAR_WPERIOD   = "workPeriod";
	
	//---------------------------------
	//Table Columns
	//---------------------------------
	public final static int TABLECOL_DELETEANDADD = 0;
	public final static int TABLECOL_ADDNEW = 1;
	public final static int TABLECOL_NOOPERATION = 2;
	
	/**
	 * Replaces the holder's default captions with resource text and then fills the named message
	 * and caption fields; callers should run it before reading those fields.
	 */
	public static void localize()
	{
		JLbsReportDesignerConstsFieldHolder designerConstsFieldHolder = getFieldHolder();
		// When no list comes back (null), the holder keeps its English defaults, but the copying
		// after the if block still runs, so the named fields are always set.
		JLbsStringList MessageFile = JLbsLocalizer.getStringList(RESID, true);
		if (MessageFile != null)
		{
			int nSubID = 1;
			String strMessages;
			// Tags 1 and 2 go through localizeStringArray, while tags 3 to 14 and 25 use
			// localizeStringArrayRaw; each tag targets one array, and the array's current contents
			// are handed in along with the text.
			strMessages = MessageFile.getValueAtTag(nSubID);
			JLbsLocalizer.localizeStringArray(strMessages, designerConstsFieldHolder.ms_Messages);
			nSubID = 2;		
			strMessages = MessageFile.getValueAtTag(nSubID);
			JLbsLocalizer.localizeStringArray(strMessages, designerConstsFieldHolder.ms_Captions);
			nSubID = 3;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_FileMenuCaptions);
			nSubID = 4;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_EditMenuCaptions);
			nSubID = 5;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_ViewMenuCaptions);
			nSubID = 6;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_ProjectMenuCaptions);
			nSubID = 7;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_BuildMenuCaptions);
			nSubID = 8;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_RunMenuCaptions);
			nSubID = 9;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_HelpMenuCaptions);
			nSubID = 10;
			// Tag 10 gives the alignment toolbar title, with the current English title passed as
			// the default value.
			designerConstsFieldHolder.ms_AlignTBTitle = JLbsLocalizer.getStringDef(MessageFile, nSubID, designerConstsFieldHolder.ms_AlignTBTitle);
			nSubID = 11;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_AlignTBCaptions);
			nSubID = 12;
			designerConstsFieldHolder.ms_PaletteTBTitle = JLbsLocalizer.getStringDef(MessageFile, nSubID, designerConstsFieldHolder.ms_PaletteTBTitle);
			nSubID = 13;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_PaletteCaptions);
			nSubID = 14;
			strMessages = MessageFile.getValueAtTag(nSubID);	
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_PropertyGridCaptions);
			// This method does not read tags 15 to 24; the frame-side captions come from tag 25.
			nSubID = 25;
			strMessages = MessageFile.getValueAtTag(nSubID);			
			JLbsLocalizer.localizeStringArrayRaw(strMessages, designerConstsFieldHolder.ms_FrameSides);
		}
		// The arrays are passed by reference and never reassigned, so ms_Messages and ms_Captions
		// keep four entries each and indices 0 to 3 are always valid; the text at each index must
		// keep this meaning in the resource list too.
		designerConstsFieldHolder.ms_SectionDeleteMessage = designerConstsFieldHolder.ms_Messages[0];
		designerConstsFieldHolder.ms_ControlDeleteMessage = designerConstsFieldHolder.ms_Messages[1];
		designerConstsFieldHolder.ms_MsgFileAlreadyLoaded = designerConstsFieldHolder.ms_Messages[2];
		designerConstsFieldHolder.ms_MsgCanNotLoadFile = designerConstsFieldHolder.ms_Messages[3];
		designerConstsFieldHolder.ms_ConfirmCaption = designerConstsFieldHolder.ms_Captions[0];
		designerConstsFieldHolder.ms_WarningCaption = designerConstsFieldHolder.ms_Captions[1];
		designerConstsFieldHolder.ms_NewReportCaption = designerConstsFieldHolder.ms_Captions[2];
		designerConstsFieldHolder.ms_AllVarsBrowserCaption = designerConstsFieldHolder.ms_Captions[3];

	}
	
	/**
	 * Holds every caption the designer shows; getFieldHolder() supplies the instance that
	 * localize() modifies.
	 */
	public static class JLbsReportDesignerConstsFieldHolder
	{

		/**
		 * Builds the caption arrays whose entries are joined with the outer class's ID constants;
		 * the arrays that are set in field initializers need no constants.
		 */
		public JLbsReportDesignerConstsFieldHolder()
		{
			// Entry i pairs with ms_AlignTBImages[i]; "Bring to front" (2021) comes before "Send
			// to back" (2020), so position order is not ID order.
			ms_AlignTBCaptions = new String[]
			{ "Align to grid~" + ALGNPAL_ALIGNTOGRID, 
			null, 
			"Align lefts~" + ALGNPAL_ALIGNLEFTS, 
			"Align centers~" + ALGNPAL_ALIGNCENTERS, 
			"Align rights~" + ALGNPAL_ALIGNRIGHTS,
			"Align tops~" + ALGNPAL_ALIGNTOPS, 
			"Align middles~" + ALGNPAL_ALIGNMIDDLES, 
			"Align bottoms~" + ALGNPAL_ALIGNBOTTOMS, 
			null, 
			"Make same width~" + ALGNPAL_SAMEWIDTH, 
			"Size to grid~" + ALGNPAL_SIZETOGRID, 
			"Make same height~" + ALGNPAL_SAMEHEIGHT, 
			"Make same size~" + ALGNPAL_SAMESIZE,
			null, 
			"Make horizontal spaces equal~" + ALGNPAL_HSPACEEQUAL, 
			"Increase horizontal spaces~" + ALGNPAL_INCHSPACE, 
			"Decrease horizontal spaces~" + ALGNPAL_DECHSPACE, 
			"Remove horizontal spaces~" + ALGNPAL_REMOVEHSPACE, 
			"Make vertical spaces equal~" + ALGNPAL_VSPACEEQUAL, 
			"Increase vertical spaces~" + ALGNPAL_INCVSPACE, 
			"Decrease vertical spaces~" + ALGNPAL_DECVSPACE, 
			"Remove vertical spaces~" + ALGNPAL_REMOVEVSPACE,
			null, 
			"Bring to front~" + ALGNPAL_BRINGTOFRONT, 
			"Send to back~" + ALGNPAL_SENDTOBACK, 
			null, 
			"Center horizontally~" + ALGNPAL_CENTERHORZ, 
			"Center vertically~" + ALGNPAL_CENTERVERT, 
			null,
			"Group Components~" + ALGNPAL_GROUP,
			"Ungroup Components~" + ALGNPAL_UNGROUP,
			"Bold~" + ALGNPAL_BOLD,
			"Italic~" + ALGNPAL_ITALIC,
			"Font~" + ALGNPAL_FONT,
			"Fontsize~" + ALGNPAL_FONTSIZE,
			"Font Increase~" + ALGNPAL_FONTINCSIZE,
			"Font Decrease~" + ALGNPAL_FONTDECSIZE,
			"Font Color~" + ALGNPAL_FONTCOLOR,
			"Fill Color~" + ALGNPAL_FILLCOLOR,
			"FrameColor~" + ALGNPAL_BORDERCOLOR,
			"FrameSide~" + ALGNPAL_FRAMESIDE,
			};

			ms_PaletteTBTitle = "Component Palette";

			// Entry i pairs with ms_PaletteBitmaps[i]; the null gaps sit at the same indices.
			ms_PaletteCaptions = new String[]
			{ "Field~" + COMPPAL_FIELD, 
			"Rectangle~" + COMPPAL_RECTANGLE, 
			"Round Rectangle~" + COMPPAL_ROUNDRECTANGLE, 
			"Ellipse~" + COMPPAL_ELLIPSE,
			"Circle~" + COMPPAL_CIRCLE, 
			"Horizontal Line~" + COMPPAL_HORZLINE, 
			"Vertical Line~" + COMPPAL_VERTLINE, 
			"Image~" + COMPPAL_IMAGE, 
			"Memo~" + COMPPAL_MEMO, 
			"Barcode~" + COMPPAL_BARCODE,
			"Array Field~" + COMPPAL_ARRAYFIELD, 
			null,
			"Section~" + COMPPAL_SECTION, 
			null,
			"Available Variables~" + COMPPAL_AVAILVARS,
			"Create All Sections Table Columns~" + COMPPAL_CRTALLTABLEDEF, 
			null,
			"Select Report~" + COMPPAL_SELECTREPORT, 
			"Zoom~" + COMPPAL_ZOOMFACTOR,
			"ShowPageSizeLimit~" + COMPPAL_PAGESIZELIMIT,			
			};

			ms_PropertyGridCaptions = new String[]
			{ "Properties", "Name", "Value" };

			// First entry is the menu caption and the rest are submenu items; compared with
			// ms_FileMenuCaptions, the project entries are replaced by the IDs 123 to 126.
			ms_DBAwareFileMenuCaptions = new String[]
			{ "&File~100", 
			"&New~101", 
			"&Open~102", 
			"Open Deployed Report~126",
			"&Close~103", 
			"-",
			"New Deploy Package~123",
			"Open Deploy Package~124",
			"Import Definitions From Database~125",
			"-", 
			"&Save~106", 
			"Save &As~107", 
			"Save A&ll~108", 
			"Close All~109", 
			"-", 
			"Pa&ge Setup~110", 
			"&Print~111", 
			"-", 
			"Recent &Files~112", 
			"-", 
			"Import LRW~198", 
			"-", 
			"E&xit~199" };

			// Same as ms_ViewMenuCaptions plus "&Query Designer~308" after a "-" entry.
			ms_DBAwareViewMenuCaptions = new String[]
			{ "&View~300", 
			"&Property Editor~301",
			"&Toolbox~302",
			"&Solution Explorer~303",
			"-", 
			"&Toolbars~305", 
			"S&tatus~306", 
			"-", 
			"&Output Messages~307",
			"-",
			"&Query Designer~308"};

			// Entries 297 to 299 carry the DB_EDIT_* meanings, not the path entries of
			// ms_EditMenuCaptions.
			ms_DBAwareEditMenuCaptions = new String[]
			{ "&Edit~200", 
			"C&ut~201", 
			"&Copy~202", 
			"&Paste~203", 
			"&Delete~204", 
			"-",
			"Select &All~205", 
			"Clear S&election~206",
			"-",
			"Dictionary Languge~296",
			"-",
			"Preferences~297", 
			"Report Execution Designer~298",
			"Default Deploy Package for Report~299"};
			
			// Adds preview 609 and the deploy entries 605 to 608 to the plain run menu layout.
			ms_DBAwareRunMenuCaptions = new String[]
			{ "&Run~600", 
			"&Start~601", 
			"Start &Without Debugging~602", 
			"-", 
			"Select &Report to Run~603", 
			"-",
			"Report Preview~609",
			"Test &Filters~604",
			"-",
			"Deploy Report To Server~605",
			"Deploy Package To Server~606",
			"Deploy Report to File~607",
			"Deploy Package to File~608"};
			
			// Plain strings with no "~id" suffix.
			ms_DBAwareStrings = new String[]
			{ "DB Report Designer v",
			      "No Admin Privileges!!!",
			      "You must have admin privileges!!!"};			

			// Same order and values as m_FrameIcons, so position i in one matches position i in
			// the other; localize() overrides the text from tag 25.
			ms_FrameSides = new String[]
			{ "Bottom~8", 
			"Top~2",
			"Right~4",
			"Left~1",
			"All Border~15",
			"No Border~0"};						
		}

		/**
		 * Read only by localize(), which copies indices 0 to 3 into the four named message fields
		 * below in this order.
		 */
		private String[] ms_Messages =
			{ "The active section will be deleted!",
				"All the selected controls will be deleted!",
				"File is already loaded in the designer!",
				"Could not load the report file !" };

		/**
		 * Null until localize() runs on this instance.
		 */
		public String ms_SectionDeleteMessage;
		public String ms_ControlDeleteMessage;
		public String ms_MsgFileAlreadyLoaded;
		public String ms_MsgCanNotLoadFile;


		/**
		 * localize() copies indices 0 to 3 into the four named caption fields below, in this
		 * order.
		 */
		private String[] ms_Captions =
			{ "Confirm", "Warning", "New Report", "Available Variables (Drag & Drop)" };
		
		public String ms_ConfirmCaption;
		public String ms_WarningCaption;
		public String ms_NewReportCaption;
		public String ms_AllVarsBrowserCaption;			
		//First lebel is the menu's caption, others' are submenu's captions.
		public String[] ms_FileMenuCaptions =
			{ "&File~100", 
			"&New~101", 
			"&Open~102", 
			"&Close~103", 
			"-",
			"Ne&w Project~113",
			"Open Proj&ect~104", 
			"Close Pro&ject~105", 
			"-", 
			"&Save~106", 
			"Save &As~107", 
			"Save A&ll~108", 
			"Close All~109", 
			"-", 
			"Pa&ge Setup~110", 
			"&Print~111", 
			"-", 
			"Recent &Files~112", 
			"Recent Pro&jects~114",
			"-",
			"Import LRW~198",
			"-",
			"E&xit~199" };

		/**
		 * The IDs 296 to 301 here correspond to the EDIT_* constants of the outer class.
		 */
		public String[] ms_EditMenuCaptions =
			{ "&Edit~200", 
			"C&ut~201", 
			"&Copy~202", 
			"&Paste~203", 
			"&Delete~204", 
			"-", 
			"Select &All~205", 
			"Clear S&election~206", 
			"-", 
			"Dictionary Languge~296",	
			"DB Dictionary Path~297", 
			"DB Schema Path~298", 
			"Res&ource Path~299",
			"-", 
			"Query Import Wizard~300",
			"Reload Query Cache~301"};

		public String[] ms_ViewMenuCaptions =
			{ "&View~300", 
			"&Property Editor~301",
			"&Toolbox~302",
			"&Solution Explorer~303",
			"-", 
			"&Toolbars~305", 
			"S&tatus~306", 
			"-", 
			"&Output Messages~307" };

		/**
		 * IDs 400 to 406 follow the menu's own hundred, like the other menus (File 100, Edit 200,
		 * Run 600, Help 700).
		 */
		public String[] ms_ProjectMenuCaptions =
			{ "&Project~400", 
			"Add &New...~401", 
			"&Add Existing...~402", 
			"-", 
			"&Exclude~403",
			"&Delete~404",
			"-",
			"Add Data Provider &Reference~405",
			"-",
			"&Options~406" };

		public String[] ms_BuildMenuCaptions =
			{ "&Build~500", 
			"&Compile~501",
			"-",
			"&Build~502",
			"Build &All~503",
			"-",
			"Build C&onfiguration~504" };

		public String[] ms_RunMenuCaptions =
			{ "&Run~600", 
			"&Start~601", 
			"Start &Without Debugging~602", 
			"-", 
			"Select &Report to Run~603", 
			"-", 
			"Test &Filters~604" };

		public String[] ms_HelpMenuCaptions =
			{ "&Help~700", 
			"&About~701" };

		/**
		 * Cut, copy, paste and delete reuse the Edit menu IDs 201 to 204, so they trigger the same
		 * commands.
		 */
		public String[] ms_PopupMenuCaptions =
			{ "&Show~800",
			"&Hide~801",
			"-",
			"C&ut~201", 
			"&Copy~202", 
			"&Paste~203", 
			"&Delete~204"  };
					
		// Toolbars Captions
		
		public String ms_AlignTBTitle = "Alignment Toolbar";

		/**
		 * Set in the constructor and overridden by tag 11 in localize().
		 */
		public String[] ms_AlignTBCaptions;

		public String ms_PaletteTBTitle;		
		public String[] ms_PaletteCaptions;
		public String[] ms_PropertyGridCaptions;

		public String[] ms_DBAwareFileMenuCaptions;
		public String[] ms_DBAwareViewMenuCaptions;
		public String[] ms_DBAwareEditMenuCaptions;
		public String[] ms_DBAwareRunMenuCaptions;
		public String[] ms_DBAwareStrings;
		public String[] ms_FrameSides;	
		
	}	


	/**
	 * Both localize() and its callers obtain the holder here, so localized text reaches callers
	 * only if the provider returns the same instance for this class each time.
	 */
	public static JLbsReportDesignerConstsFieldHolder getFieldHolder()
	{
		return (JLbsReportDesignerConstsFieldHolder) LbsClassInstanceProvider.getInstanceByClass(JLbsReportDesignerConstsFieldHolder.class);
	}
};
