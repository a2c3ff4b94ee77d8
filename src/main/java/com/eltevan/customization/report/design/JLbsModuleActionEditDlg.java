/*
 * Edits a lookup module action in a dialog with form-name and return-property fields on top,
 * tabbed grids for query parameters and query terms (plus a links tab in the custom variant), and
 * Apply/Cancel buttons at the bottom. Both constructors call init, which localizes the captions,
 * wraps the action in a parameter list, builds the layout once and fills the text fields from the
 * action. The grids are bound to the lists that the parameter list returns. The dialog also
 * listens to the parameter grid, choosing each row's value editor from its type and clearing the
 * value when the type changes. On Apply, the parameter list produces the resulting action, the
 * text fields are written into it, Applied is set and the dialog is disposed.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.controls.misc.JLbsCustModuleActionParameterList;
import com.eltevan.controls.misc.JLbsModuleActionParameterList;
import com.eltevan.filter.JLbsFilterModuleAction;
import com.eltevan.grid.interfaces.ILbsEditGrid;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.GridColumns;
import com.eltevan.grids.InplaceComboBoxOptions;
import com.eltevan.grids.InplaceDateOptions;
import com.eltevan.grids.InplaceEditorInfo;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.grids.event.IGridInplaceEditorInfoListener;
import com.eltevan.reporting.JLbsRStringListItem;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItemEx;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class JLbsModuleActionEditDlg extends JLbsDialog implements ActionListener, IReportGlobalStrings, ILbsLocalizable, IGridInplaceEditorInfoListener, IGridCellEditValueListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Resource list id that localize reads to overwrite m_Captions.
	 */
	private static final int ms_ResID = -20018;
	
	/**
	 * Captions are looked up by position through getResStr: 0 is the title, 1, 2 and 12 are tab
	 * titles, 3 and 4 are field labels, 5 and 6 are button captions, and 7 to 10 are column
	 * headers. Reordering the array changes every caption, and localize fills it from index 0.
	 */
	public String[] m_Captions = new String[] {"Lookup Action Editor", "Query Parameters", "Query Terms", "Form Name",
												 "Return Property", "&Apply", "&Cancel", "Term", "Type", "Parameter", "Value", "Enable/Disable", "Query Links", "Link"};
	
	/**
	 * The action being edited. On Apply it is replaced by the parameter list's returned action,
	 * which getData then hands back.
	 */
	protected JLbsFilterModuleAction m_Data;
	
	private JPanel m_EditorPanel;
	private JPanel m_BottomPanel;
	private JTabbedPane m_TabbedPane;

	/**
	 * Built from m_Data in init. It supplies the grid rows and the edited result, so it must exist
	 * before the tab panels are created.
	 */
	protected transient JLbsModuleActionParameterList m_DataList;
	protected JLbsObjectListGrid m_QueryTermsGrid;
	protected JLbsObjectListGrid m_QueryLinksGrid;
	protected JLbsObjectListGrid m_QueryParamsGrid;
	
	protected JLbsTextEdit m_FormName;
	protected JLbsTextEdit m_ReturnProperty;

	protected JLbsComboEdit m_FormNameCombo;
	protected JLbsComboEdit m_ReturnPropertyCombo;
	
	/**
	 * Chooses the custom parameter list and adds the links tab.
	 */
	private boolean m_IsCustom;
	
    /**
     * Reset to false on every button press and set to true only by Apply. Callers read it after
     * the dialog closes.
     */
    public boolean Applied;
	
	public JLbsModuleActionEditDlg(Frame aOwner, JLbsFilterModuleAction aData)
	{
		super(aOwner);
		m_IsCustom = false;
		init(aData);
	}
	
	/**
	 * aIsFilterDlg becomes m_IsCustom, which must be set before init because init reads it.
	 */
	public JLbsModuleActionEditDlg(Frame aOwner, JLbsFilterModuleAction aData, boolean aIsFilterDlg)
	{
		super(aOwner);
		m_IsCustom = aIsFilterDlg;
		init(aData);
	}
	
	/**
	 * Build the dialog layout and the parameter / term tabs.
	 */
	private void createTabbedPaneForEditor()
	{
		// The null checks let the layout be built only once.
		if (m_EditorPanel == null)
		{
			m_EditorPanel = new JPanel();
            m_EditorPanel.setPreferredSize(new Dimension(300,200));
            
			m_EditorPanel.setLayout(new BorderLayout());
			m_BottomPanel = new JPanel();
            m_BottomPanel.setPreferredSize(new Dimension(300,28));

            m_BottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            
            // The command strings "ok" and "cancel" are what actionPerformed compares against.
            m_BottomPanel.add(createButton(getResStr(5), "ok"));
            m_BottomPanel.add(createButton(getResStr(6), "cancel"));
	
            Container content = getContentPane();
            
            content.setLayout(new BorderLayout());
            // createTopPanel creates m_FormName and m_ReturnProperty, which init fills right after
            // this method returns.
            content.add(createTopPanel(), BorderLayout.NORTH);
            
            content.add(m_EditorPanel, BorderLayout.CENTER);
            content.add(m_BottomPanel, BorderLayout.SOUTH);
            
		}
		
	 	if (m_TabbedPane == null)
	 	{
	 		m_TabbedPane = new JTabbedPane();
	 		m_TabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
	 		m_EditorPanel.add(m_TabbedPane, BorderLayout.CENTER);

	 		// The tab panels read m_DataList, so init must assign it before calling this method.
	 		m_TabbedPane.add(getResStr(1), createQueryParametersPanel());
	 		m_TabbedPane.add(getResStr(2), createQueryTermsPanel());
	 		if (m_IsCustom)
	 			m_TabbedPane.add(getResStr(12), createQueryLinksPanel());
	 	}
	}
	
	protected JPanel createTopPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		panel.setPreferredSize(new Dimension(300,50));
		
		// Two rows of label and edit pairs: form name first, return property second.
		panel.setLayout(new GridLayout(2,2,4,4));

		JLabel label = new JLabel();
		label.setText(getResStr(3));
		panel.add(label);
		
		m_FormName = new JLbsTextEdit();
		panel.add(m_FormName);
		
		label = new JLabel();
		label.setText(getResStr(4));
		panel.add(label);

		m_ReturnProperty = new JLbsTextEdit();
		panel.add(m_ReturnProperty);
		
		return panel;
	}

	protected JPanel createQueryLinksPanel()
	{
		return null;
	}

	protected JPanel createQueryTermsPanel()
	{
		JPanel result = new JPanel();
	    result.setLayout(new BorderLayout());

		m_QueryTermsGrid = new JLbsObjectListGrid();
		m_QueryTermsGrid.setObjectClass(JLbsRStringListItem.class);
		m_QueryTermsGrid.setObjects(m_DataList.getQueryTerms());
		m_QueryTermsGrid.setEditorMode(true);
		m_QueryTermsGrid.setReadOnly(false);
	 	
		// The single Term column edits the Value property of each JLbsRStringListItem row.
		EditGridColumn col = new EditGridColumn(getResStr(7), "Value", 200, 2);
		col.setEditorType(0);
		col.setReadOnly(false);
		
		GridColumns cols = m_QueryTermsGrid.getColumns();
		cols.add(col);

		result.add(m_QueryTermsGrid, BorderLayout.CENTER);

	 	return result;
	}
	
	protected JPanel createQueryParametersPanel()
	{
		JPanel result = new JPanel();
	    result.setLayout(new BorderLayout());

		m_QueryParamsGrid = new JLbsObjectListGrid();
		m_QueryParamsGrid.setObjectClass(JLbsRStringListItem.class);
		m_QueryParamsGrid.setObjects(m_DataList.getQueryParameters());
		m_QueryParamsGrid.setEditorMode(true);
		m_QueryParamsGrid.setReadOnly(false);
		m_QueryParamsGrid.setInplaceInfoListener(this);
		m_QueryParamsGrid.setCellEditValueListener(this);
		GridColumns cols = m_QueryParamsGrid.getColumns();
		
		// Column tags 0 to 2 match the column indexes that the listeners test: cellValueChanged
		// reacts to column 0 and getGridInplaceEditorInfo to column 2. This Type column edits the
		// row's Tag.
		EditGridColumn col = new EditGridColumn(getResStr(8), "Tag", 60, 2);
		col.setEditorType(4);
		col.setReadOnly(false);
		col.setTag(0);
		cols.add(col);
		
		// Create custom combobox options
		InplaceComboBoxOptions options = (InplaceComboBoxOptions)col.getEditorOptions();
		// Each item pairs a type name with the number stored in Tag. Picking Date, for example,
		// sets the row's Tag to 2.
		JLbsStringList stringList = new JLbsStringList("Text~0|Numeric~1|Date~2|Time~3");
		options.setItems(stringList);
		
		// The Parameter column edits the item's Value property.
		col = new EditGridColumn(getResStr(9), "Value", 100, 2);
		col.setEditorType(0);
		col.setReadOnly(false);
		col.setTag(1);
		cols.add(col);

		// The Value column edits the item's Object property, and its editor is chosen per row by
		// getGridInplaceEditorInfo.
		col = new EditGridColumn(getResStr(10), "Object", 100, 2);
		col.setEditorType(0);
		col.setReadOnly(false);
		col.setTag(2);
		cols.add(col);

		result.add(m_QueryParamsGrid, BorderLayout.CENTER);

	 	return result;
	}
	
   /**
    * Initializes the dialog contents.
    * 
    * @param aData The action that is being edited.
   */ 
   private void init(JLbsFilterModuleAction aData)
   {
      // Localizing first means every getResStr call made while building the dialog returns the
      // localized caption.
      localize();
      
      m_Data = aData;

      if (m_IsCustom)
    	  m_DataList = new JLbsCustModuleActionParameterList(aData);
      else
          m_DataList = new JLbsModuleActionParameterList(aData);
      
      setSize(300, 320);
      
      setTitle(getResStr(0));
      
      createTabbedPaneForEditor();
      
      // With a null action the fields stay empty.
      if (m_Data != null)
      {
    	  m_FormName.setText(m_Data.getResource());
    	  // The combo's edit control mirrors the form name only when m_FormNameCombo has been
    	  // assigned.
    	  if (m_FormNameCombo != null)
    	  {
    		  m_FormNameCombo.getEditControl().setText(m_Data.getResource());
    		  m_FormNameCombo.getEditControl().setToolTipText(m_Data.getResource());
    	  }
    	  m_ReturnProperty.setText(m_Data.getPropertyName());
      }
      
   }
   
   /*
    * Handles the OK and Cancel buttons.
   */
   public void actionPerformed(ActionEvent aEvent) 
   {
      String str = aEvent.getActionCommand();

      Applied = false;

      if (str.equals("ok"))
      {
    	  // The returned action replaces m_Data before the form name and return property are
    	  // copied onto it.
    	  m_Data = m_DataList.getReturnedActionData();
    	  m_Data.setResource(m_FormName.getText());
    	  m_Data.setPropertyName(m_ReturnProperty.getText());
    	  Applied = true;
      }
         
      // Both buttons close the dialog, and Cancel leaves Applied false.
      dispose();
   }
   
   /*
    * (non-Javadoc)
    * @see com.eltevan.controls.ILbsLocalizable#localize()
    */   
   public boolean localize()
   {
      JLbsStringList hashTable = JLbsLocalizer.getStringList(ms_ResID, true);
      // Without a string list the English defaults stay in place.
      if (hashTable != null)
         JLbsLocalizer.localizeStringArray(hashTable, 0, m_Captions);
      
      return true;
   }
   
   /**
    * Create a standard button.
    * 
    * @param aCaption The caption to be shown on the button. 
    * @param aCmd The command to be executed.
    * 
    * @return The new button control.
    */
   private JButton createButton(String aCaption, String aCmd)
   {
      JButton btn = new JButton();
      btn.addActionListener(this);
      btn.setActionCommand(aCmd);
      
      UIHelperUtil.setCaption(btn, aCaption);
      
      return btn;
   }
   
   /**
    * Returns the caption at the given index.
    * 
    * @param aNth The index of the caption.
    * @return The caption, or an empty string if there is none.
    */
   public String getResStr(int aNth)
   {
      // Only the upper bound is checked, so callers pass non-negative indexes. An index of 14 or
      // more yields an empty string.
      return (m_Captions != null && aNth < m_Captions.length) ? m_Captions[aNth] : "";
   }
   
	/**
	 * Get the result of the edit. 
	 * 
	 * @return the result of the edit. 
	 */
	public JLbsFilterModuleAction getData()
	{
		return m_Data;
	}

	public void setCellValue(CellValueEvent aEvent) 
	{
		
	}
	
	public void getGridInplaceEditorInfo(ILbsEditGrid aGrid, int aRow, int aCol, InplaceEditorInfo aInfo) 
	{
		
		// Only the Value column (tag 2) gets a per-row editor.
		if(aCol != 2)
			return;
		
		Object o = aGrid.getRowObject(aRow);
		if (o instanceof JLbsStringListItemEx)
		{
			JLbsStringListItemEx item = (JLbsStringListItemEx)o;
			// Tag 2 is the "Date" parameter type
			if (item.Tag == 2){
				if (!(aInfo.Options instanceof InplaceDateOptions))
				{
					InplaceDateOptions custOptions = new InplaceDateOptions();
					custOptions.setCalendarBox(true);
					// Set editor options
					aInfo.Options = custOptions;
				}
			}
			
			// The row's Tag becomes the editor type. A Text row (Tag 0) gets type 0, and a Date
			// row (Tag 2) gets type 2 with the options above.
			aInfo.Type = item.Tag;
		}
	}

	public void cellValueChanged(CellValueEvent aEvent) 
	{
		switch (aEvent.Column) 
		{
		// A change in the Type column clears the row's Object, so a value entered under the old
		// type is discarded.
		case 0:
			Object o = m_QueryParamsGrid.getRowObject(aEvent.Row);

			if(o instanceof JLbsStringListItemEx)
			{
				JLbsStringListItemEx item = (JLbsStringListItemEx)o;
				item.setObject(null);
			}
			break;

		default:
			return;
		}
	}
	
}
