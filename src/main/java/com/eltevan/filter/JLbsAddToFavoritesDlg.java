package com.eltevan.filter;

import com.eltevan.customization.report.customize.JLbsReportFilterSaveDlg;

/**
 * Asks for the code and description under which the current filter values are added to the
 * favorites. Result -1 adds, 2 cancels.
 */
public class JLbsAddToFavoritesDlg extends JLbsReportFilterSaveDlg
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public and static, so it can be replaced before a dialog is built; each constructor reads
	 * its current value.
	 */
	static public String ms_Title = "Add To Favorites";

	public JLbsAddToFavoritesDlg()
	{
		setTitle(ms_Title);
	}
}
