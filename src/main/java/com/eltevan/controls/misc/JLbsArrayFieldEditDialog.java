/*
 * Shows a grid of report variables, each row with a selection cell, id, name and description, and
 * writes the choice back into an array field according to a type code. Type 1 picks which
 * variables become array controls, while types 2 and 3 pick which of those arrays are enabled or
 * disabled. Rows are matched to stored entries by the hash code of the name followed by the id.
 * Each constructor seeds m_CheckboxMap from the field, then init builds the grid and ends by
 * showing the dialog as modal. Apply rebuilds the field and sets isAccepted; Cancel and exceptions
 * leave it false.
 */
package com.eltevan.controls.misc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.customization.report.controls.JLbsRCArray;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.misc.JLbsArrayFieldGridRow;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class JLbsArrayFieldEditDialog extends JLbsDialog implements ActionListener {
	private static final long serialVersionUID = -3677095603247007946L;

	private JLbsObjectListGrid m_ObjectGrid;
	/**
	 * Hash codes of the rows to pre-check, copied from the field by the constructor; Apply reads
	 * the grid instead and never updates this list.
	 */
	private ArrayList<Integer> m_CheckboxMap = new ArrayList<Integer>();
	
	private JButton m_ApplyButton;
	private JButton m_CancelButton;	
	private boolean m_Accepted;
	private String m_Text;
	private JLbsReportVariableList m_List;
	/**
	 * Variables checked under type 1, created lazily during Apply from the checked rows. The two
	 * hash lists below play the same role for types 2 and 3; they stay null when no row is
	 * checked, and that null is what setEnabledArrays or setDisabledArrays then receives.
	 */
	private ArrayList<JLbsReportVariable> m_Arrays;
	private ArrayList<Integer> m_Enables;
	private ArrayList<Integer> m_Disables;
	/**
	 * Only 1, 2 and 3 seed checkboxes or change the field on Apply; any other value is listed the
	 * way types 2 and 3 are.
	 */
	private int m_Type;
	private JLbsRCArrayField m_ArrayField;
	
	
	public static String ms_ApplyCaption = "&Apply";
	public static String ms_CancelCaption = "&Cancel";
	
	public JLbsArrayFieldEditDialog(Frame parent, String title, JLbsReportVariableList list, JLbsRCArrayField arrayField, int type) {
		super(parent);
		if(arrayField != null)
		{
			// Type 1 seeds from the keys of getArrays(), type 2 from getEnabledArrays(), type 3
			// from getDisabledArrays(); a null field or another type leaves every row unchecked.
			switch(type)
			{
			case 1:
				// These keys are the same name+id hash codes that Apply puts into the map it hands
				// to setArrays, so they compare directly with the row keys built in init.
				for(int id : arrayField.getArrays().keySet())
				{
					m_CheckboxMap.add(id);
				}
				break;
			case 2:
				for(int id : arrayField.getEnabledArrays())
				{
					m_CheckboxMap.add(id);
				}
				break;
			case 3:
				for(int id : arrayField.getDisabledArrays())
				{
					m_CheckboxMap.add(id);
				}
				break;
			default:
				break;
			}
		}
		m_Type = type;
		m_ArrayField = arrayField;
		
		init(title, list);
	}
	
	/**
	 * For type 1 the raw keys of getArrays() are stored, as they are already name+id hashes; in
	 * types 2 and 3 the stored ids are used as they are.
	 */
	public JLbsArrayFieldEditDialog(String title, JLbsReportVariableList list, JLbsRCArrayField arrayField, int type) {
		
		// Same seeding as the frame constructor, except that the superclass is built through its
		// no-argument constructor with no owner frame.
		if(arrayField != null)
		{
			
			switch(type)
			{
			case 1:
				for(int id : arrayField.getArrays().keySet())
				{
					m_CheckboxMap.add(id);
				}
				break;
			case 2:
				for(int id : arrayField.getEnabledArrays())
				{
					m_CheckboxMap.add(id);
				}
				break;
			case 3:
				for(int id : arrayField.getDisabledArrays())
				{
					m_CheckboxMap.add(id);
				}
				break;
			default:
				break;
			}
		}
		m_Type = type;
		m_ArrayField = arrayField;
		init(title, list);
	}
	
	private void init(String title, JLbsReportVariableList list){
		m_List = list;
		setTitle(title);
		JPanel dlgPanel = new JPanel();
		m_ObjectGrid = new JLbsObjectListGrid();
		// Replaces the grid's forward focus keys with TAB alone, so pressing TAB moves focus out
		// of the grid.
		HashSet enterKey = new HashSet();
		enterKey.add(KeyStroke.getKeyStroke("TAB"));
		m_ObjectGrid.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, enterKey);
		JScrollPane scrollPane = new JScrollPane();			
		m_ObjectGrid.setObjectClass(JLbsArrayFieldGridRow.class);
				
		// Column indexes 0 to 3 are the ones Apply passes to getCellValue, so reordering these
		// columns breaks the casts there.
		EditGridColumn eCol = 	new EditGridColumn(" ", "Selected", 25, 0);
		eCol.setEditorType(5);
		m_ObjectGrid.getColumns().add(eCol);
		EditGridColumn col = new EditGridColumn("No", "Id", 50, 1);
		col.setReadOnly(true);
		m_ObjectGrid.getColumns().add(col);
		col = new EditGridColumn("Name", "Name", 100, 2);
		col.setReadOnly(true);
		m_ObjectGrid.getColumns().add(col);
		col = new EditGridColumn("Description", "Description", 200, 3);
		col.setReadOnly(true);
		m_ObjectGrid.getColumns().add(col);
		
		
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(500, 395));
		
		ArrayList<JLbsArrayFieldGridRow> rows = new ArrayList<JLbsArrayFieldGridRow>();
		
		// Type 1 lists every report variable so any of them can be picked; other types list only
		// variables already present as keys of the field's arrays map.
		if(m_Type == 1){
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					Object varObj = list.get(i);
					if(varObj != null && varObj instanceof JLbsReportVariable){
						JLbsReportVariable var = (JLbsReportVariable)varObj;
						Integer id = var.getId();
						String name = var.getName();
						// Key example: name "Amount" and id 7 give "Amount7", whose hashCode is
						// then looked up in m_CheckboxMap; a null name yields "null7".
						String key = new StringBuilder().append(name).append(id).toString();
						String description = var.getDescription();
						boolean isSelected = false;
						
						if(m_CheckboxMap.contains(key.hashCode())){
							isSelected = true;
						}
						JLbsArrayFieldGridRow row = new JLbsArrayFieldGridRow();
						row.setId(id);
						row.setName(name);
						row.setSelected(isSelected);
						row.setDescription(description);
						rows.add(row);
					}
				}
			}	
		}
		else{
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					Object varObj = list.get(i);
					if(varObj != null && varObj instanceof JLbsReportVariable){
						JLbsReportVariable var = (JLbsReportVariable)varObj;
						Integer id = var.getId();
						String name = var.getName();
						String key = new StringBuilder().append(name).append(id).toString();
						String description = var.getDescription();
						
						if(m_ArrayField.getArrays().containsKey(key.hashCode())){
							boolean isSelected = false;
							
							if(m_CheckboxMap.contains(key.hashCode())){
								isSelected = true;
							}
							JLbsArrayFieldGridRow row = new JLbsArrayFieldGridRow();
							row.setId(id);
							row.setName(name);
							row.setSelected(isSelected);
							row.setDescription(description);
							rows.add(row);
						}	
					}
				}
			}	
		}
		
		m_ObjectGrid.setObjects(rows);
		scrollPane.getViewport().add(m_ObjectGrid);
			
		dlgPanel.setLayout(new BorderLayout());
		JPanel buttonsPan = new JPanel();
		buttonsPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		m_ApplyButton = new JButton();
		m_ApplyButton.addActionListener(this);
		UIHelperUtil.setCaption(m_ApplyButton, ms_ApplyCaption);
		
		m_CancelButton = new JButton();
		m_CancelButton.addActionListener(this);
		UIHelperUtil.setCaption(m_CancelButton, ms_CancelCaption);
		
		buttonsPan.add(m_ApplyButton);
		buttonsPan.add(m_CancelButton);
		
		dlgPanel.add(buttonsPan, BorderLayout.SOUTH);
		dlgPanel.add(scrollPane, BorderLayout.CENTER);
		
		setContentPane(dlgPanel);
		setModal(true);
		pack();
		addEscapeCloseShortcut();
		m_ObjectGrid.requestFocus();
		SwingUtilities.updateComponentTreeUI(this);
		super.show();
	}
	
	public String getText() {
		return m_Text;
	}
	
	public void setText(String text) {
		this.m_Text = text;
	}
	
	
	/**
	 * Returns the seeded hash codes, not the choice made on Apply.
	 */
	public ArrayList<Integer> getCheckboxMap(){
		return m_CheckboxMap;
	}

	/**
	 * The rows are built inside the constructor, so a list set here no longer changes which rows
	 * are checked.
	 */
	public void setCheckboxMap(ArrayList<Integer> m_CheckboxMap) {
		this.m_CheckboxMap = m_CheckboxMap;
	}
	public boolean isAccepted() {
		return m_Accepted;
	}

	protected void setAccepted(boolean m_Accepted) {
		this.m_Accepted = m_Accepted;
	}
	
	
	public JLbsRCArrayField getArrayField() {
		return m_ArrayField;
	}

	public void setArrayField(JLbsRCArrayField m_ArrayField) {
		this.m_ArrayField = m_ArrayField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if(source == m_ApplyButton){
			try {
				m_ObjectGrid.clearSearchBar();
				m_ObjectGrid.doHideSearchRow(0);
				
				// Type 1 rebuilds from scratch: every control listed in the old map is removed
				// from the owner's section, and the map is emptied before new controls are created
				// below.
				if (m_Type == 1 && m_ArrayField != null && m_ArrayField.getArrays() != null) {
					for (Integer ctrlId : m_ArrayField.getArrays().values())
					{
						JLbsReportControl control = m_ArrayField.getOwner().getSection()._getControlById(ctrlId);
						if (control != null)
							m_ArrayField.getOwner().getSection().removeControl(control);
					}
					m_ArrayField.getArrays().clear();
				}
				
				for(int i = 0; i < m_ObjectGrid.getRowCount(); i++){
					// Reads the selection, id and name cells and rebuilds the same name+id hash
					// that was used when the rows were made.
					boolean isSelected = (boolean)m_ObjectGrid.getCellValue(i, 0);
					Integer id = (Integer)m_ObjectGrid.getCellValue(i, 1);
					String name = (String)m_ObjectGrid.getCellValue(i, 2);
					Integer hash = (new StringBuilder().append(name).append(id).toString()).hashCode();
					
					// Unchecked rows are removed from the lists, which matters when Apply is
					// pressed again after an earlier attempt threw and left entries behind.
					if(isSelected != true){
						switch (m_Type) {
						case 1:
							// Uses grid row i as list index i. This matches only while every list
							// entry is a non-null JLbsReportVariable, because init skipped any
							// other entry when making rows.
							JLbsReportVariable repVar = (JLbsReportVariable)m_List.get(i);
							if(m_Arrays != null && m_Arrays.contains(repVar)){
								m_Arrays.remove(repVar);
							}
							break;
						case 2:
							if(m_Enables != null && m_Enables.contains(hash)){
								m_Enables.remove(hash);
							}
							break;
						case 3:
							if(m_Disables != null && m_Disables.contains(hash)){
								m_Disables.remove(hash);
							}
							break;
						default:
							break;
						}
					}
					else{
						switch (m_Type) {
						case 1:
							JLbsReportVariable repVar = (JLbsReportVariable)m_List.get(i);
							if(m_Arrays == null){
								m_Arrays = new ArrayList<JLbsReportVariable>();
							}
							if(!m_Arrays.contains(repVar)){
								m_Arrays.add(repVar);
							}
							break;
						case 2:
							if(m_Enables == null){
								m_Enables = new ArrayList<Integer>();
							}
							if(!m_Enables.contains(hash)){
								m_Enables.add(hash);
							}
							break;
						case 3:
							if(m_Disables == null){
								m_Disables = new ArrayList<Integer>();
							}
							if(!m_Disables.contains(hash)){
								m_Disables.add(hash);
							}
							break;
						default:
							break;
						}
					}
				}
				
				if(m_ArrayField != null){	
					switch(m_Type){
					case 1:
						// no row selected: apply an empty array list
						if (m_Arrays == null)
							m_Arrays = new ArrayList<JLbsReportVariable>();
						// The width allows 50 units per array: for example, 3 arrays give
						// 3*40+10*3 = 150. With no arrays the width is kept.
						if (m_Arrays.size() > 0)
							m_ArrayField.setWidth(m_Arrays.size() * 40 + 10 * m_Arrays.size());
						int left = m_ArrayField.getLeft();
						
						HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
						int top = m_ArrayField.getTop();
						int height = m_ArrayField.getHeight();
						
						// Moves the field's stored bounds to its current left and top while
						// keeping the width and height read back from it.
						Rectangle rec = m_ArrayField.readRectangle();
						rec.setBounds(left, top, rec.width, rec.height);
						m_ArrayField.setBoundsD(new JLbsControlBounds(m_ArrayField.getOwner().getSection().getMeasureUnit(), rec));
						
						for(JLbsReportVariable var : m_Arrays){
							
							// Each array sits 5 right of the running left and 2 below the top, and
							// is 4 shorter than its default height.
							JLbsRCArray arr = new JLbsRCArray(m_ArrayField.getOwner(), var);
							arr.setLeft(left + 5);
							arr.setHeight(arr.getHeight() - 4);
							arr.setTop(top + 2);
							
							Rectangle rec2 = arr.readRectangle();
							rec2.setBounds(left + 5, top + 2, rec2.width, rec2.height);
							
							// The next left is this array's right edge, and the next array adds 5
							// more: with field left 10 and array width 40, arrays start at 15, 60
							// and 105. When another array would reach the section width, the field
							// grows by its original height, top moves down one row and left
							// returns to the field's left. The current array keeps the bounds
							// already computed; only the following arrays use the new row.
							left = arr.getLeft() + arr.getWidth();
							if(left + arr.getWidth() >= m_ArrayField.getOwner().getSection().getWidth()){
								m_ArrayField.setHeight(m_ArrayField.getHeight() + height);
								top += height;
								left = m_ArrayField.getLeft();
								
								rec = m_ArrayField.readRectangle();
								rec.setBounds(left, top, rec.width, rec.height);
								m_ArrayField.setBoundsD(new JLbsControlBounds(m_ArrayField.getOwner().getSection().getMeasureUnit(), rec));
							}
							String name = var.getName();
							int id = var.getId();
							
							// Each array gets a fresh control id from the designer's section list,
							// and that id is what its name+id hash maps to in the new map.
							arr.set_ControlID(m_ArrayField.getOwner().getDesigner().acquireSectionList().
									getUniqueControlID(0));
							arr.setBoundsD(new JLbsControlBounds(arr.getOwner().getSection().getMeasureUnit(), rec2));
							arr.setVariableIndex(-2);
							arr.setVariableName(var.getName());
							arr.setCaptionResource(var.getResourceLink());
							arr.setSection(m_ArrayField.getOwner().getSection());
							// Array controls are created hidden and attached to the field's
							// section; setArrays then replaces the field's whole map.
							arr.setVisible(false);
							map.put(new StringBuilder().append(name).append(id).toString().hashCode(), arr.get_ControlID());
						}
						m_ArrayField.setArrays(map);
						
						break;
					case 2:
						m_ArrayField.setEnabledArrays(m_Enables);
						break;
					case 3:
						m_ArrayField.setDisabledArrays(m_Disables);
						break;
					default:
						break;
					}
				}
				
				// Marks the dialog accepted only after all changes succeed; an exception skips
				// this line and leaves the dialog open, not accepted, with the error shown.
				m_Accepted = true;
				dispose();
				return;
			} catch (Exception ex) {
				ILbsOptionPane.warnError(this, ex.toString());
			} 
		} else if(source == m_CancelButton) {
			// Cancel closes without touching the field, leaving isAccepted false.
			dispose();
		}
	}

}
