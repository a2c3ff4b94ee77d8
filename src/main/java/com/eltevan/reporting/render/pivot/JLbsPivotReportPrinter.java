/*
 * Collects a report's table sections as pivot data. While the report prints, printTableCells reads
 * each section's column values. The header section supplies the column names, and each pass over
 * the regular section becomes one row, stored in a cache-backed table under sequential integer
 * ids. processTableReport then pads or trims the names to the widest row and passes the printer to
 * the execution handler's showPivot. printReport first resets all collection state and draws a
 * fresh report id, so each run fills a new cache table.
 */
package com.eltevan.reporting.render.pivot;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.ILbsPivotReportPrinter;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.pivottable.PivotCellValue;
import com.eltevan.controls.pivottable.PivotCellValues;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.platform.interfaces.ICachedHashTable;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.xls.JLbsReportXLSPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class JLbsPivotReportPrinter extends JLbsReportXLSPrinter implements ILbsPivotReportPrinter{
	    
		private JLbsRunContextParameters m_CtxParams;
		private JLbsReportRunParams m_RunParams;
        private String m_ReportTitle;
        private String m_ReportName;
        private IReportReader m_ReportReader;
        /**
         * Column captions from the header section; null until a header section is chosen.
         */
        private List<String> m_ColumnNames = null;
        /**
         * Rows keyed by id, obtained from the cache manager under the report name joined with
         * m_ReportId.
         */
        private ICachedHashTable<Integer, PivotCellValues> m_DataList = null;
        /**
         * Next row key; starts at 0 and rises by one per stored row, so the keys run contiguously
         * from 0.
         */
        private int id = 0;
        /**
         * Ids of the sections chosen as header and row source. The Found flags are set only when a
         * section carried the pivot section-type marker, not when the first plain section of that
         * type was taken.
         */
        private Integer m_HeaderSectionId = null;
        private Integer m_RegularSectionId = null;
        private boolean m_HeaderSectionFound = false;
        private boolean m_RegularSectionFound = false;
        /**
         * Millisecond timestamp appended to the report name to name the cache table.
         */
        private long m_ReportId = 0;
                
        public JLbsPivotReportPrinter(JLbsRunContextParameters ctxParams, JLbsReportExecParams execParams, JLbsReportRunParams runParams,IReportReader reportReader) {            
            m_CtxParams = ctxParams;
            m_ReportTitle=execParams.getRepName();
            m_ReportName = runParams.getReportName();
            m_ReportReader = reportReader;
            m_RunParams = runParams;
            // The handler receives this printer before the body sets m_ReportId, so at that point
            // the id still holds its initial 0.
            if(m_RunParams.getReportExecutionHandler() != null) {
            	m_RunParams.getReportExecutionHandler().initialize(this, execParams);
            }
            try {
            	synchronized(JLbsPivotReportPrinter.class) {
            		m_ReportId = Calendar.getInstance().getTimeInMillis();
            	}
            }catch (Exception e) {
			}
        }
        
        /**
         * Starts from the column's own value, but when the column's control is a field, the
         * field's value replaces it, falling back to the field caption if that value is null.
         * Returns null if either argument is null.
         */
        private Object getColumnValue(JLbsReportSectionColumn col, JLbsReportControlList ctrlList){
            Object value = null;
            if(col != null && ctrlList != null)
            {
                value = col.readValue();
                JLbsReportControl oControl = ctrlList.getControlByID(col.getCtrlID());
                if (oControl instanceof JLbsRCField){
                    JLbsRCField oField = (JLbsRCField)oControl;
                    value = oField.readFieldValue();
                    if (value == null){
                        value = oField.getCaption();
                    }
                }                    
            }
            return value;
        }
        
        public void updateReportID() {
        	this.m_ReportId = Calendar.getInstance().getTimeInMillis();
        }
        
        /**
         * Clearing first keeps a repeated run from appending to the previous run's names and rows,
         * and the new id gives it a separate cache table.
         */
        public void printReport() {
        	clearAll();
        	super.printReport(m_ReportReader, m_RunParams.isServerSidePrint());
        }
        
        private void clearAll() {
            this.m_ColumnNames = null;
            this.m_DataList = null;
            this.id = 0;
            this.m_HeaderSectionId = null;
            this.m_RegularSectionId = null;
            this.m_HeaderSectionFound = false;
            this.m_RegularSectionFound = false;
            updateReportID();
        }
        
        /**
         * Called for each printed section. Returns 0 normally, including for skipped section
         * types, and 2 when reading the cells throws.
         */
        @Override
        public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList)
        {
            // section types whose cells are collected
            Integer [] inclusionList = new Integer[]{JLbsReportSection.SECTYPE_HEADER, JLbsReportSection.SECTYPE_REGULAR, JLbsReportSection.SECTYPE_REPORTEND};
            if (control != null){
                // Searches the owning section list once for a section marked as the pivot header;
                // if one is found, only that section supplies column names.
                if(m_HeaderSectionId == null){                	
                	JLbsReportSectionList list = control.readOwner();
                	if(list != null){
                		for(int i =0; i < list.size(); i++){
                			JLbsReportSection section = list.get(i);
                			if(section.getTablePivotSecType() == JLbsReportSection.TABLE_PIVOT_SECTYPE_HEADER){
                				this.m_HeaderSectionId = section.getSectionID();
                				this.m_HeaderSectionFound = true;
                				this.m_ColumnNames = new ArrayList<String>();
                				break;
                			}
                		}
                	}
                }
                // Same one-time search for the section marked as the pivot row source; finding it
                // also creates the cache table.
                if(m_RegularSectionId == null){                	
                	JLbsReportSectionList list = control.readOwner();
                	if(list != null){
                		for(int i =0; i < list.size(); i++){
                			JLbsReportSection section = list.get(i);
                			if(section.getTablePivotSecType() == JLbsReportSection.TABLE_PIVOT_SECTYPE_REGULAR){
                				this.m_RegularSectionId = section.getSectionID();
                				this.m_RegularSectionFound = true;
                				this.m_DataList = JLbsComponentHelper.getCacheManager().getCachedHashTable(m_ReportName + this.m_ReportId, Integer.class, PivotCellValues.class, false);
                				break;
                			}
                		}
                	}
                }
            }
            if (columnList != null && control != null)
            {                
                // Only header, regular and report-end sections pass this test; report-end is then
                // skipped as well, so only header and regular sections contribute.
                if (!Arrays.asList(inclusionList).contains(control.getSectionType()))
                    return 0;
                if (control.getSectionType() == JLbsReportSection.SECTYPE_REPORTEND)
                    return 0;
                Object value = null;
                JLbsReportControlList controlList = control.acquireControlsList();
                try{
            	    JLbsReportSectionColumn col = null;
            	    int listSize = columnList.size();
            	    ArrayList<PivotCellValue> vector = new ArrayList<PivotCellValue>();
            	    for(int idx = 0; idx < listSize; idx++)
                    {
                	    col = columnList.getSectionColumn(idx);
                	    value = getColumnValue(col, controlList);
                	    // Marked header: each value's text is added only once, so a repeated
                	    // caption keeps just its first position.
                	    if(this.m_HeaderSectionFound && control.getSectionID() == this.m_HeaderSectionId){
            		        if(!this.m_ColumnNames.contains(value.toString())){
            		            this.m_ColumnNames.add(value.toString());
            		        }
                	    }
                	    
                	    // Marked row section: every column yields a cell, left empty when the
                	    // value is null.
                	    if(this.m_RegularSectionFound && control.getSectionID() == this.m_RegularSectionId){
            		        PivotCellValue pcv = PivotCellValue.EMPTY();
            		        if(value != null){
            		            pcv.setValue(value);
            		        }
            		        vector.add(pcv);
                	    }          	    
                	    
                	    // Fallback when no header is marked: the first plain header section met
                	    // becomes the header, and a later header with another id stops this pass
                	    // without adding names.
                	    if(!this.m_HeaderSectionFound && control.getSectionType() == JLbsReportSection.SECTYPE_HEADER){
                	    	if(this.m_HeaderSectionId == null){
                	    		this.m_HeaderSectionId = control.getSectionID();
        	    	    	    this.m_ColumnNames = new ArrayList<String>();
                	    	}else{
                	    		if(control.getSectionID() != this.m_HeaderSectionId){
                	    			break;
                	    		}
                	    	}
                	    	
            	    	    this.m_ColumnNames.add(value.toString());
                	    }else if(!this.m_RegularSectionFound && control.getSectionType() == JLbsReportSection.SECTYPE_REGULAR){
                	    	// Fallback for rows: the first plain regular section fixes the row
                	    	// source and creates the cache table, and a regular section with
                	    	// another id ends the pass.
                	    	if(this.m_RegularSectionId == null){
                	    		if(this.m_HeaderSectionId == null){
                	    			LbsConsole.getLogger(getClass()).warn("no header section found!!!");
                	    		}
                	    		
                	    		this.m_RegularSectionId = control.getSectionID();
                				this.m_DataList = JLbsComponentHelper.getCacheManager().getCachedHashTable(m_ReportName + this.m_ReportId, Integer.class, PivotCellValues.class, false);
                	    	}else{
                	    		if(control.getSectionID() != this.m_RegularSectionId){
                	    			break;
                	    		}
                	    	}
                	    	PivotCellValue pcv = PivotCellValue.EMPTY();
            		        if(value != null){
            		            pcv.setValue(value);
            		        }
            		        vector.add(pcv);
                	    }
                    }
            	    // A row is stored only with at least two cells. For example, a one-column pass
            	    // stores nothing and leaves id unchanged. The handler sees the row before it
            	    // goes into the table.
            	    if(vector.size() > 1){
            	        PivotCellValues pivotCellValues = new PivotCellValues(vector.toArray(new PivotCellValue[0]));
                        if (m_RunParams.getReportExecutionHandler() != null) {
                            m_RunParams.getReportExecutionHandler().putRecord(this.id, pivotCellValues);
                        }						
            	        this.m_DataList.put(this.id, pivotCellValues);
            	        this.id++;
            	    }
                }catch(Exception ex){
            	    LbsConsole.getLogger(getClass()).error(ex);
            	    return 2;
                }
            }            
            return 0;
        }
                
        
        /**
         * Runs after printing. Width is the longest stored row; for example, two header names and
         * rows of 3 and 4 cells give the names plus "2" and "3".
         */
        public void processTableReport(){
        	int maxColumns = 0;
        	if(this.m_DataList != null){
                // Reads keys 0 to size minus 1, which works because ids are assigned consecutively
                // from 0.
                for(int index = 0; index < this.m_DataList.size(); index++){
            	    PivotCellValues rowObject = this.m_DataList.get(index);
                	Integer count = rowObject.getArray().length;        	
            	    if(count.intValue() > maxColumns){
                        maxColumns = count.intValue();
                    }
                }
                
                // Asks the client context to load the pivot grid libraries before display. A
                // failure is only logged, and the pivot is still shown.
                if (m_CtxParams.ClientContext instanceof IClientContext) {
                    try {
                    	((IClientContext) m_CtxParams.ClientContext).loadJAR("jide-pivot.jar;jide-grids.jar;jide-common.jar", false, true);
                    } catch (Exception e) {
                        LbsConsole.getLogger(getClass()).error(e);
                    }
                }

                if(this.m_ColumnNames == null){
            	    this.m_ColumnNames = new ArrayList<String>();
                }
                for(int index = this.m_ColumnNames.size(); index < maxColumns; index++){
            	    this.m_ColumnNames.add(String.valueOf(index));
                }
                
                // More names than the widest row, for example a header longer than any stored row,
                // are cut back to that width.
                if(m_ColumnNames.size() > maxColumns){
                	removeColumnNames(maxColumns, this.m_ColumnNames.size());
                }
        	}
        	// Creates an empty table and name list when nothing was collected, so the handler's
        	// getters return non-null objects.
        	if(this.m_DataList == null){
        		this.m_DataList = JLbsComponentHelper.getCacheManager().getCachedHashTable(m_ReportName + this.m_ReportId, Integer.class, PivotCellValues.class, false);
        	}
        	if(this.m_ColumnNames == null){
        		this.m_ColumnNames = new ArrayList<String>();
        	}
        	if (m_RunParams.getReportExecutionHandler() != null) {
        		m_RunParams.getReportExecutionHandler().showPivot(this);
        	}
        }
        
        /**
         * Removes the last name, then recurses until the list is no longer than size; headerSize
         * must be the current list size. For example, 5 names with size 3 removes index 4, then
         * index 3.
         */
        private void removeColumnNames(int size, int headerSize) {
        	m_ColumnNames.remove(headerSize - 1);
        	int lastHeaderSize = m_ColumnNames.size();
        	if(size < lastHeaderSize) {
            	removeColumnNames(size, lastHeaderSize);
        	}
		}
        
        /**
         * Left empty, so this printer prepares no output buffer of its own.
         */
        @Override
        protected void initializeBuffer(String p_strRepName)
        {
        }

        /**
         * Reports success without saving anything in this class.
         */
        @Override
        protected boolean saveReport()
        {
            return true;
        }
        
        /**
         * Package-level accessors read by the execution handler when it builds the pivot view.
         */
        JLbsRunContextParameters getCtxParams() {
        	return m_CtxParams;
        }
        
        @Override
        public JLbsReportRunParams getRunParams() {
        	return m_RunParams;
        }
        
        public ICachedHashTable<Integer, PivotCellValues> getDataList() {
        	return m_DataList;
        }
        
        public List<String> getColumnNames(){
        	return m_ColumnNames;
        }
        
        String getReportName() {
        	return m_ReportName;
        }
}
