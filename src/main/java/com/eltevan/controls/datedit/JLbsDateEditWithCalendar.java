/*
 * Wraps a JLbsDateEdit in a combo edit whose button opens a popup month grid; one shared calendar
 * holds the shown month, the arrows shift it and each rebuild of the grid reads it. Opening starts
 * at the edit's date, or at today when there is none, and a day click writes that day into the
 * edit, closes the popup and returns focus to the edit.
 */
package com.eltevan.controls.datedit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import com.eltevan.controls.JLbsComboEdit;

/**
 * A date edit with a button that opens a month calendar; a click on a day sets the date.
 */
public class JLbsDateEditWithCalendar extends JLbsComboEdit
{
	private static final long serialVersionUID = 1L;

	private final JPopupMenu m_Popup = new JPopupMenu();
	/**
	 * Kept at the first day of the shown month, which fillCalendar relies on to find the weekday
	 * the month starts on.
	 */
	private final GregorianCalendar m_Month = new GregorianCalendar();

	public JLbsDateEditWithCalendar()
	{
		this(new JLbsDateEdit());
	}

	public JLbsDateEditWithCalendar(JLbsDateEdit dateEdit)
	{
		super(dateEdit, 0);
		setActionListener(e -> showCalendar());
	}

	public JLbsDateEdit getDateEdit()
	{
		// The cast holds because both constructors hand a JLbsDateEdit to the combo edit.
		return (JLbsDateEdit) m_Edit;
	}

	public void setDate(Calendar date)
	{
		getDateEdit().setDate(date);
	}

	protected void showCalendar()
	{
		Calendar date = getDateEdit().getCalendar();
		m_Month.setTime(date != null ? date.getTime() : new GregorianCalendar().getTime());
		m_Month.set(Calendar.DAY_OF_MONTH, 1);
		fillCalendar();
		m_Popup.show(this, 0, getHeight());
	}

	private void fillCalendar()
	{
		m_Popup.removeAll();
		JPanel panel = new JPanel(new BorderLayout());
		JPanel header = new JPanel(new BorderLayout());
		JButton previous = new JButton("<");
		JButton next = new JButton(">");
		previous.setMargin(new Insets(0, 4, 0, 4));
		next.setMargin(new Insets(0, 4, 0, 4));
		previous.addActionListener(e -> moveMonth(-1));
		next.addActionListener(e -> moveMonth(1));
		DateFormatSymbols symbols = new DateFormatSymbols();
		JLabel title = new JLabel(symbols.getMonths()[m_Month.get(Calendar.MONTH)] + " " + m_Month.get(Calendar.YEAR), SwingConstants.CENTER);
		header.add(previous, BorderLayout.WEST);
		header.add(title, BorderLayout.CENTER);
		header.add(next, BorderLayout.EAST);
		panel.add(header, BorderLayout.NORTH);

		JPanel days = new JPanel(new GridLayout(0, 7));
		int firstDay = m_Month.getFirstDayOfWeek();
		String[] dayNames = symbols.getShortWeekdays();
		for (int i = 0; i < 7; i++)
			days.add(new JLabel(dayNames[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
		// Blank cells before day 1: a month starting on Wednesday (4) with Sunday (1) first leaves
		// 3.
		int offset = (m_Month.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
		for (int i = 0; i < offset; i++)
			days.add(new JLabel());
		int count = m_Month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= count; day++)
		{
			final int chosen = day;
			JButton button = new JButton(Integer.toString(day));
			button.setMargin(new Insets(1, 1, 1, 1));
			button.addActionListener(e -> {
				GregorianCalendar date = new GregorianCalendar(m_Month.get(Calendar.YEAR), m_Month.get(Calendar.MONTH), chosen);
				setDate(date);
				m_Popup.setVisible(false);
				getDateEdit().requestFocus();
			});
			days.add(button);
		}
		panel.add(days, BorderLayout.CENTER);
		m_Popup.add(panel);
		m_Popup.pack();
	}

	private void moveMonth(int delta)
	{
		m_Month.add(Calendar.MONTH, delta);
		fillCalendar();
		// The whole panel was replaced, so the open popup must be laid out and painted again.
		m_Popup.revalidate();
		m_Popup.repaint();
	}
}
