package com.eltevan.controls.misc;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A status bar of text panels side by side, addressed by the order they were added. Panels added
 * without a width share the room left by those of fixed width.
 */
public class JLbsStatusBar extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final ArrayList<JLabel> m_Panels = new ArrayList<JLabel>();

	public JLbsStatusBar()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	}

	/**
	 * Adds a stretching panel without text.
	 * @return its index
	 */
	public int addPanel()
	{
		return addPanel(null, 0, SwingConstants.LEFT);
	}

	/**
	 * Adds a stretching panel showing the caption.
	 */
	public int addPanel(String caption)
	{
		return addPanel(caption, 0, SwingConstants.LEFT);
	}

	/**
	 * Adds a panel of the width, its text aligned as given (SwingConstants.LEFT, CENTER, RIGHT).
	 */
	public int addPanel(int width, int alignment)
	{
		return addPanel(null, width, alignment);
	}

	protected int addPanel(String caption, int width, int alignment)
	{
		// A single space instead of empty text keeps the label at the height of a text line.
		JLabel panel = new JLabel(caption != null ? caption : " ", alignment);
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
		GridBagConstraints c = new GridBagConstraints();
		// Each panel goes into the next column.
		c.gridx = m_Panels.size();
		c.fill = GridBagConstraints.BOTH;
		// A 2 pixel gap left of every panel but the first.
		c.insets = new Insets(0, m_Panels.isEmpty() ? 0 : 2, 0, 0);
		if (width > 0)
		{
			// Preferred and minimum size both set, so the layout keeps the width when space runs
			// short.
			Dimension d = new Dimension(width, panel.getPreferredSize().height);
			panel.setPreferredSize(d);
			panel.setMinimumSize(d);
		}
		else
		{
			// Stretching panels share extra width equally and may shrink to 10 pixels.
			c.weightx = 1;
			panel.setMinimumSize(new Dimension(10, panel.getPreferredSize().height));
		}
		add(panel, c);
		m_Panels.add(panel);
		revalidate();
		return m_Panels.size() - 1;
	}

	public int getPanelCount()
	{
		return m_Panels.size();
	}

	/**
	 * Shows the caption in the panel; null clears it.
	 */
	public void setCaption(int index, String caption)
	{
		if (index >= 0 && index < m_Panels.size())
			m_Panels.get(index).setText(caption != null && caption.length() > 0 ? caption : " ");
	}

	public String getCaption(int index)
	{
		// trim turns the space placeholder back into "". Unlike setCaption, a bad index throws
		// here.
		return m_Panels.get(index).getText().trim();
	}
}
