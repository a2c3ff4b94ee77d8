/*
 * Carries a property editor, an editor parameter object and a context object into the property
 * grid's inplace editor, which reads all three when it builds its control. The read-only flag is
 * stored in the inherited m_ReadOnly field.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.grids.InplaceEditorOptions;

public class JLbsPropertyGridCustomEditorOptions extends InplaceEditorOptions {

	protected IPropertyEditor m_PropertyEditor;

	protected Object m_EditorParams;

	protected Object m_Context;

	/**
	 * editorParams and ctx are passed to createEditor; for a JLbsDatePropertyEditor, the inplace
	 * editor later casts ctx to JLbsFilterDate.
	 */
	public JLbsPropertyGridCustomEditorOptions(IPropertyEditor editor, Object editorParams, boolean readOnly, Object ctx) {
		m_PropertyEditor = editor;
		m_EditorParams = editorParams;
		m_ReadOnly = readOnly;
		m_Context = ctx;
	}

	public JLbsPropertyGridCustomEditorOptions(IPropertyEditor editor, boolean bReadOnly, Object ctx) {
		this(editor, null, bReadOnly, ctx);
	}

	public JLbsPropertyGridCustomEditorOptions(IPropertyEditor editor, boolean readOnly) {
		this(editor, null, readOnly, null);

	}

	public IPropertyEditor getPropertyEditor() {
		return m_PropertyEditor;
	}

	public void setPropertyEditor(IPropertyEditor editor) {
		m_PropertyEditor = editor;
	}

	public Object getEditorParams() {
		return m_EditorParams;
	}

	public void setEditorParams(Object object) {
		m_EditorParams = object;
	}

	public Object getContext() {
		return m_Context;
	}

	public void setContext(Object object) {
		m_Context = object;
	}

}
