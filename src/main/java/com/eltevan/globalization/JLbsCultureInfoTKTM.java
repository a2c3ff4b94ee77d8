package com.eltevan.globalization;

/**
 * Turkmen (Turkmenistan); ICU has no Turkmen rules for numbers in words, so they come out in English.
 */
public class JLbsCultureInfoTKTM extends JLbsCultureInfoBase
{
	private static final long serialVersionUID = 1L;

	public JLbsCultureInfoTKTM()
	{
		// TMM is the table's code; JLbsCurrenciesBase also names its hundredth unit.
		super("TKTM", "TMM");
	}
}
