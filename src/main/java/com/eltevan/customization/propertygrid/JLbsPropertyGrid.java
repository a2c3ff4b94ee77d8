/*
 * Shows the properties of one or more objects as rows of a two-column tree grid (name and value)
 * and writes edits back to every edited object. setEditObject copies the object list, and
 * loadPropertyDefinitions collects descriptors from the schema cache, passing them through the
 * active filter when one is set. When several objects differ in type, or the last one implements
 * IPropertyUniqueHost, it keeps only the properties they share, then builds entries and queues
 * updateGridPropertyNodes to rebuild the tree later. Displayed values are always read from the
 * first edit object, while setMemberValue writes each object in turn and notifies the listeners.
 * The selected row path and the expanded nodes are remembered across rebuilds, and sorting on the
 * name column moves between ascending, descending and the original order.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsListBox;
import com.eltevan.controls.JLbsSwingUtilities;
import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;
import com.eltevan.customization.propertyeditors.JLbsArrayFieldPropertyEditor;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.GridCellAttributes;
import com.eltevan.grids.GridCellDisplayOptions;
import com.eltevan.grids.GridColumn;
import com.eltevan.grids.GridColumns;
import com.eltevan.grids.InplaceEditorInfo;
import com.eltevan.grids.InplaceEditorOptions;
import com.eltevan.grids.InplaceNumericOptions;
import com.eltevan.grids.InplaceTextOptions;
import com.eltevan.grids.JLbsInplaceEditor;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsOpenWindowListing;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.ValueConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

public class JLbsPropertyGrid extends JLbsTreeGrid {

	private static final long serialVersionUID = 1L;

	/**
	 * Resource list id passed to JLbsLocalizer; items 4 and 5 of that list replace the two column
	 * captions.
	 */
	private static final int RESID = -20003;

	/**
	 * Defaults kept when localization finds nothing; the constructor copies them into the columns,
	 * so changing them later does not rename existing columns.
	 */
	public String m_PropertyNameCaption = "Property";
	public String m_PropertyValueCaption = "Value";
	
	/**
	 * Objects being edited; index 0 supplies every displayed value and all of them receive writes.
	 * setEditObject replaces it with its own copy of the caller's list.
	 */
	protected ArrayList			 m_EditObjects = new ArrayList();
	protected JLbsPropertyDescriptor[] m_PropertyDescriptors;
	/**
	 * Top-level entries in descriptor order; besides feeding the tree, this array defines the
	 * original order that sortItems restores when sorting is cleared.
	 */
	protected JLbsPropertyGridEntry[] m_PropertyEntries;			
	/**
	 * Receives an ActionEvent with id 0 and a null command after each successful write, once per
	 * edited object.
	 */
	protected ActionListener m_PropertyChanged;
	/**
	 * Receives the object, entry, new value and previous value after a successful direct or
	 * wrapper write, but not after a nested-editor write.
	 */
	protected IPropertyChangeListener m_PropertyChange2;
	protected IPropertyGridSortChanged m_PropertySortyListener;
	
	protected Frame				 m_ParentFrame;
	
	protected IActivePropertyFilter m_ActivePropertyFilter;
	
	
	/**
	 * Property names that stay editable even when their entry is read-only; an entry matches by
	 * its own name or by its direct parent's name.
	 */
	private JLbsStringList m_NonReadOnlyList;

	/**
	 * When true, OnCellCanEdit refuses every cell, whatever the entry.
	 */
	protected boolean m_ForceReadOnly = false;
	/**
	 * Used only for the header font built in the constructor, so changing it afterwards does not
	 * change the header.
	 */
	protected int m_PropertyGrid_FontSize = 11;
	
	/**
	 * Path of the last selected entry, with names joined by "~" from the top level down; it is
	 * matched case-insensitively after each rebuild.
	 */
	private String m_PrevioslySelectedProperty = "";
	/**
	 * Expanded state keyed by the entry's property class name, so entries with the same key share
	 * one remembered state.
	 */
	private Map<String,Object> m_PrevioslyOpenedNodesHash = new HashMap<String,Object>();
	public int getPropertyGridFontSize() { return m_PropertyGrid_FontSize; } 

	/**
	 * Assumes the two columns built in the constructor: index 0 is the name column and index 1 is
	 * the value column.
	 */
	public void setColumnWidths(int iNameWidth, int iValueWidth)
	{
		((EditGridColumn)m_Columns.item(0)).setColumnWidth(iNameWidth);
		((EditGridColumn)m_Columns.item(1)).setColumnWidth(iValueWidth);
	}    
	
	/**
	 * Takes effect only with the header made by createColumnsHeader; with any other header the
	 * colour is ignored.
	 */
	public void setHeaderColor(Color cl)
    {
    	if (m_ColumnsHeader instanceof JLbsPropertyGridHeader)
    	{
    		((JLbsPropertyGridHeader)m_ColumnsHeader).setColor(cl);
    		repaint();
    	}
    }
	
	/**
	 * Asks the row entry's hint provider for a hint by property name and stamps that name on the
	 * hint; returns null for rows without a node, rows that are not entries, and entries without a
	 * provider.
	 */
	public JLbsPropertyHint getPropertyHint(int row)
	{
		JLbsTreeNode node = getNodeAt(row);		
		if (node != null) {
			Object o = getNodeData(node);
			if (o instanceof JLbsPropertyGridEntry) {
				JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)o;
				if (entry.hasHintProvider()) {
					JLbsPropertyHint hint = entry.getHintProvider().getPropertyHint(entry.getPropertyDescriptor().getName());
					if (hint != null)
						hint.setPropertyName(entry.getPropertyDescriptor().getName());
					return hint;
				}
			}
		}		
		return null;
	}

	/**
	 * Leaves the default captions when the string list is missing; getStringDef falls back to them
	 * per item. Must run before the columns are built, because they copy the captions.
	 */
	private void localize() {
		final JLbsStringList list = JLbsLocalizer.getStringList(JLbsPropertyGrid.RESID, true);
		if (list != null) {
			m_PropertyNameCaption = JLbsLocalizer.getStringDef(list, 4, m_PropertyNameCaption);
			m_PropertyValueCaption = JLbsLocalizer.getStringDef(list, 5, m_PropertyValueCaption);
		}
	}

	/**
	 * Builds a read-only name column bound to "DisplayCaption" and an editable value column bound
	 * to "PropertyValue". Header and row heights come from measuring "M" in the relevant font plus
	 * 3 pixels.
	 */
	public JLbsPropertyGrid()
    {
    	localize();
    	// adjust grid option flags for the property grid
    	m_GridOptions &= ~0x1c00;
    	m_GridOptions |= 0x800240;    	
    	m_HotTrack = false;
    	
    	m_SingleClick = false;
    	GridColumns columns = getColumns();
    	Font headerFont = new Font("Verdana", Font.BOLD, m_PropertyGrid_FontSize);
    	EditGridColumn col = new EditGridColumn(m_PropertyNameCaption, "DisplayCaption", 120, 2);
    	col.setHeaderFont(headerFont);
    	col.setReadOnly(true);
    	columns.add(col);
    	col = new EditGridColumn(m_PropertyValueCaption, "PropertyValue", 120, 2);
    	col.setHeaderFont(headerFont);
    	columns.add(col);    	
    	// The same call checkSortOnColumn makes for an ascending sort by name, so the grid starts
    	// in that sort state.
    	m_Columns.setSortColumns(false, new int[1]);
    	m_NonScrollColCount = 1;
    	// The rows start below the header; for example, a bold header text height of 14 gives an
    	// origin y of 17.
    	m_GridOrigin = new Point(0, JLbsControlHelper.measureString("M", null, headerFont).height + 3);
    	setBorder(new LineBorder(UIManager.getColor("control").darker()));
    	m_ShowTreeLines = false;
    	m_ShowTreeImage = false;
    	m_SpaceWidth = 0;
    	m_TextOffset = -4;
    	m_ImageWidth = 8;
    	Font font = new Font("Tahoma", Font.PLAIN, 10);
    	setFont(font);
    	m_CellHeight = JLbsControlHelper.measureString("M", null, font).height + 3;
    	columns.setOptions(3);
    }

	public JLbsPropertyGrid(Object editObject)
	{
		this();
		setEditObject(editObject);
	}

	/**
	 * Wraps a single object in a one-element list; null goes to the list overload, which clears
	 * the nodes.
	 */
	public boolean setEditObject(Object editObject)
	{
		if (editObject != null) {
			ArrayList objectList = new ArrayList();
			objectList.add(editObject);
			return setEditObject(objectList);
		}			
		else 
			return setEditObject((ArrayList)null);
	}

	/**
	 * Clears the current list first, so an empty or null argument leaves m_EditObjects empty
	 * rather than null and getEditObjects returns an empty list. Always returns true.
	 */
	public boolean setEditObject(ArrayList editObjects) {

		m_EditObjects.clear();

		setEditorMode(false);
		if (editObjects != null && editObjects.size() > 0) {
			// Copied so later changes to the caller's list do not alter what the grid edits.
			m_EditObjects = new ArrayList(editObjects);
			loadPropertyDefinitions();
			refreshProperties();
			sort();
		} else {
			clearNodes();
		}
		return true;
	}
	
	public ArrayList getEditObjects()
	{		
		// Returns a copy, so callers cannot change the edited set without going through
		// setEditObject.
		return m_EditObjects != null ? new ArrayList(m_EditObjects) : null;		
	}
 
	/**
	 * Only repaints: cell values are read from the objects at paint time through
	 * getColumnPropertyValue and getGridCellText, so no cached values need refreshing.
	 */
	public void refreshProperties()
	{
		//Refresh edit grid
		repaint();
	}

	protected void createColumnsHeader()
	{		
		m_ColumnsHeader = new JLbsPropertyGridHeader(this);		
	}

	protected void paintComponent(Graphics g)
	{
		// Paints under the same lock that loadPropertyDefinitions and updateGridPropertyNodes
		// hold, so a paint never sees half-rebuilt descriptors or nodes.
		synchronized (this) {
			super.paintComponent(g);
		}
	}

	/**
	 * Rebuilds m_PropertyDescriptors and m_PropertyEntries from m_EditObjects under the grid lock,
	 * then queues the node rebuild on the UI queue.
	 */
	protected void loadPropertyDefinitions()
	{		
		// Final so the queued runnable can use its size: exactly one object makes bSingleControl
		// true.
		final ArrayList objectPropList = new ArrayList();								
		synchronized (this) {
			m_PropertyDescriptors = null;
			m_PropertyEntries = null;

			boolean bAllObjectsSameType = true;
			Class lastObjectClass = null;
					
			for (int i = 0; i < m_EditObjects.size(); i++) {					
				Object editObject = m_EditObjects.get(i);	
				Class editObjCls = editObject.getClass();
				// Each class is compared with the previous one, and once a difference is seen the
				// flag stays false; for example, classes A, A, B clear it at the third object.
				if (bAllObjectsSameType && lastObjectClass != null) {
					if (editObjCls != lastObjectClass) {
						bAllObjectsSameType = false;
					}
				}
				lastObjectClass = editObjCls;
				
				JLbsPropertyDescriptor props[] = JLbsObjectSchemaCache.getPropertiesFromCache(editObject);
				// Top-level filtering receives the edited object, whereas addPropertyNode passes
				// null for nested properties.
				if (m_ActivePropertyFilter != null){
					props = m_ActivePropertyFilter.getActiveProperties(props, editObject);
				}

				// For array fields, each array editor gets type code 1, 2 or 3 from the property
				// name, the field itself, and a variable list built from the report designer.
				if (editObject instanceof JLbsRCArrayField) {	
					for(JLbsPropertyDescriptor prop : props) {
						if (prop.getPropertyEditor() instanceof JLbsArrayFieldPropertyEditor) {
							JLbsRCArrayField arrField = (JLbsRCArrayField)editObject;
							JLbsArrayFieldPropertyEditor arrEditor = (JLbsArrayFieldPropertyEditor)prop.getPropertyEditor();
							if (prop.getName().equals("Arrays")) {	
								arrEditor.setType(1);	
							} else if (prop.getName().equals("EnabledArrays")) {
								arrEditor.setType(2);
							} else if (prop.getName().equals("DisabledArrays")) {
								arrEditor.setType(3);
							}
							arrEditor.setArrayField(arrField);
							JLbsReportDesigner designer = (JLbsReportDesigner)arrField.getOwner().getDesigner();							
							if (designer != null) {
								// A separate list owned by the designer: predefined variables are
								// added first (k = 0), then user variables (k = 1), each through
								// createItem and reparented to this list.
								JLbsReportVariableList list = new JLbsReportVariableList();									
								list.setOwner(designer);
								for (int k = 0; k < 2; k++) {
									JLbsReportVariableList varList = k == 0 ? designer.getPredefinedVariables() : designer.getUserVariables(); 																		
									if (varList != null) {
										for (int j = 0; j < varList.size(); j++) {
											JLbsReportVariable var = (JLbsReportVariable)list.createItem(varList.getVariable(j));
											var.setOwner(list);
											list.add(var);
										}
									}
								}
								arrEditor.setList(list);
							}														
						}
					}
				}
				
				objectPropList.add(props);					
			}

			// Reached only when m_EditObjects is empty; descriptors and entries stay null and no
			// rebuild is queued.
			if (objectPropList.size() == 0)
				return;

			if (objectPropList.size() > 1) {
				JLbsPropertyDescriptor refProps[] = (JLbsPropertyDescriptor[])objectPropList.get(0);
				// The first object's descriptors are reused as is only when all objects share one
				// class that does not implement IPropertyUniqueHost; otherwise the shared set is
				// computed.
				boolean useRefProps = bAllObjectsSameType && !RttiUtil.implementsInterface(lastObjectClass, com.eltevan.customization.propertygrid.IPropertyUniqueHost.class);
				if (!useRefProps && refProps != null) {
					ArrayList commonProperties = new ArrayList();				
					JLbsPropertyDescriptor refProp;
					// Keeps a property of the first object only if getPropertyExists finds it in
					// every other object's array. For example, properties x, y, z and y, z, w give
					// y, z, in the first object's order.
					for (int i = 0; i < refProps.length; i++) {
						refProp = refProps[i];
						boolean bAcceptProp = true;
						for (int idx = 1; idx < objectPropList.size(); idx++) {
							JLbsPropertyDescriptor targetProps[] = (JLbsPropertyDescriptor[])objectPropList.get(idx);
							if (!JLbsObjectSchema.getPropertyExists(refProp, targetProps)) {
								bAcceptProp = false;
								break;
							}
						}
						if (bAcceptProp)
							commonProperties.add(refProp);
					}
					m_PropertyDescriptors = (JLbsPropertyDescriptor[])commonProperties.toArray(new JLbsPropertyDescriptor[0]);
				} else {
					m_PropertyDescriptors = refProps;
				}
			} else {
				m_PropertyDescriptors = (JLbsPropertyDescriptor[])objectPropList.get(0);
			}		

			// Entries are created while the lock is still held, so the queued rebuild and painting
			// see descriptors and entries that match.
			m_PropertyEntries = createPropertyEntries(m_PropertyDescriptors);
		}

		// The node rebuild runs later, outside this lock. It reads m_PropertyEntries when it runs,
		// so a newer load that finishes first supplies the entries.
		JLbsSwingUtilities.invokeLater(this, new Runnable() {
			public void run() {			
				updateGridPropertyNodes(m_PropertyEntries, objectPropList.size() == 1);
			}
		});		
	}
	
	private void firePropertyChanged()
	{
		if (m_PropertyChanged != null)
			m_PropertyChanged.actionPerformed(new ActionEvent(this, 0, null));
	}

	/**
	 * The selection path is saved before clearNodes destroys it; after the entries are added,
	 * remembered top-level nodes are expanded and the saved path is reselected. With null entries,
	 * the grid is left empty.
	 */
	protected void updateGridPropertyNodes(JLbsPropertyGridEntry entries[], boolean bSingleControl) {
		synchronized (this) {
			savePreviouslySelectedRow();
			clearNodes();
			if (entries == null)
				return;

			int iSize = entries.length;
			for (int i = 0; i < iSize; i++)
				addPropertyNode(null, entries[i], bSingleControl);
			
			expandPreviouslyExpandedNodes();
			selectPreviouslySelectedRow(m_Root);
		}
	}

	/**
	 * Adds the entry's row and passes its editor through the getCustomPropertyEditor hook. Entries
	 * of type 2 or 3 recurse into their sub-properties as child rows.
	 */
	protected void addPropertyNode(JLbsTreeNode parent, JLbsPropertyGridEntry entry, boolean bSingleControl)
	{					
		JLbsTreeNode node = addRow(parent, null, entry);	

		int iType = entry.getEntryType();
		entry.setEditor(getCustomPropertyEditor(entry));
		// entry types 2 and 3 carry sub properties
		if (node != null && (iType == 2 || iType == 3)) {			
			// An entry with an editor shows no children. The level check bounds recursion depth,
			// so an object graph that refers back to itself still ends.
			if (entry.hasEditor() || node.getLevel() > 5)
				return;

			JLbsPropertyDescriptor props[] = null;
			switch (iType) {
			case 2:
				// Type 2 children are the properties of the entry's current value, looked up in
				// the schema cache.
				props = JLbsObjectSchemaCache.getPropertiesFromCache(entry.getValue());
				break;
			case 3:					
				props = getNestedPropertyDescriptors((INestedProperty)entry.getEditor());
				break;
			}
			if (props == null)
				return;			

			if (m_ActivePropertyFilter != null){
				// The filter gets a null object here because nested properties have no edited
				// object of their own.
				props = m_ActivePropertyFilter.getActiveProperties(props, null);				
			}
			JLbsPropertyGridEntry subEntry;
			for (int i = 0; i < props.length; i++) {
				
				// Sub-entries keep a link to their parent entry; getMemberValue and setMemberValue
				// walk that chain to reach nested values.
				subEntry = new JLbsPropertyGridEntry(entry, props[i]);
				subEntry.setEditor(props[i].getPropertyEditor());
				addPropertyNode(node, subEntry, bSingleControl);

			}
		}
	}
	
	/**
	 * Builds one descriptor per nested entry from its name and type. Returns null when the editor
	 * is null or lists no properties, and addPropertyNode then adds no children.
	 */
	protected JLbsPropertyDescriptor[] getNestedPropertyDescriptors(INestedProperty propEditor)
	{
		if (propEditor != null) {
			JLbsNestedPropertyEntry props[] = propEditor.enumProperties();
			if (props != null && props.length > 0) {
				JLbsPropertyDescriptor propDescriptors[] = new JLbsPropertyDescriptor[props.length];
				for (int i = 0; i < propDescriptors.length; i++) {
					JLbsNestedPropertyEntry propEntry = props[i];
					String propName = propEntry.getName();
					propDescriptors[i] = new JLbsPropertyDescriptor(propName, propEntry.getType(), propName, false);
				}
				return propDescriptors;
			} 
		}
		return null;
	}

	/**
	 * Creates one entry per descriptor in the same order, each with its editor passed through the
	 * hook. Returns an empty array, never null, for null or empty input.
	 */
	public JLbsPropertyGridEntry[] createPropertyEntries(JLbsPropertyDescriptor propDecriptors[])
	{
		if (propDecriptors == null || propDecriptors.length == 0)
			return new JLbsPropertyGridEntry[0];

		JLbsPropertyGridEntry result[] = new JLbsPropertyGridEntry[propDecriptors.length];
		JLbsPropertyDescriptor propDescr;
		JLbsPropertyGridEntry entry;
		for (int i = 0; i < propDecriptors.length; i++) {
			propDescr = propDecriptors[i];
			entry = new JLbsPropertyGridEntry(propDescr);
			entry.setEditor(getCustomPropertyEditor(propDescr.getPropertyEditor()));
			result[i] = entry;
		}
		return result;
	}

	protected IPropertyEditor getCustomPropertyEditor(JLbsPropertyGridEntry entry)
	{
		return getCustomPropertyEditor(entry.getEditor());
	}	

	/**
	 * Extension hook; by default the editor is returned unchanged.
	 */
	protected IPropertyEditor getCustomPropertyEditor(IPropertyEditor editor)
	{
		return editor;
	}

	/**
	 * Decimal places for the numeric editor and display: float gets 8, double 16, and any other
	 * class 0.
	 */
	protected int getPrecisionFromClass(Class cls)
	{			
		if (cls == float.class || cls == Float.class)
			return 8;
		else if (cls == double.class || cls == Double.class)
			return 16;
		else
			return 0;
	}

	/**
	 * Maximum typed length: float 20, double 30, short 5, byte 3, and any other class, such as
	 * int, 10.
	 */
	protected int getNumericLengthFromClass(Class cls)
	{
		if (cls == float.class || cls == Float.class)
			return 20;
		else if (cls == double.class || cls == Double.class)
			return 30;
		else if (cls == short.class || cls == Short.class)
			return 5;
		else if (cls == byte.class || cls == Byte.class)
			return 3;

		return 10;	
	}

	/**
	 * Builds fresh options and ignores the ones passed in; the read-only state follows the entry.
	 */
	protected InplaceEditorOptions setNumericOptions(Class cls, InplaceEditorOptions options /*not used*/, JLbsPropertyGridEntry entry)
	{
		InplaceNumericOptions result = new InplaceNumericOptions();		
		result.setMaxLength(getNumericLengthFromClass(cls));			
		result.setFormatSpec(16);
		result.setPrecision(getPrecisionFromClass(cls));
		result.setDisplayZero(true);
		result.setSigned(true);
		result.setForceDecimals(false);
		result.setReadOnly(entry.isReadOnly());
		return result;
	}

	protected InplaceEditorOptions setTextOptions(Class cls, InplaceEditorOptions options /*not used*/, JLbsPropertyGridEntry entry)
	{
		InplaceTextOptions result = new InplaceTextOptions();		
		// char and Character get a length of 1, so one character fits; String gets 0.
		result.setMaxLength(cls == String.class ? 0 : 1);			
		result.setReadOnly(entry.isReadOnly());
		return result;
	}


	/**
	 * Writes a value into one edited object. It tries the parent's nested editor first, then the
	 * property's wrapper, and then a type-converted direct set. Read-only entries, missing
	 * descriptors and unnamed properties are skipped silently.
	 */
	protected void setMemberValue(Object obj, Object value, JLbsPropertyGridEntry entry)
	{			
		if (obj == null || entry == null || entry.isReadOnly())
			return;

		JLbsPropertyDescriptor property = entry.getPropertyDescriptor();
		if (property == null)
			return;

		String propName = property.getName();
		if (JLbsStringUtil.isEmpty(propName))
			return;

		try {
			IPropertyEditor parentPropEditor = entry.getParentEditor();
			if (parentPropEditor instanceof INestedProperty) {
				JLbsPropertyGridEntry parentEntry = entry.getParent();
				if (parentEntry == null || parentEntry.getPropertyDescriptor() == null)
					return;
				// The nested editor receives an owner object and the parent's current value. For a
				// top-level parent the owner is obj itself; for a parent one level down it is the
				// grandparent's value. If this call returns false, the wrapper and direct paths
				// are still tried.
				if (((INestedProperty)parentPropEditor).setNestedPropertyValue(getEffectiveObject(obj, parentEntry.getParent(), true), 
					getMemberValue(obj, parentEntry), value, property, parentEntry.getPropertyDescriptor())) {
					firePropertyChanged();
					return;
				}
			}

			if (property.hasPropertyWrapper()) {
				IPropertyWrapper propWrapper = (IPropertyWrapper)property.getPropertyEditor();
				// The previous value is read before the wrapper writes, so the listener gets both
				// old and new values.
				Object prevValue = entry.getPropertyValue(obj);
				// For a top-level entry the wrapper writes into obj; for a nested entry it writes
				// into the parent entry's value.
				if (propWrapper.setPropertyValue(getEffectiveObject(obj, entry, false), value, property)) {
					if (m_PropertyChange2 != null)
						m_PropertyChange2.propertyValueChanged(this, obj, entry, value, prevValue);					

					firePropertyChanged();
					return;
				}
			}

			Class propClass = property.getType();

			// Converts the edited value to the property's declared type before the direct set; the
			// old value is captured first for the listener.
			value = ValueConverter.convert(propClass, value);

			Object oldValue = entry.getPropertyValue(obj);				
			entry.setPropertyValue(obj, value);

			if (m_PropertyChange2 != null)
				m_PropertyChange2.propertyValueChanged(this, obj, entry, value, oldValue);

			firePropertyChanged();

		} catch (InvocationTargetException e) {
			// A setter that throws InvalidPropertyValueException shows its message as a warning;
			// other failures are printed to standard output, and no listener fires.
			Exception et = (Exception)e.getTargetException();
			if (et instanceof InvalidPropertyValueException)
				ILbsOptionPane.warn(this, ((InvalidPropertyValueException)et).getMessage());
			else
				System.out.println("[PropertyGrid.setMemberValue()] : " + property.getName() + " - " + e);
		} catch (Exception e) {
			System.out.println("[PropertyGrid.setMemberValue()] : " + property.getName() + " - " + e);	
		}
	}
	
	/**
	 * Reads an entry's value from obj. When the parent's editor is nested, the parent value is
	 * first resolved recursively and the nested editor extracts the child from it; for example, a
	 * child under a nested parent gets the parent's value, then the editor's result.
	 */
	protected Object getMemberValue(Object obj, JLbsPropertyGridEntry entry)
	{
		if (obj == null || entry == null)
			return null;

		JLbsPropertyDescriptor property = entry.getPropertyDescriptor();
		if (property == null)
			return null;

		IPropertyEditor parentPropEditor = entry.getParentEditor();
		if (parentPropEditor instanceof INestedProperty) {
			JLbsPropertyGridEntry parentEntry = entry.getParent();
			if (parentEntry == null || parentEntry.getPropertyDescriptor() == null)
				return null;

			return ((INestedProperty)parentPropEditor).getNestedPropertyValue(obj, getMemberValue(obj, parentEntry), 
				property, parentEntry.getPropertyDescriptor());
		}				

		return entry.getPropertyValue(obj);		
	}

	/**
	 * Picks the object a write should target: the parent entry's value when the entry has a
	 * parent; otherwise, when nested is true, the entry's own value; otherwise obj.
	 */
	protected Object getEffectiveObject(Object obj, JLbsPropertyGridEntry entry, boolean nested)
	{
		JLbsPropertyGridEntry parent = entry != null ? entry.getParent() : null;
		if (parent != null)  
			return getMemberValue(obj, parent);
		else if (nested && entry != null)
			return getMemberValue(obj, entry); 
		else
			return obj;
	}

	protected Object getPropertyValue(JLbsPropertyGridEntry entry)
	{			
		if (m_EditObjects == null || m_EditObjects.size() <= 0)
			return null;
		// Only the first object is read, so with several objects the grid shows the first object's
		// value even when the others differ.
		return getMemberValue(m_EditObjects.get(0), entry);
	}

	protected Object getContextObject()
	{
		return m_EditObjects != null && m_EditObjects.size() > 0 ? m_EditObjects.get(0) : null;
	}

	/**
	 * Editing uses this grid-specific container instead of the base one.
	 */
	protected JLbsInplaceEditor createInplaceEditContainer()
	{
		return new JLbsPropertyGridInplaceEditor(this);
	}	
	
	public void setForceReadOnly(boolean forceReadOnly)
	{
		m_ForceReadOnly = forceReadOnly;
	}

	/**
	 * Cells in the name column are never editable. Type 3 entries are never editable, and type 2
	 * only with an editor. A read-only entry is editable when listed in m_NonReadOnlyList, a
	 * read-only boolean never is, and every remaining case goes to the base grid.
	 */
	public boolean OnCellCanEdit(int row, int column, Object value)
	{
		if (m_ForceReadOnly)
			return false;

		Object obj = getRowObject(row);
		if (column != 0 && (obj instanceof JLbsPropertyGridEntry)) {
			JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)obj;

			int iType = entry.getEntryType();
			if (iType == 3 || (iType == 2 && !entry.hasEditor()))
				return false;

			if (entry.isReadOnly()) {
				if (isNonReadOnlyProps(entry))
					return true;    		

				Class propType = entry.getPropertyType();
				if (propType == Boolean.class || propType == boolean.class)
					return false;    		
			}

			return super.OnCellCanEdit(row, column, value);
		}    	

		return false;
	}
	
	/**
	 * Checks only the entry and its direct parent; grandparents listed in m_NonReadOnlyList do not
	 * unlock deeper entries.
	 */
	private boolean isNonReadOnlyProps(JLbsPropertyGridEntry entry)
	{
		if (m_NonReadOnlyList != null && m_NonReadOnlyList.indexOf(entry.m_Name) != -1)
			return true;  
		
		if (m_NonReadOnlyList != null && entry.getParent() != null && m_NonReadOnlyList.indexOf(entry.getParent().m_Name) != -1)
			return true;
		
		return false;
	}

	/**
	 * Chooses an editor by precedence: a custom editor first (type code 7, with the first edit
	 * object as context), then numeric (code 1), then text for String and char (code 0), then
	 * boolean (code 5). Other types keep the base info.
	 */
	protected InplaceEditorInfo getGridCellEditorInfo(int row, int column)
	{
		InplaceEditorInfo options = super.getGridCellEditorInfo(row, column);

		Object obj = getRowObject(row);
		if (!(obj instanceof JLbsPropertyGridEntry))
			return options;

		JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)obj;
		Class propType = entry.getPropertyType();				
		if (entry.hasEditor()) {
			options.Type = 7;
			options.Options = new JLbsPropertyGridCustomEditorOptions(entry.getEditor(), entry.isReadOnly(), getContextObject());									
		} else if (RttiUtil.isNumericClass(propType)) {
			options.Options = setNumericOptions(propType, options.Options, entry);			
			options.Type = 1;
		} else if (propType == String.class || propType == char.class || propType == Character.class) {
			options.Options = setTextOptions(propType, options.Options, entry);
			options.Type = 0;			 
		} else if (propType == boolean.class || propType == Boolean.class) {
			options.Type = 5;
		}

		return options;
	}

	protected void setColumnPropertyValue(EditGridColumn column, Object rowObject, Object value)
	{
		if (!(rowObject instanceof JLbsPropertyGridEntry))
			return;

		JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)rowObject;
		// Each object is written separately, so editing with N objects selected fires the
		// listeners N times.
		for (int i = 0; i < m_EditObjects.size(); i++)
			setMemberValue(m_EditObjects.get(i), value, entry);
	}

	public Object getColumnPropertyValue(GridColumn column, Object rowObject)
	{
		// Matches the value column created in the constructor; the name column and any other
		// column go to the base grid.
		if (column.getPropertyName() == "PropertyValue" && rowObject instanceof JLbsPropertyGridEntry && m_EditObjects.size() > 0)
			return getMemberValue(m_EditObjects.get(0), (JLbsPropertyGridEntry)rowObject);

		return super.getColumnPropertyValue(column, rowObject);
	}    
	
	protected GridCellAttributes getGridCellAttributes(int row, int column, boolean selected)
	{
		GridCellAttributes attribs = super.getGridCellAttributes(row, column, selected);
		// Only the value column is adjusted: numeric values without a custom display string get
		// alignment code 4, and booleans get decoration settings that other types reset to 0.
		if (column == 1) {
			Object obj = getRowObject(row);
			if (obj instanceof JLbsPropertyGridEntry) {
				JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)obj;				
				if (RttiUtil.isNumericClass(entry.getPropertyType()) && !entry.hasCustomDisplayString())
					attribs.setHorizontalAlignment(4);
				
				Class propertyType = entry.getPropertyType();
				if (propertyType == boolean.class || propertyType == Boolean.class){
					attribs.setDecorationType(1);
					attribs.setDrawOptions(2);
					attribs.setDecorationAlignment(2);
				}else{
					attribs.setDecorationType(0);
					attribs.setDrawOptions(0);
				}
			}
		}
		return attribs;
	}

	protected GridCellDisplayOptions getCellDisplayOptions(int row, int column)
	{
		GridCellDisplayOptions options = super.getCellDisplayOptions(row, column);
		Object obj = getRowObject(row);
		if (obj instanceof JLbsPropertyGridEntry) {				
			try {
				JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)obj;				
				// Changes are made to a clone, not to the object the base returned. An exception
				// leaves whichever options were reached at that point.
				options = (GridCellDisplayOptions)options.clone();

				Class propertyType = entry.getPropertyType();																
				if (RttiUtil.isNumericClass(propertyType)) {
					options.setDisplayZero(true);
					options.setNumericFormat(16);
					options.setPrecision(getPrecisionFromClass(propertyType));
					options.setForceDecimals(false);							
				} 
			} catch (Exception e) {}
		}

		return options;		
	}
	
	/**
	 * Builds value-column text by precedence: nested editor, wrapper, value mapper (when it
	 * returns non-null), editor display string, then for object properties without an editor the
	 * descriptor's wrapper or toString. Anything else falls back to the base grid.
	 */
	public String getGridCellText(int row, int column)
	{	
		if (column == 1) {
			Object obj = getRowObject(row);
			if (obj instanceof JLbsPropertyGridEntry) {
				JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)obj;
				IPropertyEditor editor = entry.getEditor();
				Object propValue = getPropertyValue(entry);
				// For report fields, a "VariableName" value is replaced by the designer's
				// description of that variable whenever one exists, before any editor formats it.
				if (JLbsStringUtil.equals(entry.getPropertyDescriptor().getName(), "VariableName")) {
					if (getContextObject() instanceof JLbsRCField) {
						JLbsRCField field = (JLbsRCField)getContextObject();
						ILbsReportLayout layout = field.getOwner().getDesigner();
						if (layout instanceof JLbsReportDesigner) {
							JLbsReportDesigner designer = (JLbsReportDesigner)layout;
							String descName = designer.getVariableDesc((String)propValue);
							if (!JLbsStringUtil.isEmpty(descName))
								propValue = descName;
						}
					}
				}
				if (editor instanceof INestedProperty) {
					return ((INestedProperty)editor).getDisplayString(propValue);
				} else if (editor instanceof IPropertyWrapper) {
					return ((IPropertyWrapper)editor).getPropertyDisplayString(propValue);		
				} else if (editor instanceof IPropertyValueMapper) {
					Object mappedText = ((IPropertyValueMapper)editor).mapPropertyValue(getContextObject(), propValue);
					if (mappedText != null)
						return mappedText.toString();
				}
				
				if (editor != null) {
					return editor.getDisplayString(propValue);
				} else {
					JLbsPropertyDescriptor propDescr = entry.getPropertyDescriptor();
					if (propDescr != null && propDescr.isObjectProp()) {
						if (propDescr.hasPropertyWrapper()) {
							return ((IPropertyWrapper)propDescr.getPropertyEditor()).getPropertyDisplayString(propValue);											    			
						} else {						    											
							return propValue != null ? propValue.toString() : null;
						}
					}
				}					
			}
		}
		return super.getGridCellText(row, column);
	}

	protected void drawGridCell(Graphics2D g, Rectangle cellRect, int row, int column, boolean selected)
	{		
		if (column == 1) {
			Object obj = getRowObject(row);
			if (obj instanceof JLbsPropertyGridEntry) {				
				JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)obj;
				IPropertyEditor propEditor = entry.getEditor();
				// Editors that implement IPropertyRenderer paint the whole value cell themselves,
				// using the same attributes the grid would compute.
				if (propEditor instanceof IPropertyRenderer) {
					GridCellAttributes cellAttributes = getGridCellAttributes(row, column, selected);
					Object value = getPropertyValue(entry);
					((IPropertyRenderer)propEditor).renderProperty(g, cellRect, value, cellAttributes);
					return;
				}
			}
		}

		super.drawGridCell(g, cellRect, row, column,  selected);					
	}
	
	/**
	 * Returns 0 only when the name column has a positive sort segment index, and -1 otherwise.
	 */
	protected int getSortColumnIndex()
	{
		if (m_Columns.size() > 0) {
			GridColumn col = m_Columns.item(0);
			if (col != null) {
				if (col.getSortSegmentIndex() > 0)
					return 0;
			}
		}
		return -1;
	}

	/**
	 * Queued on the UI queue, and only column 0 sorts. Ascending and descending compare entry
	 * nodes by name; a cleared sort restores the order of m_PropertyEntries.
	 */
	public void sortItems(final int column, final boolean ascending, final boolean clear)
	{
		JLbsSwingUtilities.invokeLater(this,  new Runnable() {
			public void run() {
				if (column == 0) {
					Comparator comp = null;
					if (ascending) {
						comp = new ComparePropertyEntryNodes(true);
					} else if (!clear) {
						comp = new ComparePropertyEntryNodes(false);
					} else {				
						comp = new ComparePropertyEntryIndexes(m_PropertyEntries);
					}			
					sortNodes(true, comp);
					invalidateAll();   
				}
			}
		});		
	}

	/**
	 * Cycles the name-column sort. With no sort column, the next state is ascending (index 0).
	 * When this column is sorted and the ascending flag is set, the next state is descending
	 * (index 1). Anything else clears the sort (index 2). The listener receives that index.
	 */
	protected boolean checkSortOnColumn(int column, boolean[] ascending, boolean[] clearSort)
	{
		if (column == 0) {
			int sortColIndex = m_Columns.getSortColumnIndex();
			int index;
			if (sortColIndex < 0)
				index = 0;
			else if (sortColIndex == column && ascending[0])
				index = 1;
			else
				index = 2;

			ascending[0] = (index == 0);
			clearSort[0] = (index == 2);				
			// Stores descending as the flag and uses an empty sort-column array when clearing, or
			// the one-element array otherwise.
			m_Columns.setSortColumns(!ascending[0], clearSort[0] ? new int[0] : new int[1]);
			
			if(m_PropertySortyListener != null){
				m_PropertySortyListener.sortTypeChanged(this, index);
			}

			return true;
		} 

		// Other columns never sort in this grid.
		clearSort[0] = false;
		return false;
	}

	public ActionListener getPropertyChanged()
	{
		return m_PropertyChanged;
	}

	public void setPropertyChanged(ActionListener listener)
	{
		m_PropertyChanged = listener;
	}

	public IPropertyChangeListener getPropertyChange2()
	{
		return m_PropertyChange2;
	}

	public void setPropertyChange2(IPropertyChangeListener listener)
	{
		m_PropertyChange2 = listener;
	}
	
	public IPropertyGridSortChanged getPropertySortyListener()
	{
		return m_PropertySortyListener;
	}

	public void setPropertySortyListener(IPropertyGridSortChanged listener)
	{
		m_PropertySortyListener = listener;
	}


	/**
	 * Applies a Delete key to the active in-place editor. For combo editors, the target is the
	 * focused component of the most recently opened dialog; otherwise it is the editor's inner
	 * text component. The work is queued, and failures are swallowed.
	 */
	public void doInplaceEditDelete()
	{
		if (m_InplaceEdit != null) {

			if(m_InplaceEdit.getInplaceEditorControl() instanceof JLbsComboEdit){
				ArrayList list = JLbsOpenWindowListing.getOpenDialogs();
				if (list != null && list.size() > 0) {
					try {
						Window window = (Window)list.get(list.size() - 1);
						Component c = window.getFocusOwner();
						if(c instanceof JTextComponent){
							final JTextComponent textField = (JTextComponent)c;
							JLbsSwingUtilities.invokeLater(JLbsPropertyGrid.this, new Runnable(){
								public void run(){
									try {
										int pos = textField.getSelectionStart();
										int length = textField.getSelectionEnd()-pos;
										// A selection of 0 or 1 characters removes the single
										// character at the caret, and a longer selection is
										// replaced by an empty string. At the end of the text,
										// remove throws and the catch ignores it.
										if(length<=1){
											textField.getDocument().remove(pos, 1);
										}else{
											textField.replaceSelection("");
										}
									} catch (Exception e) {}
									 textField.repaint();
								}
							});
						}

						if(c instanceof JLbsListBox){
							final JLbsListBox listCtrl = (JLbsListBox)c;
							JLbsSwingUtilities.invokeLater(JLbsPropertyGrid.this, new Runnable(){
								public void run(){
									try {
										listCtrl.sendDeleteKey();
									} catch (Exception e) {}
								}
							});
						}
					} catch (Exception e) {}
				} 

			} else 	if (m_InplaceEdit.getInnerControl() instanceof JTextComponent) {
				final JTextComponent textField = (JTextComponent)m_InplaceEdit.getInnerControl();
				
				JLbsSwingUtilities.invokeLater(JLbsPropertyGrid.this, new Runnable(){
					public void run(){
						try {
							int pos = textField.getSelectionStart();
							int length = textField.getSelectionEnd()-pos;
							if(length<=1){
								textField.getDocument().remove(pos, 1);
							}else{
								textField.replaceSelection("");
							}
						} catch (Exception e) {}
						 textField.repaint();
					}
				});
				
				
			}
		}
	}

	/**
	 * Runs clipboard operation op on the active editor's text: 0 copies, 1 cuts, 2 pastes, and any
	 * other value does nothing. The text component is found as in doInplaceEditDelete, but list
	 * boxes are not handled.
	 */
	public void doInplaceEditOperation(final int op)
	{
		if (m_InplaceEdit != null) {
			if(m_InplaceEdit.getInplaceEditorControl() instanceof JLbsComboEdit){

				ArrayList list = JLbsOpenWindowListing.getOpenDialogs();
				if (list != null && list.size() > 0) {
					try {
						Window window = (Window)list.get(list.size() - 1);
						Component c = window.getFocusOwner();
						if(c instanceof JTextComponent){

							final JTextComponent textField = (JTextComponent)c;
							JLbsSwingUtilities.invokeLater(JLbsPropertyGrid.this, new Runnable(){
								public void run(){

									switch (op){
									case 0: 
										textField.copy();
										break;
									case 1: 
										textField.cut();
										break;
									case 2: 
										textField.paste();
										break;
									}
								}
							});
						}
					} catch (Exception e) {}
				} 

			} else 	if (m_InplaceEdit.getInnerControl() instanceof JTextComponent) {
				final JTextComponent textField = (JTextComponent)m_InplaceEdit.getInnerControl();
				JLbsSwingUtilities.invokeLater(JLbsPropertyGrid.this, new Runnable(){
					public void run(){
						switch (op){
						case 0: 
							textField.copy();
							break;
						case 1: 
							textField.cut();
							break;
						case 2: 
							textField.paste();
							break;
						}
					}
				});
			}
		}
	}

	public Frame getParentFrame()
	{
		return m_ParentFrame;
	}

	public void setParentFrame(Frame frame)
	{
		m_ParentFrame = frame;
	}
	
	public IActivePropertyFilter getActivePropertyFilter()
	{
		return m_ActivePropertyFilter;
	}

	/**
	 * A non-null filter triggers an immediate reload; setting null only stores it, so the full
	 * property set returns at the next load.
	 */
	public void setActivePropertyFilter(IActivePropertyFilter activePropertyFilter)
	{		
		m_ActivePropertyFilter = activePropertyFilter;
		if (m_ActivePropertyFilter != null) {
			clearNodes();
			loadPropertyDefinitions();
			refreshProperties();
		}
	}
	
	public void setNonReadOnlyList(JLbsStringList nonReadOnlyList)
	{
		m_NonReadOnlyList = nonReadOnlyList;
	}

	/**
	 * Records the new expanded state under the entry's key before the base grid applies it, so the
	 * state survives the next node rebuild.
	 */
	protected void expandNodeInternal(JLbsTreeGrid.JLbsTreeGridNode node, boolean bExpand)
	{
		JLbsTreeGridData nodeData = (JLbsTreeGridData)node.getData();
		if(nodeData!=null && nodeData.AssocObject!=null && nodeData.AssocObject instanceof JLbsPropertyGridEntry)
		{
			JLbsPropertyGridEntry nodeEntry = (JLbsPropertyGridEntry)nodeData.AssocObject;				
			m_PrevioslyOpenedNodesHash.put(nodeEntry.getPropertyClassName(), Boolean.valueOf(bExpand));				
		}
		super.expandNodeInternal(node, bExpand);
	}
	
	/**
	 * Only top-level nodes are checked, and a matching node is opened with expandAll, which also
	 * opens all of its descendants.
	 */
	private void expandPreviouslyExpandedNodes()
	{
		int iSize = m_Root.getChildCount();
		for(int i = 0; i < iSize; i++)
		{
			JLbsTreeNode node = m_Root.getChild(i);
			if(node!=null)
			{
				Object nodeObj = getNodeData(node);
				if(nodeObj instanceof JLbsPropertyGridEntry)
				{
					JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)nodeObj;
					if(isNodePreviouslyOpened(entry.getPropertyClassName()))
					{
						node.expandAll();
					}					
				}
			}
		}
	}
	
	/**
	 * Keys never seen count as collapsed.
	 */
	private boolean isNodePreviouslyOpened(String nodeKeyStr)
	{
		Object nodeValue = m_PrevioslyOpenedNodesHash.get(nodeKeyStr);
		boolean isOpened = false;
		if(nodeValue!=null)
			isOpened = ((Boolean)m_PrevioslyOpenedNodesHash.get(nodeKeyStr)).booleanValue();
		
		return isOpened;
	}
	
	/**
	 * With no selected row, the previously saved path is kept.
	 */
	private void savePreviouslySelectedRow()
	{
		int row =  getSelectedRow(); 
		if(row>-1)
		{
			JLbsTreeGrid.JLbsTreeGridNode node = (JLbsTreeGrid.JLbsTreeGridNode)getRowNodeObject(row);
			if(node != null)
			{
				JLbsTreeGridData nodeData = (JLbsTreeGridData)node.getData();
				if(nodeData!=null && nodeData.AssocObject!=null && nodeData.AssocObject instanceof JLbsPropertyGridEntry)
				{
					JLbsPropertyGridEntry nodeEntry = (JLbsPropertyGridEntry)nodeData.AssocObject;
					m_PrevioslySelectedProperty = getNodeStringToRoot(nodeEntry);
				}
			}
		}
	}
	
	/**
	 * Joins property names from the top level down; for example, Width under Size under Font gives
	 * "Font~Size~Width".
	 */
	private String getNodeStringToRoot(JLbsPropertyGridEntry nodeEntry)
	{
		String result = nodeEntry.getPropertyName();
		if(nodeEntry.getParent()!=null)
		{
			result = new StringBuilder(String.valueOf(getNodeStringToRoot(nodeEntry.getParent()))).append("~").append(result).toString();
		}
		
		return result;
	}
	
	/**
	 * Searches depth-first, checking a node before its children, and selects the first entry whose
	 * path matches. Returns false and leaves the selection unchanged when nothing matches.
	 */
	private boolean selectPreviouslySelectedRow(JLbsTreeNode node)
	{
		boolean result = false;
		if(node == null)
			return result;
		Object nodeObj = getNodeData(node);
		if(nodeObj instanceof JLbsPropertyGridEntry)
		{
			JLbsPropertyGridEntry entry = (JLbsPropertyGridEntry)nodeObj;
			if(getNodeStringToRoot(entry).equalsIgnoreCase(m_PrevioslySelectedProperty))
			{
				selectNode(node);
				return true;
			} 
		}
		
		int childCount = node.getChildCount(); 
		if(childCount>0)
		{
			for(int i =0; i<childCount; i++)
			{
				result = selectPreviouslySelectedRow(node.getChild(i));
				if(result)
					return true;
			}
			return result;
		}
		return result;
	}
}
