package com.eltevan.filter;

import com.eltevan.customization.report.customize.JLbsReportFilterSaveDlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Asks for the code and description of a saved filter set, whether it is the default set
 * (default 1) and whether all users see it (all user 1). Result -1 saves, 2 cancels.
 */
public class JLbsFilterSaveDlg extends JLbsReportFilterSaveDlg
{
	private static final long serialVersionUID = 1L;

	static public String ms_Options[] = { "Default", "For All Users" };

	private JCheckBox m_ChkDefault = new JCheckBox(ms_Options[0]);
	private JCheckBox m_ChkAllUsers = new JCheckBox(ms_Options[1], true);
	/** Other default kinds (such as favorites) are kept unless the box is ticked. */
	private int m_Default;

	public JLbsFilterSaveDlg()
	{
		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		options.add(m_ChkDefault);
		options.add(m_ChkAllUsers);

		JPanel contPanel = (JPanel) getContentPane();
		// Moves the edits that the parent placed in the center into a new panel, with the option
		// boxes below them. The content pane must use BorderLayout for this lookup.
		Component edits = ((BorderLayout) contPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		JPanel center = new JPanel(new BorderLayout());
		center.add(edits, BorderLayout.CENTER);
		center.add(options, BorderLayout.SOUTH);
		contPanel.add(center, BorderLayout.CENTER);
		contPanel.setPreferredSize(new Dimension(300, 110));
		pack();
		centerScreen();
	}

	public int getDefault()
	{
		if (m_ChkDefault.isSelected())
			return 1;
		// When the box is unticked, a stored 1 becomes 0 and other kinds keep their code, so 3
		// stays 3.
		return (m_Default == 1) ? 0 : m_Default;
	}

	public void setDefault(int value)
	{
		m_Default = value;
		// The box is ticked only for the default kind 1.
		m_ChkDefault.setSelected(value == 1);
	}

	public int getAllUser()
	{
		return m_ChkAllUsers.isSelected() ? 1 : 0;
	}
}
