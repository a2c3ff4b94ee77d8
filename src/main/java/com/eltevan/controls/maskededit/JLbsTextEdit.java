/*
 * Limits the masked edit's text to a set number of characters by passing document inserts and
 * replaces through one length check in a document filter.
 */
package com.eltevan.controls.maskededit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes at most the text limit of characters (0: no limit).
 */
public class JLbsTextEdit extends JLbsMaskedEdit
{
	private static final long serialVersionUID = 1L;

	private int m_TextLimit;

	public JLbsTextEdit()
	{
		super();
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
			{
				// An insert is a replace of nothing, so the length check lives only in replace.
				replace(fb, offset, 0, text, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
			{
				if (text != null && m_TextLimit > 0)
				{
					// Room is the limit minus the length left once the replaced span is gone; e.g.
					// limit 5, length 4, replacing 1 character gives room 2, so "abc" becomes
					// "ab".
					int room = m_TextLimit - (fb.getDocument().getLength() - length);
					if (room <= 0)
						text = "";
					else if (text.length() > room)
						text = text.substring(0, room);
				}
				super.replace(fb, offset, length, text, attrs);
			}
		});
	}

	public int getTextLimit()
	{
		return m_TextLimit;
	}

	/**
	 * Sets the most characters the field takes; a longer text is cut.
	 */
	public void setTextLimit(int textLimit)
	{
		m_TextLimit = textLimit;
		String text = getText();
		// The filter checks only later edits, so text already over a new, lower limit is cut here.
		if (textLimit > 0 && text.length() > textLimit)
			setText(text.substring(0, textLimit));
	}
}
