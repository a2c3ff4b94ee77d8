/*
 * Static access to reporting-wide settings: job controller, printing animation label, environment
 * variables, printed PDF paths, currency base, culture and URL action handler. Most of these live
 * in a JLbsReportingParamsFieldHolder obtained through LbsClassInstanceProvider.getInstanceByClass
 * on each call. The reporting URI and the workflow view handler are plain static fields. Loading
 * the class registers JLbsReportExtraFunctions with JLbsExpressionVarFunctions. The currency and
 * culture getters prefer a value stored on the owning report before falling back to the holder.
 */
package com.eltevan.reporting;

import com.eltevan.expression.JLbsExpressionVarFunctions;
import com.eltevan.expression.JLbsReportExtraFunctions;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.interfaces.ILbsURLActionHandler;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.interfaces.IWFReportViewHandler;
import com.eltevan.reporting.render.rc.JLbsReportJobController;
import com.eltevan.reporting.render.rc.JLbsReportPreviewJob;
import com.eltevan.reporting.render.rc.PrintingAnimationLabel;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.LbsClassInstanceProvider;

import java.util.HashMap;
import java.util.Map;

public class JLbsReportingParams {

	/**
	 * Holds the settings. Its constructor creates a new job controller and two empty maps, while
	 * the label, URL handler, currency base and culture start as null.
	 */
	public static class JLbsReportingParamsFieldHolder {
		private ILbsURLActionHandler ms_URLActionHandler;
		private PrintingAnimationLabel ms_Label;
		private JLbsReportJobController ms_JobController ;
		private Map<String, Object> ms_EnviromentVars;
		private Map<Long, String> ms_PrintedPDFReports;
		private JLbsCurrenciesBase ms_CurrencyBase; 
		private ILbsCultureInfo ms_Culture;
		
		public JLbsReportingParamsFieldHolder(){
			ms_JobController = new JLbsReportJobController();
			
			ms_EnviromentVars = new HashMap<String, Object>();
			ms_PrintedPDFReports = new HashMap<Long, String>();
		}
		
		/**
		 * Which holder instance comes back is decided by LbsClassInstanceProvider, so every
		 * accessor below goes through this call instead of caching a reference.
		 */
		private static JLbsReportingParamsFieldHolder getInstance(){
			return (JLbsReportingParamsFieldHolder)LbsClassInstanceProvider.getInstanceByClass(JLbsReportingParamsFieldHolder.class);
		}

	}

	static{
		// Runs once, when the class is initialized.
		JLbsExpressionVarFunctions.addFunctions(new JLbsReportExtraFunctions());
	}
	/**
	 * The body is empty, so calling it only forces the class to initialize and the static block
	 * above to run.
	 */
	public static void touch(){}
	
	public static JLbsReportJobController getJobController(){
		return JLbsReportingParamsFieldHolder.getInstance().ms_JobController;
	}
	
	/**
	 * A job is dropped without notice when no label has been set.
	 */
	public static void addReportJob(JLbsReportPreviewJob job){
		if(getLabel() != null){
			getLabel().addJob(job);
		}
	}
	
	/**
	 * Putting a key that is already present replaces its path.
	 */
	public static void addPrintedPDFFile(long key, String pdfFilePath){
		JLbsReportingParamsFieldHolder.getInstance().ms_PrintedPDFReports.put(key, pdfFilePath);
	}
	public static String getPrintedPDFFile(long key){
		return JLbsReportingParamsFieldHolder.getInstance().ms_PrintedPDFReports.get(key);
	}
	
	public static IWFReportViewHandler ms_WFReportHandler;
	
	public static JLbsCurrenciesBase getCurrencyBase() {
		return getCurrencyBase(null);
	}
	
	/**
	 * A non-null report variable "CLI-CURRENCIES" overrides the holder's value. With a null
	 * ownerReport or no such variable, the holder's currency base is used. The cast requires that
	 * variable to be a JLbsCurrenciesBase.
	 */
	public static JLbsCurrenciesBase getCurrencyBase(IVariableHolder ownerReport) {
		if(ownerReport != null)
		{
			JLbsCurrenciesBase base = (JLbsCurrenciesBase)ownerReport.getVariable("CLI-CURRENCIES");
			if (base != null) {
				return base;
			}
		}
		return JLbsReportingParamsFieldHolder.getInstance().ms_CurrencyBase; 
	}
	
