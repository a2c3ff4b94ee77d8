/*
 * A lazily created singleton that, on first use, pushes localized captions and tooltips into
 * Swing's global UIManager defaults for JFileChooser. File choosers created after getInstance
 * therefore show these texts. The string list loads in the field initializer, before the
 * constructor runs, and others, such as JLbsCustomReportExchange, reuse it through m_List.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import javax.swing.UIManager;

public class FileChooserLocalizer {

	/**
	 * The tag of the first file-chooser text. The nineteen keys below take tags 5 to 23 in order.
	 */
	private int FILE_CHOOSER_FIRST_LOCAL = 5;
	private static final int RESID = -20029;
	protected JLbsStringList m_List = JLbsLocalizer.getStringList(RESID, true);

	private static FileChooserLocalizer instance = null;
	
	private FileChooserLocalizer() {
		
	}
	
	/**
	 * There is no locking, so two threads calling this for the first time could each build an
	 * instance and write UIManager twice.
	 */
	public static FileChooserLocalizer getInstance() {
		if (instance == null) {
			instance = new FileChooserLocalizer();
			// The texts are loaded only once, on creation. Later calls return the same instance
			// without writing UIManager again.
			instance.loadFileChooserLocale();
		}
		return instance;
	}
	
	private void loadFileChooserLocale() {
		// The order of the puts fixes which tag goes to which key. Inserting a key in the middle
		// moves every later key onto the next tag.
		int index = FILE_CHOOSER_FIRST_LOCAL;
		UIManager.put("FileChooser.openDialogTitleText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.lookInLabelText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.filesOfTypeLabelText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.upFolderToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.fileNameLabelText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.homeFolderToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.newFolderToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.listViewButtonToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.detailsViewButtonToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.saveButtonText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.openButtonText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.cancelButtonText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.updateButtonText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.helpButtonText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.saveButtonToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.openButtonToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.cancelButtonToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.updateButtonToolTipText", m_List.getValueAtTag(index++));
		UIManager.put("FileChooser.helpButtonToolTipText", m_List.getValueAtTag(index++));
	}
	
	

}
