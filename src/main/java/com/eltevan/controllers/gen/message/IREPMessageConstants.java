/*
 * Declares string constants whose values are identical to their own names. They cover mail
 * recipient checks, report scheduling, queueing and archiving, definition lookups, Excel export
 * results, connection refusal, redirection and program exit. As interface fields they are
 * implicitly public, static and final, so any implementing class can use them unqualified.
 */
package com.eltevan.controllers.gen.message;

public interface IREPMessageConstants {
	String  MAILTO_MUST_BE_SPESICFIED 		= "MAILTO_MUST_BE_SPESICFIED";
	String  REPORT_SCHEDULED 				= "REPORT_SCHEDULED";
	String  REPORT_CLOSE  					= "REPORT_CLOSE";
	String  EXIT_WITH_NO_DEF   				= "EXIT_WITH_NO_DEF";
	String  EXCEPTION_OCCURED_REP 			= "EXCEPTION_OCCURED_REP";
	String  DUPLICATE_TAG_NUMBER 			= "DUPLICATE_TAG_NUMBER";
	String  WP_DEFS_FOUND		 			= "WP_DEFS_FOUND";
	String  NO_WP_DEF_FOUND		 			= "NO_WP_DEF_FOUND";
	String  NO_RECORD_SELECTED 				= "NO_RECORD_SELECTED";
	String  REPORT_IN_QUEUE 				= "REPORT_IN_QUEUE";
	String  REPORT_IN_ARCHIVE_REQUEST 		= "REPORT_IN_ARCHIVE_REQUEST";
	String  REPORT_TYPE_DIRECT 				= "REPORT_TYPE_DIRECT";
	String  EXCEL_EXPORT_OK 				= "EXCEL_EXPORT_OK";
	String  EXCEL_EXPORT_FAILED 			= "EXCEL_EXPORT_FAILED";
	String  EXIT_PROGRAM 					= "EXIT_PROGRAM";
	String  REPORT_START 					= "REPORT_START";
	String  BATCH_NODE_CONN_REFUSED = "BATCH_NODE_CONN_REFUSED";
	String  REPORT_NODE_CONN_REFUSED = "REPORT_NODE_CONN_REFUSED";
	String  REPORT_REDIRECTED = "REPORT_REDIRECTED";
	String  BATCH_REDIRECTED = "BATCH_REDIRECTED";
}
