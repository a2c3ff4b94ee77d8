package com.eltevan.grids;

/**
 * Options of the numeric editor. The precision is the number of decimals it keeps (0 takes whole
 * numbers only); an unsigned editor refuses negative numbers. The display options are those of
 * GridCellDisplayOptions.
 */
public class InplaceNumericOptions extends InplaceTextOptions
{
	private static final long serialVersionUID = 1L;

	/**
	 * Goes to NumericFormat of the display options, where bit 1 groups thousands.
	 */
	protected int m_FormatSpec;
	/**
	 * -1 as in GridCellDisplayOptions: the value is kept unrounded.
	 */
	protected int m_Precision = -1;
	protected boolean m_DisplayZero = true;
	protected boolean m_Signed = true;
	protected boolean m_ForceDecimals;

	public int getFormatSpec()
	{
		return m_FormatSpec;
	}

	public void setFormatSpec(int formatSpec)
	{
		m_FormatSpec = formatSpec;
	}

	public int getPrecision()
	{
		return m_Precision;
	}

	public void setPrecision(int precision)
	{
		m_Precision = precision;
	}

	public boolean isDisplayZero()
	{
		return m_DisplayZero;
	}

	public void setDisplayZero(boolean displayZero)
	{
		m_DisplayZero = displayZero;
	}

	public boolean isSigned()
	{
		return m_Signed;
	}

	public void setSigned(boolean signed)
	{
		m_Signed = signed;
	}

	public boolean isForceDecimals()
	{
		return m_ForceDecimals;
	}

	public void setForceDecimals(boolean forceDecimals)
	{
		m_ForceDecimals = forceDecimals;
	}

	/**
	 * @return display options with the same format, precision and zero handling
	 */
	public GridCellDisplayOptions toDisplayOptions()
	{
		// A new object on each call, so later changes here do not reach it. The signed flag has no
		// display counterpart and is not carried over.
		GridCellDisplayOptions result = new GridCellDisplayOptions();
		result.setNumericFormat(m_FormatSpec);
		result.setPrecision(m_Precision);
		result.setDisplayZero(m_DisplayZero);
		result.setForceDecimals(m_ForceDecimals);
		return result;
	}
}
