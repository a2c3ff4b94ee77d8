package com.eltevan.controls.misc;

import com.eltevan.util.JLbsDialog;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/** This is a custom multiline text edit Dialog box which allows user to change one string parameter.
 * 
 */
public class JLbsMultilineStringEditDialog extends JLbsDialog implements ActionListener{

	private static final long serialVersionUID = -1866724690103986250L;
	/**
	 * Textual captions of the dialog buttons "Apply" button.
	 */
	public static String ms_ApplyCaption = "&Apply";

	/**
	 * Textual captions of the dialog buttons "Cancel" button.
	 */
	public static String ms_CancelCaption = "&Cancel";

	/**
	 * The text area used for text editing.
	 */
	private JTextArea m_MemoEdit;

	/**
	 * The listener which is notified on new text selection.
	 */
	private ILbsMultilineStringEditListener m_Listener;
	/**
	 * The "Apply" button on the dialog.
	 */
	private JButton m_ApplyButton;
	/**
	 * The "Cancel" button on the dialog.
	 */
	private JButton m_CancelButton;
	/**
	 * Whether the text is modified or not.
	 */
	private boolean m_Accepted;

	private String m_Text;


	/**
	 * Constructor with parameters.
	 * 
	 * @param associatedFrame
	 *            Parent frame of the dialog
	 * @param title
	 *            Title text of the dialog
	 * @param initialString
	 *            Initial text to be edited
	 */
	public JLbsMultilineStringEditDialog(Frame associatedFrame, String title,
			String initialString) {

		super(associatedFrame);

		init(title, initialString);
	}

	/**
	 * Constructor with parameters.
	 * 
	 * @param title
	 *            Title text of the dialog
	 * @param initialString
	 *            Initial text to be edited
	 */
	public JLbsMultilineStringEditDialog(String title, String initialString) {
		init(title, initialString);
	}

	/**
	 * Initialize the dialog.
	 * 
	 * @param title
	 *            Title text of the dialog
	 * @param initialString
	 *            Initial text to be edited
	 */
	private void init(String title, String initialString) {

		setTitle(title);

		JPanel cont = new JPanel();

		m_MemoEdit = new JTextArea(initialString);
		JScrollPane scrollPane = new JScrollPane();
		m_MemoEdit.setLineWrap(true);

		m_MemoEdit.setWrapStyleWord(true);
		// tab tusunun jcomponent'den butun secilenler dialoga gitsin diye bu kod eklendi
		HashSet newForwardKeys = new HashSet();
		newForwardKeys.add(KeyStroke.getKeyStroke("TAB"));
		m_MemoEdit.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Horizontal scrolling is disabled because lines wrap at word boundaries, so only vertical
		// scrolling is needed.
		scrollPane.setPreferredSize(new Dimension(240, 180));
		scrollPane.getViewport().add(m_MemoEdit);

		cont.setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		m_ApplyButton = new JButton();
		m_ApplyButton.addActionListener(this);
		UIHelperUtil.setCaption(m_ApplyButton, ms_ApplyCaption);
		m_CancelButton = new JButton();
		m_CancelButton.addActionListener(this);
		UIHelperUtil.setCaption(m_CancelButton, ms_CancelCaption);
		buttonPanel.add(m_ApplyButton);
		buttonPanel.add(m_CancelButton);
		cont.add(buttonPanel, BorderLayout.SOUTH);
		cont.add(scrollPane, BorderLayout.CENTER);

		setContentPane(cont);
		// Modal, so show() in editString blocks until the dialog closes.
		setModal(true);
		pack();

		addEscapeCloseShortcut();
		// bir tusa basildiginda default'un handler'ina gitmesi icin focus set ediliyor.
		m_MemoEdit.requestFocus();

	}

	/**
	 * Changes the current string parameter
	 * 
	 * @param listener
	 *            String edit listener
	 * 
	 * @return Modified or not
	 */
	public boolean editString(ILbsMultilineStringEditListener listener) {

		m_Listener = listener;
		// Reset on each edit so a Cancel after an earlier Apply still returns false.
		m_Accepted = false;
		show();
		return m_Accepted;
	}

	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();

		if (source == m_ApplyButton) {
			try {
				String newText = m_MemoEdit.getText();
				// The text is stored before the listener runs, so getText() returns it even if the
				// listener throws; m_Accepted then stays false.
				setText(newText);
				if (m_Listener != null) {
					m_Listener.stringEdited(this, newText);
				}

				m_Accepted = true;
				this.dispose();
			} catch (Exception e) {

			}

		} else if (source == m_CancelButton) {

			this.dispose();
		}
	}
	/**
	 * This returns null until Apply has been pressed, not the text of the editing area.
	 */
	public String getText() {
		return m_Text;
	}

	public void setText(String text) {
		this.m_Text = text;
	}
}
