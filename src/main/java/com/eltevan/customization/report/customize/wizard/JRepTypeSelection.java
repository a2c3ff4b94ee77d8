/*
 * A wizard page that asks whether the new variable is data-bound or calculated. The selected radio
 * mask, 1 or 2, chooses both the description shown below the group and the next page. Every button
 * state change refreshes the description. All texts come from the wizard's resource list at
 * indices 20 to 25, with English defaults.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.groupbox.ILbsButtonGroupListener;
import com.eltevan.controls.groupbox.JLbsButtonStateChangeEvent;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.util.JLbsStringList;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class JRepTypeSelection extends JLbsWizardPane implements ILbsButtonGroupListener {
	private static final long serialVersionUID = 1L;
	
  private final JLbsRadioButtonGroup m_GrpVarType;
  private final JLbsGroupBox         m_GrpDescr;
  private final JLbsLabel            m_LblDescr;
  private final JLbsReportVariableWizard m_Wizard;
  
  public JRepTypeSelection(JLbsReportVariableWizard wizard){
    m_Wizard = wizard;
    setBorder(new EmptyBorder(8,8,8,8));
    setLayout(new BorderLayout());
    m_GrpVarType = new JLbsRadioButtonGroup();
    m_GrpVarType.setText(m_Wizard.getResString(20, "Variable Type"));
    m_GrpVarType.setBorder(new JLbsGroupBorder());
    m_GrpVarType.setColumnCount(1);
    // Each item carries its mask after '~': 1 for data-bound and 2 for calculated. These are the
    // values the switches below test.
    m_GrpVarType.setItems(new JLbsStringList(m_Wizard.getResString(21, "&Data-bound Variable~1|C&alculated Variable~2")));
	 	// Selects data-bound first. The constructor's final setVarDescrContents call then shows
	 	// the matching description.
	 	m_GrpVarType.setSelectedItemMask(1);
    m_GrpVarType.setButtonGroupListener(this);
    add(m_GrpVarType, BorderLayout.NORTH);
    m_GrpDescr = new JLbsGroupBox();
    m_GrpDescr.setText(null);
    m_GrpDescr.setBorder(new JLbsGroupBorder());
    m_GrpDescr.setLayout(new BorderLayout());
    JPanel pnlBottom = new JPanel();
    pnlBottom.setLayout(new BorderLayout());
    pnlBottom.setBorder(new EmptyBorder(8,0,0,0));
    pnlBottom.add(m_GrpDescr, BorderLayout.CENTER);
    add(pnlBottom, BorderLayout.CENTER);
    m_LblDescr = new JLbsLabel();
    m_GrpDescr.add(m_LblDescr, BorderLayout.CENTER);
    setVarDescrContents();
  }
  
  private void setVarDescrContents(){
    String msg = null;
    // A mask other than 1 or 2 leaves msg null, which clears the label.
    switch (m_GrpVarType.getSelectedItemMask()){
    	case 1: 
          msg = m_Wizard.getResString(22, "Data-bound variables are used to gather data from the database.\nThe data is referenced by its exported name. All exported data\nfields will be listed in a selection box");
    		break;
      case 2: 
          msg = m_Wizard.getResString(23, "Calculated variables are a special kind of data variables, which\nmay contain basic functions and/or mappings on non-calculated\nvariable values.");
        break;
    }
    m_LblDescr.setText(msg);    
  }

  public String getDescription(){
    return m_Wizard.getResString(24, "Please select a variable type from the list below.");
  }

  public String getTitle(){
    return m_Wizard.getResString(25, "Select a Variable Type");
  }

  /**
   * Builds a fresh page on every call, so no page state carries over. An unmatched mask returns
   * null.
   */
  public JComponent getNextPage(){
    switch (m_GrpVarType.getSelectedItemMask()){
    	case 1: 
    		return new JBoundFieldSelection(m_Wizard);
      case 2: 
      	return new JCalcVarPage(m_Wizard);
    }
    return null;   
  }

  /**
   * Keeps the description in step with whichever radio button is now selected.
   */
  public void buttonStateChanged(JLbsButtonStateChangeEvent e){
  	setVarDescrContents();
  }
}
