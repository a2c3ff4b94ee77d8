/*
 * Shows the given filter list in a JLbsFilterEditGrid with a right-aligned Close button below it.
 * The dialog is packed around the grid's preferred 472 x 300 size and centred on screen. Close and
 * Escape both dismiss it.
 */
package com.eltevan.customization.report.design;

import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class JLbsReportFilterTestDlg extends JLbsDialog implements ActionListener
{
	
	public JLbsReportFilterTestDlg(JLbsFilterList filters)
	{
		super();

		JPanel contPanel = new JPanel();

		contPanel.setLayout(new BorderLayout());
		JLbsFilterEditGrid grid = new JLbsFilterEditGrid();
		grid.setFilterList(filters);
		grid.setPreferredSize(new Dimension(472, 300));
		grid.setFocusable(true);
		contPanel.add(grid, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton btnClose = new JButton();
		UIHelperUtil.setCaption(btnClose, "&Close");
		btnClose.addActionListener(this);
		btnPanel.add(btnClose);
		contPanel.add(btnPanel, BorderLayout.SOUTH);

		this.setContentPane(contPanel);
		addEscapeCloseShortcut();
		pack();
		this.centerScreen();
	}
	
	/**
	 * Close is the only control registered with this listener, so any action disposes the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
	
}
