/*
 * Builds a modal-style dialog that lists the available query templates in a read-only grid and
 * lets the user either add the chosen query's columns as report variables to a report designer
 * (Finish) or hand the chosen query on to a report wizard (Next). The constructor loads the query
 * schemas through QueryXMLSchemaLoader and localizes the shared captions before the UI is built,
 * because the grid and the labels read both during initialize(). Button clicks come back through
 * actionPerformed as numeric action commands and are routed to doFinish or doNext.
 */
package com.eltevan.reporting.queryTemplate;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.invoke.InvalidPropertyValueException;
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
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsQueryTemplate extends JLbsDialog implements ActionListener,
		ILbsLocalizable {

	/**
	 * Resource id that localize() passes to JLbsLocalizer to fetch the translated caption list.
	 */
	private int RESID = -20016; //$NON-NLS-1$

	/**
	 * Button tags; createButton stores them as string action commands and actionPerformed parses
	 * them back to ints for the switch.
	 */
	private static final int BTN_BACK = 100;
	private static final int BTN_NEXT = 101;
	private static final int BTN_FINISH = 102;
	private static final int BTN_CANCEL = 103;

	/**
	 * Static and public, so localize() overwrites these entries in place for every instance; code
	 * reads them by index (0 to 9) as marked on each entry.
	 */
	public static String[] ms_Captions = {
			"Query Template", //0 //$NON-NLS-1$
			"The available query objects are listed below.", // 1 //$NON-NLS-1$
			"Back", // 2 //$NON-NLS-1$
			"Next", // 3 //$NON-NLS-1$
			"Finish", // 4 //$NON-NLS-1$
			"Cancel", // 5 //$NON-NLS-1$
			"Query Object", // 6 //$NON-NLS-1$
			"Name", // 7 //$NON-NLS-1$
			"Main Table", // 8 //$NON-NLS-1$
			"Description" // 9 //$NON-NLS-1$
	};

	private JPanel m_ContentPane = null;
	private JLbsLabel m_TopTitle;
	private JLbsLabel m_TopDescr;
	private JButton m_ButtonBack; // Back Button
	private JPanel m_CenterPanel;
	private JLbsObjectListGrid m_EditGrid;
	private JLbsReportDesigner m_Designer; // Report Designer
	private String m_SchemaPath = ""; // query schema path
	private String m_ResourcePath = ""; // query resource path
	private String m_Language = "ENUS"; // query language

	public JLbsQueryTemplate(JLbsReportDesigner designer, String schemaPath,
			String resourcePath, String language) {
		super();
		m_ResourcePath = resourcePath;
		m_SchemaPath = schemaPath;
		m_Language = language;
		m_Designer = designer;
		// Must run before initialize(): getTablePanel fills the grid from
		// QueryXMLSchemaLoader.getQueryList, which reads the queries loaded here for this
		// language.
		QueryXMLSchemaLoader.loadQueries(schemaPath, resourcePath, language,
				false);
		// Captions are localized before initialize() so the labels, group box, grid headers and
		// buttons pick up the translated text when they are created.
		localize();
		initialize();
		pack();
		this.centerScreen();
	}

	private void initialize() {
		this.setSize(500, 600);
		this.setContentPane(getJContentPane());

		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.setPreferredSize(new Dimension(400, 70));

		JPanel labelPanel = new JPanel();
		// Null layout, so the two labels are placed only by the explicit locations and sizes set
		// below.
		labelPanel.setLayout(null);
		labelPanel.setOpaque(false);

		m_TopTitle = new JLbsLabel(); // Top Label
		m_TopTitle.setLocation(16, 10);
		m_TopTitle.setSize(340, 20);
		m_TopTitle.setFont(new Font("Tahoma", Font.BOLD, 12)); //$NON-NLS-1$
		m_TopTitle.setText(ms_Captions[0]);
		labelPanel.add(m_TopTitle);
		m_TopDescr = new JLbsLabel(); // Top Label
		m_TopDescr.setLocation(30, 28);
		m_TopDescr.setSize(320, 20);
		m_TopDescr.setText(ms_Captions[1]);
		labelPanel.add(m_TopTitle);
		labelPanel.add(m_TopDescr);
		topPanel.add(labelPanel, BorderLayout.CENTER);
		contPanel.add(topPanel, BorderLayout.NORTH);

		m_CenterPanel = new JPanel();
		m_CenterPanel.setPreferredSize(new Dimension(500, 400));
		m_CenterPanel.setLayout(new BorderLayout());
		m_CenterPanel.setBackground(Color.WHITE);
		m_CenterPanel.add(new JLbsVerticalSeparator(), BorderLayout.NORTH);

		JLbsGroupBox groupBox = new JLbsGroupBox();
		groupBox.setText(ms_Captions[6]);
		groupBox.setBorder(new JLbsGroupBorder());
		groupBox.setLayout(new BorderLayout());
		groupBox.setBackground(new Color(130, 185, 240));
		m_CenterPanel.add(groupBox, BorderLayout.NORTH);

		m_CenterPanel.add(getTablePanel(), BorderLayout.CENTER);

		contPanel.add(m_CenterPanel, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(new EmptyBorder(4, 0, 0, 0));

		bottomPanel.add(new JLbsVerticalSeparator(), BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 4));
		JPanel leftPanel = new JPanel();

		leftPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		leftPanel.add(m_ButtonBack = createButton(
				"< &" + ms_Captions[2], String.valueOf(BTN_BACK))); //$NON-NLS-1$
		// Back is disabled from the start, and its tag is also ignored in actionPerformed.
		m_ButtonBack.setEnabled(false);
		leftPanel.add(createButton("  &" + ms_Captions[3] + " >", //$NON-NLS-1$ //$NON-NLS-2$
				String.valueOf(BTN_NEXT)));
		buttonPanel.add(leftPanel);
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		leftPanel.add(createButton("&" + ms_Captions[4], //$NON-NLS-1$
				String.valueOf(BTN_FINISH)));
		leftPanel.add(createButton("&" + ms_Captions[5], //$NON-NLS-1$
				String.valueOf(BTN_CANCEL)));
		buttonPanel.add(rightPanel);
		bottomPanel.add(buttonPanel, BorderLayout.CENTER);

		contPanel.add(bottomPanel, BorderLayout.SOUTH);

		this.getContentPane().add(contPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns the query list for the dialog's language; each element is used as a
	 * QueryTemplateDefinition row in the grid.
	 */
	private List getTemplateList() {
		return QueryXMLSchemaLoader.getQueryList(m_Language);
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(Color.WHITE);

		m_EditGrid = new JLbsObjectListGrid();

		EditGridColumn AColumn;

		// The second argument is the property read from each QueryTemplateDefinition row, so these
		// strings must match its property names; 150 is the column width.
		AColumn = new EditGridColumn(ms_Captions[7],
				"Name", 150, 2); //$NON-NLS-1$	
		m_EditGrid.getColumns().add(AColumn);

		AColumn = new EditGridColumn(
				ms_Captions[8],
				"MainTable", 150, 2); //$NON-NLS-1$
		m_EditGrid.getColumns().add(AColumn);
		AColumn = new EditGridColumn(
				ms_Captions[9],
				"Description", 250, 2); //$NON-NLS-1$
		// Rows are bound to QueryTemplateDefinition, matching the cast done in doFinish and doNext
		// when a row is read back.
		m_EditGrid.setObjectClass(QueryTemplateDefinition.class);
		m_EditGrid.setObjects(getTemplateList());
		m_EditGrid.getColumns().add(AColumn);
		m_EditGrid.setRowSelect(true);
		m_EditGrid.setEditorMode(false);
		m_EditGrid.setReadOnly(true);
		// default grid options with the customization, clipboard, export,
		// filter, help and select-all features turned off
		m_EditGrid.setOption(67109254);

		panel.add(m_EditGrid, BorderLayout.CENTER);
		return panel;
	}

	private JButton createButton(String caption, String action) {
		JButton result = new JButton();
		result.setActionCommand(action);
		result.setPreferredSize(new Dimension(96, 24));
		UIHelperUtil.setCaption(result, caption);
		result.addActionListener(this);
		return result;
	}

	/**
	 * Creates the content pane on first call and returns the same panel afterwards.
	 */
	private JPanel getJContentPane() {
		if (m_ContentPane == null) {
			m_ContentPane = new JPanel();
			m_ContentPane.setLayout(new BorderLayout());
		}
		return m_ContentPane;
	}

	/**
	 * With no row selected, nothing happens and the dialog stays open; the dialog is disposed only
	 * after a selection has been processed.
	 */
	private void doFinish() {
		int selectedRowIndex = m_EditGrid.getSelectedRow();
		if (selectedRowIndex >= 0) {
			QueryTemplateDefinition selectedQuery = (QueryTemplateDefinition) m_EditGrid
					.getObjects().get(selectedRowIndex);
			String qryName = selectedQuery.getName();

			if (m_Designer != null) {
				JLbsReportVariableList varList = m_Designer.getUserVariables();
				if (varList == null) {
					// A new list is created when the designer has none, so the loop below always
					// has a list to look up and create variables in.
					varList = new JLbsReportVariableList(m_Designer);
				}
				List columns = QueryXMLSchemaLoader.getQueryColumnList(qryName,
						m_Language);
				if (columns != null) {
					QueryFieldDefinition colDef = null;
					JLbsReportVariable repVar = null;
					boolean canAdd = false;
					for (int idx = 0; idx < columns.size(); idx++) {
						repVar = null;
						canAdd = false;
						colDef = (QueryFieldDefinition) columns.get(idx);
						// Looks for an existing variable named with the shared prefix plus the
						// column alias; only when none exists is a new one created with a fresh
						// unique id and marked for adding.
						repVar = (JLbsReportVariable) varList
								.getItemByName(JLbsReportVariableList.ms_VariablePrefix
										+ colDef.getAlias());
						if (repVar == null) {
							canAdd = true;
							repVar = varList
									.createNamedItem(varList.getUniqueId(),
											JLbsReportVariableList.ms_VariablePrefix
													+ colDef.getAlias());
						}
						// If the variable's name does not contain the alias, it is renamed to
						// prefix + alias + "_" + id; e.g. alias "Code" and id 7 give prefix +
						// "Code_7". A rejected name is only printed in debug mode and the loop
						// continues.
						if (repVar.getName() == null
								|| repVar.getName().indexOf(
										colDef.getAlias()) == -1) {
							try {
								repVar
										.setName(JLbsReportVariableList.ms_VariablePrefix
												+ colDef.getAlias()
												+ "_" + repVar.getId()); //$NON-NLS-1$
							} catch (InvalidPropertyValueException e) {
								if (JLbsConstants.DEBUG)
									System.out.println(e.getMessage());
							}
						}
						// Existing and new variables alike are rebound to this query and column,
						// so running Finish twice on the same query updates variables rather than
						// duplicating them.
						repVar.setGroupNumber(-1);
						repVar.setQueryName(qryName);
						repVar.setSourceName(qryName);
						repVar.setDescription(colDef.getDescription());
						repVar.setFieldName(colDef.getAlias());
						// Only newly created variables are added; found ones are already in the
						// list.
						if (canAdd)
							varList.add(repVar);
						m_Designer.setModified(true);
					}
				}
			}
			this.dispose();
		}
	}

	/**
	 * Hides this dialog without disposing it, then opens the wizard modally; show() blocks until
	 * the wizard closes. With no selection the wizard opens without a query name.
	 */
	private void doNext() {
		this.setVisible(false);
		JLbsReportWizard reportWizard = new JLbsReportWizard(m_Designer,
				this.m_SchemaPath, this.m_ResourcePath, this.m_Language);
		int selectedRowIndex = m_EditGrid.getSelectedRow();
		if (selectedRowIndex >= 0) {
			QueryTemplateDefinition selectedTemplateDefinition = (QueryTemplateDefinition) m_EditGrid
					.getObjects().get(selectedRowIndex);
			reportWizard.setQueryName(selectedTemplateDefinition.getName());
		}
		reportWizard.setModal(true);
		reportWizard.show();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Every button made by createButton carries a numeric command, so parseInt succeeds for
		// them; a command outside the four tags falls through the switch and does nothing.
		int tag = Integer.parseInt(cmd);
		switch (tag) {
		case BTN_BACK:
			break;
		case BTN_CANCEL:
			this.dispose();
			break;
		case BTN_FINISH:
			doFinish();
			break;
		case BTN_NEXT:
			doNext();
			break;
		}
	}

	@Override
	public boolean localize() {
		// Fetches the caption list for RESID; if it is missing the English defaults in ms_Captions
		// stay.
		JLbsStringList list = JLbsLocalizer.getStringAsList(RESID, 1, true);
		if (list != null) {
			// Copies the list, starting at its index 0, over ms_Captions.
			JLbsLocalizer.localizeObjectArray(list, 0, ms_Captions);
		}
		// Returns false in every case, whether or not captions were replaced.
		return false;
	}
}
