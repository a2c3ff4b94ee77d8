/*
 * Supplies a combo-box editor for property-grid values: createEditor builds m_ComboBox, and
 * getEditorValue and setEditorValue read and write that same control. When the context is a report
 * field and every choice is a String, the names are wrapped with designer descriptions, sorted and
 * drawn by ComboBoxRenderer; otherwise the raw list is shown. A key listener on the combo's text
 * box waits for typing to pause, then selects the first item whose description starts with the
 * typed text. m_ReportLayout is shared state, set by setPropVar and by the renderer's constructor
 * and read when painting.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboBoxItem;
import com.eltevan.controls.JLbsPropertyVariable;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class JLbsComboPropertyEditor implements IPropertyEditor{
	protected JLbsComboBox m_ComboBox;
	protected Object[] m_SelectionList; 
	protected ILbsReportLayout m_ReportLayout;

	public JLbsComboPropertyEditor(Object[] selectionList){
		super();
		m_SelectionList = selectionList;
	}

	/**
	 * Copies the strings into an Object array so checkIfStringList sees String elements; a null
	 * array leaves m_SelectionList null.
	 */
	public JLbsComboPropertyEditor(String[] selectionList){
		super();
		if (selectionList != null) {
			m_SelectionList = new Object[selectionList.length];
			for (int i = 0; i < selectionList.length; i++) {
				m_SelectionList[i] = selectionList[i]; 
			}	
		}
	}
	
	/*
	 * @see IPropertyEditor#doEdit(Object)
	 */
	public boolean doEdit(Object object) {
		return false;
	}

	/*
	 * @see IPropertyEditor#getEditorType()
	 */
	public int getEditorType() {
		return 1;
	}
	
	/**
	 * True only for a non-null list whose every element is a String; an empty array yields true
	 * because the loop finds nothing to reject.
	 */
	private boolean checkIfStringList(){
		if ( m_SelectionList != null){
			for (int i = 0; i < m_SelectionList.length; i++) {
				if(!(m_SelectionList[i] instanceof String)){
					return false;
				}
			}
			
			return true;
		}else {
			return false;
		}

	}
	
	public ILbsComponent createEditor(Object editorParams, Object ctx) {
		// Both tests are needed because setPropVar casts ctx to JLbsRCField and every element to
		// String, so a non-field context or a non-string element would throw there.
		if( (ctx instanceof JLbsRCField) && (checkIfStringList()))
		{	
			m_ComboBox =new JLbsComboBox(setPropVar(m_SelectionList, ctx));
			ComboBoxRenderer renderer = new ComboBoxRenderer(ctx);
			m_ComboBox.setRenderer(renderer);
		}else{	
			m_ComboBox = new JLbsComboBox(m_SelectionList);
		}
		m_ComboBox.setBorder(null);
		m_ComboBox.getEditor().getEditorComponent().addKeyListener( new KeyListener(){
			
			private long m_LastSend = 0;
			// Made at the first key release, so an editor closed untyped leaves no timer thread.
			private Timer m_Timer;
			
			public void keyTyped(KeyEvent e) {}

			// Runs only when the combo is editable with a JTextField editor. Empty text selects
			// index 0; otherwise the first JLbsPropertyVariable whose description starts with the
			// trimmed text is selected by name, comparing both in upper case under Locale.ENGLISH.
			// Example: typing " tot" matches the description "Total Amount".
			private void process(){
				if(m_ComboBox.isEditable()){
					ComboBoxEditor comboBoxEditor = m_ComboBox.getEditor();
					if (comboBoxEditor!=null){
						Component editorComponent = comboBoxEditor.getEditorComponent();
						if (editorComponent instanceof JTextField){
						    JTextField jTextField = (JTextField)editorComponent;
						    String enteredText = jTextField.getText();
						    boolean isSelected = false;
						    // Turning empty text into null sends it down the isEmpty branch below,
						    // which resets to the first item.
						    if (enteredText.length() == 0) enteredText = null;
						    Object[] itemList = m_ComboBox.getItemlist();
						    for (int i = 0; i < itemList.length; i++) {
						    	if (itemList[i] instanceof JLbsPropertyVariable) {
						    		JLbsPropertyVariable var = (JLbsPropertyVariable)itemList[i];
						    		String desc = var.getDescription();
						    		if (JLbsStringUtil.isEmpty(enteredText)) {
						    			m_ComboBox.setSelectedIndex(0);
						    			isSelected = true;
						    			break;
						    			
						    		} else if (!JLbsStringUtil.isEmpty(desc) && desc.toUpperCase(Locale.ENGLISH).startsWith(enteredText.trim().toUpperCase(Locale.ENGLISH))) {
						    			
						    			var.setProcessing(true);
						    			m_ComboBox.setSelectedItemValue(var.getName());
						    			var.setProcessing(false);
						    			isSelected = true;
						    			break;
						    		}							    		

						    	}
							}
						    // When the list holds property variables and nothing matched, the
						    // selection falls back to the first item instead of keeping an earlier
						    // choice.
						    if (isVariableNameProp(itemList) && !isSelected ){
						    	m_ComboBox.setSelectedIndex(0);
						    }
						}
					}
				}				
			}
			
			private boolean isVariableNameProp(Object[] itemList) {
				if (itemList != null && itemList.length > 0 && itemList[0] instanceof JLbsPropertyVariable) {
					return true;
				}
				return false;
			}

			public void keyReleased(KeyEvent e){
				
				m_LastSend = Calendar.getInstance().getTimeInMillis();
				if (m_Timer != null){
					m_Timer.cancel();
				}
				if (m_LastSend + 800L < Calendar.getInstance().getTimeInMillis()){
					m_Timer.cancel();
					process();
					m_LastSend = 0;
				}else{
					// delay the lookup until typing pauses
					m_Timer = new Timer();
					// Each key cancels the pending lookup, so process runs once, 1000 ms after the
					// last key release, handed from the timer thread to the event thread.
					m_Timer.schedule(new TimerTask() 
					{
						public void run(){
							m_LastSend = 0;
							m_Timer.cancel();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									process();
								}
							});
						}
					},1000L);
				}
			}
			
			public void keyPressed(KeyEvent e) {}
		});
		return m_ComboBox;
	}
	
	/**
	 * Builds one JLbsPropertyVariable per name, paired with the designer's description for that
	 * name, and sorts them with JLbsPropertyVariable.comparator. It also stores the field owner's
	 * designer in m_ReportLayout for the renderer, and returns null when that designer is not a
	 * JLbsReportDesigner.
	 */
	private Object[] setPropVar(Object[] selectionList, Object ctx){
		JLbsRCField field = (JLbsRCField)ctx;
		
		m_ReportLayout = field.getOwner().getDesigner();
		
		if( m_ReportLayout instanceof JLbsReportDesigner){
			JLbsReportDesigner designer = (JLbsReportDesigner)m_ReportLayout;
			JLbsPropertyVariable[] var = new JLbsPropertyVariable[selectionList.length];
			for (int i = 0; i < selectionList.length; i++) {
				String name = (String)selectionList[i];
				String desc = designer.getVariableDesc(name);
				var[i] = new JLbsPropertyVariable(name,desc);
			}
			Arrays.sort(var, JLbsPropertyVariable.comparator);
			return var;
		}else{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditControl(com.eltevan.control.interfaces.ILbsComponent)
	 */
	public ILbsComponent getEditControl(ILbsComponent editorComponent) {
		return editorComponent;
	}

	/**
	 * Editable combos report the raw typed text, which may match no list entry; non-editable ones
	 * report the selected item's value. Null until createEditor has run.
	 */
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor) {
		return m_ComboBox != null ? m_ComboBox.isEditable() ? ((JTextField)m_ComboBox.getEditor().getEditorComponent()).getText() : m_ComboBox.getSelectedItemValue() : null;
	}

	/**
	 * Selects the matching item, then for editable combos also writes value.toString() into the
	 * text box, since getEditorValue reads that text back.
	 */
	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor) {
		if (m_ComboBox != null){
			m_ComboBox.setSelectedItemValue(value);
			if (m_ComboBox.isEditable() && value != null){
				ComboBoxEditor editor = m_ComboBox.getEditor();
				Component editComp = (editor != null) ? editor.getEditorComponent() : null;
				if (editComp instanceof JTextComponent){
					((JTextComponent)editComp).setText(value.toString());
				}			
			}
		}
	}

	public String getDisplayString(Object value) {
		return (value != null) ? value.toString() : null;
	}

	/**
	 * Paints entries that wrap a JLbsPropertyVariable with its description, falling back to its
	 * name and then to a single space. Nothing is restyled unless m_ReportLayout is a
	 * JLbsReportDesigner and the value is a JLbsComboBoxItem.
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {

		public ComboBoxRenderer(Object ctx){
			if (ctx instanceof JLbsRCField){
				JLbsRCField field = (JLbsRCField)ctx;		
				// Overwrites the outer editor's m_ReportLayout with the designer of the same field
				// that setPropVar used.
				m_ReportLayout = field.getOwner().getDesigner();
			}
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (value == null) return this;
						
			if(m_ReportLayout instanceof JLbsReportDesigner){
				if (value instanceof JLbsComboBoxItem){
					JLbsComboBoxItem cbItem = (JLbsComboBoxItem)value;	
					if(cbItem.getValue() instanceof JLbsPropertyVariable){
						JLbsPropertyVariable propVariable = (JLbsPropertyVariable)cbItem.getValue();
						if (!JLbsStringUtil.isEmpty(propVariable.getDescription())){
							setText(propVariable.getDescription());
						}else if (!JLbsStringUtil.isEmpty(propVariable.getName())){
							setText(propVariable.getName());
						} else {
							setText(" ");
						}
					}
					if (isSelected) {
						setBackground(list.getSelectionBackground());
						setForeground(list.getSelectionForeground());
					} else {
						setBackground(list.getBackground());
						setForeground(list.getForeground());
					}
					setFont(list.getFont());			
				}else{
					return this;
				}
			}
			return this;
		}
	}
}
