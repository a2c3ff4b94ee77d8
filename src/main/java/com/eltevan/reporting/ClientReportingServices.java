/*
 * Forwards client-side report requests to a remote service. Every static method puts its arguments
 * into an Object array in a fixed order and passes it, with a method-name string and the SERVICE
 * key, to IApplicationContext.callRemoteMethod. Where a value comes back, it is read from
 * RemoteMethodResponse.Result and cast, and unboxed where needed, to the return type. A Result of
 * another type therefore raises ClassCastException, and a null Result on an unboxing path raises
 * NullPointerException. The class holds no state besides that constant, so calls need no set
 * order; what ties the methods together is the shared key and the element layout of each array.
 */
package com.eltevan.reporting;

import com.eltevan.als.JLbsAlertDef;
import com.eltevan.customization.report.customize.JLbsCustomReportInfo;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntryArray;
import com.eltevan.customization.report.customize.JLbsReportSaveParams;
import com.eltevan.data.objects.BasicBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.models.etc.JLbsReportRegistryEntryModel;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportPrintData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.IReportRenderer;
import com.eltevan.reporting.render.server.IReportRendererServer;
import com.eltevan.transport.RemoteMethodResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * All members are static and stateless, so the class is used without creating an instance, and
 * methods are safe to call in any order from the client side.
 */
public class ClientReportingServices {
	
	
	/**
	 * Service key sent as the first argument of every remote call here; changing it sends all of
	 * them to a different service at once.
	 */
	private static final String SERVICE = "RS";

	
	/**
	 * Sends five elements: the run parameters, null in the second slot, the context parameters,
	 * the renderer server and the dialog object.
	 */
	public static boolean executeReportAtServer(JLbsReportRunParams reportParams, IApplicationContext appContext,JLbsRunContextParameters oContextParams, IReportRendererServer iRendererServer,Object prDlg) throws Exception
	{
			// All three executeReportAtServer overloads keep null in the second slot; they differ
			// only by array length (five here, six with the parent ID, four without the renderer
			// server), so element order must match what the remote method expects.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "executeReportAtServer", new Object[]{reportParams,null,oContextParams,iRendererServer,prDlg});
			// Unboxing means a null Result throws NullPointerException here instead of being read
			// as false.
			return ((Boolean)response.Result).booleanValue();
	

	}
	
	
	public static boolean executeReportAtServer(JLbsReportRunParams reportParams, IApplicationContext appContext,JLbsRunContextParameters oContextParams, IReportRendererServer iRendererServer,Object prDlg,long oParentReportID) throws Exception
	{
			// The long parent report ID is autoboxed to a Long and sent as the sixth element.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "executeReportAtServer", new Object[]{reportParams,null,oContextParams,iRendererServer,prDlg,oParentReportID});
			return ((Boolean)response.Result).booleanValue();
	

	}
	
	
	
	
	public static boolean executeReportAtServer(JLbsReportRunParams reportParams, IApplicationContext appContext,JLbsRunContextParameters oContextParams,Object prDlg) throws Exception
	{
			// This four-element form drops the renderer server and places the dialog object
			// directly after the context parameters.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "executeReportAtServer", new Object[]{reportParams,null,oContextParams,prDlg});
			return ((Boolean)response.Result).booleanValue();
		
	}
	
	
	
	public static boolean printReportAtServer(JLbsReportRunParams reportParams, IApplicationContext appContext,JLbsReportPrintData printData,Object prDlg) throws Exception
	{
			// Uses the same layout as executeReportAtServer, with null in the second slot and the
			// print data in the third.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "printReportAtServer", new Object[]{reportParams,null,printData,prDlg});
			return ((Boolean)response.Result).booleanValue();
		
	}
	
	
	
	public static void registerReportEntry(IApplicationContext appContext,String uniqueRepName, Class reportClass, String defaultLayout, String reportDesc) throws Exception
	{
		// The response is discarded, so a failure shows up only as an exception thrown by
		// callRemoteMethod. No leading null is sent here.
		appContext.callRemoteMethod(SERVICE, "registerReportEntry", new Object[]{uniqueRepName,reportClass,defaultLayout,reportDesc});
		
	}
	
	
	
