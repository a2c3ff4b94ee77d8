/*
 * Builds the welcome page of the report variable wizard: a logo on the left and three text blocks
 * stacked in a panel with absolute positioning. Every text, including the page title and
 * description, comes from the wizard's resource strings by number, with an English fallback. The
 * next page, the report type selection, is created on the first request and the same instance is
 * returned afterwards.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.util.JLbsConstants;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class JFirstPage extends JLbsWizardPane {

	private static final long serialVersionUID = 1L;

	private final JLbsReportVariableWizard m_Wizard;
	private JRepTypeSelection m_NextPage;
	
	public JFirstPage(JLbsReportVariableWizard wizard) {
		m_Wizard = wizard;
		setLayout(new BorderLayout());
		JLabel lblLeft = new JLabel();
		lblLeft.setIcon(JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "leftlogo.png"));
		JPanel pnlImage = new JPanel();
		pnlImage.setLayout(new BorderLayout());
		pnlImage.add(lblLeft, BorderLayout.NORTH);
		add(pnlImage, BorderLayout.WEST);
		JPanel centerPnl = new JPanel();
		// With a null layout, each label is placed by setLocation and sized by autosize. A label
		// that misses either call keeps zero size and does not show.
		centerPnl.setLayout(null);
		add(centerPnl, BorderLayout.CENTER);
		JLbsLabel lblTitle = new JLbsLabel();
		lblTitle.setFont(new Font(JLbsConstants.APP_FONT, Font.BOLD,JLbsConstants.APP_FONT_SIZE + 5));
		lblTitle.setText(wizard.getResString(1, "Welcome to the Create New\nVariable Wizard"));		
		lblTitle.setLocation(10, 8);
		lblTitle.autosize();
		centerPnl.add(lblTitle);
		JLbsLabel lblDescr = new JLbsLabel();
		lblDescr.setText(wizard.getResString(2, 
			"This wizard will guide you define a new report variable.\n"
			+ "Wizard helps you to define not only field variables but\n"
			+ "also calculated variables using Java language."));
		lblDescr.setLocation(10, 60);
		lblDescr.autosize();
		centerPnl.add(lblDescr);
		JLbsLabel lblBottom = new JLbsLabel();
		lblBottom.setText(wizard.getResString(3,
			"A report variable is used to print data on the report.\n" 
			+ "The values can be fetched from an exported data\n" 
			+ "source or can be generated programmatically."));
		// Placed 6 pixels below the description, whose height is known only after its autosize
		// call above.
		lblBottom.setLocation(10, lblDescr.getLocation().y + lblDescr.getHeight() + 6);
		lblBottom.autosize();
		centerPnl.add(lblBottom);
	}

	public String getDescription() {
		return m_Wizard.getResString(4, "Welcome to the report variable definition wizard.");
	}

	public String getTitle() {
		return m_Wizard.getResString(5, "Welcome");
	}

	public JComponent getNextPage() {
		if (m_NextPage == null) {
			m_NextPage = new JRepTypeSelection(m_Wizard);
		}
		return m_NextPage;		
	}
}
