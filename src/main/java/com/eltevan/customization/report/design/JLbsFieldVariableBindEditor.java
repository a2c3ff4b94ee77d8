/*
 * An editor for variable-binding properties of report items. For the VariableName property it
 * shows the variable's description in an editable combo box, while the property itself stores the
 * variable's name. getDesigner finds the report designer by following the owner chain from the
 * edited item. setEditorValue turns a name into its description through the designer and remembers
 * the pair in m_PropVariable. getEditorValue turns the text back into a name when it still equals
 * the selected or remembered description; in all other cases the base editor handles both
 * directions.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.JLbsPropertyVariable;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.reporting.JLbsRCFontAttributeItem;
import com.eltevan.reporting.JLbsRCFontAttributeList;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Special report variable binding editor for the report item fields.
 */
public class JLbsFieldVariableBindEditor extends JLbsReportingVariableBindEditorBase {
	
	/**
	 * The last name/description pair shown by setEditorValue; getEditorValue falls back to it when
	 * the combo selection does not match the text.
	 */
	private JLbsPropertyVariable m_PropVariable; 

	/**
	 * c'tor 
	 */
	public JLbsFieldVariableBindEditor() {
		super(null);
	}
	
	@Override
	protected JLbsReportDesigner getDesigner(Object ctx) {
		JLbsReportDesigner designer = null;
		// Three context shapes reach a designer: a captioned control directly; a URL item through
		// its URL list's owner; a font attribute item through its list to a captioned control. Any
		// other context, or a break in the chain, returns null.
		if (ctx instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl field = (JLbsRCCaptionedControl) ctx;
			designer = (JLbsReportDesigner) field.retrieveDesignerControl();
		} else if (ctx instanceof JLbsReportURLItem) {
			JLbsReportURLItem urlItem = (JLbsReportURLItem) ctx;
			Object owner = urlItem.getOwner();
			if (owner instanceof JLbsReportURLList) {
				owner = ((JLbsReportURLList)owner).getOwner();
				if (owner instanceof JLbsReportDesigner) {
					designer = (JLbsReportDesigner) owner;
				} 
			}
		} else if (ctx instanceof JLbsRCFontAttributeItem) {
			JLbsRCFontAttributeItem font = (JLbsRCFontAttributeItem) ctx;
			Object owner = font.getOwner();
			if (owner instanceof JLbsRCFontAttributeList) {
				owner = ((JLbsRCFontAttributeList)owner).getOwner();
				if (owner instanceof JLbsRCCaptionedControl) {
					JLbsRCCaptionedControl field = (JLbsRCCaptionedControl) owner;
					designer = (JLbsReportDesigner) field.retrieveDesignerControl();
				}
			}
		}
		return designer;
	}

	/**
	 * This method tries to intercept to get the user modified editor text for
	 * VariableName property. Only this specific property we need this kind of
	 * interception. If the edited text matches the description of the selected
	 * or remembered variable, that variable's name is returned; otherwise the
	 * value of the base editor is returned.
	 */
	public Object getEditorValue(ILbsComponent editControl, JLbsPropertyDescriptor propertyItem) {
		/*
		 * intercept and get value as text for VariableName property, if updated...
		 */
		if (JLbsStringUtil.equals(propertyItem.getName(), "VariableName") && m_ComboBox != null && m_ComboBox.isEditable()) {
			// The text is read from the editor's text field, so a description the user typed or
			// kept is seen even if no item is selected.
			String text =  ((JTextField) m_ComboBox.getEditor().getEditorComponent()).getText();
			if (m_ComboBox.getSelectedItemValue() instanceof JLbsPropertyVariable) {
				JLbsPropertyVariable propVar = (JLbsPropertyVariable) m_ComboBox.getSelectedItemValue();
				if (propVar != null) {
					// For example, if the selected variable's description is "Total" and the text
					// is "Total", that variable's name is returned instead of the display text.
					if (JLbsStringUtil.equals(text, propVar.getDescription())) {
						return propVar.getName();
					}
				}
			}
			// Covers a value set earlier through setEditorValue that the combo's selection no
			// longer reflects.
			if (m_PropVariable != null && m_PropVariable.getDescription() != null) {
				if(JLbsStringUtil.equals(text, m_PropVariable.getDescription())) return m_PropVariable.getName();
			}
		}
		// Text that matches neither description, and every other property, is left to the base
		// editor.
		return super.getEditorValue(editControl, propertyItem);
	}
	
	@Override
	public void setEditorValue(ILbsComponent editControl, Object value, JLbsPropertyDescriptor propertyItem) {
		boolean isSet = false;
		/*
		 * for VariableName property set descr. text of name and name
		 */
		if (JLbsStringUtil.equals(propertyItem.getName(), "VariableName")) {
			// Needs an editable combo and a non-null value; otherwise the base editor handles the
			// value.
			if (m_ComboBox != null && m_ComboBox.isEditable() && value != null) {
				ComboBoxEditor editor =  m_ComboBox.getEditor();
				Component  editComp =  (editor!=null) ? editor.getEditorComponent(): null;
				if(editComp instanceof JTextComponent) {
					if(m_ReportLayout instanceof JLbsReportDesigner) {
						JLbsReportDesigner designer = (JLbsReportDesigner) m_ReportLayout;
						// The value is treated as a variable name; an empty description leaves the
						// base editor to display it.
						String descName = designer.getVariableDesc((String) value);
						if (!JLbsStringUtil.isEmpty(descName)) {
							m_ComboBox.setSelectedItemValue(value);
							((JTextComponent)editComp).setText(descName);
							// Remembers the name/description pair so getEditorValue can map the
							// same text back to this name.
							setPropVariable(value, descName);
							isSet = true;
						}
					}
				}
			}
		}
		// The base editor is used only when the description path above did not apply.
		if(!isSet) {
			super.setEditorValue(editControl, value, propertyItem);
		}
	}
	
	/**
	 * Reuses the existing object, so a JLbsPropertyVariable given to
	 * setPropVariable(JLbsPropertyVariable) is changed in place.
	 */
	private void setPropVariable(Object value, String descName) {
		if(m_PropVariable == null) {
			m_PropVariable = new JLbsPropertyVariable();
		}
		m_PropVariable.setDescription(descName);
		m_PropVariable.setName((String) value);
	}

	public JLbsPropertyVariable getPropVariable() {
		return m_PropVariable;
	}

	public void setPropVariable(JLbsPropertyVariable propVariable) {
		m_PropVariable = propVariable;
	}


}
