/*
 * Provides the wizard page where the user writes the expression of a calculated report variable.
 * It offers a syntax-highlighting editor, sorted lists of the wizard's variables and of the
 * available functions, ten operator buttons and a hint area. Double clicks, Space and the operator
 * buttons insert text at the caret through insertString. Single clicks and arrow keys look up hint
 * text through findVarDefinition. Typing in a filter box rebuilds that list as a new JList, so the
 * list fields always point at the list on screen. Leaving the page runs finalize, which parses the
 * expression and hands the variable back to the wizard before JVarNameDescription is shown.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.expression.ILbsExpressionFunctionSet;
import com.eltevan.expression.JLbsExpressionNode;
import com.eltevan.expression.JLbsExpressionParser;
import com.eltevan.expression.JLbsExpressionToken;
import com.eltevan.expression.JLbsExpressionTokenList;
import com.eltevan.expression.JLbsExpressionVarFunctions;
import com.eltevan.expression.JLbsSyntaxException;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.syntaxedit.ExpressionUtilities;
import com.eltevan.syntaxedit.JEditTextArea;
import com.eltevan.syntaxedit.tokenmarker.JLbsReportExpressionMarker;
import com.eltevan.syntaxedit.tokenmarker.Token;
import com.eltevan.syntaxedit.tokenmarker.TokenMarker;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Segment;

/**
 * The page is its own mouse, action and key listener, and every handler tells sources apart by
 * comparing them with the current editor and list fields.
 */
class JCalcVarPage extends JLbsWizardPane implements MouseListener, ActionListener, KeyListener {

	private static final long serialVersionUID = 1L;
	private final JLbsGroupBox m_PnlBottom;
	/**
	 * Supplies the parameters (variable list, IsNew flag), the variable being edited, resource
	 * strings and the function filter.
	 */
	private final JLbsReportVariableWizard m_Wizard;
	/**
	 * Holds the expression text; checkSyntax may append a trailing ";" to it.
	 */
	private final JEditTextArea m_SyntaxEdit;
	/**
	 * Replaced by a new JList on every filter keystroke or clear, which is why it is not final and
	 * why handlers compare event sources with its current value.
	 */
	private JList m_FuncList;
	private JList m_VarList;
	private final JScrollPane m_FuncListScrollPane;
	private JScrollPane m_VarListScrollPane;
	private JScrollPane m_DescListScrollPane;
	
	/**
	 * Resource tags for the tooltips of the filter edits and clear buttons.
	 */
	private static final int RES_TAG_FIND = 96;
	private static final int RES_TAG_CLEAR = 97;
	private static final int RES_TAG_HINT = 98;
	private JTextField m_FilterVarListEdit;
	private JTextField m_FilterFuncListEdit;
	/**
	 * Read-only in use: shows the localized hint text found by findVarDefinition for the last
	 * clicked or arrowed list entry.
	 */
	private JTextArea m_VarListHint = new JTextArea();
	/**
	 * Resource id of the localized string list that findVarDefinition scans for hint text.
	 */
	static final int RESVARID = -20100;

	/**
	 * Reloaded from the localizer on every hint lookup rather than cached.
	 */
	private JLbsStringList m_VarListLoc;
	

	/**
	 * The first function set creates the marker and every further set is added to it, so the
	 * result is null only when no function sets exist.
	 */
	private JLbsReportExpressionMarker getReportingExpressionMarker() {
		ArrayList list = JLbsExpressionVarFunctions.getFunctionsSet();
	
		JLbsReportExpressionMarker repExpressionMarker = null;
		for (int idx = 0; idx < list.size(); idx++) {
			if (repExpressionMarker == null)
				repExpressionMarker = new JLbsReportExpressionMarker((ILbsExpressionFunctionSet)list.get(idx));
			else
				repExpressionMarker.addFunctionSet((ILbsExpressionFunctionSet)list.get(idx));
		}
		// Removes the names excluded by the wizard's function filter from the keyword table
		// returned by the static getKeywords call, matching the reduced function list shown to the
		// user.
		ArrayList<String> filteringFunctions = JLbsExpressionVarFunctions.getFilteringFunctions(m_Wizard.getFunctionFilter());
		for (String key : filteringFunctions) {
			JLbsReportExpressionMarker.getKeywords().remove(key);
				
		}
		// In cloud mode the SQLINFO name is also removed from the keyword table.
		if(JLbsConstants.checkAppCloud()) {
			JLbsReportExpressionMarker.getKeywords().remove("SQLINFO");
		}
		return repExpressionMarker;
	}

