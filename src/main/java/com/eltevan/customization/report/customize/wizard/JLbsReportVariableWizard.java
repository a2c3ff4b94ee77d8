/*
 * A wizard dialog that creates or edits a report variable, optionally with a filter. It holds the
 * shared parameters (fields, variables, filters, function filter) that its pages read, the
 * variable and filter passed in, and the results the pages store through setReturnVariable and
 * setReturnFilter. show clears the finished flag and picks the first page from IsNew and the
 * variable's kind. Callers read getReturnVariable, getReturnFilter and isFinished once the dialog
 * has closed.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.controls.wizard.JLbsWizardDialog;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.customization.report.customize.JLbsReportFieldInfo;
import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.expression.FunctionSetFilter;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import javax.swing.UIManager;

public class JLbsReportVariableWizard extends JLbsWizardDialog {
	private static final long serialVersionUID = 1L;

	static final int RESID = -20012;

	JLbsReportWizardParams	m_Params;

	JLbsReportVariable		m_Variable;
	JLbsReportVariable		m_RetVariable;

	JLbsFilterBase			m_Filter;

	JLbsFilterBase			m_RetFilter;
	boolean					m_CreateFilter = false;

	private final JLbsStringList m_List;
	boolean m_Finished;

	// make sure the reporting parameters are loaded
	static {
		JLbsReportingParams.touch();
	}

	public JLbsReportVariableWizard(JLbsReportWizardParams params){
		// Null params are replaced by defaults, so m_Params is never null afterwards. IsNew then
		// defaults to true, which sends the wizard to its first page.
		if (params == null) {
			m_Params = new JLbsReportWizardParams();
		} else {
			m_Params = params;
		}

	    addMaximizeMinimizeShortcut();
		
		// m_List is kept for getResString. The second lookup feeds the button captions from tag
		// 92, and the buttons are retexted only when that lookup succeeds.
		m_List = JLbsLocalizer.getStringList(RESID,true);
		JLbsStringList list = JLbsLocalizer.getStringList(RESID,true);
		if (list != null) {
			JLbsLocalizer.localizeObjectArray(list.getValueAtTag(92),ms_Captions);
			setButtonTexts();
		}
		setSize(500,400);
	}
	
	/**
	 * The coordinates are ignored; the dialog is always centered on screen.
	 */
	public void show(int x, int y){
		centerScreen();
		show();
	}
	
	public void refreshButtons()
    {
		setButtonTexts();		
    }

	public void setVariable(JLbsReportVariable var){
		m_Variable = var;
	}
	
	public void setFilter(JLbsFilterBase flt){
		m_Filter = flt;
	}

	/**
	 * Copies src into var only when both are non-null, but stores var in every case, so a null var
	 * clears the result.
	 */
	void setReturnVariable(JLbsReportVariable var, JLbsReportVariable src){
		if (var != null) {
			if (src != null) {
				var.assign(src);
			}
		}
		m_RetVariable = var;
	}
	
	void setReturnFilter(JLbsFilterBase flt, JLbsFilterBase src){
		if (flt != null) 
		{
			if (src != null) {
				flt.assign(src);
			}
		}
		m_RetFilter = flt;
	}
	
	
	JLbsReportVariable createVariable(){
	  	try {
    		// The new item gets an id from getUniqueId(10000). Any exception, including one from a
    		// null Variables list, makes this return null.
    		JLbsReportVariable result = (JLbsReportVariable) m_Params.Variables.createItem();
    		result.setId(m_Params.Variables.getUniqueId(10000));
  		    return result;
  		} catch (Exception e) {
  			return null;
  		}
	}

	JLbsFilterBase createFilter(){
	  	try {
    		JLbsFilterBase result = (JLbsFilterBase) m_Params.Filters.createItem();
    		// The id is taken from the Variables list, so a null Variables list also makes this
    		// return null.
    		result.setId(m_Params.Variables.getUniqueId(10000));
    		return result;
  		} catch (Exception e) {
  			return null;
  		}
	}
	
	/**
	 * Without a filter list, the name is returned unchanged.
	 */
	String getUniqueFilterName(String name) {
		if (m_Params.Filters != null) {
			return m_Params.Filters.getUniqueName(name);
		}
		else {
			return name;
		}
	}

	public JLbsReportVariable getVariable(){
		return m_Variable;
	}
	
	public JLbsFilterBase getFilter(){
		return m_Filter;
	}
	
	public JLbsReportVariable getReturnVariable(){
		return m_RetVariable;
	}
	
	public JLbsFilterBase getReturnFilter(){
		return m_RetFilter;
	}
	
	public boolean isFinished() {
		return m_Finished;
	}
	
	

	void setFinished(boolean b) {
		m_Finished = b;
	}
	

	public void show() {
		// Cleared on every show, so isFinished reflects only the current run.
		m_Finished = false;
		setPaneControl(createVariableStartPage(m_Variable));
		super.show();
	}

	
	
	
	private JLbsWizardPane createVariableStartPage(JLbsReportVariable var){
		// A new variable always starts at JFirstPage. An existing calculated variable opens
		// JCalcVarPage, any other non-null one opens JBoundFieldSelection, and a null one falls
		// back to JFirstPage.
		if (!m_Params.IsNew){
			if (var instanceof JLbsReportCalcVariable){
				return new JCalcVarPage(this);
			} else if (var != null) {
				return new JBoundFieldSelection(this);
			}
		}
		return new JFirstPage(this);
	}

	
	
	/**
	 * Pages look up their texts by index in the list loaded at construction, falling back to the
	 * default text given.
	 */
	String getResString(int resIndex, String defVal) {
		return JLbsLocalizer.getStringDef(m_List,resIndex,defVal);
	}

	/**
	 * Stand-alone launcher with three sample fields and variables. A failing look-and-feel call is
	 * ignored, and any variable whose setters throw is left out of the list.
	 */
	public static void main(String args[]){
    try {
      UIManager.setLookAndFeel("com.eltevan.laf.mac.LookAndFeel");
    } catch (Exception e){ }

    JLbsReportWizardParams params = new JLbsReportWizardParams();
    params.Fields = new JLbsReportFieldInfoArray();
    params.Fields.add(new JLbsReportFieldInfo("fldAli", "AliAliAliAli"));
    params.Fields.add(new JLbsReportFieldInfo("fldVeli", "VeliVeliVeliVeli"));
    params.Fields.add(new JLbsReportFieldInfo("fldDeli", "DeliDeliDeliDeli"));

    params.Variables = new JLbsReportVariableList();
    
    
		String varNames[] = {"$AsgariStokSevKontSay\u0131sal", "varVeliVeliVeliVeli", "varDeliDeliDeliDeli"};
		for (int i=0;i<varNames.length;i++) {
			JLbsReportVariable var = (JLbsReportVariable)params.Variables.createItem();
			try {
				var.setName(varNames[i]);
				var.setFieldName(varNames[i]);
				params.Variables.add(var);
			}
			catch (Exception e) {}
		}
    
    
    JLbsReportVariableWizard dlg = new JLbsReportVariableWizard(params);
    dlg.setTitle("Create Report Variable");
    dlg.setModal(true);
    dlg.show();
  }
	
	public FunctionSetFilter getFunctionFilter() {
		return m_Params == null ? null : m_Params.FunctionFilter;
	}

	public boolean isCreateFilter() {
		return m_CreateFilter;
	}

	public void setCreateFilter(boolean createFilter) {
		this.m_CreateFilter = createFilter;
	}
}
