/*
 * Wraps a JTextArea in a scroll pane. The text area's document is a SyntaxDocument, and its UI is
 * replaced so that each line is drawn by SyntaxView in the colours of the document's token marker.
 * Most public methods pass straight to the inner text area or to the document. The line-based
 * methods go through the document's root element, which holds one child element per line. Each
 * added key listener is wrapped in a KeyForwarder, which makes this editor the event source during
 * the call.
 */
package com.eltevan.syntaxedit;

import com.eltevan.syntaxedit.tokenmarker.Token;
import com.eltevan.syntaxedit.tokenmarker.TokenMarker;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;

/**
 * A scrolling text editor that colours its text with the token marker of its SyntaxDocument.
 * Key listeners added to it hear the keys typed into the text, with this editor as the source.
 */
public class JEditTextArea extends JScrollPane
{
	private static final long serialVersionUID = 1L;
	private final SyntaxDocument m_Document = new SyntaxDocument();
	/**
	 * getTokenColors hands back a copy, so the colours are fixed when the editor is created. A
	 * later setSyntaxPackDefaults does not change an editor that already exists.
	 */
	private final Color[] m_TokenColors = ExpressionUtilities.getTokenColors();
	private final JTextArea m_TextArea;

	public JEditTextArea()
	{
		m_TextArea = new JTextArea(m_Document)
		{
			private static final long serialVersionUID = 1L;

			// JTextArea calls updateUI from its own constructor and again on a look-and-feel
			// change, so the syntax UI is kept in both cases. m_Document is already set by then
			// because field initializers run before the constructor body.
			public void updateUI()
			{
				setUI(new SyntaxTextAreaUI());
			}
		};
		m_TextArea.setFont(ExpressionUtilities.getFont());
		m_TextArea.setTabSize(4);
		setViewportView(m_TextArea);
	}

	public TokenMarker getTokenMarker()
	{
		return m_Document.getTokenMarker();
	}

	public void setTokenMarker(TokenMarker tokenMarker)
	{
		m_Document.setTokenMarker(tokenMarker);
		// Swapping the marker fires no document event, so the repaint is what shows the new
		// colours at once.
		m_TextArea.repaint();
	}

	public String getText()
	{
		return m_TextArea.getText();
	}

	public void setText(String text)
	{
		m_TextArea.setText(text);
	}

	public int getDocumentLength()
	{
		return m_Document.getLength();
	}

	public int getLineCount()
	{
		// There is one element per line, so an empty document still counts 1 line.
		return m_Document.getDefaultRootElement().getElementCount();
	}

	/**
	 * Puts the text of the line, without its line break, into segment.
	 */
	public void getLineText(int line, Segment segment)
	{
		Element elem = m_Document.getDefaultRootElement().getElement(line);
		try
		{
			m_Document.getText(elem.getStartOffset(), elem.getEndOffset() - 1 - elem.getStartOffset(), segment);
		}
		catch (BadLocationException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public int getCaretPosition()
	{
		return m_TextArea.getCaretPosition();
	}

	public void setCaretPosition(int position)
	{
		m_TextArea.setCaretPosition(position);
	}

	/**
	 * Puts the caret at column xPos of the line.
	 */
	public void setCaretPosition(int line, int xPos)
	{
		m_TextArea.setCaretPosition(m_Document.getDefaultRootElement().getElement(line).getStartOffset() + xPos);
	}

	public int getSelectionStart()
	{
		return m_TextArea.getSelectionStart();
	}

	public void setSelectionEnd(int position)
	{
		m_TextArea.setSelectionEnd(position);
	}

	/**
	 * Replaces the selection (or inserts at the caret) with text.
	 */
	public void setSelectedText(String text)
	{
		m_TextArea.replaceSelection(text);
	}

	public void copy()
	{
		m_TextArea.copy();
	}

	public void cut()
	{
		m_TextArea.cut();
	}

	public void paste()
	{
		m_TextArea.paste();
	}

	public void requestFocus()
	{
		m_TextArea.requestFocus();
	}

	public void setFocusable(boolean focusable)
	{
		// m_TextArea is still null while the superclass constructor runs, so a call made then goes
		// to the scroll pane itself.
		if (m_TextArea != null)
			m_TextArea.setFocusable(focusable);
		else
			super.setFocusable(focusable);
	}

	public void addKeyListener(KeyListener listener)
	{
		m_TextArea.addKeyListener(new KeyForwarder(listener));
	}

	/**
	 * Passes the key events of the text to a listener of the editor, with the editor as their
	 * source while the listener runs.
	 */
	private class KeyForwarder implements KeyListener
	{
		private final KeyListener m_Listener;

		KeyForwarder(KeyListener listener)
		{
			m_Listener = listener;
		}

		public void keyPressed(KeyEvent e)
		{
			forward(e);
		}

		public void keyReleased(KeyEvent e)
		{
			forward(e);
		}

		public void keyTyped(KeyEvent e)
		{
			forward(e);
		}

		private void forward(KeyEvent e)
		{
			Object source = e.getSource();
			// The original source is put back in finally, so later listeners on the text area see
			// it even when this listener throws.
			e.setSource(JEditTextArea.this);
			try
			{
				// Events other than pressed or released go to keyTyped.
				if (e.getID() == KeyEvent.KEY_PRESSED)
					m_Listener.keyPressed(e);
				else if (e.getID() == KeyEvent.KEY_RELEASED)
					m_Listener.keyReleased(e);
				else
					m_Listener.keyTyped(e);
			}
			finally
			{
				e.setSource(source);
			}
		}
	}

	private class SyntaxTextAreaUI extends BasicTextAreaUI
	{
		public View create(Element elem)
		{
			return new SyntaxView(elem);
		}
	}

	/**
	 * Draws each line token by token in the colour of the token's kind.
	 */
	private class SyntaxView extends PlainView
	{
		SyntaxView(Element elem)
		{
			super(elem);
		}

		/**
		 * Swing calls this for each unselected run p0..p1 inside one line. The whole line is
		 * marked again on every call so that the tokens line up from the line start. It returns x
		 * after the last drawn character.
		 */
		protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException
		{
			TokenMarker marker = m_Document.getTokenMarker();
			if (marker == null)
				return super.drawUnselectedText(g, x, y, p0, p1);
			Element root = m_Document.getDefaultRootElement();
			int lineIndex = root.getElementIndex(p0);
			Element line = root.getElement(lineIndex);
			int offset = line.getStartOffset();
			Segment text = new Segment();
			// The segment can be reused below because the token list keeps only lengths and ids,
			// not the text.
			m_Document.getText(offset, line.getEndOffset() - 1 - offset, text);
			// offset is the document offset where token t starts, and the loop stops once a token
			// begins at or after p1.
			for (Token t = marker.markTokens(text, lineIndex); t != null && offset < p1; t = t.next)
			{
				int end = offset + t.length;
				// Each token is clipped to p0..p1. With p0 = 5 and p1 = 9, a token at 3..7 draws
				// 5..7 and the next token, at 7..12, draws 7..9.
				if (end > p0)
				{
					int start = Math.max(offset, p0);
					m_Document.getText(start, Math.min(end, p1) - start, text);
					g.setColor(m_TokenColors[t.id]);
					// Passing start keeps tab stops measured from document positions, so tabs line
					// up the same when a line is drawn in pieces.
					x = Utilities.drawTabbedText(text, x, y, g, this, start);
				}
				offset = end;
			}
			return x;
		}
	}
}
