package com.eltevan.controls.misc;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class extends a {@link javax.swing.JFileChooser}.
 */
public class JLbsFileChooser extends JFileChooser implements IReportGlobalStrings {

	/**
	 * Represents whether to ask to overwrite or not.
	 */
	private boolean m_AskToOverwrite;

	/**
	 * Standard constructor
	 */
	public JLbsFileChooser() {
		if (JLbsConstants.DESKTOP_MODE)
			setOpaque(true);
	}

	/**
	 * Standard constructor
	 * 
	 * @param bAskToOverwrite 
	 */
	public JLbsFileChooser(boolean bAskToOverwrite) {
		m_AskToOverwrite = bAskToOverwrite;
		if (JLbsConstants.DESKTOP_MODE)
			setOpaque(true);
	}

	/**
	 * If the approve (yes, ok) button says, the chosen File is set as the
	 * currently selected file.
	 * 
	 * @see javax.swing.JFileChooser#approveSelection()
	 */
	public void approveSelection() {

		if (!validateFile(getSelectedFile()))
			return;

		super.approveSelection();
	}

	/**
	 * Controls the <b>File</b> if it is accepted or not.
	 * 
	 * @param file 
	 * @return boolean
	 */
	private boolean validateFile(File file) {

		// Only an existing file triggers the question, and only when the chooser was built with
		// bAskToOverwrite true; the no-argument constructor never asks.
		if (m_AskToOverwrite && file != null && file.exists()) {

			String msg = JLbsLocalizer.getStringDef(-20004,
					2001, "File exists, overwrite ? ", true);
			String title = JLbsLocalizer.getStringDef(-20004,
					2002, "Overwrite File ?", true);

			// YES_OPTION and OK_OPTION share the same value, so answering Yes approves; No or
			// closing the prompt keeps the chooser open.
			if (JOptionPane.showConfirmDialog(null, msg, title,
					JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
				return true;
			} else
				return false;
		} else
			return true;
	}
}
