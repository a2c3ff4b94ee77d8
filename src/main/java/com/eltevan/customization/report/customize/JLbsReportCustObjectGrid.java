/*
 * Two-column grid of names and descriptions for the report variable browser; both columns are
 * editable and start 100 pixels wide. On each resize the name column is held at 100 and the
 * description column takes the rest of the client width.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.misc.JLbsObjectGrid;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.GridColumn;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Dimension;
import java.awt.Rectangle;

class JLbsReportCustObjectGrid extends JLbsObjectGrid {
    
    public JLbsReportCustObjectGrid(JLbsNamedItemList list) {        
        super(list);
        setPreferredSize(new Dimension(380, 300));
    }
    
    protected void addDefaultcolumns(){
    	JLbsStringList slist = JLbsLocalizer.getStringList(-20004, true);
		EditGridColumn col = new EditGridColumn(
				JLbsLocalizer.getStringDef(slist, 4002, "Name"),
                "Name", 
                100, 
                2);
		col.setEditorType(0);
        m_Columns.add(col);
        col.createDefaultComparator();
        
        // Width reserved for the name column plus its grid line, subtracted when sizing the
        // description column.
        m_FieldWidth = 100 + m_GridLineWidth;
        
        col = new EditGridColumn(
        		JLbsLocalizer.getStringDef(slist, 4003, "Description"),
				"Description",
				100, 
				2);
        
        col.setEditorType(0);
        m_Columns.add(col);
    
    }
    
    protected void OnGridRectChanged(Rectangle newRect, Rectangle oldRect){
        super.OnGridRectChanged(newRect, oldRect);
        Rectangle rect = m_GridClientRect;
        
        GridColumn colInfo = getColumn(1);
        
        if(colInfo != null)
            colInfo.setColumnWidth(rect.width - m_FieldWidth - m_GridLineWidth);
        colInfo = getColumn(0);
        
        if(colInfo != null)
            colInfo.setColumnWidth(100);
            
        invalidate();
    }

}
