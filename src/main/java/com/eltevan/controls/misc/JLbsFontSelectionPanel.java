/*
 * Lets a user pick a font from the installed family names, a fixed list of sizes and bold and
 * italic check boxes. Every change in either list or either box calls updateFont, which builds the
 * held font from the current picks and shows it on the sample label. getSelectedFont returns that
 * held font. Where a list has no pick, the last held font (at first the initial one) fills the
 * gap.
 */
package com.eltevan.controls.misc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Picks a font: family and size from lists, bold and italic by check boxes, with a sample of the
 * result.
 */
public class JLbsFontSelectionPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private static final Integer[] SIZES = { 6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

	private final JList<String> m_Families;
	private final JList<Integer> m_Sizes;
	private final JCheckBox m_Bold = new JCheckBox("Bold");
	private final JCheckBox m_Italic = new JCheckBox("Italic");
	private final JLabel m_Sample = new JLabel("AaBbCcXxYyZz 123", SwingConstants.CENTER);
	private Font m_Font;

	public JLbsFontSelectionPanel(Font initialFont)
	{
		super(new BorderLayout(6, 6));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		m_Font = initialFont;
		m_Families = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		m_Families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_Sizes = new JList<Integer>(SIZES);
		m_Sizes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (initialFont != null)
		{
			// A family that is not installed matches no entry and leaves the list unselected.
			m_Families.setSelectedValue(initialFont.getFamily(), true);
			// The int size is boxed and matched by equals; a size missing from SIZES leaves the
			// list unselected, so updateFont keeps the initial size.
			m_Sizes.setSelectedValue(initialFont.getSize(), true);
			m_Bold.setSelected(initialFont.isBold());
			m_Italic.setSelected(initialFont.isItalic());
		}
		JScrollPane familyPane = new JScrollPane(m_Families);
		familyPane.setPreferredSize(new Dimension(200, 160));
		JScrollPane sizePane = new JScrollPane(m_Sizes);
		sizePane.setPreferredSize(new Dimension(60, 160));
		JPanel styles = new JPanel(new GridLayout(0, 1));
		styles.add(m_Bold);
		styles.add(m_Italic);
		JPanel lists = new JPanel(new BorderLayout(6, 6));
		lists.add(familyPane, BorderLayout.CENTER);
		lists.add(sizePane, BorderLayout.EAST);
		add(lists, BorderLayout.CENTER);
		add(styles, BorderLayout.EAST);
		m_Sample.setBorder(BorderFactory.createEtchedBorder());
		m_Sample.setPreferredSize(new Dimension(200, 60));
		add(m_Sample, BorderLayout.SOUTH);
		// Listeners are added after the initial selections, so those do not fire updates; the call
		// below builds the first font.
		m_Families.addListSelectionListener(e -> updateFont());
		m_Sizes.addListSelectionListener(e -> updateFont());
		m_Bold.addActionListener(e -> updateFont());
		m_Italic.addActionListener(e -> updateFont());
		updateFont();
	}

	private void updateFont()
	{
		String family = m_Families.getSelectedValue();
		Integer size = m_Sizes.getSelectedValue();
		if (family == null)
			family = m_Font != null ? m_Font.getFamily() : Font.DIALOG;
		if (size == null)
			size = m_Font != null ? m_Font.getSize() : 12;
		// The style bits combine by OR: both boxes give BOLD|ITALIC, neither gives PLAIN (0).
		int style = (m_Bold.isSelected() ? Font.BOLD : 0) | (m_Italic.isSelected() ? Font.ITALIC : 0);
		// The new font becomes the fallback for the next update with an empty pick.
		m_Font = new Font(family, style, size);
		m_Sample.setFont(m_Font);
	}

	/**
	 * @return the font chosen
	 */
	public Font getSelectedFont()
	{
		return m_Font;
	}
}
