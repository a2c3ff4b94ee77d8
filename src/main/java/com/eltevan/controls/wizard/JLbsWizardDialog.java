/*
 * Runs a multi-page dialog with the current page's title and description in a header, the page in
 * the middle and Back, Next, Finish and Cancel below. Pages that are JLbsWizardPane drive it: Next
 * asks the page for its successor and pushes the current page on m_History, and Back pops it.
 * Every page change goes through showPane, which swaps the component, refreshes the header and
 * buttons through updateControls, then calls the page's initialize. Finish, Cancel and closing the
 * window each ask the page to finalize, and dispose only when it agrees.
 */
package com.eltevan.controls.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.util.JLbsDialog;

/**
 * A dialog leading through pages (JLbsWizardPane) with Back, Next, Finish and Cancel. Next asks
 * the page for the next one, Back returns to the page before, Finish and Cancel let the page
 * finalize and close the dialog.
 */
public class JLbsWizardDialog extends JLbsDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Button captions: back, next, finish, cancel.
	 */
	protected String[] ms_Captions = { "< &Back", "&Next >", "&Finish", "&Cancel" };

	private final JLabel m_TitleLabel = new JLabel();
	private final JLabel m_DescriptionLabel = new JLabel();
	private final JPanel m_PagePanel = new JPanel(new BorderLayout());
	private final JButton m_BackButton = new JButton();
	private final JButton m_NextButton = new JButton();
	private final JButton m_FinishButton = new JButton();
	private final JButton m_CancelButton = new JButton();
	/**
	 * Pages left by Next, most recent on top; Back shows the same component instances again, so
	 * whatever a page holds is kept.
	 */
	private final Deque<JComponent> m_History = new ArrayDeque<JComponent>();
	/**
	 * The page shown; a plain JComponent is treated as a final page without title or description.
	 */
	private JComponent m_Pane;

	public JLbsWizardDialog()
	{
		super();
		JPanel header = new JPanel(new BorderLayout(0, 4));
		header.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		header.setBackground(UIManager.getColor("TextField.background"));
		m_TitleLabel.setFont(m_TitleLabel.getFont().deriveFont(Font.BOLD));
		header.add(m_TitleLabel, BorderLayout.NORTH);
		header.add(m_DescriptionLabel, BorderLayout.CENTER);
		JPanel top = new JPanel(new BorderLayout());
		top.add(header, BorderLayout.CENTER);
		top.add(new JSeparator(), BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] all = { m_BackButton, m_NextButton, m_FinishButton, m_CancelButton };
		for (JButton button : all)
		{
			// All four buttons report to this dialog; actionPerformed tells them apart by
			// identity.
			button.addActionListener(this);
			buttons.add(button);
		}
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(new JSeparator(), BorderLayout.NORTH);
		bottom.add(buttons, BorderLayout.CENTER);

		JPanel content = new JPanel(new BorderLayout());
		content.add(top, BorderLayout.NORTH);
		content.add(m_PagePanel, BorderLayout.CENTER);
		content.add(bottom, BorderLayout.SOUTH);
		setContentPane(content);
		setButtonTexts();

		// The close box goes through cancel instead of disposing at once, so a page whose
		// finalize(true) returns false keeps the dialog open.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
	}

	/**
	 * Puts ms_Captions on the buttons.
	 */
	public void setButtonTexts()
	{
		JLbsControlHelper.setCaption(m_BackButton, ms_Captions[0]);
		JLbsControlHelper.setCaption(m_NextButton, ms_Captions[1]);
		JLbsControlHelper.setCaption(m_FinishButton, ms_Captions[2]);
		JLbsControlHelper.setCaption(m_CancelButton, ms_Captions[3]);
	}

	/**
	 * Starts the wizard anew on the page; for the page already shown, only updates the header and
	 * buttons (after the page changed what they depend on).
	 */
	public void setPaneControl(JComponent pane)
	{
		if (pane != m_Pane)
		{
			// Another page starts a new run, so Back cannot lead to pages of the previous one.
			m_History.clear();
			showPane(pane);
		}
		else
			updateControls();
	}

	public JComponent getPaneControl()
	{
		return m_Pane;
	}

	protected void showPane(JComponent pane)
	{
		// The panel's children change while it may already be showing, so it needs revalidate and
		// repaint to lay out and draw the new page.
		m_PagePanel.removeAll();
		m_Pane = pane;
		if (pane != null)
			m_PagePanel.add(pane, BorderLayout.CENTER);
		m_PagePanel.revalidate();
		m_PagePanel.repaint();
		updateControls();
		// initialize runs after the header and buttons are set, on every showing, including a
		// return by Back.
		if (pane instanceof JLbsWizardPane)
			((JLbsWizardPane) pane).initialize();
	}

	protected void updateControls()
	{
		JLbsWizardPane page = m_Pane instanceof JLbsWizardPane ? (JLbsWizardPane) m_Pane : null;
		m_TitleLabel.setText(page != null ? page.getTitle() : "");
		m_DescriptionLabel.setText(page != null ? page.getDescription() : "");
		// With no wizard page, or on the final one, only Finish is enabled and becomes the default
		// button for Enter; otherwise only Next is.
		boolean last = page == null || page.isFinalPage();
		// Back needs a page to return to and, for a wizard page, its consent through
		// canGoPrevious.
		m_BackButton.setEnabled(!m_History.isEmpty() && (page == null || page.canGoPrevious()));
		m_NextButton.setEnabled(!last);
		m_FinishButton.setEnabled(last);
		getRootPane().setDefaultButton(last ? m_FinishButton : m_NextButton);
	}

	public void back()
	{
		if (!m_History.isEmpty())
			showPane(m_History.pop());
	}

	public void next()
	{
		if (!(m_Pane instanceof JLbsWizardPane))
			return;
		JComponent nextPage = ((JLbsWizardPane) m_Pane).getNextPage();
		// A null next page leaves the wizard on this page with the history unchanged.
		if (nextPage != null)
		{
			// Pushed before showPane so that updateControls already sees a non-empty history and
			// enables Back.
			m_History.push(m_Pane);
			showPane(nextPage);
		}
	}

	/**
	 * Closes the wizard when the page finalizes.
	 */
	public void finish()
	{
		// A page that is not a JLbsWizardPane closes at once; otherwise finalize(false) returning
		// false keeps the dialog open.
		if (!(m_Pane instanceof JLbsWizardPane) || ((JLbsWizardPane) m_Pane).finalize(false))
			dispose();
	}

	public void cancel()
	{
		if (!(m_Pane instanceof JLbsWizardPane) || ((JLbsWizardPane) m_Pane).finalize(true))
			dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == m_BackButton)
			back();
		else if (source == m_NextButton)
			next();
		else if (source == m_FinishButton)
			finish();
		else if (source == m_CancelButton)
			cancel();
	}
}