	public static void updateFilterDefaultValues(IApplicationContext appContext, int reportID, int filterID, int custRef, int useridref) throws Exception
	{
		// The ints are wrapped in Integer objects because the Object array holds references. After
		// a leading null they go in the order reportID, filterID, custRef, useridref.
		appContext.callRemoteMethod(SERVICE, "updateFilterDefaultValues", new Object[]{null,new Integer(reportID),new Integer(filterID),new Integer(custRef),new Integer(useridref)});
		
	}
	
	
	public static boolean saveFilters2DB(IApplicationContext appContext,byte[] filterDef, String code, String desc, String reportname, int filterRef,int filterType, int defaultFilter ,String userName) throws Exception
	{
			// This overload sends nine elements. The useTransaction overload sends eleven, with
			// the Boolean second and companyNr before userName. The int-returning overload sends
			// ten and reads back an Integer.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "saveFilters2DB", new Object[]{null,filterDef,code,desc,reportname,new Integer(filterRef),new Integer(filterType),new Integer(defaultFilter),userName});
			return ((Boolean)response.Result).booleanValue();

	}
	public static boolean saveFilters2DB(IApplicationContext appContext,boolean useTransaction,byte[] filterDef, String code, String desc, String reportname, int filterRef,int filterType, int defaultFilter ,int companyNr,String userName) throws Exception
	{
			// useTransaction is boxed as a Boolean in the second slot, directly after the leading
			// null and before filterDef.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "saveFilters2DB", new Object[]{null,new Boolean(useTransaction),filterDef,code,desc,reportname,new Integer(filterRef),new Integer(filterType),new Integer(defaultFilter),new Integer(companyNr),userName});
			return ((Boolean)response.Result).booleanValue();

	}
	
	/** Saves filters to the database and returns the integer result of the remote call. */
	
	public static int saveFilters2DB(IApplicationContext appContext,byte[] filterDef, String code, String desc, String reportname, int filterRef,int filterType, int defaultFilter, int companyNr,String userName) throws Exception {
			// Uses the same remote name as the boolean overloads, but the array adds companyNr
			// before userName and the Result is unboxed as an Integer, so a Boolean reply would
			// throw ClassCastException.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "saveFilters2DB", new Object[]{null,filterDef,code,desc,reportname,new Integer(filterRef),new Integer(filterType),new Integer(defaultFilter),new Integer(companyNr),userName});
			return ((Integer)response.Result).intValue();

	}
	
	public static boolean updateFilters(IApplicationContext appContext,byte[] filterDef, String code, String desc, String reportname, int filterRef,int filterType, int defaultFilter,int companyNr ,int lref) throws Exception
	{
			// Uses the same layout as the int-returning saveFilters2DB, except that lref follows
			// companyNr and userName is not sent.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "updateFilters", new Object[]{null,filterDef,code,desc,reportname,new Integer(filterRef),new Integer(filterType),new Integer(defaultFilter),new Integer(companyNr),new Integer(lref)});
			return ((Boolean)response.Result).booleanValue();

	}
	
	public static String getReportXMLPath(IApplicationContext appContext) throws Exception
	{
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getReportXMLPath", new Object[]{});
			// The cast lets a null Result through as null, so callers must allow for a null path.
			return (String)response.Result;

	}
	