	public static void setCurrencyBase(JLbsCurrenciesBase currenciesBase) {
		// The setter locks on the class object, but getCurrencyBase reads without that lock.
		synchronized (JLbsReportingParams.class) {
			JLbsReportingParamsFieldHolder.getInstance().ms_CurrencyBase = currenciesBase;
		}
	}
	
	public static ILbsCultureInfo getCulture() {
		return getCulture(null);
	}
	
	/**
	 * Follows the same lookup as getCurrencyBase, using the report variable "CLI-CULTUREINFO" and
	 * falling back to the holder's culture.
	 */
	public static ILbsCultureInfo getCulture(IVariableHolder ownerReport) {
		if (ownerReport != null) {
			ILbsCultureInfo cultureInfo = (ILbsCultureInfo)ownerReport.getVariable("CLI-CULTUREINFO");
			if (cultureInfo != null) {
				return cultureInfo;
			}
		}
		return JLbsReportingParamsFieldHolder.getInstance().ms_Culture;
	}
	
	public static void setCulture(ILbsCultureInfo culture) {
		synchronized (JLbsReportingParams.class) {
			JLbsReportingParamsFieldHolder.getInstance().ms_Culture = culture;
		}
	}
	
	public static void setURLActionHandler(ILbsURLActionHandler handler) {
		JLbsReportingParamsFieldHolder.getInstance().ms_URLActionHandler = handler;
	}
	
	public static ILbsURLActionHandler getURLActionHandler() {
		return JLbsReportingParamsFieldHolder.getInstance().ms_URLActionHandler;
	}
	
	public static void setWFReportViewHandler(IWFReportViewHandler handler) {
		synchronized (JLbsReportingParams.class) {
			ms_WFReportHandler = handler;
		}
	}
	
	public static IWFReportViewHandler getWFReportViewHandler() {
		synchronized (JLbsReportingParams.class) {
			return ms_WFReportHandler;
		}
	}
	
	/**
	 * Adds a trailing slash to a non-empty URI, so "reports" is stored as "reports/". Values that
	 * JLbsStringUtil.isEmpty treats as empty are stored unchanged.
	 */
	public static void setReportingURI(String uri) {
		synchronized (JLbsReportingParams.class) {
			if (!JLbsStringUtil.isEmpty(uri) && uri.endsWith("/") == false) {
				uri = uri + "/";
			}
			ms_ReportingURI = uri;
		}
	}
	
	/**
	 * Reads the field without the lock that setReportingURI holds.
	 */
	public static String getReportingURI() {
			return ms_ReportingURI;
	}
	public static PrintingAnimationLabel getLabel() {
		return JLbsReportingParamsFieldHolder.getInstance().ms_Label;
	}
	public static void setLabel(PrintingAnimationLabel mLabel) {
		JLbsReportingParamsFieldHolder.getInstance().ms_Label = mLabel;
	}
	public static void SetEnviromentReportVar(String id, Object value) {
		JLbsReportingParamsFieldHolder.getInstance().ms_EnviromentVars.put(id,value);
	}
	public static Object GetEnviromentReportVar(String id) {
		return JLbsReportingParamsFieldHolder.getInstance().ms_EnviromentVars.get(id);
	}
	/**
	 * The field is public and writable, so a direct assignment bypasses the trailing-slash
	 * handling in setReportingURI.
	 */
	public static String ms_ReportingURI = null;
	
	/**
	 * The long key is boxed to Long, so it matches the keys stored by addPrintedPDFFile.
	 */
	public static void removePrintedPDF(long logicalIndex){
		JLbsReportingParamsFieldHolder.getInstance().ms_PrintedPDFReports.remove(logicalIndex);
	}
	
	public static void clearPrintedPDFs(){
		JLbsReportingParamsFieldHolder.getInstance().ms_PrintedPDFReports.clear();
	}

}
