package com.eltevan.util;

import java.util.Locale;

import javax.swing.JComponent;

public class LbsLocalizationUtil
{
	/**
	 * The JDK print and page dialogs take their texts from the default locale: this sets it to
	 * the locale the client's Swing components use, so those dialogs speak the client's language.
	 */
	public static void localizePrintDialog()
	{
		Locale locale = JComponent.getDefaultLocale();
		// Locale.setDefault changes the default for the whole JVM, so number and date formatting
		// elsewhere follow it too.
		if (locale != null && !locale.equals(Locale.getDefault()))
			Locale.setDefault(locale);
	}
}
