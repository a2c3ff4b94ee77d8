/*
 * A property-grid editor for a JLbsFieldValueMap property. doEdit opens a modal dialog on the map
 * it holds. The dialog's grid shows one row per entry: a tag column, then one column per language
 * prefix. The grid's cell listeners read and write each entry's strings, using the column header
 * caption as the language key. The dialog edits the given map object in place: OK first checks
 * that all tags are unique, and Cancel refills the map from a clone taken when the dialog was
 * built. If setEditorValue has not supplied a map, doEdit creates an empty one.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsScrollPane;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.grids.event.IGridCellValueListener;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class JLbsFieldValueMapEditor extends JLbsComboEditPropertyEditor {

	/**
	 * The map being edited, set by setEditorValue and returned by getEditorValue; the dialog
	 * changes this same instance directly rather than returning a new one.
	 */
	private JLbsFieldValueMap m_Value;
	
	public JLbsFieldValueMapEditor() {
		super();
	}

	@Override
	public boolean doEdit(Object relative) {
		// The dialog constructor throws on a null map, so an empty map is created first.
		if (m_Value == null) {
			m_Value = new JLbsFieldValueMap();
		}
		// With setModal(true), show() waits until OK or Cancel disposes the dialog, so isSaved is
		// read only after the user has finished.
		MultiLanguageListEditor editor = new MultiLanguageListEditor(m_Value);
		editor.setModal(true);
		editor.show();
		if(editor.isSaved()) {
			return true;
		}
		// Cancel or any other close falls back to the base class result instead of reporting a
		// change.
		return super.doEdit(relative);
	}

	@Override
	public Object getEditorValue(ILbsComponent editControl, JLbsPropertyDescriptor propertyItem) {
		return m_Value;
	}
	
	@Override
	public void setEditorValue(ILbsComponent editControl, Object value, JLbsPropertyDescriptor propertyItem) {
		super.setEditorValue(editControl, value, propertyItem);
		// Any value that is not a map, including null, drops the held map, so the next doEdit
		// starts from an empty one.
		if(value instanceof JLbsFieldValueMap) {
			m_Value = (JLbsFieldValueMap) value;
		} else {
			m_Value = null;
		}
	}

	@Override
	protected String getUpdatedEditorText() {
		// The editor text is a fixed placeholder rather than a rendering of the map's entries.
		return "[ValueMap]";
	}
	
	@Override
	public String getPropertyDisplayString(Object value) {
		return "[ValueMap]";
	}
	
	static class MultiLanguageListEditor extends JLbsDialog implements IReportDesignerStrings {

		private static final long serialVersionUID = 1L;
		/**
		 * Language prefixes become the grid's language column headers, and those headers are the
		 * keys used to read and write entry values.
		 */
		private String[] m_Languages = JLbsCultureInfoBase.getLanguagePrefixes();
		JLbsFieldValueMap m_Map;
		/**
		 * Snapshot taken at construction; Cancel copies it back into m_Map.
		 */
		JLbsFieldValueMap m_InitialMap;
		/**
		 * Set only by the OK button, after the tag check passes.
		 */
		boolean m_Saved = false;
		
		// $NLS-MultiLanguageListEditor.Ok-3$
		public static String ms_OkCaption = "&Ok";
		
		// $NLS-MultiLanguageListEditor.Cancel-3$
		public static String ms_CancelCaption = "&Cancel";
						
		public MultiLanguageListEditor(JLbsFieldValueMap map) {
			// Runs before createComponents so the buttons get the localized captions; the captions
			// are static, so a lookup affects every dialog instance.
			this.localize();
			this.m_Map = map;
			if (map == null) {
				throw new NullPointerException("Field map cannot be null!");
			}
			// The grid edits m_Map directly, so this clone is what lets Cancel restore the earlier
			// entries.
			this.m_InitialMap = (JLbsFieldValueMap) this.m_Map.clone();
			
			this.createComponents();
			// $NLS-MultiLanguageListEditor.FieldValueMap-8$
			this.setTitle("Field Value Map");
			this.setSize(450, 250);
			
			// Centers the 450x250 dialog; on a 1920x1080 screen, x = (1920-450)/2 = 735 and y =
			// (1080-250)/2 = 415.
			Dimension sDim = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (sDim.width - this.getWidth()) / 2;
			int y = (sDim.height - this.getHeight()) / 2;
			this.setLocation(new Point(x, y));
		}

		private void createComponents() {
			JLbsGroupBox gridGroup = new JLbsGroupBox();
			// $NLS-MultiLanguageListEditor.FieldValueMapEntries-16$
			gridGroup.setText("Field Value Map Entries");
			JLbsObjectListGrid grid = this.createGrid();
			gridGroup.setLayout(new BorderLayout());
			gridGroup.add(grid, BorderLayout.CENTER);

			JLbsButton okButton = new JLbsButton();
			okButton.setText(ms_OkCaption);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// If a tag is duplicated, the error is shown and the dialog stays open for
					// correction.
					if(MultiLanguageListEditor.this.canSaveMap()) {
						MultiLanguageListEditor.this.m_Saved = true;
						MultiLanguageListEditor.this.dispose();
					}
				}
			});
			JLbsButton cancelButton = new JLbsButton();
			cancelButton.setText(ms_CancelCaption);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clears the edited map and refills it from the snapshot, so the object doEdit
					// still holds gets back its contents from before editing.
					MultiLanguageListEditor.this.m_Map.clear();
					MultiLanguageListEditor.this.m_Map.addAll(MultiLanguageListEditor.this.m_InitialMap);
					MultiLanguageListEditor.this.dispose();
				}
			});

			JLbsPanel buttonPanel = new JLbsPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			JLbsPanel container = new JLbsPanel();
			container.setLayout(new BorderLayout());
			container.add(gridGroup, BorderLayout.CENTER);
			container.add(buttonPanel, BorderLayout.SOUTH);
			
			JLbsScrollPane scrollPane = new JLbsScrollPane(container);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			setContentPane(scrollPane);
		}

		/**
		 * Walks the entries in order and records each tag; the first tag already seen shows an
		 * error and returns false. For tags 1, 2, 1, the check fails on the third row.
		 */
		protected boolean canSaveMap() {
			Map usedTags = new HashMap();
			for (int i = 0; i < this.m_Map.size(); i++) {
				JLbsFieldValueMapEntry entry = (JLbsFieldValueMapEntry) this.m_Map.get(i);
				if (usedTags.get(entry.getTag()) != null) {
					JOptionPane.showMessageDialog(this, "Each row's tag must be unique! Tag is not unique:"+entry.getTag(), "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				usedTags.put(entry.getTag(), entry);
			}
			return true;
		}

		public boolean localize() {
			// If the string list is missing, or a key is not found, the current captions stay in
			// place.
			JLbsStringList names = JLbsLocalizer.getStringList(-20006, true);
			if (names != null) {
				ms_OkCaption = JLbsLocalizer.getStringDef(names, 5041, ms_OkCaption);
				ms_CancelCaption = JLbsLocalizer.getStringDef(names, 5042, ms_CancelCaption);
			}
			return false;
		}

		private JLbsObjectListGrid createGrid() {
			JLbsObjectListGrid grid = new JLbsObjectListGrid();
			grid.setObjects(this.m_Map);
			grid.setObjectClass(JLbsFieldValueMapEntry.class);
			// $NLS-MultiLanguageListEditor.Tag-3$
			EditGridColumn col = new EditGridColumn("Tag", "Tag", 50, 2);
			col.setEditorType(1);
			grid.getColumns().add(col);
			this.addLanguageColumns(grid);
			grid.setCellValueListener(new IGridCellValueListener() {
				public void getCellValue(CellValueEvent e) {
					Object source = e.getSource();
					if (source instanceof JLbsObjectListGrid) {
						JLbsObjectListGrid grid = (JLbsObjectListGrid) source;
						// Columns after the first are language columns; the header caption is the
						// language key passed to getItem, and consuming the event marks the value
						// as supplied.
						if (e.Column > 0) {
							EditGridColumn col = (EditGridColumn) grid.getColumns().item(e.Column);
							String language = col.getHeaderCaption();
							Object rowObj = grid.getRowObject(e.Row);
							if (rowObj instanceof JLbsFieldValueMapEntry) {
								JLbsFieldValueMapEntry entry = (JLbsFieldValueMapEntry) rowObj;
								e.Value = entry.getItem(language);
								e.consume();
							}
						}
					}
					
				}
			});
			grid.setCellEditValueListener(new IGridCellEditValueListener() {
				public void cellValueChanged(CellValueEvent e) {
				}

				public void setCellValue(CellValueEvent e) {
					Object source = e.getSource();
					if (source instanceof JLbsObjectListGrid) {
						JLbsObjectListGrid grid = (JLbsObjectListGrid) source;
						// Only String values are stored; the entry's putItem also ignores null.
						if (e.Column > 0 && e.Value instanceof String) {
							EditGridColumn col = (EditGridColumn) grid.getColumns().item(e.Column);
							String language = col.getHeaderCaption();
							Object rowObj = grid.getRowObject(e.Row);
							if (rowObj instanceof JLbsFieldValueMapEntry) {
								JLbsFieldValueMapEntry entry = (JLbsFieldValueMapEntry) rowObj;
								entry.putItem(language, (String) e.Value);
								e.consume();
							}
						}
					}
				}
			});
			grid.setPreferredSize(new Dimension(350, 100));
			return grid;
		}

		/**
		 * Adds one column per distinct prefix, skipping repeats; prefixes [A, B, A] give two
		 * columns, A and B, in first-seen order.
		 */
		private void addLanguageColumns(JLbsObjectListGrid grid) {
			Map addedLanguages = new HashMap();
			for (int i = 0; i < this.m_Languages.length; i++) {
				if (addedLanguages.get(m_Languages[i]) == null) {
					EditGridColumn col = new EditGridColumn(m_Languages[i], "", 100, 2); //$NON-NLS-1$
					grid.getColumns().add(col);
					addedLanguages.put(m_Languages[i], m_Languages[i]);
				}
			}
		}

		public boolean isSaved() {
			return m_Saved;
		}

	}

}
