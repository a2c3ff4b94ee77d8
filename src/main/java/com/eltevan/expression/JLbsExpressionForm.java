/*
 * Shows a dialog for editing one expression in a syntax-highlighting editor, with sorted lists of
 * variables and functions and a grid of operator buttons beside it. A double-click or Space on a
 * list entry, or a click on a button, inserts text at the editor's selection and places the caret.
 * Ctrl+K checks the expression and Ctrl+P balances its parentheses. Checking turns the editor
 * lines into a token list and parses it. OK stores the parse tree and text in the form data only
 * if parsing succeeds, and Cancel closes without touching the data.
 */
package com.eltevan.expression;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.syntaxedit.ExpressionUtilities;
import com.eltevan.syntaxedit.JEditTextArea;
import com.eltevan.syntaxedit.tokenmarker.JLbsReportExpressionMarker;
import com.eltevan.syntaxedit.tokenmarker.Token;
import com.eltevan.syntaxedit.tokenmarker.TokenMarker;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Segment;

public class JLbsExpressionForm extends JLbsDialog implements MouseListener, ActionListener, KeyListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Localization list ID used by the two-argument getResString for this dialog's own captions;
	 * the OK and Cancel captions come from list 80300 instead.
	 */
	private static final int RES = 70106;
	private IClientContext m_Context;
	private JLbsExpressionFormData m_Data;
	private JEditTextArea m_SyntaxEdit;
	private JList m_FuncList;
	private JList m_VarList;
	
	/**
	 * Builds one marker from the first function set and adds each remaining set to it; when there
	 * are no sets this returns null.
	 */
	private JLbsReportExpressionMarker getReportingExpressionMarker()
	{
		ArrayList list = JLbsExpressionVarFunctions.getFunctionsSet();
		JLbsReportExpressionMarker repExpressionMarker = null;
		for(int idx=0; idx < list.size(); idx++)
			if (repExpressionMarker == null)
				repExpressionMarker = new JLbsReportExpressionMarker((ILbsExpressionFunctionSet)list.get(idx));		
			else
				repExpressionMarker.addFunctionSet((ILbsExpressionFunctionSet)list.get(idx));
		return repExpressionMarker;
	}
	
	/**
	 * The layout is built before setValues loads the stored text into the editor, and focus is
	 * requested last so typing starts in the editor.
	 */
	public JLbsExpressionForm(IClientContext context, JLbsExpressionFormData data, boolean modal, String[] filters)
	{
		m_Context = context;
		m_Data = data;
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(8,8,8,8));
		contentPane.setLayout(new BorderLayout());
		
		//main syntax edit area
		JLbsGroupBox pnlCenter = new JLbsGroupBox();
		pnlCenter.setText(getResString(2, "Expression"));
		pnlCenter.setBorder(new JLbsGroupBorder());
		pnlCenter.setLayout(new BorderLayout());
		contentPane.add(pnlCenter, BorderLayout.CENTER);
		
		ExpressionUtilities.setSyntaxPackDefaults();
		m_SyntaxEdit = new JEditTextArea();
		m_SyntaxEdit.setTokenMarker(getReportingExpressionMarker());
		m_SyntaxEdit.setAutoscrolls(true);
		m_SyntaxEdit.setFocusable(true);
		// The form listens to the editor's keys so keyPressed can handle the Ctrl and Shift
		// shortcuts.
		m_SyntaxEdit.addKeyListener(this);
		pnlCenter.add(m_SyntaxEdit, BorderLayout.CENTER);
		

		//bottom panel
		m_VarList = createListBox(getVariables());
		m_FuncList = createListBox(JLbsExpressionVarFunctions.getFunctions(filters));
		JPanel pnlLists = new JPanel();
		pnlLists.setBorder(new EmptyBorder(2, 0, 0, 0));
		pnlLists.setLayout(new BorderLayout());
		pnlLists.setPreferredSize(new Dimension(108, 108));
		pnlCenter.add(pnlLists, BorderLayout.SOUTH);
		pnlLists.add(createListBoxPane(m_VarList), BorderLayout.WEST);
		pnlLists.add(createListBoxPane(m_FuncList), BorderLayout.CENTER);
		
		//operator and parantheses buttons
		JPanel pnlOperators = new JPanel();
		// A grid of five rows and two columns with 4-pixel gaps holds the ten operator buttons.
		pnlOperators.setLayout(new JLbsGridLayout(5, 2, 4, 4));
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
		pnlLists.add(pnlOperators, BorderLayout.EAST);
		
		JPanel pnlBottom = new JPanel();
		JLbsButton okButton = new JLbsButton();
		okButton.setText(getResString(80300, 124, "Ok"));
		// OK calls close(false), which validates first and may leave the dialog open; Cancel calls
		// close(true), which just disposes.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JLbsExpressionForm.this.close(false);
			}			
		});
		pnlBottom.add(okButton);
		
		JLbsButton cancelButton = new JLbsButton();
		cancelButton.setText(getResString(80300, 123, "Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JLbsExpressionForm.this.close(true);
			}			
		});
		pnlBottom.add(cancelButton);
		
		contentPane.add(pnlBottom, BorderLayout.SOUTH);
		
		this.setContentPane(contentPane);
		this.setModal(modal);
		this.setTitle(getResString(1,"Expression Definition"));
		this.setSize(600,400);
		this.centerScreen();
		
		setValues();
		m_SyntaxEdit.requestFocus();
	}
	
	/**
	 * Never returns null: it falls back to an empty list when the data or its variable list is
	 * null.
	 */
	private ArrayList getVariables()
	{
		ArrayList vars = null;
		if (m_Data != null)
			vars = m_Data.getVariables();
		if (vars == null)
			vars = new ArrayList();
		return vars;
	}
	
	private void setValues()
	{
		if (m_Data == null)
			return;
		m_SyntaxEdit.setText(m_Data.getExpressionStr());
		// Places the caret at offset 0 so the start of the loaded expression is shown.
		m_SyntaxEdit.setCaretPosition(0);
		
	}
	
	private JButton createButton(String cap)
	{
		JButton result = new JButton();
		result.setText(cap);
		// Every button shares the command "*", which actionPerformed uses to recognise operator
		// buttons; the inserted text is the caption.
		result.setActionCommand("*");
		result.addActionListener(this);
		return result;
	}

	private JList createListBox(ArrayList objects){
		// Copies the list before sorting so the caller's list keeps its order.
		objects = new ArrayList(objects);
		Collections.sort(objects, new StringObjComparator());
		JList result = new JList();
		result.setFocusable(true);
		DefaultListModel objList = new DefaultListModel();
		if (objects != null)
			for(int i=0; i<objects.size(); i++)
				objList.addElement(objects.get(i));
		result.setModel(objList);
		result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		result.addMouseListener(this);
		result.addKeyListener(this);
		return result;
	}
	
	private JScrollPane createListBoxPane(JList list)
	{
		JScrollPane result = new JScrollPane(list);
		result.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		result.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return result;
	}
	
	/**
	 * Replaces the selection with s, then puts the caret moveOfs characters past the old selection
	 * start. For example, with the selection at 10, inserting "$AMOUNT" with offset 7 leaves the
	 * caret at 17 with nothing selected. When moveOfs is zero or less, the caret stays wherever
	 * setSelectedText left it.
	 */
	private void insertString(String s, int moveOfs)
	{
		int caret = m_SyntaxEdit.getSelectionStart();
		m_SyntaxEdit.setSelectedText(s);
		if (moveOfs > 0){
			caret = caret + moveOfs;
			m_SyntaxEdit.setCaretPosition(caret);
			m_SyntaxEdit.setSelectionEnd(caret);
		}
		m_SyntaxEdit.requestFocus();
	}
	
	private void doVarListDblClick()
	{
		Object o = m_VarList.getSelectedValue();
		if (o == null)  return;
		// The "$" prefix marks a variable reference in the expression text.
		String s = "$" + o.toString();
		insertString(s, s.length());
	}

	private void doFuncListDblClick()
	{
		Object o = m_FuncList.getSelectedValue();
		if (o == null)  return;
		String s = o.toString();
		// For "ROUND(x,n)", '(' is at 5, so pos is 6 and the caret lands just after "(". The comma
		// is at 7, so the selection is extended by 7-6=1 and "x" is selected, ready to be
		// overtyped. With no comma, the ')' is used instead; with no '(' past index 0, the caret
		// goes after the whole text.
		int index = s.indexOf('(');
		int pos = (index > 0  ?  index + 1  :  s.length());
		insertString(s, pos);

		index = s.indexOf(',');
		if (index < 0 )  index = s.indexOf(')');
		if (index > 0 && index > pos)
			m_SyntaxEdit.setSelectionEnd(m_SyntaxEdit.getCaretPosition() + index - pos);
	}
	
	/**
	 * Adds insufficient amount of close-parantheses at the end of the expression.
	 */
	private void completeParanthesis()
	{
		// Counts every parenthesis in the text and appends one ')' for each unmatched '(':
		// "f(a,(b" has a count of 2 and becomes "f(a,(b))". A count of zero or below changes
		// nothing.
		String s = m_SyntaxEdit.getText();
		int pCount = 0;
		for(int i=0; i < s.length(); i++)
			switch(s.charAt(i))
			{
				case '(': pCount++; break;
				case ')': pCount--; break;
			}
		if (pCount > 0){
			StringBuilder buffer = new StringBuilder(s);
			for(int i=0; i < pCount; i++)
				buffer.append(')');
			m_SyntaxEdit.setText(buffer.toString());
		}
	}
	
	JLbsExpressionTokenList tokenizeExp()
	{
		// A missing ';' is appended to the editor text itself, so the text saved by close ends
		// with ';'.
		String expression = m_SyntaxEdit.getText();
		if (expression != null  &&  !expression.endsWith(";"))
			m_SyntaxEdit.setText(expression + ";");
		int lineCount = m_SyntaxEdit.getLineCount();
		Segment currentLine = new Segment();
		TokenMarker tokenMarker = m_SyntaxEdit.getTokenMarker();
		JLbsExpressionTokenList result = new JLbsExpressionTokenList();
		for(int i=0; i < lineCount; i++)
		{
			m_SyntaxEdit.getLineText(i, currentLine);
			// Each line is marked on its own, and the line index goes with its tokens so error
			// positions can be mapped back to the editor.
			Token t = tokenMarker.markTokens(currentLine, i);
			result.addTokens(currentLine.toString(), t, i);
		}
		return result;
	}
	
	/**
	 * Returns the parse tree, or null after showing the parser's message. On an error the caret
	 * moves to the failing token's line and column, or to the end of the document when the token
	 * has no position.
	 */
	public JLbsExpressionNode checkSyntax()
	{
		JLbsExpressionTokenList tokenList = tokenizeExp();
		JLbsExpressionParser parser = new JLbsExpressionParser();
		try{
			return  parser.parse(tokenList);
		}
		catch(JLbsSyntaxException e)
		{
			ILbsOptionPane.warnError(null, e.getMessage());
			JLbsExpressionToken tok = e.getToken();
			try{
				if (tok == null  ||  tok.token == null  ||  tok.token.getXPos() < 0)
					m_SyntaxEdit.setCaretPosition(m_SyntaxEdit.getDocumentLength());
				else
					m_SyntaxEdit.setCaretPosition(tok.token.getLine(), tok.token.getXPos());
			}catch (Exception ex){}
			m_SyntaxEdit.requestFocus();
		}
		return null;
	}
	
	private String getResString(int tag, String defaultValue){
		return getResString(RES, tag, defaultValue);
	}
	
	/**
	 * Returns the default text when there is no context, no localization service, or an empty
	 * item; main, for example, runs with a null context and gets the built-in captions.
	 */
	private String getResString(int listID, int tag, String defaultValue)
	{
		if (m_Context != null){
			ILocalizationServices lcl = m_Context.getLocalizationService();
			if (lcl != null){
				String item = lcl.getItem(listID, tag);
				if (!StringUtil.isEmpty(item))
					return item;
			}
		}
		return defaultValue;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only double-clicks with the left button insert text; clicks from other sources do
		// nothing.
		if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1){
			Object src = e.getSource();
			if (src == m_VarList)
				doVarListDblClick();
			else if(src == m_FuncList)
				doFuncListDblClick();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		//Not needed.
	}

	@Override
	public void mouseExited(MouseEvent e) {
		//Not needed.
	}

	@Override
	public void mousePressed(MouseEvent e) {
		//Not needed.
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		//Not needed.
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Matches the shared "*" command from createButton and inserts the button caption with the
		// caret placed after it.
		if (cmd == "*"  &&  e.getSource() instanceof JButton){
			JButton btn = (JButton)e.getSource();
			String text = btn.getText();
			insertString(text, text.length());
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		Object src = e.getSource();
		if (src == m_SyntaxEdit){
			// Ctrl+K reports success only when checkSyntax returns a tree, because failures
			// already show their own warning.
			if (e.isControlDown())
				switch(e.getKeyCode())
				{
					case KeyEvent.VK_K: if (checkSyntax() != null)
											ILbsOptionPane.message(null, getResString(3, "The document is verified successfully and no error is found."));
										break;
					case KeyEvent.VK_P: completeParanthesis(); break;
					case KeyEvent.VK_INSERT: m_SyntaxEdit.copy(); break;
				}
			else if (e.isShiftDown())
				switch(e.getKeyCode())
				{
					// The event is consumed before cutting so the key is not passed on to other
					// handlers.
					case KeyEvent.VK_DELETE: e.consume(); m_SyntaxEdit.cut(); break;
					case KeyEvent.VK_INSERT: m_SyntaxEdit.paste(); break;
				}
		}else if(src instanceof JList && e.getKeyCode() == KeyEvent.VK_SPACE){
			if (src == m_FuncList){
				doFuncListDblClick();
				return;
			}
			JList list = (JList)src;
			Object value = list.getSelectedValue();
			if (value != null){				
				String s = "$" + value.toString();
				insertString(s, s.length());
			}			
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		//Not needed.
	}

	@Override
	public void keyTyped(KeyEvent e) {
		//Not needed.
	}
	
	public void close(boolean cancelled){
		boolean close = true;
		// With null data, OK disposes without checking; otherwise a failed parse keeps the dialog
		// open for correction.
		if (!cancelled && m_Data != null){
			JLbsExpressionNode value = checkSyntax();
			if (value != null){
				m_Data.setSyntaxTree(value);
				m_Data.setExpressionStr(m_SyntaxEdit.getText());
				m_Data.setSaved(true);
			}else
				close = false;
		}
		if (close)				
			dispose();
	}
	
	/**
	 * Places null before any object and orders everything else by its toString text.
	 */
	class StringObjComparator implements Comparator 
	{
		public int compare(Object o1, Object o2) {
			if (o1 == o2)  return 0;
			if (o1 == null)  return -1;
			if (o2 == null)  return 1;
			return o1.toString().compareTo(o2.toString());
		}
	}
	
	/**
	 * Runs the dialog with no context and the "RP_STD" filter; because it is modal, show blocks
	 * until the dialog closes, and then the stored text is printed.
	 */
	public static void main(String[] args) {
		JLbsExpressionFormData data = new JLbsExpressionFormData("");
		JLbsExpressionForm form = new JLbsExpressionForm(null, data, true, new String[]{"RP_STD"});
		
		form.show();
		System.out.println(data.getExpressionStr());
		System.exit(0);
	}
}
