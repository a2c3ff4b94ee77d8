/*
 * Shows the items of a named-item list in a grid, one row per item. The constructor's mode picks
 * the columns. Modes 0 and 3 give an ID column plus a name or description column. Mode 1 gives one
 * editable language column, mode 2 an ID column plus a URL-type combo, and mode 4 one custom
 * column. Rows are read through getRowListItem and getRowListSize, which serve only a
 * JLbsNamedItemList. On each resize, column 0 is set to m_IDWidth and column 1 gets the leftover
 * width after m_FieldWidth, which the column-adding methods build up. main fills a sample variable
 * list and opens it in a report object browser.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.GridColumn;
import com.eltevan.grids.InplaceComboBoxOptions;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class JLbsObjectGrid extends JLbsObjectListGrid
{
	private static final long serialVersionUID = 1L;

	/**
	 * Applied to column 0 on every resize. addCustColumn and addLanguageValueColumns change it.
	 */
	private int m_IDWidth = 60;

	public String m_IDCaption = "ID";
	public String m_DescrCaption = "Name";
	public String m_LanguageCaption = "Language";
	public String m_URLType = "URL Type";
	
	/**
	 * Parsed into a JLbsStringList as the items of the URL-type combo, four entries separated by
	 * '|'.
	 */
	private static String ms_URLType = "Application~0|Http~1|Document~2|Custom~3";

	/**
	 * Width reserved from the client width before column 1 is sized in OnGridRectChanged.
	 */
	protected int m_FieldWidth;

	/**
	 * @param list
	 */
	public JLbsObjectGrid(JLbsNamedItemList list)
	{
		this(list, 0);
	}

	/**
	 * @param list
	 * @param mode
	 */
	public JLbsObjectGrid(JLbsNamedItemList list, int mode)
	{
		super();
		this.m_GridOrigin = new Point(8, JLbsObjectGrid.mc_DefaultRowHeight + 2);
		// A mode outside 0 to 4 adds no columns and leaves the grid options at the superclass
		// defaults.
		switch (mode)
		{
			case 0:
				this.m_GridOptions = 171911;

				this.m_GoInplaceEdit = false;
				addDefaultcolumns("Name");
				break;
			case 1:
				this.m_GridOptions = 12624341;

				// Only mode 1 turns on inplace editing and clears read-only. The other modes set
				// m_GoInplaceEdit to false.
				this.setAllowInplaceEditing(true);
				setReadOnly(false);

				addLanguageValueColumns();

				/*
				 * When editing the language captions of a control, adjust the
				 * grid font to the font of the captioned control.
				 */
				Object propOwner = (list != null ? list.getOwner() : null);
				// The font is taken only when the owner is an ArrayList whose first element is a
				// captioned control. That font becomes plain 11 point. Any other owner keeps the
				// default font.
				if (propOwner instanceof ArrayList)
				{
					Object obj = null;
					ArrayList lst = (ArrayList) propOwner;
					if (lst.size() > 0)
						obj = lst.get(0);
					if (obj instanceof JLbsRCCaptionedControl)
					{
						Font f = ((JLbsRCCaptionedControl) obj).getFont();
						if (f != null)
						{
							f = f.deriveFont(Font.PLAIN, 11.f);
							super.setFont(f, true);
						}
					}
				}
				break;

			case 2:
				this.m_GridOptions = 171911;

				this.m_GoInplaceEdit = false;
				addURLDefinitionColumns();

				break;
			case 3:
				this.m_GridOptions = 171911;

				this.m_GoInplaceEdit = false;
				addDefaultcolumns("Description");
				break;
			case 4:
				this.m_GridOptions = 171911;

				this.m_GoInplaceEdit = false;
				addCustColumn("Form Name", "Name");
				break;
		}

		// Set after the columns exist, so the list is shown with its final column set.
		this.setObjectClass(JLbsStringListItem.class);
		this.setObjectList(list);
	}

	public void addCustColumn(String fieldHeader, String fieldName)
	{
		// The column is 300 wide and m_IDWidth takes that width, so on resize column 0 is set to
		// 300. m_FieldWidth grows by 100 plus the line width.
		EditGridColumn col = new EditGridColumn(fieldHeader, fieldName, 300, 2);
		m_IDWidth = col.getColumnWidth();
		col.setEditorType(0);
		m_Columns.add(col);
		col.createDefaultComparator();
		m_FieldWidth += 100 + this.m_GridLineWidth;
	}

	private void addURLDefinitionColumns()
	{
		// The same ID column as in addDefaultcolumns. m_FieldWidth is assigned here, not added to,
		// so any earlier total is replaced.
		EditGridColumn col = new EditGridColumn(JLbsLocalizer.getStringDef(-20006, 2010, this.m_IDCaption, true),
				"Id", 60, 4);
		col.setEditorType(0);
		m_Columns.add(col);
		col.createDefaultComparator();
		m_FieldWidth = 60 + this.m_GridLineWidth;

		col = new EditGridColumn(JLbsLocalizer.getStringDef(-20006, 5006, m_URLType, true),
							"URLType", this.m_CellWidth, 2);
		col.setEditorType(4);
		// The cast depends on the editor type 4 set just before, which supplies the combo options.
		InplaceComboBoxOptions comboOptions = (InplaceComboBoxOptions) col.getEditorOptions();
		comboOptions.setItems(new JLbsStringList(ms_URLType));
		m_Columns.add(col);
		col.createDefaultComparator(2);

	}

	private void addLanguageValueColumns()
	{
		// This read-only column is the only one, so on resize getColumn(1) is null and only column
		// 0 is set, to 90.
		this.m_FieldWidth = 0;
		this.m_IDWidth = 90;
		EditGridColumn col = new EditGridColumn(JLbsLocalizer.getStringDef(-20006, 5002, m_LanguageCaption, true),
				"Name", this.m_CellWidth + 10, 2);
		col.setEditorType(0);
		col.setReadOnly(true);
		m_Columns.add(col);
		col.createDefaultComparator(2);

	}

	/**
	 * Gives the row hit at the last mouse press, or -1 when there is no hit info.
	 */
	public int getDragRow()
	{
		if (this.m_MouseDownHitInfo != null)
			return this.m_MouseDownHitInfo.Row;
		else
			return -1;
	}

	/**
	 * @param fieldName
	 */
	protected void addDefaultcolumns(String fieldName)
	{
		EditGridColumn col = new EditGridColumn(JLbsLocalizer.getStringDef(-20006, 2010, this.m_IDCaption, true),
				"Id", 60, 4);
		col.setEditorType(0);
		m_Columns.add(col);
		col.createDefaultComparator();
		// For a line width of 1 this gives 61, which is kept out of column 1's width.
		m_FieldWidth = 60 + this.m_GridLineWidth;

		col = new EditGridColumn(JLbsLocalizer.getStringDef(-20006, 2011, m_DescrCaption, true), fieldName,
				m_CellWidth, 2);
		col.setEditorType(0);
		m_Columns.add(col);
		col.createDefaultComparator(2);
	}

	/**
	 * Each extra column adds 100 plus the line width to m_FieldWidth, so column 1 shrinks by that
	 * much on the next resize.
	 */
	public void addColumn(String fieldHeader, String fieldName)
	{
		EditGridColumn col = new EditGridColumn(fieldHeader, fieldName, 100, 2);
		col.setEditorType(0);
		m_Columns.add(col);
		col.createDefaultComparator();
		m_FieldWidth += 100 + this.m_GridLineWidth;
	}

	@Override
	protected void OnGridRectChanged(Rectangle newRect, Rectangle oldRect)
	{
		// Example with client width 500, line width 1 and m_FieldWidth 61: column 1 becomes 500 -
		// 61 - 1 = 438 and column 0 becomes m_IDWidth, 60.
		super.OnGridRectChanged(newRect, oldRect);
		Rectangle rect = this.m_GridClientRect;
		GridColumn colInfo = this.getColumn(1);
		if (colInfo != null)
			colInfo.setColumnWidth(rect.width - this.m_FieldWidth - this.m_GridLineWidth);
		colInfo = this.getColumn(0);
		if (colInfo != null)
			colInfo.setColumnWidth(m_IDWidth);
		this.invalidate();
	}

	protected void drawRowsHeaderRow(Graphics2D g, Rectangle r, int row)
	{
		drawHeaderRectangle(g, r);
	}

	/**
	 * Uses m_DisplayList when it is set, otherwise the underlying object list.
	 */
	public List getDisplayList()
	{
		if (this.m_DisplayList != null)
			return this.m_DisplayList;
		else
			return this.getObjectList();
	}

	public JLbsNamedItemList getObjectList()
	{
		// The cast assumes the row list is a JLbsNamedItemList, which setObjectList and
		// createRowList supply.
		return (JLbsNamedItemList) this.getRowList();
	}

	public void setObjectList(JLbsNamedItemList list)
	{
		this.setRowList(list);
	}

	public void updateRowCount()
	{
		JLbsNamedItemList list = this.getObjectList();
		if (list != null)
			this.setRowCount(list.size());
	}

	protected Object createRowList()
	{
		JLbsNamedItemList list = new JLbsNamedItemList();
		return list;
	}

	protected Object getRowListItem(Object list, int row)
	{
		if (list == null)
			return null;
		// Any other list type yields no row object, and getRowListSize reports 0 rows for it.
		if (list instanceof JLbsNamedItemList)
			return ((JLbsNamedItemList) list).getItemAt(row);
		else
			return null;
	}

	protected int getRowListSize(Object list)
	{
		if (list instanceof JLbsNamedItemList)
			return ((JLbsNamedItemList) list).size();
		else
			return 0;
	}

	/**
	 * Builds three variables with ids 1 to 3 and opens them in a non-modal browser. If a setter
	 * throws, the stack trace is printed and the browser still opens with the items added so far.
	 */
	public static void main(String[] args)
	{
		JLbsReportVariableList list = new JLbsReportVariableList();
		list.setOwner(null);
		try
		{
			JLbsReportVariable var = new JLbsReportVariable();
			var.setId(1);
			var.setFieldName("Field1");
			var.setName("Field1");
			var.setDescription("Desc1");
			list.add(var);

			JLbsReportVariable var2 = new JLbsReportVariable();
			var2.setId(2);
			var2.setFieldName("Field2");
			var2.setName("Field2");
			var2.setDescription("Desc2");
			list.add(var2);

			JLbsReportVariable var3 = new JLbsReportVariable();
			var3.setId(3);
			var3.setFieldName("Field3");
			var3.setName("Field3");
			var3.setDescription("Desc3");
			list.add(var3);
		}
		catch (InvalidPropertyValueException e)
		{

			e.printStackTrace();
		}

		ReportObjectBrowserParams params = new ReportObjectBrowserParams();
		params.put("!_title_!", "Caption");
		params.remove("!_editTitle_!");
		params.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20004, 4003, "Description", true));
		params.put("!_fieldName_!", "Description");
		params.put("!_modal_!", new Boolean(false));
		params.put("!_buttonSet_!", 0);

		JLbsReportObjectBrowser browser = new JLbsReportObjectBrowser(null, list,
				params);
		browser.centerScreen();
		browser.show();
	}
}
