package com.eltevan.controls.groupbox;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A panel framing a group of controls; its text is the title of its (titled) border.
 */
public class JLbsGroupBox extends JPanel
{
	private static final long serialVersionUID = 1L;

	private String m_Text;
	/**
	 * Until setText is called, a border's own title is left alone, even if the text set later is
	 * null.
	 */
	private boolean m_TextSet;

	public JLbsGroupBox()
	{
		super();
	}

	public String getText()
	{
		return m_Text;
	}

	public void setText(String text)
	{
		m_Text = text;
		m_TextSet = true;
		applyTitle();
	}

	public void setBorder(Border border)
	{
		super.setBorder(border);
		// A new border takes the text already set, whichever of the two is set first.
		applyTitle();
	}

	private void applyTitle()
	{
		if (m_TextSet && getBorder() instanceof TitledBorder)
		{
			((TitledBorder) getBorder()).setTitle(m_Text);
			revalidate();
			repaint();
		}
	}
}
