package com.eltevan.grids;

/**
 * A column whose cells can be edited in place, with the editor type of InplaceEditorInfo and the
 * options of that editor.
 */
public class EditGridColumn extends GridColumn
{
	private static final long serialVersionUID = 1L;

	protected int m_EditorType;
	/**
	 * Text options, matching the editor type 0 that m_EditorType starts with.
	 */
	protected InplaceEditorOptions m_EditorOptions = new InplaceTextOptions();
	/**
	 * OnCellCanEdit reads this flag, not the read-only flag of the options.
	 */
	protected boolean m_ReadOnly;

	public EditGridColumn(String headerCaption, String propertyName, int width, int alignment)
	{
		super(headerCaption, propertyName, width, alignment);
	}

	public int getEditorType()
	{
		return m_EditorType;
	}

	/**
	 * Sets the editor type and gives the column fresh options of that editor.
	 */
	public void setEditorType(int type)
	{
		m_EditorType = type;
		// Replaces any options set before, so configure getEditorOptions only after choosing the
		// type. Types 2 and 3 share date options; 5, 7 and unknown types get plain options.
		switch (type)
		{
			case 0:
				m_EditorOptions = new InplaceTextOptions();
				break;
			case 1:
				m_EditorOptions = new InplaceNumericOptions();
				break;
			case 2:
			case 3:
				m_EditorOptions = new InplaceDateOptions();
				break;
			case 4:
				m_EditorOptions = new InplaceComboBoxOptions();
				break;
			default:
				m_EditorOptions = new InplaceEditorOptions();
		}
	}

	public InplaceEditorOptions getEditorOptions()
	{
		return m_EditorOptions;
	}

	public boolean isReadOnly()
	{
		return m_ReadOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		m_ReadOnly = readOnly;
	}
}
