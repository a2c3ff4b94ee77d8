package com.eltevan.syntaxedit;

import com.eltevan.syntaxedit.tokenmarker.TokenMarker;

import javax.swing.text.PlainDocument;

/**
 * Plain text split into lines, with the token marker that colours them.
 */
public class SyntaxDocument extends PlainDocument
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null means no colouring, and the view draws plain text. Setting the marker does not repaint;
	 * JEditTextArea.setTokenMarker does.
	 */
	private TokenMarker m_TokenMarker;

	public TokenMarker getTokenMarker()
	{
		return m_TokenMarker;
	}

	public void setTokenMarker(TokenMarker tokenMarker)
	{
		m_TokenMarker = tokenMarker;
	}
}
