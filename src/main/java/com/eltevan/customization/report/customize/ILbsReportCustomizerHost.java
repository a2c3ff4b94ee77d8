/*
 * The contract a report customizer window relies on: it creates the menu, toolbar, palette and
 * panels, builds the designer control, takes listeners, and filters the filter and function lists.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.controls.misc.JLbsComponentPalette;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public interface ILbsReportCustomizerHost {
	JMenuBar createMainMenu();
	JToolBar createAlignToolbar();
	JLbsComponentPalette createComponentPalette();
	JComponent createMainPanel();
	Component createBottomPanel();
	/**
	 * DlgWindowListener disposes the window only when this returns true.
	 */
	boolean closeWindow();
	boolean createReportDesignerControl(final Object userReportCreator, String name, final boolean allowDatasourceChoice,
			JLbsReportFieldInfoArray fieldInfo);
	void setMenuActionListener(ActionListener menuListener);
	void setFormListener(ILbsReportCustomizerHostListener formListener);

	void filterFilterList(int[] filters);
	void filterFunctions(String[] names, String[] defs);
}