	public static boolean isXMLTimeStampChanged(IApplicationContext appContext)throws Exception
	{
		// Sends an empty array rather than null when the remote method takes no arguments.
		RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "isXMLTimeStampChanged", new Object[]{});
		return ((Boolean)response.Result).booleanValue();
	}
	
	public static Map loadReportDefinitions(IApplicationContext appContext,Map dependencyMap) throws Exception
	{
			// The raw Map types carry no element checks, so the contents of the returned map are
			// exactly what the remote side placed in Result.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "loadReportDefinitions", new Object[]{dependencyMap});
			return (Map)response.Result;

	}
	
	public static void setRepID(IApplicationContext appContext,JLbsReportRegistryEntryModel registerReport,String x_repID) throws Exception
	{
			// Unlike most calls here, the array starts directly with the registry entry, with no
			// leading null.
			appContext.callRemoteMethod(SERVICE, "setRepID", new Object[]{ registerReport,x_repID});

	}
	
	public static void fillRepID(IApplicationContext appContext,JLbsReportRegistryEntryModel registerReport,ArrayList company_list,String x_repID) throws Exception
	{
			// company_list is sent as one element between the registry entry and x_repID; it is
			// not expanded into separate elements.
			appContext.callRemoteMethod(SERVICE, "fillRepID", new Object[]{ registerReport,company_list,x_repID});

	}
	
	public static void loadRegisterReportEntries(IApplicationContext appContext) throws Exception
	{
			// Takes no arguments and returns nothing; any effect happens on the remote side.
			appContext.callRemoteMethod(SERVICE, "loadRegisterReportEntries", new Object[]{ });

	}
	
	public static JLbsReportRegistryEntryModel[] getRegisterReportEntries(IApplicationContext appContext) throws Exception
	{
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getRegisterReportEntries", new Object[]{});
			// A null Result returns null, and a Result that is not a JLbsReportRegistryEntryModel
			// array throws ClassCastException.
			return (JLbsReportRegistryEntryModel[])response.Result;

	}
	
	public static JLbsReportRegistryEntryModel getRegisteredReportEntry(IApplicationContext appContext,String x_Code) throws Exception{
			// The code follows a leading null, the same first slot most lookups here use.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getRegisteredReportEntry", new Object[]{ null, x_Code});
			return (JLbsReportRegistryEntryModel)response.Result;

	}
	
	
	public static boolean saveReportLog(IApplicationContext appContext, JLbsReportLogData reportLog,String x_Code) throws Exception{
			// The log object and code follow the leading null, and the Boolean reply is unboxed,
			// so a null Result throws.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "saveReportLog", new Object[]{ null, reportLog, x_Code});
			return ((Boolean)response.Result).booleanValue();
	}
	
	public static Integer saveUserPreferences(IApplicationContext appContext,JLbsReportUserPreference prefs,String x_Code,boolean saveGlobal) throws Exception{
			// The Integer is returned without unboxing, so a null Result reaches the caller as
			// null rather than throwing.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "saveUserPreferences", new Object[]{null,prefs,x_Code,new Boolean(saveGlobal)});
			return (Integer)response.Result;
	}
	
	public static JLbsReportUserPreference getUserPreferences(IApplicationContext appContext, String x_Code,Integer ownerNr,Integer ownerType,Integer custRepRef,Integer custFiltRef) throws Exception{
			// Sends six elements; the four-argument overload sends the same prefix without
			// custRepRef and custFiltRef.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getUserPreferences", new Object[]{null,x_Code,ownerNr,ownerType,custRepRef,custFiltRef});
			return (JLbsReportUserPreference)response.Result;
	}
	
	public static JLbsReportUserPreference getUserPreferences(IApplicationContext appContext, String x_Code,Integer ownerNr,Integer ownerType) throws Exception{
			// The owner number and type are passed as Integer objects, so null values can be sent
			// as they are.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getUserPreferences", new Object[]{null,x_Code,ownerNr,ownerType});
			return (JLbsReportUserPreference)response.Result;
	}
	
	public static void updatePrintCount(IApplicationContext appContext,JLbsReportRunParams prParams)throws Exception{
			// The run parameters are sent after a leading null, and nothing is read back from the
			// response.
			appContext.callRemoteMethod(SERVICE, "updatePrintCount", new Object[]{null,prParams});
	}
	
	public static void printDialogClosed(IApplicationContext appContext,JLbsReportRunParams prParams)throws Exception{
			// Uses the same two-element layout as updatePrintCount and differs only in the remote
			// method name.
			appContext.callRemoteMethod(SERVICE, "printDialogClosed", new Object[]{null,prParams});
	}
	
	
	public static JLbsReportLogData getReportLogData(IApplicationContext appContext,String x_Code) throws Exception{
			// A null Result comes back as null and needs no unboxing here.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getReportLogData", new Object[]{null,x_Code});
			return (JLbsReportLogData)response.Result;

	}
	
	
	public static boolean isPdfFilePrinted(IApplicationContext appContext,long userID) throws Exception{
			// userID is boxed explicitly as a Long after the leading null.
			RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "isPdfFilePrinted", new Object[]{null,new Long(userID)});
			return ((Boolean)response.Result).booleanValue();

	}
	
	
	public static JLbsReportPreRunParameters getRunParameters(IApplicationContext appContext,String repName, String filtList_Code,Integer reportRef) throws Exception
	{
		// reportRef is already an Integer and is passed through as it is, so it may be null.
		RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getRunParameters", new Object[]{null,repName,filtList_Code,reportRef});
		return (JLbsReportPreRunParameters)response.Result;
	}
	
	public static JLbsReportPreRunParameters getRunParametersExtended(IApplicationContext appContext,String repName, String filtList_Code,Integer companyNr,Integer userRef) throws Exception
	{
		// The extended form replaces reportRef with companyNr and userRef, sending five elements
		// in all.
		RemoteMethodResponse response = appContext.callRemoteMethod(SERVICE, "getRunParametersExtended", new Object[]{null,repName,filtList_Code,companyNr,userRef});
		return (JLbsReportPreRunParameters)response.Result;
	}
	public static JLbsCustomReportInfo getCustomizationList(IApplicationContext appContext, String moduleName, String moduleDesc) throws Exception{
			// Both strings follow the leading null, and the reply is cast to JLbsCustomReportInfo.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomizationList", new Object[]{null,moduleName,moduleDesc});
			return (JLbsCustomReportInfo)response.Result;
	
	}
	
	public static JLbsCustomReportInfo getReportInfo(IApplicationContext appContext, String ownerCode, String repName, int company_nr, int customizationOwner) throws Exception{
			// company_nr and customizationOwner are boxed and placed after the two strings.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getReportInfo", new Object[]{null,ownerCode,repName,new Integer(company_nr),new Integer(customizationOwner)});
			return (JLbsCustomReportInfo)response.Result;
	}
	
	public static JLbsCustomReportInfo getCustomReportInfo(IApplicationContext appContext, String ownerCode, String repName, int customizationRef) throws Exception{
			// Sends four elements with customizationRef last.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomReportInfo", new Object[]{null,ownerCode,repName,new Integer(customizationRef)});
			return (JLbsCustomReportInfo)response.Result;
	}
	
	public static JLbsCustomReportInfo getCustomizationListEx(IApplicationContext appContext, String ownerCode, String repName, int companyNr) throws Exception{
			// Takes the same arguments as getCustomizationListExWithCompany and differs only in
			// the remote method name.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomizationListEx", new Object[]{null,ownerCode,repName,new Integer(companyNr)});
			return (JLbsCustomReportInfo)response.Result;
	}
	public static JLbsCustomReportInfo getCustomizationListExWithCompany(IApplicationContext appContext, String ownerCode, String repName, int companyNr) throws Exception{
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomizationListExWithCompany", new Object[]{null,ownerCode,repName,new Integer(companyNr)});
			// Takes the same four elements as getCustomizationListEx.
			return (JLbsCustomReportInfo)response.Result;
	}
	
	public static JLbsReportFilterListEntryArray getSavedFilterList(IApplicationContext appContext, String ownerCode, int tag, int filtType) throws Exception{
			// tag and filtType are boxed and follow ownerCode.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getSavedFilterList", new Object[]{null,ownerCode,new Integer(tag),new Integer(filtType)});
			return (JLbsReportFilterListEntryArray)response.Result;
	}
	
	public static JLbsCustomReportListEntry getCustomizationByLRef(IApplicationContext appContext, Integer lref) throws Exception{
			// Delegates with forPreview false, so both overloads end in the same remote call.
			return getCustomizationByLRef(appContext,lref,false);
	
	}
	public static JLbsCustomReportListEntry getCustomizationByLRef(IApplicationContext appContext, Integer lref,boolean forPreview) throws Exception{
		// forPreview is boxed as a Boolean and sent third, after the leading null and lref.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomizationByLRef", new Object[]{null,lref,new Boolean(forPreview)});
		return (JLbsCustomReportListEntry)response.Result;

	}
	
	public static JLbsCustomReportListEntry getDefaultCustomization(IApplicationContext appContext, String moduleName, int userNr, boolean getFromAllUsers) throws Exception{
			// Sends four elements: null, the module name, the boxed user number and the boxed
			// flag.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getDefaultCustomization", new Object[]{null,moduleName,new Integer(userNr),new Boolean(getFromAllUsers)});
			return (JLbsCustomReportListEntry)response.Result;
	}
	
	public static Object getSavedFilterExtended(IApplicationContext appContext, String code, int logicalRef, int customLRef, int userNr) throws Exception{
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getSavedFilterExtended", new Object[]{null,code,new Integer(logicalRef),new Integer(customLRef),new Integer(userNr)});
			// Returns Result without a cast, so callers must check its type themselves.
			return response.Result;
	}
	
	public static byte[]  getSavedFilter(IApplicationContext appContext, String code, int logicalRef, int customLRef) throws Exception{
			// The four getSavedFilter overloads send arrays of four, five, six and three elements
			// under one remote name, and each casts the reply to byte[].
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getSavedFilter", new Object[]{null,code,new Integer(logicalRef),new Integer(customLRef)});
			return (byte[])response.Result;
	}
	
	public static byte[]  getSavedFilter(IApplicationContext appContext, String code, int logicalRef, int customLRef,int userNr) throws Exception{
			// This form adds userNr after customLRef.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getSavedFilter", new Object[]{null,code,new Integer(logicalRef),new Integer(customLRef),new Integer(userNr)});
			return (byte[])response.Result;
	}
	
	public static byte[]  getSavedFilter(IApplicationContext appContext, String code, int logicalRef, int customLRef,int companyNr, int userNr) throws Exception{
			// This form sends companyNr before userNr.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getSavedFilter", new Object[]{null,code,new Integer(logicalRef),new Integer(customLRef),new Integer(companyNr),new Integer(userNr)});
			return (byte[])response.Result;
	}
	
	
	public static byte[]  getSavedFilter(IApplicationContext appContext, String code, int logicalRef) throws Exception{
			// The shortest form, sending only the leading null, the code and logicalRef.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getSavedFilter", new Object[]{null,code,new Integer(logicalRef)});
			return (byte[])response.Result;
	}
	
	public static boolean deleteSavedFilter(IApplicationContext appContext, String code, int logicalRef) throws Exception{
			// Sends three elements. The other overload sends seven under the same remote name.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "deleteSavedFilter", new Object[]{null,code,new Integer(logicalRef)});
			return ((Boolean)response.Result).booleanValue();
	}
	
	public static boolean deleteSavedFilter(IApplicationContext appContext, String reportCode,String filterCode,int customLRef,int filterType,int companyNr,int defaultUserNr)throws Exception{
			// Sends seven elements: a leading null, then the two codes, then four boxed ints
			// ending with defaultUserNr.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "deleteSavedFilter", new Object[]{null,reportCode,filterCode,new Integer(customLRef),new Integer(filterType),new Integer(companyNr),new Integer(defaultUserNr)});
			return ((Boolean)response.Result).booleanValue();
	}
	
	public static boolean createSystemReportCustomization(IApplicationContext appContext, String customFilePath) throws Exception {
			// The file path is the only element after the leading null.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "createSystemReportCustomization", new Object[]{null,customFilePath});
			return ((Boolean)response.Result).booleanValue();
	}
	
	public static int saveCustomization(IApplicationContext appContext, String reportID, JLbsReportSaveParams saveInfo) throws Exception {
			// Sends three elements. The five-element overload adds applyAllUsers and companyNr.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "saveCustomization", new Object[]{null,reportID,saveInfo});
			return ((Integer)response.Result).intValue();
	}
	
	public static int getCustomizationStatus(IApplicationContext appContext, String reportID, JLbsReportSaveParams saveInfo) throws Exception {
			// A fixed Boolean true is always sent as the fourth element, so callers cannot change
			// that value.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomizationStatus", new Object[]{null,reportID,saveInfo,new Boolean(true)});
			return ((Integer)response.Result).intValue();
	}
	
	public static int saveCustomization(IApplicationContext appContext, String reportID, JLbsReportSaveParams saveInfo, boolean applyAllUsers, int companyNr) throws Exception {
			// applyAllUsers is boxed before companyNr at the end of the array.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "saveCustomization", new Object[]{null,reportID,saveInfo,new Boolean(applyAllUsers),new Integer(companyNr)});
			return ((Integer)response.Result).intValue();
	}
	
	public static JLbsFilterList getReportFilterList(IApplicationContext appContext, String connectionID, String reportName, int modNr) throws Exception {
			// connectionID follows the leading null in all four layout calls here, and modNr is
			// sent last.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getReportFilterList", new Object[]{null,connectionID,reportName,new Integer(modNr)});
			return (JLbsFilterList)response.Result;
	}
	
	public static String getCustomLayout(IApplicationContext appContext, String connectionID, String reportName, int modNr) throws Exception {
			// Takes the same arguments as getReportFilterList, but the reply is cast to String, so
			// a null Result returns null.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getCustomLayout", new Object[]{null,connectionID,reportName,new Integer(modNr)});
			return (String)response.Result;
	}
	
	public static boolean deleteCustomLayout(IApplicationContext appContext, String connectionID, int lref) throws Exception
	{
			// lref is boxed and sent after connectionID.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "deleteCustomLayout", new Object[]{null,connectionID, new Integer(lref)});
			return ((Boolean)response.Result).booleanValue();
	}

	public static boolean duplicateCustomLayout(IApplicationContext appContext, String connectionID, int lref)throws Exception{
			// Uses the same three-element layout as deleteCustomLayout.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "duplicateCustomLayout", new Object[]{null,connectionID, new Integer(lref)});
			return ((Boolean)response.Result).booleanValue();	
	}

	public static void setDefaultCustomization(IApplicationContext appContext, int owner, int type, int customLRef) throws Exception {
			// The response is ignored. The portal variant below sends the same layout under a
			// different remote name.
			appContext.callRemoteMethod(SERVICE, "setDefaultCustomization", new Object[]{null,new Integer(owner),new Integer(type),new Integer(customLRef)});
	}
	
	public static BasicBusinessObject getReportObject(IApplicationContext appContext, int companyNr, int userNr, int customLRef) throws Exception {
			// Sends three boxed ints after the leading null and casts the reply to
			// BasicBusinessObject.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getReportObject", new Object[]{null,new Integer(companyNr),new Integer(userNr),new Integer(customLRef)});
			return (BasicBusinessObject)response.Result;
	}
	
	public static int compare(IApplicationContext appContext, Object val1, Object val2) throws Exception {
			// Both values are sent with no leading null. The Integer reply is unboxed, so a null
			// Result throws NullPointerException.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "compare", new Object[]{val1,val2});
			return ((Integer)response.Result).intValue();
	}
	
	public static ArrayList getArchivedReportList(IApplicationContext appContext) throws Exception {
			// Sends an array holding one null element, not an empty array.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getArchivedReportList", new Object[]{null});
			return (ArrayList)response.Result;
	}
	
	public static void deleteReportInProgress(IApplicationContext appContext,long userId) throws Exception
	{
			// userId is autoboxed to a Long in the array.
			appContext.callRemoteMethod(SERVICE, "deleteReportInProgress", new Object[]{null,userId});
	}
	
	public static void deleteReportInProgress(IApplicationContext appContext,long userReportID, String host) throws Exception
	{
			// This overload adds the host string after the autoboxed report ID.
			appContext.callRemoteMethod(SERVICE, "deleteReportInProgress", new Object[]{null,userReportID,host});
	}
	
	public static void updateReportInProgressStatus(IApplicationContext appContext, long reportID, int reportStatus) throws Exception
	{
			// reportID is autoboxed to a Long and reportStatus is boxed explicitly.
			appContext.callRemoteMethod(SERVICE, "updateReportInProgressStatus", new Object[]{null,reportID, new Integer(reportStatus)});
	}
	
	public static void clearExpiredReports(IApplicationContext appContext) throws Exception
	{
			// Sends a single null element and reads no result.
			appContext.callRemoteMethod(SERVICE, "clearExpiredReports", new Object[]{null});
	}

	
	public static JLbsReportDefinition getReportDefinition(IApplicationContext appContext,String uniqueRepName, JLbsReportRunParams reportParams, Object prDlg) throws Exception
	{
		// The unique report name comes before the run parameters and dialog object, after a
		// leading null.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getReportDefinition", new Object[]{null,uniqueRepName,reportParams,prDlg});
		return (JLbsReportDefinition)response.Result;
	}
	
	public static boolean copyDefaultFilter(IApplicationContext appContext, int customizationLRef,String uniqueRepName,String filterListCode, int userNr, int companyNr, int custRef) throws Exception
	{
		// Sends seven elements: customizationLRef boxed first, then the name and filter list code,
		// then three boxed ints.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "copyDefaultFilter", new Object[]{null,new Integer(customizationLRef),uniqueRepName,filterListCode,new Integer(userNr),new Integer(companyNr),new Integer(custRef)});
		return ((Boolean)response.Result).booleanValue();
	}
	
	public static boolean makeDefaultFilter(IApplicationContext appContext, int filterListRef,String uniqueRepName, int companyNr, int custRef) throws Exception
	{
		// Sends five elements, with filterListRef boxed ahead of the report name.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "makeDefaultFilter", new Object[]{null,new Integer(filterListRef),uniqueRepName,new Integer(companyNr),new Integer(custRef)});
		return ((Boolean)response.Result).booleanValue();
	}
	
	public static boolean clearDefaultFilter(IApplicationContext appContext, int filterListRef) throws Exception
	{
		// filterListRef is autoboxed here rather than wrapped explicitly.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "clearDefaultFilter", new Object[]{null,filterListRef});
		return ((Boolean)response.Result).booleanValue();
	}
	
	public static boolean updateDefaultFilter(IApplicationContext appContext, int filterListRef, int flag) throws Exception
	{
		// flag is sent as a boxed Integer after filterListRef.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "updateDefaultFilter", new Object[]{null,new Integer(filterListRef),new Integer(flag)});
		return ((Boolean)response.Result).booleanValue();
	}

	public static void updateCustomReportDesigns(IApplicationContext appContext, String code,int[] firmArray) throws Exception
	{
			// firmArray goes as one int[] element; it is not spread into separate entries.
			appContext.callRemoteMethod(SERVICE, "updateCustomReportDesigns", new Object[]{null,code,firmArray});
	}
	
	public static void updateCustomAllReportDesigns(IApplicationContext appContext,int customizationRef) throws Exception
	{
			// Sends only the boxed customization reference after the leading null.
			appContext.callRemoteMethod(SERVICE, "updateCustomAllReportDesigns", new Object[]{null,new Integer(customizationRef)});
	}
	
	public static boolean printReportExtended(IApplicationContext appContext, JLbsReportRunParams obj, String outputFileName, boolean flag1,boolean flag2, boolean flag3) throws Exception
	{
		// The three flags are boxed in order after the output file name.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "printReportExtended", new Object[]{null,obj,outputFileName,new Boolean(flag1),new Boolean(flag2),new Boolean(flag3)});
		return ((Boolean)response.Result).booleanValue();	
	}
	
	public static boolean printReportExtended(IApplicationContext appContext, ArrayList list, JLbsReportRunParams obj, String outputFileName, boolean flag1,boolean flag2, boolean flag3) throws Exception
	{
		// The list is inserted directly after the leading null, so this array holds seven elements
		// against six in the other overload.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "printReportExtended", new Object[]{null,list,obj,outputFileName,new Boolean(flag1),new Boolean(flag2),new Boolean(flag3)});
		return ((Boolean)response.Result).booleanValue();	
	}
	
	public static boolean saveReportInfo(String repName, JLbsReportRunParams reportParams,	IReportRenderer renderer, IApplicationContext appContext) throws Exception
	{
		// Here null is the last element, not the first, and the array follows the Java parameter
		// order without appContext.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "saveReportInfo", new Object[]{repName,reportParams,renderer,null});
		return ((Boolean)response.Result).booleanValue();
	}

	public static boolean updateReportInfo(boolean isExecuted, long reportID, IApplicationContext appContext) throws Exception
	{
		// isExecuted and reportID are boxed in that order, with null last.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "updateReportInfo", new Object[]{new Boolean(isExecuted),new Long(reportID),null});
		return ((Boolean)response.Result).booleanValue();
	}
	
	public static Map getIgnoredVariables(IApplicationContext appContext) throws Exception {
		// Sends an empty array and returns a raw Map, or null when Result is null.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getIgnoredVariables", new Object[]{});
		return (Map)response.Result;
	}
	
	public static Calendar getNextScheduledTime(IApplicationContext appContext, JLbsAlertDef alertDef,Calendar after) throws Exception
	{
		// Sends the alert definition and the lower-bound Calendar with no leading null.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getNextScheduledTime", new Object[]{alertDef,after});
		return (Calendar)response.Result;
		
	}
	
	public static ArrayList getServerDriverList(IApplicationContext appContext) throws Exception
	{
		// The ArrayList cast passes a null Result through unchanged.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getServerDriverList", new Object[]{});
		return (ArrayList)response.Result;

	}
	
	public static ArrayList getFolderContentsForServer(IApplicationContext appContext, String driver, String file) throws Exception
	{
		// The array lists file before driver, the reverse of the parameter order, and the remote
		// side receives them in that order.
		RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getFolderContentsForServer", new Object[]{file,driver});
		return (ArrayList)response.Result;
	}
	
	public static boolean canExecuteReport(IApplicationContext appContext,Boolean portal, int userNr){
		try
		{
			// Only the boxed userNr is sent.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "canExecuteReport", new Object[]{new Integer(userNr)});
			return ((Boolean)response.Result).booleanValue();
		}
		catch (Exception e)
		{
			// Any Exception, including ClassCastException, or NullPointerException from a null
			// Result, becomes false instead of reaching the caller.
			return false;
		}
	}
	
	public static boolean canExecuteReport(IApplicationContext appContext) 
	{
		try
		{
			// Sends an empty array, and failures are turned into false in the same way as the
			// other overload.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "canExecuteReport", new Object[]{});
			return ((Boolean)response.Result).booleanValue();
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public static void setPortalDefaultCustomization(IApplicationContext appContext, int owner, int type, int customLRef) throws Exception {
		// The remote name here is "setDefaultPortalCustomization", which differs from the Java
		// method name; keep this in mind when matching calls to the remote side.
		appContext.callRemoteMethod(SERVICE, "setDefaultPortalCustomization", new Object[]{null,new Integer(owner),new Integer(type),new Integer(customLRef)});
}
	
	public static void removePrintedPDF(IApplicationContext appContext, long id) throws Exception
	{
			// The id is boxed as a Long and sent with no leading null.
			appContext.callRemoteMethod(SERVICE, "removePrintedPDF", new Object[]{new Long(id)});
	}
	
	public static void clearPrintedPDFs(IApplicationContext appContext) throws Exception
	{
			// Sends an empty array and ignores the response.
			appContext.callRemoteMethod(SERVICE, "clearPrintedPDFs", new Object[]{});
	}
	
	 public static String getDefaultPrinterName(IApplicationContext appContext, int clientCompNr) throws Exception
	    {
		 RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getDefaultPrinterName", new Object[]{null,new Integer(clientCompNr)});
		 // instanceof is false for null, so both a null Result and a non-String Result return
		 // null.
		 if(response.Result instanceof String) {
			 return (String) response.Result;
		 } 
		 return null;
	    }
	 
	 public static int getDefaultZoomFactor(IApplicationContext appContext, int compNr) throws Exception
	 {
		  // Fallback zoom value. For example, a Result of Integer 150 returns 150, while a null
		  // Result or a String Result returns 100.
		  int defaultZoomValue = 100;
		  RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getDefaultZoomFactor", new Object[]{null,new Integer(compNr)});
		  // The Integer is unboxed to the int return type only after the instanceof check, so it
		  // cannot throw NullPointerException.
		  if(response.Result instanceof Integer)
			  return (Integer)response.Result;
		  else
		      return defaultZoomValue;
	 }
			
	 public static String getServerReportURL(IApplicationContext appContext, String path, boolean isPending) throws Exception
	    {
			// Like getDefaultPrinterName, this returns null for any Result that is not a String.
			RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getServerReportURL", new Object[]{null,path,new Boolean(isPending)});
			if(response.Result instanceof String) {
				return (String) response.Result;
		    }
		    return null;
	    }
	
	 public static String getServerReportURL(IApplicationContext appContext, String path, long reportID, boolean isPending) throws Exception
	 {
		 // reportID is boxed as a Long between path and isPending, so this array holds four
		 // elements against three.
		 RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getServerReportURL", new Object[]{null,path, new Long(reportID),new Boolean(isPending)});
		 if(response.Result instanceof String) {
			 return (String) response.Result;
		 }
		 return null;
		
	 }
	 
	 public static JLbsReportUserPreference getPrinterPreferences(IApplicationContext appContext,int clientCompNr ) throws Exception{
		 // Sends only the boxed client company number after the leading null.
		 RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getPrinterPreferences", new Object[]{null,new Integer(clientCompNr)});
		 return (JLbsReportUserPreference)response.Result;
	 }
	 
	 public static Integer savePrinterPreferences(IApplicationContext appContext,JLbsReportUserPreference prefs) throws Exception{
		 // The Integer is returned without unboxing, so a null Result gives null.
		 RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "savePrinterPreferences", new Object[]{null,prefs});
		 return (Integer)response.Result;
	 }
	 
	 public static boolean isEasyReport(IApplicationContext appContext, String repName) throws Exception {
		 try{
		 // Any Exception from the call or from the Boolean unboxing is caught below and becomes
		 // false.
		 RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "isEasyReport", new Object[]{null,repName});
		 return ((Boolean)response.Result).booleanValue();
		 }catch (Exception e) {
			 return false;
		}
		
		 
	 }
	 
	 public static QueryBusinessObjects getEasyReportCustomizations(IApplicationContext appContext, String id) throws Exception{
		 // The id string follows the leading null, and the reply is cast to QueryBusinessObjects.
		 RemoteMethodResponse response =appContext.callRemoteMethod(SERVICE, "getEasyReportCustomizations", new Object[]{null,id});
		 return (QueryBusinessObjects) response.Result;
	 }
}
