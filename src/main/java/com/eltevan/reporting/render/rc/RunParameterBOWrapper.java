/*
 * Fills in table-prefix and work-product settings for a fixed set of general-ledger reports before
 * they run. prepareBOParameters picks the case by report name and reads radio-button choices from
 * the run's filter values through getSelectedFilterValue. It stores the resulting
 * JLbsReportBOProperty in the run's special work products under key 37. Reports with any other
 * name are left unchanged.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.reporting.render.JLbsReportBOProperty;
import com.eltevan.reporting.render.JLbsReportRunParams;

public class RunParameterBOWrapper {
	public static void prepareBOParameters (JLbsReportRunParams run) {
		JLbsFilterValueInfo[] filterValues = run.getFilterValues();		
		if( run.getReportName().equals("GLRPADExtract")){
			filterValues = run.getFilterValues();
			String prefix = null;
			JLbsReportBOProperty reportboprops = null;
			String WPName = null;
			boolean isOpenAccount = false;

			// Filter 20 holds the draft or approved choice here; only index 1 means draft, and a
			// missing filter yields -1, which counts as approved.
			int openAccountOrientation = getSelectedFilterValue(filterValues, 20, -1);
			if (openAccountOrientation == 1){ // Draft selection
				prefix = "DRF";
				isOpenAccount = true;
			} 
			// Filter 1000 picks the chart: 0, 1 or 2 map to main, second or third, and any other
			// value, including -1, leaves WPName null.
			int selectedBookSlip = getSelectedFilterValue(filterValues, 1000, -1);
			if (isOpenAccount){
				if (selectedBookSlip == 0)
					WPName = "DraftGLSlipMainChart";
				else if (selectedBookSlip == 1)
					WPName = "DraftGLSlipSecondChart";
				else if (selectedBookSlip == 2) 
					WPName = "DraftGLSlipThirdChart";
			}
			else{  // Approved selection
				if (selectedBookSlip == 0)
					WPName = "ApprovedGLSlipMainChart";
				else if (selectedBookSlip == 1)
					WPName = "ApprovedGLSlipSecondChart";
				else if (selectedBookSlip == 2) 
					WPName = "ApprovedGLSlipThirdChart";
			}
			// The property is stored even when prefix or WPName is null; filter 20 set to {1} with
			// filter 1000 set to {0} gives DRF and DraftGLSlipMainChart.
			reportboprops = new JLbsReportBOProperty();
			reportboprops.tablePrefix = prefix;
			reportboprops.workProductName = WPName;

			run.getSpecialWorkProducts().put(new Integer(37), reportboprops);

		}else if( run.getReportName().equals("GLRPADTransactions")){
			filterValues = run.getFilterValues();
			String prefix = null;
			JLbsReportBOProperty reportboprops = null;

			// This report reads filter 23 and sets only the prefix; workProductName stays
			// unassigned.
			int openAccountOrientation = getSelectedFilterValue(filterValues, 23, -1);
			if (openAccountOrientation == 1) {// Draft selection
				prefix = "DRF";
			} 
			reportboprops = new JLbsReportBOProperty();
			reportboprops.tablePrefix = prefix;
			run.getSpecialWorkProducts().put(new Integer(37), reportboprops); 

		}else if( run.getReportName().equals("GLRPExtractLedger") || run.getReportName().equals("GLRPProjectExtractLedger")
				|| run.getReportName().equals("GLRPSummarySlipList") || run.getReportName().equals("GLRPDetailedSlipList")
				|| run.getReportName().equals("GLRPSafeDepositJournal")){
			filterValues = run.getFilterValues();
			String prefix = null;
			JLbsReportBOProperty reportboprops = null;
			String WPName = null;
			boolean isOpenAccount = false;

			int openAccountOrientation = -1;
			// The draft choice is in filter 30 for these reports, but in filter 8 for
			// GLRPSafeDepositJournal.
			int openAccountID = 30;
			if(run.getReportName().equals("GLRPSafeDepositJournal") ){
				openAccountID = 8;
			}
			openAccountOrientation = getSelectedFilterValue(filterValues, openAccountID, -1);
			if (openAccountOrientation == 1){ // Draft selection
				prefix = "DRF";
				isOpenAccount = true;
			} 
			int selectedBookSlip = getSelectedFilterValue(filterValues, 1000, -1);
			if (isOpenAccount){
				if (selectedBookSlip == 0)
					WPName = "DraftGLSlipMainChart";
				else if (selectedBookSlip == 1)
					WPName = "DraftGLSlipSecondChart";
				else if (selectedBookSlip == 2) 
					WPName = "DraftGLSlipThirdChart";
			}
			else{  // Approved selection
				if (selectedBookSlip == 0)
					WPName = "ApprovedGLSlipMainChart";
				else if (selectedBookSlip == 1)
					WPName = "ApprovedGLSlipSecondChart";
				else if (selectedBookSlip == 2) 
					WPName = "ApprovedGLSlipThirdChart";
			}
			reportboprops = new JLbsReportBOProperty();
			reportboprops.tablePrefix = prefix;
			reportboprops.workProductName = WPName;

			run.getSpecialWorkProducts().put(new Integer(37), reportboprops);
		}
	}
	/**
	 * Returns the single index of the first filter with this ID whose value is an int array of
	 * length exactly one. Matching filters with other values are skipped, and def is returned for
	 * a null array or no match.
	 */
	private static int getSelectedFilterValue( JLbsFilterValueInfo[] filters , int filterID, int def){
		if(filters == null)
			return def;
		int ret = def ;
		for(int i=0 ; i< filters.length; i++){
			if(filters[i].getID() != filterID )
				continue;
			if(filters[i].getValue() instanceof int[]){
				int[] radioIndices = (int[])filters[i].getValue();
				if(radioIndices != null && radioIndices.length == 1)
					return radioIndices[0];
			}
		}
		return ret;
	}
}