	public JCalcVarPage(JLbsReportVariableWizard wizard) {
		m_Wizard = wizard;
		Rectangle rect = wizard.getBounds();
		// Keeps the wizard's position but resizes it to 800 by 500 so the editor, lists and
		// buttons fit.
		m_Wizard.setBounds(rect.x, rect.y, 800, 500);
		setBorder(new EmptyBorder(8, 8, 8, 8));
		setLayout(new BorderLayout());
		{
			m_PnlBottom = new JLbsGroupBox();
			m_PnlBottom.setText(m_Wizard.getResString(60, "Variable Expression"));
			m_PnlBottom.setBorder(new JLbsGroupBorder());
			m_PnlBottom.setLayout(new BorderLayout());
			add(m_PnlBottom, BorderLayout.CENTER);
		}  
		ExpressionUtilities.setSyntaxPackDefaults();
		m_SyntaxEdit = new JEditTextArea();
		
		m_SyntaxEdit.setTokenMarker(getReportingExpressionMarker());
		m_SyntaxEdit.setAutoscrolls(true);
		m_SyntaxEdit.setMinimumSize(new Dimension(75, 75));
		m_SyntaxEdit.setFocusable(true);
		m_SyntaxEdit.addKeyListener(this);
		ArrayList<Object> variableList = new ArrayList<Object>();
		JLbsReportVariableList varDef = m_Wizard.m_Params.Variables;
		for (int i = 0; i < varDef.size(); i++) {
			// Entries read "name : description"; doVarListDblClick relies on this " : " separator
			// to cut the bare name back out.
			Object varList = varDef.get(i) + " : " + varDef.getItemDescName(i);
			variableList.add(varList);
		}
		m_VarList = createListBox(variableList);
		// The function list shows only the functions allowed by the wizard's function filter, the
		// same set used for the token marker.
		m_FuncList = createListBox(JLbsExpressionVarFunctions.getFunctions(m_Wizard.getFunctionFilter()));
		{
			JPanel pnlLists = new JPanel();
			pnlLists.setBorder(new EmptyBorder(2, 2, 0, 0));
			pnlLists.setLayout(new BorderLayout());

			JPanel varPanel = new JPanel();
			{
				varPanel.setLayout(new BorderLayout());
				{
					m_VarListScrollPane = createListBoxPane(m_VarList);
					m_VarListScrollPane.setMinimumSize(new Dimension(75, 75));
					varPanel.add(m_VarListScrollPane, BorderLayout.CENTER);
					
					
				} // ScrollPane

				// Search panel
				{
					Box boxVarSearch = createVarSearchPanel();
					varPanel.add(boxVarSearch, BorderLayout.SOUTH);

				}
			}

			JPanel funcPanel = new JPanel();
			{
				funcPanel.setLayout(new BorderLayout());
				{

					m_FuncListScrollPane = createListBoxPane(m_FuncList);
					m_FuncListScrollPane.setMinimumSize(new Dimension(75, 75));
					funcPanel.add(m_FuncListScrollPane, BorderLayout.CENTER);
				}

				// Search panel
				{
					Box boxFuncSearch = createFuncSearchPanel();
					funcPanel.add(boxFuncSearch, BorderLayout.SOUTH);
				}
			}

			JPanel pnlOperators = new JPanel();
			{
				// Five rows by two columns hold exactly the ten operator buttons added below.
				pnlOperators.setLayout(new JLbsGridLayout(5, 2, 4, 4));
				{
					pnlOperators.add(createButton("*"));
					pnlOperators.add(createButton("/"));
					pnlOperators.add(createButton("+"));
					pnlOperators.add(createButton("-"));
					pnlOperators.add(createButton("%"));
					pnlOperators.add(createButton("~"));
					pnlOperators.add(createButton("("));
					pnlOperators.add(createButton(")"));
					pnlOperators.add(createButton("&"));
					pnlOperators.add(createButton("|"));
					
				}

				pnlLists.add(pnlOperators, BorderLayout.EAST);
			
			} // Operators
			JSplitPane verSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);		
			{
				verSplitPane.add(m_SyntaxEdit);
				verSplitPane.add(pnlLists);
				// The editor sits above the lists and receives 82 percent of any extra height when
				// the page is resized.
				verSplitPane.setResizeWeight(0.82);
				verSplitPane.setDividerLocation(135);
				verSplitPane.setDividerSize(5);
				m_PnlBottom.add(verSplitPane, BorderLayout.CENTER);
			}
			JSplitPane horSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			{
				// The variable panel sits left of the function panel and receives 30 percent of
				// extra width.
				horSplitPane.setResizeWeight(0.3);
				horSplitPane.setDividerLocation(270);
				horSplitPane.setDividerSize(5);

				horSplitPane.add(varPanel);
				horSplitPane.add(funcPanel);
				pnlLists.add(horSplitPane, BorderLayout.CENTER);
			}
			JPanel descPanel = new JPanel();
			{
				descPanel.setLayout(new BorderLayout());
				descPanel.setSize(new Dimension(50, 50));
				if (m_VarListHint == null)
					m_VarListHint.setText(null);
				{
					m_DescListScrollPane = createDescBoxPane(m_VarListHint);
					m_DescListScrollPane.setPreferredSize(new Dimension(50, 50));
					descPanel.add(m_DescListScrollPane, BorderLayout.CENTER);

				}

			}
			pnlLists.add(descPanel, BorderLayout.SOUTH);

		}
		// set values
		setVarValues(m_Wizard.getVariable());
	}

	/**
	 * Builds the function filter edit plus a clear button; each key release rebuilds the function
	 * list from the full filtered function set, not from the list currently shown.
	 */
	private Box createFuncSearchPanel() {

		Box boxSearch = Box.createHorizontalBox();

		{

			m_FilterFuncListEdit = new JLbsTextEdit();
			m_FilterFuncListEdit.addKeyListener(new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) {
					

				}

				@Override
				public void keyReleased(KeyEvent e) {				
					
					if (m_Wizard.m_Params.Variables != null ) {
						// Search key is not empty
						if (!m_FilterFuncListEdit.getText().trim().isEmpty()) {

							// A non-blank key keeps only the functions whose name before "("
							// matches it, as worked out in applyFilterToList.
							m_FuncList = applyFilterToList(m_FilterFuncListEdit.getText().trim(),
									JLbsExpressionVarFunctions.getFunctions(m_Wizard.getFunctionFilter()));

						} 
						
						else {
							// A blank key restores the complete, sorted function list.
							m_FuncList = createListBox(JLbsExpressionVarFunctions.getFunctions(m_Wizard.getFunctionFilter()));
						}
						
						// The new JList must be put into the scroll pane, because the old instance
						// is no longer referenced by m_FuncList.
						m_FuncListScrollPane.setViewportView(m_FuncList);

					}

				}

				@Override
				public void keyPressed(KeyEvent e) {
					

				}
			});
			
			m_FilterFuncListEdit.setToolTipText(m_Wizard.getResString(RES_TAG_FIND, "Search"));
		}
		{
			JLbsImageButton clearButton = new JLbsImageButton();
			clearButton.setToolTipText(m_Wizard.getResString(RES_TAG_CLEAR, "Clear"));
			{
				ImageIcon clearIcon = JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "clear.png");
				if (clearIcon != null)
					clearButton.setIcon(clearIcon);
				else
					clearButton.setText("...");
				clearButton.setSize(new Dimension(20, 20));
				clearButton.setPreferredSize(new Dimension(20, 20));
			}
			clearButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Clearing does nothing when the filter is already blank; otherwise the full
					// list is rebuilt before the text is emptied.
					if (!m_FilterFuncListEdit.getText().trim().equals("")) {
						if (JLbsExpressionVarFunctions.getFunctions(m_Wizard.getFunctionFilter()) != null) {
							m_FuncList = createListBox(JLbsExpressionVarFunctions.getFunctions(m_Wizard.getFunctionFilter()));
							m_FuncListScrollPane.setViewportView(m_FuncList);
						}

						m_FilterFuncListEdit.setText("");
					}
				}
			});
			boxSearch.add(m_FilterFuncListEdit);
			boxSearch.add(clearButton);
		}
		return boxSearch;
	}

	/**
	 * Builds the variable filter edit plus a clear button, mirroring createFuncSearchPanel, but
	 * the entries are rebuilt from the wizard's current variables on every event.
	 */
	private Box createVarSearchPanel() {

		Box boxSearch = Box.createHorizontalBox();

		{

			m_FilterVarListEdit = new JLbsTextEdit();
			m_FilterVarListEdit.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {

				}

				@Override
				public void keyReleased(KeyEvent e) {

					// The "name : description" strings are recreated each time, so a filter always
					// sees the variables as they are now.
					ArrayList<Object> variableList = new ArrayList<Object>();

					JLbsReportVariableList varDef = m_Wizard.m_Params.Variables;
					if (varDef != null) {
						for (int i = 0; i < varDef.size(); i++) {
							Object varList = varDef.get(i) + " : " + varDef.getItemDescName(i);
							variableList.add(varList);
						}
						// Search key is not empty
						if (!m_FilterVarListEdit.getText().trim().isEmpty()) {

							// The strings contain no "(", so the whole "name : description" text
							// is matched against the key.
							m_VarList = applyFilterToList(m_FilterVarListEdit.getText().trim(), variableList);

						} else {
							m_VarList = createListBox(variableList);
						}
						m_VarListScrollPane.setViewportView(m_VarList);

					}

				}

				@Override
				public void keyPressed(KeyEvent e) {

				}
			});
			m_FilterVarListEdit.setToolTipText(m_Wizard.getResString(RES_TAG_FIND, "Search"));
		}
		{
			JLbsImageButton clearButton = new JLbsImageButton();
			clearButton.setToolTipText(m_Wizard.getResString(RES_TAG_CLEAR, "Clear"));
			{
				ImageIcon clearIcon = JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "clear.png");
				if (clearIcon != null)
					clearButton.setIcon(clearIcon);
				else
					clearButton.setText("...");
				clearButton.setSize(new Dimension(20, 20));
				clearButton.setPreferredSize(new Dimension(20, 20));
			}
			clearButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (!m_FilterVarListEdit.getText().trim().equals("")) {
						if (m_Wizard.m_Params.Variables != null) {
							ArrayList<Object> variableList = new ArrayList<Object>();

							JLbsReportVariableList varDef = m_Wizard.m_Params.Variables;
							if (varDef != null) {
								for (int i = 0; i < varDef.size(); i++) {
									Object varList = varDef.get(i) + " : " + varDef.getItemDescName(i);
									variableList.add(varList);
								}
							}
							m_VarList = createListBox(variableList);
							m_VarListScrollPane.setViewportView(m_VarList);
						}
						m_FilterVarListEdit.setText("");
					}
				}
			});
			boxSearch.add(m_FilterVarListEdit);
			boxSearch.add(clearButton);
		}
		return boxSearch;
	}

	/**
	 * Returns a new sorted JList holding only the entries of list that match key; non-matching
	 * entries are dropped, and in the second branch so are entries that are not Strings.
	 */
	private JList applyFilterToList(String key, ArrayList list) {

		// A report variable list is filtered by each variable's name; the backward loop order does
		// not matter because createListBox sorts the result.
		if (list instanceof JLbsReportVariableList) {
			JLbsReportVariableList list2 = new JLbsReportVariableList();
			for (int i = list.size()-1; i >=0 ; i--) {

				JLbsReportVariable var = (JLbsReportVariable) list.get(i);

				if (JLbsStringUtil.matchesSearchString(var.getName(), key))
					list2.add(var);

			}
			return createListBox(list2);
		} else {
			ArrayList list3 = new ArrayList();
			String string = "";
			for (int i = list.size()-1; i >=0 ; i--) {
				if (list.get(i) instanceof String) {
					string = (String) list.get(i);
					// Only the text before the first "(" is matched, so "ROUND(x,n)" is tested as
					// "ROUND" and argument names never cause a match.
					if(string.indexOf("(")!=-1)
					string=string.substring(0, string.indexOf("("));
					
					if (JLbsStringUtil.matchesSearchString(string, key))
						list3.add(list.get(i));					
				}
			}
			return createListBox(list3);
		}
	}

	/**
	 * Loads an existing variable's stored expression into the editor with the caret at the start;
	 * a null variable leaves the editor empty.
	 */
	private void setVarValues(JLbsReportVariable var) {
		if (var == null)
			return;
		m_SyntaxEdit.setText(var.getFieldName());
		m_SyntaxEdit.setCaretPosition(0);

	}

	/**
	 * Every operator button gets the same "*" action command, so actionPerformed recognises them
	 * by that command and inserts the button's caption.
	 */
	private JButton createButton(String cap) {
		JButton result = new JButton();
		result.setText(cap);
		result.setActionCommand("*");
		result.addActionListener(this);
		return result;
	}
	
	/**
	 * Returns a single-selection JList of the entries sorted by toString, with the page registered
	 * as mouse and key listener so clicks, Space and arrows work on every rebuilt list.
	 */
	private JList createListBox(ArrayList objects) {
		// Sorting a copy leaves the caller's list, such as the variable list or the function set,
		// in its original order.
		objects = new ArrayList(objects);
		Collections.sort(objects, new StringObjComparator());
		JList result = new JList();
		result.setFocusable(true);
		DefaultListModel objList = new DefaultListModel();
		if (objects != null)
			for (int i = 0; i < objects.size(); i++) {
				objList.addElement(objects.get(i));
			}

		result.setModel(objList);
		result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		result.addMouseListener(this);
		result.addKeyListener(this);
		return result;
	}

	private JScrollPane createListBoxPane(JList list) {

		JScrollPane result = new JScrollPane(list);
		result.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		result.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		return result;
	}

	private JScrollPane createDescBoxPane(JTextArea varListHint) {

		JScrollPane result = new JScrollPane(varListHint);
		result.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		result.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		return result;
	}

	/**
	 * Orders by toString with a case-sensitive compareTo, so "Zeta" sorts before "abs"; a null
	 * sorts before any non-null entry and identical references compare equal.
	 */
	class StringObjComparator implements java.util.Comparator {
		public int compare(Object o1, Object o2) {
			if (o1 == o2)
				return 0;
			if (o1 == null)
				return -1;
			if (o2 == null)
				return 1;
			return o1.toString().compareTo(o2.toString());
		}
	}

	/**
	 * Inserts a string at current caret position in the syntax edit component.
	 * @param s the string to be inserted
	 * @param moveOfs offset to be added to current caret position
	 */
	private void insertString(String s, int moveOfs) {
		// The start of the selection is remembered because setSelectedText replaces the selection
		// and leaves the caret after the inserted text.
		int caret = m_SyntaxEdit.getSelectionStart();
		m_SyntaxEdit.setSelectedText(s);
		// selection will be lost... caret at the end of the text
		if (moveOfs > 0) {
			// With s = "$Total" inserted at 10 and moveOfs 6, the caret and selection end move to
			// 16; a zero offset leaves the caret where setSelectedText put it.
			caret += moveOfs;
			m_SyntaxEdit.setCaretPosition(caret);
			m_SyntaxEdit.setSelectionEnd(caret);
		}
		m_SyntaxEdit.requestFocus();
	}

	private void doVarListDblClick() {
		Object o = m_VarList.getSelectedValue();
		if (o == null)
			return;
		String str = o.toString();
		// For "Total : Sum" the colon is at 6, so substring(0, 5) gives "Total", dropping the
		// space before the colon; without a colon the whole entry is used.
		if (str.indexOf(":") != -1) 
			o = str.substring(0, str.indexOf(":") - 1);
		else
			o = str;
		String s = "$" + o.toString();
		// Moving by the full length leaves the caret right after "$Total", ready for the next
		// token.
		insertString(s, s.length());
		findVarDefinition(s);
	}

	/**
	 * Inserts the selected function text and, when it has arguments, selects the first argument so
	 * the user can type over it.
	 */
	private void doFuncListDblClick() {
		Object o = m_FuncList.getSelectedValue();
		if (o == null)
			return;
		String s = o.toString();
		int index = s.indexOf('(');
		// For "ROUND(x,n)" the '(' is at 5, so pos is 6 and the caret lands just after the "(".
		int pos = (index > 0) ? (index + 1) : s.length();
		insertString(s, pos);
		index = s.indexOf(',');
		if (index < 0)
			index = s.indexOf(')');
		// The comma is at 7, which is past pos 6, so the selection end moves one character and "x"
		// is selected; for "NOW()" the ')' is at 4, equal to pos, so nothing is selected and no
		// hint is looked up.
		if (index > 0 && index > pos) {
			m_SyntaxEdit.setSelectionEnd(m_SyntaxEdit.getCaretPosition() + index - pos);
			findVarDefinition(s);
		}
	}

	private void doVarListClick() {
		Object o = m_VarList.getSelectedValue();
		if (o == null)
			return;
		// The whole entry, description included, is prefixed with "$" before the hint lookup.
		String s = "$" + o.toString();
		findVarDefinition(s);
	}

	private void doFuncListClick() {
		Object o = m_FuncList.getSelectedValue();
		if (o == null)
			return;
		String s = o.toString();
		findVarDefinition(s);
	}

	/**
	 * Sets the hint to the first localized entry containing s and scrolls it to the top; every
	 * entry tested before the match clears the hint, so it ends up empty when nothing matches, and
	 * stays unchanged when the list is missing or empty.
	 */
	private void findVarDefinition(String s) {
		m_VarListLoc = JLbsLocalizer.getStringList(RESVARID, true);
		if(m_VarListLoc != null) {
			for(int i=0; i<m_VarListLoc.size(); i++) {
				if(m_VarListLoc.getItemAt(i).toString().contains(s)) {
					m_VarListHint.setText(m_VarListLoc.getItemAt(i).toString()); 
					m_VarListHint.setCaretPosition(0);
					break;
				}
				else {
					m_VarListHint.setText(null);
				}
			}
		}
	}
	/**
	 * It appends the paranthesis whenever needed and it is activated with the
	 * hot key Ctrl+P
	 */
	private void completeParanthesis() {
		String s = m_SyntaxEdit.getText();
		int pCount = 0;
		// Counts all parentheses in the text, including any inside quoted strings.
		for (int i = 0; i < s.length(); i++) {
			switch (s.charAt(i)) {
			case '(':
				pCount++;
				break;
			case ')':
				pCount--;
				break;
			}
		}
		// Only a surplus of "(" is repaired, for example "ABS((a+b)" has a count of 1 and becomes
		// "ABS((a+b))"; a zero or negative count leaves the text unchanged.
		if (pCount > 0) {
			StringBuilder buffer = new StringBuilder(s);
			for (int i = 0; i < pCount; i++)
				buffer.append(')');
			m_SyntaxEdit.setText(buffer.toString());
		}
	}

	/**
	 * Feeds each editor line through the editor's token marker and collects the marked tokens with
	 * their line index, so parser errors can point back to a line and column.
	 */
	JLbsExpressionTokenList tokenizeExp() {
		int lineCount = m_SyntaxEdit.getLineCount();
		Segment currentLine = new Segment();
		TokenMarker tokenMarker = m_SyntaxEdit.getTokenMarker();
		JLbsExpressionTokenList result = new JLbsExpressionTokenList();
		for (int i = 0; i < lineCount; i++) {
			m_SyntaxEdit.getLineText(i, currentLine);
			Token t = tokenMarker.markTokens(currentLine, i);
			result.addTokens(currentLine.toString(), t, i);
		}
		return result;
	}

	private JLbsExpressionNode checkSyntax() {
		String expression = m_SyntaxEdit.getText();
		expression = (expression != null) ? expression.trim() : null;
		// The trimmed text with ";" appended is written back into the editor before tokenizing, so
		// the parser sees the terminator; text that already ends in ";" is left untrimmed.
		if (expression != null && !expression.endsWith(";"))
			m_SyntaxEdit.setText(expression + ";");
		JLbsExpressionTokenList tokenList = tokenizeExp();
		JLbsExpressionParser parser = new JLbsExpressionParser();
		try {
			return parser.parse(tokenList);
		} catch (JLbsSyntaxException e) {
			// On a syntax error the message is shown, the caret is moved to the failing token or,
			// when that position is unknown, to the end of the text, and null tells callers that
			// parsing failed.
			ILbsOptionPane.warnError(null, e.getMessage());
			JLbsExpressionToken tok = e.getToken();
			try {
				// A negative column means the token has no usable position, so the caret goes to
				// the end instead; any exception raised while moving the caret is ignored so the
				// error path still returns.
				if (tok != null && tok.token != null && tok.token.getXPos() >= 0) {
					m_SyntaxEdit.setCaretPosition(tok.token.getLine(), tok.token.getXPos());
				} else
					m_SyntaxEdit.setCaretPosition(m_SyntaxEdit.getDocumentLength());
			} catch (Exception ignored) {
			}
			m_SyntaxEdit.requestFocus();
			return null;
		}
	}

	public String getDescription() {
		return m_Wizard.getResString(61, "Please define a variable expression in the text area below.");
	}

	public String getTitle() {
		return m_Wizard.getResString(62, "Please define the variable expression.");
	}

	public void initialize() {
		m_SyntaxEdit.requestFocus();
	}

	public boolean isFinalPage() {
		return false;
	}

	/**
	 * The next page is created only after finalize has accepted the expression; a parse failure
	 * returns null instead.
	 */
	public JComponent getNextPage() {
		if (finalize(false))
			return new JVarNameDescription(m_Wizard);
		return null;
	}

	/**
	 * A left double click inserts the selected entry, while any other click only refreshes the
	 * hint.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) {
			Object src = e.getSource();
			if (src == m_VarList)
				doVarListDblClick();
			else if (src == m_FuncList)
				doFuncListDblClick();
		} else {
			Object src = e.getSource();
			if (src == m_VarList)
				doVarListClick();
			else if (src == m_FuncList)
				doFuncListClick();
		}
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent arg0) {
	}

	public void mouseReleased(MouseEvent arg0) {
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Matches the shared command set by createButton; the button's caption, such as "(", is
		// inserted and the caret is placed after it.
		if (cmd == "*") {
			if (e.getSource() instanceof JButton) {
				JButton btn = (JButton) e.getSource();
				String text = btn.getText();
				insertString(text, text.length());
			}
		}
	}

	public void keyPressed(KeyEvent e) {
		Object src = e.getSource();
		if (src == m_SyntaxEdit) {
			// Editor shortcuts: Ctrl+Insert copies, Ctrl+K checks the syntax and reports success,
			// and Ctrl+P closes open parentheses.
			if (e.isControlDown()) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_INSERT:
					m_SyntaxEdit.copy();
					break;
				case KeyEvent.VK_K: // Ctrl+K
					if (checkSyntax() != null)
						ILbsOptionPane.message(null,
								m_Wizard.getResString(63, "The document is verified successfully and no error is found."));
					break;
				case KeyEvent.VK_P:
					this.completeParanthesis();
					break;
				default:
					break;
				}
			} else if (e.isShiftDown()) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_DELETE:
					// The event is consumed so the editor does not also handle Shift+Delete as a
					// plain delete after the cut.
					e.consume();
					m_SyntaxEdit.cut();
					break;
				case KeyEvent.VK_INSERT:
					m_SyntaxEdit.paste();
					break;
				default:
					break;
				}
			}
		} else if (src instanceof JList) {
			// Space on the function list inserts the function as a double click does. On the
			// variable list it inserts the selected entry with a "$" prefix as given, so a variable
			// entry keeps its " : description" part, unlike a double click.
			if (e.getKeyCode() == KeyEvent.VK_SPACE && src == m_FuncList) {
				doFuncListDblClick();
			} else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				JList list = (JList) src;
				Object value = list.getSelectedValue();
				if (value != null) {
					String s = "$" + value.toString();
					insertString(s, s.length());
				}
			}
			
			// The selection is moved to the neighbouring entry only long enough to show its hint,
			// then put back, leaving the list's own Up and Down handling to move the selection
			// itself.
			if (e.getKeyCode() == KeyEvent.VK_UP) {

				JList list = (JList) src;
				list.setSelectedIndex(list.getSelectedIndex() - 1);
				Object value = list.getSelectedValue();
				if (value == m_VarList.getSelectedValue()) 
					doVarListClick();
				else if (value == m_FuncList.getSelectedValue())
					doFuncListClick();
				list.setSelectedIndex(list.getSelectedIndex() + 1);

			}
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {

				JList list = (JList) src;
				list.setSelectedIndex(list.getSelectedIndex() + 1);
				Object value = list.getSelectedValue();
				if (value == m_VarList.getSelectedValue())
					doVarListClick();
				else if (value == m_FuncList.getSelectedValue())
					doFuncListClick();
				list.setSelectedIndex(list.getSelectedIndex() - 1 );

			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Cancelling always succeeds without checks; otherwise a parse failure returns false so the
	 * page stays open.
	 */
	public boolean finalize(boolean cancelled) {
		if (cancelled)
			return true;
		JLbsExpressionNode value = checkSyntax();
		if (value != null) {
			JLbsReportVariable var = m_Wizard.getVariable();
			// New variables get a unique name derived from "calcVar"; any exception while naming
			// is ignored.
			if (m_Wizard.m_Params.IsNew || var == null) {
				try {
					var.setName(m_Wizard.m_Params.Variables.getUniqueName("calcVar"));
				} catch (Exception ignored) {
				}
			}
			if (var != null) {
				// The stored expression is the editor text, which includes the ";" that
				// checkSyntax may have appended.
				var.setFieldName(m_SyntaxEdit.getText());
				// A variable that is already calculated is returned alone; any other variable is
				// passed along with a new calculated variable.
				if (var instanceof JLbsReportCalcVariable)
					m_Wizard.setReturnVariable(var, null);
				else
					m_Wizard.setReturnVariable(new JLbsReportCalcVariable(), var);
			}
			return true;
		}
		return false;
	}
}
