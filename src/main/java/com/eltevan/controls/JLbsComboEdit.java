package com.eltevan.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.maskededit.JLbsMaskedEdit;
import com.eltevan.controls.maskededit.JLbsTextEdit;

/**
 * An edit field with a button beside it; pressing the button calls the action listener, which
 * usually opens a dialog to pick the value.
 */
public class JLbsComboEdit extends JPanel implements ILbsComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Button style showing "...".
	 */
	public static final int BUTTON_ELLIPSIS = 1;

	protected final JLbsMaskedEdit m_Edit;
	protected final JButton m_Button;
	private final JPanel m_ButtonPanel = new JPanel(new BorderLayout());
	private Component m_EmptyBlock;
	private ActionListener m_ActionListener;

	public JLbsComboEdit()
	{
		// The default is a text edit with the "..." button.
		this(new JLbsTextEdit(), BUTTON_ELLIPSIS);
	}

	/**
	 * @param editable whether the text can be typed as well as picked
	 */
	public JLbsComboEdit(boolean editable)
	{
		this(new JLbsTextEdit(), BUTTON_ELLIPSIS);
		// The edit exists only after this() returns, so editability is set afterwards.
		m_Edit.setEditable(editable);
	}

	/**
	 * @param buttonStyle BUTTON_ELLIPSIS for "...", any other value for a down arrow
	 */
	public JLbsComboEdit(JLbsMaskedEdit edit, int buttonStyle)
	{
		super(new BorderLayout());
		m_Edit = edit;
		m_Button = new JButton(buttonStyle == BUTTON_ELLIPSIS ? "..." : "\u25BE");
		m_Button.setMargin(new java.awt.Insets(0, 2, 0, 2));
		// Clicking the button does not take focus away from the edit field.
		m_Button.setFocusable(false);
		// BorderLayout.EAST uses only the preferred width of 22. The height stretches to the
		// panel.
		m_Button.setPreferredSize(new Dimension(22, 20));
		m_Button.addActionListener(e -> {
			if (m_ActionListener != null)
				m_ActionListener.actionPerformed(new java.awt.event.ActionEvent(JLbsComboEdit.this, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
		});
		m_ButtonPanel.setOpaque(false);
		m_ButtonPanel.add(m_Button, BorderLayout.CENTER);
		add(m_Edit, BorderLayout.CENTER);
		add(m_ButtonPanel, BorderLayout.EAST);
	}

	public JLbsMaskedEdit getEditControl()
	{
		return m_Edit;
	}

	public JLbsMaskedEdit getEditComponent()
	{
		return m_Edit;
	}

	public JButton getButton()
	{
		return m_Button;
	}

	public void setActionListener(ActionListener listener)
	{
		m_ActionListener = listener;
	}

	/**
	 * Leaves an empty block of the width right of the button.
	 */
	public void setEmptyBlockWidth(int width)
	{
		// The earlier strut is removed so repeated calls do not stack. A negative width becomes 0.
		if (m_EmptyBlock != null)
			m_ButtonPanel.remove(m_EmptyBlock);
		m_EmptyBlock = Box.createHorizontalStrut(Math.max(0, width));
		m_ButtonPanel.add(m_EmptyBlock, BorderLayout.EAST);
		// Revalidating is needed for the new strut to be laid out.
		revalidate();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The null check covers calls made while the JPanel constructor runs, before m_Edit is
		// set.
		if (m_Edit != null)
		{
			m_Edit.setEnabled(enabled);
			m_Button.setEnabled(enabled);
		}
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);
		if (m_Edit != null)
			m_Edit.setBackground(color);
	}

	public void setFocusable(boolean focusable)
	{
		super.setFocusable(focusable);
		if (m_Edit != null)
			m_Edit.setFocusable(focusable);
	}

	public void requestFocus()
	{
		// Focus goes straight to the edit field, never to the panel itself.
		m_Edit.requestFocus();
	}

	/**
	 * A null border also takes the border off the edit field, for use inside grid cells.
	 */
	public void setBorder(javax.swing.border.Border border)
	{
		super.setBorder(border);
		if (border == null && m_Edit != null)
			m_Edit.setBorder(BorderFactory.createEmptyBorder());
	}

	public Component getParentComponent()
	{
		return getParent();
	}
}
