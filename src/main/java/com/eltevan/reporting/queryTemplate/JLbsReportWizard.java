/*
 * A dialog that lists the columns of one query in an editable grid and, on Finish, turns each
 * checked row into a report variable in the designer's user variable list. The constructor
 * localizes the shared captions, builds the layout, then packs and centres the dialog. A caller
 * then passes a query name to setQueryName, which loads the rows through QueryXMLSchemaLoader.
 * actionPerformed reads the grid rows and the prefix, group number and overwrite settings together
 * with the stored query name. Back hides this dialog and opens the query template chooser; Cancel
 * and Finish dispose it.
 */
package com.eltevan.reporting.queryTemplate;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsReportWizard extends JLbsDialog implements ActionListener, ILbsLocalizable {

	/**
	 * Resource id that localize passes to JLbsLocalizer to fetch the translated caption list.
	 */
	private int RESID = -20016;

	private JPanel m_ContentPane = null;
	/**
	 * The array is static, so every instance shares it and localize overwrites it in place from
	 * index 0. The code reads entries by fixed index (0 to 13; for example 13 is the group number
	 * label), so the order must stay as it is.
	 */
	public static String[] ms_Captions = {
			"Query Fields Listing",
			"The available query fields are listed below.",
			"Back", 
			"Next", 
			"Finish", 
			"Cancel",
			"Query Fields",
			"Variable Creation Settings",
			"Variable Name Prefix : ",
			"Overwrite existing variables",
			"Alias",
			"Field Name",
			"Description",
			"Group Number"
	};

	private JLbsLabel m_TopTitle;
	private JLbsLabel m_TopDescr;

	private JButton m_ButtonBack;
	private JButton m_ButtonNext;
	private JButton m_ButtonFinish;
	private JButton m_ButtonCancel;

	private JPanel m_CenterPanel;

	/**
	 * Rows last loaded by setQueryName; the same list is handed to the grid.
	 */
	private List m_Fields = null;
	
	private JLbsObjectListGrid m_EditGrid; 

	private JLbsReportDesigner m_Designer;

	private JCheckBox m_ChkVariables = null;

	private JLbsTextEdit m_txtNamePrefix;
	private JLbsNumericEdit m_txtGroupNumber;
	
	/**
	 * These three values are kept only so that Back can open a new JLbsQueryTemplate with the same
	 * settings.
	 */
	private String m_SchemaPath = "";
	private String m_ResourcePath = "";
	private String m_Language = "ENUS";

	/**
	 * Written to each variable created on Finish; it stays empty until setQueryName receives a
	 * non-blank name.
	 */
	private String m_QueryName = "";

	public JLbsReportWizard(JLbsReportDesigner designer, String schemaPath, String resourcePath, String language) {
		super();

		m_Designer = designer;

		m_ResourcePath = resourcePath;
		m_SchemaPath = schemaPath; 
		m_Language = language;

		// localize must run first because initialize copies the ms_Captions entries into labels
		// and buttons when it creates them, so reversing the order would show untranslated text.
		localize();

		initialize();

		// pack resizes the dialog to the preferred sizes set in initialize, so it replaces the
		// setSize call made there.
		pack();
		centerScreen();
	}
	
	private void initialize() {
		this.setSize(500, 600);
		this.setContentPane(getJContentPane());
	
		//Add the Content (Center) Panel
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());
		
		//Add The top panel to hold the title and the separator.
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.setPreferredSize(new Dimension(400,70));
		
		//Add a panel which will hold the labels..
		JPanel labelPanel = new JPanel();
		// With a null layout, each label needs its own setLocation and setSize or it will not
		// appear.
		labelPanel.setLayout(null);
		labelPanel.setOpaque(false);
		m_TopTitle = new JLbsLabel();
		m_TopTitle.setLocation(16,10);
		m_TopTitle.setSize(340,20);
		m_TopTitle.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_TopTitle.setText(ms_Captions[0]);
		labelPanel.add(m_TopTitle);

		m_TopDescr = new JLbsLabel();
		m_TopDescr.setLocation(30,28);
		m_TopDescr.setSize(320,20);
		m_TopDescr.setText(ms_Captions[1]);
		labelPanel.add(m_TopTitle);
		labelPanel.add(m_TopDescr);
		topPanel.add(labelPanel, BorderLayout.CENTER);
		contPanel.add(topPanel, BorderLayout.NORTH);

		//Add the main (center) panel which will hold the list of the fields
		m_CenterPanel = new JPanel();
		m_CenterPanel.setPreferredSize(new Dimension(500,400));
		m_CenterPanel.setLayout(new BorderLayout());
		m_CenterPanel.setBackground(Color.WHITE);
		m_CenterPanel.add(new JLbsVerticalSeparator(), BorderLayout.NORTH);
		
		JLbsGroupBox groupBox = new JLbsGroupBox();
		groupBox.setText(ms_Captions[6]);
		groupBox.setBorder(new JLbsGroupBorder());
		groupBox.setLayout(new BorderLayout());
		groupBox.setBackground(new Color(130,185,240));
		m_CenterPanel.add(groupBox,BorderLayout.NORTH);
		
		m_CenterPanel.add(getTablePanel(), BorderLayout.CENTER);

		//Variable Creation Settings
		JPanel panelSettingsTop = new JPanel();
		panelSettingsTop.setPreferredSize(new Dimension(500,20));
		panelSettingsTop.setLayout(new BorderLayout());
		panelSettingsTop.setBackground(Color.WHITE);
		
		JPanel panelSettingsBottom = getBottomSettingsPanel();
		
		JLbsGroupBox groupBoxSettings = new JLbsGroupBox();
		groupBoxSettings.setText(ms_Captions[7]);
		groupBoxSettings.setBorder(new JLbsGroupBorder());
		groupBoxSettings.setLayout(new BorderLayout());
		groupBoxSettings.setBackground(new Color(130,185,240));
		
		JPanel panelSettings = new JPanel();
		panelSettings.setPreferredSize( new Dimension(500,120) );
		panelSettings.setLayout(new BorderLayout());
		panelSettings.setBackground(Color.WHITE);
		panelSettings.add(groupBoxSettings,BorderLayout.CENTER);
		panelSettings.add(panelSettingsTop,BorderLayout.NORTH);
		panelSettings.add(panelSettingsBottom,BorderLayout.SOUTH);
		
		m_CenterPanel.add(panelSettings, BorderLayout.SOUTH);
		
		contPanel.add(m_CenterPanel, BorderLayout.CENTER);
		
		//Add The bottom (button) panel.
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(new EmptyBorder(4,0,0,0));
		bottomPanel.add(new JLbsVerticalSeparator(), BorderLayout.NORTH);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,8,4));

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
		// Each caption carries a '&' marker that is handed to UIHelperUtil.setCaption. The
		// references are stored in fields because actionPerformed identifies buttons by source
		// identity.
		leftPanel.add(m_ButtonBack = createButton("< &" + ms_Captions[2], "back"));
		leftPanel.add(m_ButtonNext = createButton(" &" + ms_Captions[3] + " >", "next"));
		// actionPerformed has no action for Next, so enabling it would change nothing.
		m_ButtonNext.setEnabled(false);	//Disabled at the moment.
		buttonPanel.add(leftPanel);
		
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
		leftPanel.add(m_ButtonFinish = createButton("&" + ms_Captions[4], "finish"));
		leftPanel.add(m_ButtonCancel = createButton("&" + ms_Captions[5], "cancel"));
		buttonPanel.add(rightPanel);
		bottomPanel.add( buttonPanel, BorderLayout.CENTER);
		
		contPanel.add(bottomPanel, BorderLayout.SOUTH); 

		getContentPane().add(contPanel, BorderLayout.CENTER);

	}
	
	public void setQueryName(String queryName) {
		// A null or blank name is ignored, which leaves the earlier query and rows in place. The
		// grid must already exist, so call this only after the constructor has finished.
		if(queryName==null || queryName.trim().equals("")) return;
		// The name is stored before the lookup, so it changes even when the lookup returns null
		// and the grid keeps its earlier rows.
		m_QueryName = queryName;
		m_Fields = QueryXMLSchemaLoader.getQueryColumnList(queryName,m_Language);
		if(m_Fields!=null) m_EditGrid.setObjects(m_Fields);
	}
	
	/**
	 * Builds the fixed-position settings row. The three controls it stores in fields (prefix,
	 * group number, overwrite check box) are read when Finish is pressed.
	 */
	private JPanel getBottomSettingsPanel() {
		JPanel panelSettingsBottom = new JPanel();
		panelSettingsBottom.setPreferredSize( new Dimension(500,80)  );
		panelSettingsBottom.setLayout(null);
		panelSettingsBottom.setBackground(Color.WHITE);
		
		//Variable Name Prefix.
		JLbsLabel labelVariableNamePrefix = new JLbsLabel();
		labelVariableNamePrefix.setLocation( 10,10);
		labelVariableNamePrefix.setSize(340,20);
		labelVariableNamePrefix.setFont(new Font("Times", Font.PLAIN, 12));
		labelVariableNamePrefix.setText(ms_Captions[8]);
		panelSettingsBottom.add(labelVariableNamePrefix);

		m_txtNamePrefix = new JLbsTextEdit();
		m_txtNamePrefix.setLocation(140,10);
		m_txtNamePrefix.setSize(120,20);
		// A variable name is the prefix followed by the field alias, for example "var" plus "CODE"
		// gives "varCODE".
		m_txtNamePrefix.setText("var");
		panelSettingsBottom.add(m_txtNamePrefix);

		//Group Number
		JLbsLabel labelGroupNumber = new JLbsLabel();
		labelGroupNumber.setLocation( 280,10);
		labelGroupNumber.setSize(300,20);
		labelGroupNumber.setFont(new Font("Times", Font.PLAIN, 12));
		labelGroupNumber.setText(ms_Captions[13]);
		panelSettingsBottom.add(labelGroupNumber);
		m_txtGroupNumber = new JLbsNumericEdit();
		m_txtGroupNumber.setLocation(380,10);
		m_txtGroupNumber.setSize(60,20);
		// -1 is also the value Finish falls back to when the number cannot be read.
		m_txtGroupNumber.setValue(-1);
		panelSettingsBottom.add(m_txtGroupNumber);

		//Overwrite existing variables check box
		m_ChkVariables = new JCheckBox();
		m_ChkVariables.setLocation(10,35);
		m_ChkVariables.setSize(200,20);
		m_ChkVariables.setText(ms_Captions[9]);
		m_ChkVariables.setBackground(Color.WHITE);
		m_ChkVariables.setFont(new Font("Times", Font.PLAIN, 12));
		panelSettingsBottom.add(m_ChkVariables);
		
		return panelSettingsBottom;
	}
	
	/**
	 * Each column's second constructor argument matches a QueryFieldDefinition property name. Only
	 * the check column is editable, and the row objects are typed as QueryFieldDefinition, which
	 * Finish depends on when it casts them.
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(Color.WHITE);
		
		m_EditGrid = new JLbsObjectListGrid();
		// Finish treats a row as selected only when getChecked() returns exactly 1.
		EditGridColumn column = new EditGridColumn("","Checked", 30, 2);
		column.setEditorType(5);
		column.setReadOnly(false);
		m_EditGrid.getColumns().add(column);		
		
		column = new EditGridColumn(ms_Captions[10],"Alias", 150, 2);
		column.setReadOnly(true);
		m_EditGrid.getColumns().add(column);

		column = new EditGridColumn(ms_Captions[11],"FieldName", 150, 2);
		column.setReadOnly(true);
		m_EditGrid.getColumns().add(column);

		column = new EditGridColumn(ms_Captions[12],"Description", 250, 2);
		column.setReadOnly(true);
		m_EditGrid.getColumns().add(column);

		m_EditGrid.setObjectClass(QueryFieldDefinition.class);
		m_EditGrid.setRowSelect(true);
		m_EditGrid.setEditorMode(true);
		m_EditGrid.setReadOnly(false);
		
		m_EditGrid.setOption(390);
		
		panel.add(m_EditGrid, BorderLayout.CENTER);
		
		return panel;
	}

	private JButton createButton(String caption, String action) {
		JButton result = new JButton();
		// The action command is set, but actionPerformed dispatches on the event source and does
		// not read it.
		result.setActionCommand(action);
		result.setPreferredSize(new Dimension(96, 24));
		UIHelperUtil.setCaption(result, caption);
		result.addActionListener(this);
		return result;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// Created once and returned on later calls, so initialize always fills the same pane.
		if (m_ContentPane  == null) {
			m_ContentPane = new JPanel();
			m_ContentPane.setLayout(new BorderLayout());
		}
		return m_ContentPane ;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==m_ButtonBack) {
			//Go back to the query template selection.
			this.setVisible(false);
			
			// Opens a new template chooser built from the stored designer and paths. Because it is
			// modal, show blocks until that dialog closes.
			JLbsQueryTemplate queryTemplate = new JLbsQueryTemplate(m_Designer, m_SchemaPath, m_ResourcePath, m_Language );
			queryTemplate.setModal(true);
			queryTemplate.show(); //Show on top of this instance
			
		} 		
		else if(e.getSource()==m_ButtonNext) {
			//Next step is disabled.
		}
		else if(e.getSource()==m_ButtonFinish) {
			//Create the variables with the values of the view...
			QueryFieldDefinition colDef = null;
			JLbsReportVariable repVar = null;
			// Without a designer no variables are created, and Finish only closes the dialog.
			if(m_Designer!=null) {
				JLbsReportVariableList varList = m_Designer.getUserVariables();
				if(varList==null) {
					// When the designer returns no user variable list, a new list built on the
					// designer is used so items can still be created.
					varList = new JLbsReportVariableList(m_Designer);
				}
				boolean canAdd = false;
				int groupNumber = -1;
				try{
					// Any exception, including a missing number, is only logged in debug mode and
					// leaves the group number at -1.
					groupNumber = m_txtGroupNumber.getNumber().intValue();
				}
				catch(Exception e2) {
					if(JLbsConstants.DEBUG)
						System.out.println(e2.getMessage());
				}
				
				for(int idx=0;idx<m_EditGrid.getRowCount();idx++) {
					colDef = (QueryFieldDefinition)m_EditGrid.getRowObject(idx);
					if(colDef!=null && colDef.getChecked() == 1) {
						canAdd = false;
						repVar = null;
						// With overwrite selected, an existing variable named prefix plus alias
						// (for example "varCODE") is reused and updated in place. Otherwise the
						// lookup is skipped and a new variable is always made.
						if(m_ChkVariables.isSelected())
							repVar =(JLbsReportVariable) varList.getItemByName(m_txtNamePrefix.getText()+colDef.getAlias());
						
						// canAdd marks a newly created item so that it is added to the list after
						// its fields are filled. Reused variables are already in the list and are
						// not added again.
						if(repVar==null) {
							canAdd = true;
							repVar = varList.createNamedItem(varList.getUniqueId(), m_txtNamePrefix.getText()+colDef.getAlias());
						}
						// A name that is null or lacks the alias is replaced by ms_VariablePrefix
						// + alias + "_" + id; for alias CODE and id 7 the tail is "CODE_7". A
						// failure while renaming is only logged.
						if(repVar.getName()==null || repVar.getName().indexOf(colDef.getAlias())==-1) {
							try{
								repVar.setName(JLbsReportVariableList.ms_VariablePrefix + colDef.getAlias()+"_"+repVar.getId());
							}catch (Exception e1) {
								if(JLbsConstants.DEBUG) System.out.println(e1.getMessage());
							}
						}	
						// Query and source names both come from setQueryName. The field name is
						// the column alias, not the FieldName column shown in the grid.
						repVar.setQueryName(m_QueryName);
						repVar.setSourceName(m_QueryName);
						repVar.setDescription(colDef.getDescription());
						repVar.setFieldName(colDef.getAlias());
						repVar.setGroupNumber(groupNumber);
						if(canAdd)
							varList.add(repVar);
						// Set once for each checked row, so the designer is flagged as modified
						// only if at least one row was processed.
						m_Designer.setModified(true);
					}
				}
					
			}
			
			// Finish closes the dialog whether or not any variable was created.
			this.dispose(); //shut down this dialog...
		}
		else if(e.getSource()==m_ButtonCancel) {
			this.dispose(); //shut down this dialog...
		}
	}


	@Override
	public boolean localize() {
		// Fetches the caption list for RESID and writes it over the static ms_Captions starting at
		// index 0, so the translation also applies to later instances. It returns false in every
		// case.
		JLbsStringList list = JLbsLocalizer.getStringAsList(RESID, 2, true);
		if (list != null) {
			JLbsLocalizer.localizeObjectArray(list, 0, ms_Captions);
		}
		return false; 
	}
}
