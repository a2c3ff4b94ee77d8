/*
 * Collects the cells of a printed report into an in-memory table and shows them in a table dialog
 * rather than writing a file. The report engine calls printTableCells once per printed section,
 * and the first call picks which header section and which regular section feed the table. It
 * prefers sections marked as table-pivot header or regular, and otherwise falls back to the first
 * plain header or regular section printed. Header cells become column captions, and
 * regular-section cells become RowObject rows in a cached list keyed by report name plus creation
 * time. After printing, processTableReport fits the captions to the widest row and opens the
 * dialog, and saveReport sends the row count to the server.
 */
package com.eltevan.reporting.render.tablereport;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.tablereport.RowObject;
import com.eltevan.controls.tablereport.TableReportDlg;
import com.eltevan.controls.tablereport.TableReportInfo;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.platform.interfaces.ICachedList;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.render.MultiBufferClientReportReader;
import com.eltevan.reporting.render.xls.JLbsReportXLSPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class JLbsTableReportPrinter extends JLbsReportXLSPrinter{
private JLbsRunContextParameters m_CtxParams;
	
	/**
	 * Column captions; entry 0 is an empty caption that matches the empty first cell of every row.
	 */
	private Vector<String> m_HeaderNames = null; 
	/**
	 * Kept parallel to m_HeaderNames, one value per caption, and every value added here is 2.
	 */
	private Vector<Integer> m_HorizontalAlignments = null; 
	/**
	 * Rows of the table, fetched from the cache manager under m_ReportName + m_ReportId once the
	 * regular section is known.
	 */
	private ICachedList<RowObject> m_DataList = null;
	/**
	 * Running row number handed to each new RowObject.
	 */
	private int id=0;
	/**
	 * The Found flags are only set when a pivot-marked section was located; the plain-section
	 * fallback sets just the ids.
	 */
	private Integer m_HeaderSectionId=null;
	private Integer m_RegularSectionId=null;
	private boolean m_HeaderSectionFound=false;
	private boolean m_RegularSectionFound=false;
	
	private String m_ReportTitle;
	private String m_ReportName;
	/**
	 * Current time in milliseconds at construction, appended to the report name so each run gets
	 * its own cache key.
	 */
	private long m_ReportId=0;
	
	/**
	 * Tolerance used by sortByLeftPosition: controls whose top is more than this far from the
	 * first control's top count as a separate line.
	 */
	private static final int LOCATION_DIFF = 5; 
	
	public JLbsTableReportPrinter(JLbsRunContextParameters ctxParams,JLbsReportExecParams execParams,String reportName) {
		
		super();
		m_CtxParams=ctxParams;
		m_ReportTitle=execParams.getRepName();
		m_ReportName=reportName;
		try{
			// Reads the clock under a class-wide lock, so printers built on different threads take
			// their ids one after another.
			synchronized(JLbsTableReportPrinter.class){
				m_ReportId=Calendar.getInstance().getTimeInMillis();
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Prefers the visible field's own value over the column's stored value, and falls back to the
	 * field caption when that value is null; other control types keep col.readValue().
	 */
	private Object getColumnValue(JLbsReportSectionColumn col, JLbsReportControlList ctrlList) {
		Object value = null;
		
		if (col != null && ctrlList != null) 
		{
			value = col.readValue();
			JLbsReportControl control = ctrlList.getControlByID(col.getCtrlID());
			if(control instanceof JLbsRCField && control.isVisible()){
				JLbsRCField field = (JLbsRCField)control;
				value = field.readFieldValue();
				if(value==null)
					value = field.getCaption();
			}
			
		}
		
		return value;
	}
	
	@Override
	public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList) {
		// Only these section types are handled; REPORTEND passes this filter but is then skipped
		// at the next check, so it produces no cells.
		Integer[] inclusionList = new Integer[]{JLbsReportSection.SECTYPE_HEADER,JLbsReportSection.SECTYPE_REGULAR,JLbsReportSection.SECTYPE_REPORTEND};
		if (control != null) {
			// Runs once, on the first call: scans every section of the owning list for one marked
			// as the pivot header, then the same for the pivot regular section.
			if(m_HeaderSectionId == null)
			{
				JLbsReportSectionList secList = control.readOwner();
				JLbsReportSection section=null;
				if(secList != null){
					for (int i = 0; i < secList.size(); i++) 
					{
						section = secList.get(i);
						if(section.getTablePivotSecType() == JLbsReportSection.TABLE_PIVOT_SECTYPE_HEADER)
						{
							m_HeaderSectionId=section.getSectionID();
							m_HeaderSectionFound=true;
							// Header lists start with an empty caption and alignment 2, lining up
							// with the empty first cell of each data row.
							m_HeaderNames= new Vector<String>();
							m_HeaderNames.add("");
							m_HorizontalAlignments=new Vector<Integer>();
							m_HorizontalAlignments.add(2);
							break;
						}
					}
				}
			}
			if(m_RegularSectionId == null)
			{
				JLbsReportSectionList secList = control.readOwner();
				JLbsReportSection section=null;
				if(secList != null){
					for (int i = 0; i < secList.size(); i++) {
						section = secList.get(i);
						if(section.getTablePivotSecType() == JLbsReportSection.TABLE_PIVOT_SECTYPE_REGULAR){
							m_RegularSectionId=section.getSectionID();
							m_RegularSectionFound=true;
							// The cached list key must match the one used later in
							// processTableReport, or the dialog would read a different list.
							m_DataList = JLbsComponentHelper.getCacheManager().getCachedList(m_ReportName+m_ReportId,RowObject.class,false);
							break;
						}
					}
				}
			}
		}
		if (columnList != null && control != null) {
			if(Arrays.asList(inclusionList).contains(control.getSectionType()))
			{	
				if(control.getSectionType() != JLbsReportSection.SECTYPE_REPORTEND)
				{
					Object value = null;
					JLbsReportControlList controlList = control.acquireControlsList();
					try {
						// Puts the controls in reading order so that the column values come out
						// left to right, line by line.
						sortByLeftPosition(controlList);
						// Reorders the columns to match the freshly sorted controls; this only
						// happens when the counts are equal.
						columnList = sortColumnList(columnList, controlList);
						
						JLbsReportSectionColumn col = null;
						int listSize = columnList.size();
						List<Object> vector = new ArrayList<Object>();
						// Placeholder first cell, so a row is only stored when it has at least one
						// real value (size > 1).
						vector.add("");
						for (int idx = 0; idx < listSize; idx++) 
						{
							col = columnList.getSectionColumn(idx);
							value = getColumnValue(col, controlList);
							if(m_HeaderSectionFound && control.getSectionID() == m_HeaderSectionId)
							{
								m_HeaderNames.add(value.toString());
								m_HorizontalAlignments.add(2);
							}
							if(m_RegularSectionFound && control.getSectionID() == m_RegularSectionId)
							{
								vector.add(value);
							}
							// Fallback when no pivot header exists: the first SECTYPE_HEADER
							// printed becomes the header section, and any other header section
							// breaks out of the loop without adding captions.
							if((!m_HeaderSectionFound && control.getSectionType() == JLbsReportSection.SECTYPE_HEADER) )
							{
								if(m_HeaderSectionId == null)
								{
									m_HeaderSectionId=(Integer)control.getSectionID();
									m_HeaderNames= new Vector<String>();
									m_HeaderNames.add("");
									m_HorizontalAlignments=new Vector<Integer>();
									m_HorizontalAlignments.add(2);
								}
								else if(control.getSectionID() != m_HeaderSectionId)
									break;
								m_HeaderNames.add(value.toString());
								m_HorizontalAlignments.add(2);
							}
							else if((!m_RegularSectionFound && control.getSectionType() == JLbsReportSection.SECTYPE_REGULAR))
							{
								if(m_RegularSectionId == null)
								{
									if(m_HeaderSectionId == null)
										LbsConsole.getLogger(getClass()).warn("no header section found!!!");
									
									m_RegularSectionId=(Integer)control.getSectionID();
									m_DataList = JLbsComponentHelper.getCacheManager().getCachedList(m_ReportName+m_ReportId,RowObject.class,false);
								}
								else if(control.getSectionID() != m_RegularSectionId)
									break;
								
								vector.add(value);
							}
						}
						
						// For a header section the vector keeps only its placeholder, so no row is
						// added.
						if (vector.size()>1){
							RowObject rowObject = new RowObject(id++,vector.toArray());
							m_DataList.add(rowObject);
						}
	
					} catch (Exception ex) {
						LbsConsole.getLogger(getClass()).error(ex);
						// Any failure while reading or sorting cells is logged and reported to the
						// caller as 2 instead of 0.
						return 2;
					}
				}
			}
		}
	
		return 0;
	}
	
	/**
	 * Builds a list whose position j holds the column whose control id equals that of control j.
	 * For example, controls sorted [id 7, id 3] and columns [ctrl 3, ctrl 7] give [ctrl 7, ctrl
	 * 3]. If the counts differ, or both are empty, the original list comes back unchanged.
	 */
	private JLbsReportSectionColumnList sortColumnList(JLbsReportSectionColumnList columnList, JLbsReportControlList controlList){
		JLbsReportSectionColumnList colList = new JLbsReportSectionColumnList();
		List<JLbsReportSectionColumn> fixed = Arrays.asList(new JLbsReportSectionColumn[columnList.size()]);
		if(columnList.size() == controlList.size())
		{
			JLbsReportSectionColumn item;
			// Put existing reordered elements into their new
			// ordered position inside the fixed list
			for (int i = 0; i < columnList.size(); i++) {
				item = columnList.getSectionColumn(i);
				for(int j = 0;j<controlList.size();j++){
					// A control with no matching column leaves a null slot at its position.
					if(item.getCtrlID()==controlList.get(j).get_ControlID())
						fixed.set(j, item);
				}
			}

			if(fixed.size()>0)
			{
				for(int i=0;i<fixed.size();i++)
					colList.add(fixed.get(i));
				return colList;
			}
		}
		
		return columnList;
	}
	
	/**
	 * Sorts the control list in place by left edge, then moves each control whose top is more than
	 * LOCATION_DIFF from the first control's top to the end. The moved controls keep their left
	 * order. For example, with the first top at 10, a control at 12 stays and one at 30 moves to
	 * the end.
	 */
	private void sortByLeftPosition(JLbsReportControlList controlList){
				
		List<JLbsReportControl> list = controlList;
		Collections.sort(list, new Comparator<JLbsReportControl>() {
	        @Override
	        public int compare(final JLbsReportControl c1, final JLbsReportControl c2) {
	            final Integer left1 = Integer.valueOf(c1.getLeft());
	            final Integer left2= Integer.valueOf(c2.getLeft());
	            return left1.compareTo(left2);
	        }
	    });
		
		ArrayList<JLbsReportControl> addedToLast=new ArrayList<JLbsReportControl>();
		if(controlList.size()>0){
			JLbsReportControl c0=controlList.get(0);
			int top = c0.getTop();
			for(int i=0;i<controlList.size();i++){
				if(i>0){
					JLbsReportControl c1=controlList.get(i);
					if(Math.abs(top-(c1.getTop()))>LOCATION_DIFF)
						addedToLast.add(c1);
				}
			}			
		}
		if(addedToLast.size()>0){
			for(int i=0;i< addedToLast.size();i++){
				controlList.removeControl(addedToLast.get(i));
				controlList.add(addedToLast.get(i));
			}
		}
			
	}
	
	/**
	 * Call after all sections have printed; it reads the header and row state that printTableCells
	 * built and opens a modal-looking dialog for them.
	 */
	public void processTableReport(){
		if (m_DataList != null)
		{
			int maxColumns = 0;
			// The widest row decides how many columns the table has, counting the empty first
			// cell.
			for(int index=0; index < m_DataList.size(); index ++)
			{
				RowObject rowObject = m_DataList.get(index);
				if (rowObject != null) 
				{
					Integer count = rowObject.getRowData().length;
					if (count > maxColumns){
						maxColumns = count;
					}
				}
			}
			// The table dialog needs the grid libraries, so they are loaded into the client first;
			// a load failure is only logged.
			if (m_CtxParams.ClientContext instanceof IClientContext) 
			{
				try {
					((IClientContext) m_CtxParams.ClientContext).loadJAR("jide-pivot.jar;jide-grids.jar;jide-common.jar", false,true);
				} catch (Exception e) {
					LbsConsole.getLogger(getClass()).error(e);
				}
			}
			
			if(m_HeaderNames==null)
			{
				m_HeaderNames = new Vector<String>();
				m_HorizontalAlignments = new Vector<Integer>();
			}
			// Pads missing captions with their column index. For example, captions ["", "Name",
			// "Qty"] and rows of 4 cells add the caption "3".
			for(int index= m_HeaderNames.size(); index < maxColumns; index ++)
			{
				m_HeaderNames.add(String.valueOf(index));
				m_HorizontalAlignments.add(2);
			}
			// Captions beyond the widest row are dropped so that the caption count equals the
			// column count.
			if(m_HeaderNames.size()>maxColumns){
				removeHeaderNames(maxColumns,m_HeaderNames.size());
			}
		}
		
		// When no regular section was ever seen, the same cache key still supplies a list, so the
		// dialog gets a list object rather than null.
		if(m_DataList==null)
			m_DataList = JLbsComponentHelper.getCacheManager().getCachedList(m_ReportName+m_ReportId,RowObject.class,false);
		
		TableReportInfo reportInfo= new TableReportInfo();
		reportInfo.setContext(m_CtxParams.ClientContext);
		reportInfo.setDataList(m_DataList);
		reportInfo.setHeaderNames(m_HeaderNames);
		reportInfo.setHorizontalAlignments(m_HorizontalAlignments);
		reportInfo.setTitle(m_ReportTitle);
		reportInfo.setFormName(m_ReportName);
		
		// The helper returns the info object the dialog is built from; the locally filled
		// reportInfo is only its input.
		TableReportInfo tableReportInfo = JLbsComponentHelper.createTableReportInfo(reportInfo);
		
		TableReportDlg tableReportDlg = new TableReportDlg(tableReportInfo);
		tableReportDlg.centerScreen();
		tableReportDlg.setVisible(true);
	}
	/**
	 * Keeps only the first size captions, replacing m_HeaderNames with a new vector.
	 */
	private void removeHeaderNames(int size,int headerSize)
	{
		Vector<String> headerNames = new Vector<String>();
		for(int i = 0;i<size;i++){
			String element = m_HeaderNames.get(i);
			headerNames.add(element);
		}
		m_HeaderNames = headerNames;
		
	}
	
	/**
	 * Rows go to the cached list instead of a file buffer, so there is nothing to prepare here.
	 */
	@Override
	protected void initializeBuffer(String fileName) {

	}

	/**
	 * Only when both the reader and the variable holder have the client-side types does this send
	 * the report name, the reader's report id, the row count and the aborted flag to the server.
	 * Errors are logged, and the method returns true either way.
	 */
	@Override
	protected boolean saveReport() {
		if ((m_Reader instanceof MultiBufferClientReportReader)&&(m_VariableHolder instanceof IClientContext)){
			long id=((MultiBufferClientReportReader) m_Reader).getReportID();
			int size;
			// A printer that never reached a regular section reports zero rows.
			if(m_DataList!=null)
				size=m_DataList.size();
			else
				size=0;
			
			try{
				((IClientContext)m_VariableHolder).callRemoteMethod("ASW", "updateTableReportStatus", new Object[]{m_ReportName,id,size,m_Aborted});
			}catch(Exception e){
				LbsConsole.getLogger(getClass()).error(e, e);
			}
		}
		return true;
	}

}
