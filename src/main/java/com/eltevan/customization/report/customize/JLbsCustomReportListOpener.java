package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.misc.JLbsTransferWaitDlg;
import com.eltevan.dialogs.LbsObjectFactory;
import com.eltevan.dialogs.interfaces.ILbsCustomReportListOpener;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens up the custom report listing window
 * 
 */
public class JLbsCustomReportListOpener implements
		ILbsCustomReportListOpener {

	/**
	 * Report execution parameters
	 */
	private JLbsReportExecParams m_ExecParams;
	/**
	 * Client connection context for the current session
	 */
	private IClientContext m_ClientCtx;
	/**
	 * Parent window of the show call (disabled while the remote call and
	 * listing are in progress)
	 */
	private Window m_ParentWindow;
	/**
	 * Whether this window will be used for selecting a report
	 */
	private boolean m_Select;
	/**
	 * Whether the selection option is visible
	 */
	private boolean m_SelectVisible;
	/**
	 * Whether this window will be used as a modal window when showing
	 */
	private boolean m_Modal;
	/**
	 * Whether this window will be used for managing reports
	 */
	private boolean m_ManageReports;
	/**
	 * Owner of listing window
	 */
	private ILbsCustomReportListingListener m_Listener;
	/**
	 * Report repository rights
	 */
	private JLbsStringList m_RepRights;

	/**
	 * Button captions
	 */
	public String[] m_ButtonCaptions = { "Page Setup", "Customize Report",
			"Select Filter", "Save Startup Template Settings" };

	/**
	 * Custom texts
	 */
	public String[] m_Messages = {
			"Transfering the customization list from the server ...",
			"Unable to retrieve the customization listing!",
			"Unable to process the report request!",
			"Transfering filter list from server..." };

	/**
	 * Remote task for retrieving the customization list of the report and
	 * opening the listing window afterwards
	 * 
	 * 
	 */
	class CustomizationRequestTask implements Runnable, ActionListener {
		/**
		 * Result of the remote call (customization info or the exception
		 * raised)
		 */
		Object result;

		/**
		 * Runs in two phases: run performs the remote call, then actionPerformed opens the listing
		 * with whatever run stored in result.
		 */
		public CustomizationRequestTask() {
		}

		/**
		 * Runs the remote call to retrieve the customization list
		 */
		public void run() {
			try {
				JLbsRunContextParameters rParams = m_ExecParams.getCtxParams();
				// With no context parameters the filter type stays 0.
				int customizationFilterType = 0;
				if(rParams != null)
					customizationFilterType = rParams.CustFilterType;
				
				// Report managers get the company-aware list; every other caller gets the plain
				// list, both using the same filter type.
				if (m_ManageReports) {
					result = ClientReportingServices
					.getCustomizationListExWithCompany(m_ClientCtx,
							m_ExecParams.getRepName(), m_ExecParams
									.getLanguage(), customizationFilterType);
				} else {
					result = ClientReportingServices
							.getCustomizationListEx(m_ClientCtx,
									m_ExecParams.getRepName(),
									m_ExecParams.getLanguage(),
									customizationFilterType);
				}
				
			} catch (Exception e) {
				// The exception is kept as the result rather than rethrown, so actionPerformed
				// sees a non-info result and opens no listing.
				result = e;
				if (JLbsConstants.LOGLEVEL > 4)
					System.out
							.println("CustomizationRequestTask: " + e);
			} finally {
				// Re-enables the parent on success and failure alike, undoing the disable done
				// before the wait dialog was shown.
				if (m_ParentWindow != null)
					m_ParentWindow.setEnabled(true);
			}
		}

		/**
		 * Returns the title of the given report
		 * 
		 * @return The title of the report
		 */
		protected String getReportTitle() {
			Object execP = m_ExecParams.getReportParams();
			if (execP instanceof JLbsReportPreRunParameters) {
				JLbsReportPreRunParameters preP = (JLbsReportPreRunParameters) execP;
				String title = preP.getDescription();
				if (!JLbsStringUtil.isEmpty(title)) {
					return title;
				}
			}
			// Otherwise, we just use the report name.
			return m_ExecParams.getRepName();
		}

		/**
		 * Continues the listing operation after remote call is done
		 * 
		 * @param e
		 *            ActionEvent provided from the remote call
		 */
		public void actionPerformed(ActionEvent e) {
			// A null result still opens the listing, passing null info; an exception result
			// is skipped and reported with the retrieval failure message.
			if (result == null || result instanceof JLbsCustomReportInfo) {

				JLbsCustomReportListing rl = new JLbsCustomReportListing(
						m_Select, m_SelectVisible, m_Modal, m_ManageReports,
						m_ParentWindow, m_ClientCtx);
				rl.setReportListingListener(m_Listener);
				// The parent is disabled again while the listing is open, after run re-enabled it.
				if (m_ParentWindow != null)
					m_ParentWindow.setEnabled(false);
				
				// Caption index 1 ("Customize Report") is the listing title, the same one used by
				// the wait dialog.
				rl.showListing(m_ButtonCaptions[1], m_ExecParams.getRepName(),
						m_ExecParams.getLanguage(),
						(JLbsCustomReportInfo) result,
						m_ExecParams.getCtxParams(), m_ClientCtx);
			} else if (result instanceof Exception) {
				ILbsOptionPane.warnError(null, m_Messages[1] + "\n" + result);
			}
		}
	}

	/**
	 * Creates a new custom report listing opener
	 * 
	 * @param execParams
	 *            Report execution parameters
	 * @param clientCtx
	 *            Client connection context for the current session
	 * @param parentWindow
	 *            Parent window of this window
	 * @param select
	 *            Whether this window will be used for selecting a report
	 * @param selectVisible
	 *            Whether the selection option is visible
	 * @param modal
	 *            Whether this window will be used as a modal window when showing
	 * @param manageReports
	 *            Whether this window will be used for managing reports
	 * @param listener
	 *            Owner of listing window
	 * @param repRights
	 *            Report repository rights
	 */
	public JLbsCustomReportListOpener(JLbsReportExecParams execParams,
			IClientContext clientCtx, Window parentWindow, boolean select,
			boolean selectVisible, boolean modal, boolean manageReports,
			ILbsCustomReportListingListener listener, JLbsStringList repRights) {
		m_ExecParams = execParams;
		m_ClientCtx = clientCtx;
		m_ParentWindow = parentWindow;
		m_Select = select;
		m_SelectVisible = selectVisible;
		m_Modal = modal;
		m_ManageReports = manageReports;
		m_Listener = listener;
		m_RepRights = repRights;

		localize();
	}

	/**
	 * Opens up the report listing window
	 * 
	 * @param execParams
	 *            Report execution parameters
	 * @param clientCtx
	 *            Client connection context for the current session
	 * @param parentWindow
	 *            Parent window of this window
	 * @param select
	 *            Whether this window will be used for selecting a report
	 * @param selectVisible
	 *            Whether the selection option is visible
	 * @param modal
	 *            Whether this window will be used as a modal window when showing
	 * @param manageReports
	 *            Whether this window will be used for managing reports
	 * @param listener
	 *            Owner of listing window
	 * @param repRights
	 *            Report repository rights
	 */
	public static void showCustomizationListDialog(
			JLbsReportExecParams execParams, IClientContext clientCtx,
			Window parentWindow, boolean select, boolean selectVisible,
			boolean modal, boolean manageReports, ILbsCustomReportListingListener listener, JLbsStringList repRights) {
		// The opener is created through the object factory rather than with new, so the class
		// actually used may differ; the argument order must match this class's constructor.
		ILbsCustomReportListOpener opener = (ILbsCustomReportListOpener) LbsObjectFactory.getObjectCreator(null).createObject(ILbsCustomReportListOpener.class,
					new Object[] { execParams, clientCtx, parentWindow,
							select, selectVisible,
							modal, manageReports,
							listener, repRights });

		opener.showCustomizationListDialog();
	}

	/**
	 * Localizes texts
	 */
	public boolean localize() {
		// Translation value 2 localizes the button captions and value 4 the messages; when no
		// translation is found the English defaults stay.
		JLbsStringList translation = JLbsLocalizer.getStringList(-20002, true);
		if (translation != null) {
			JLbsLocalizer.localizeStringArray(translation.getValueAt(2),
					m_ButtonCaptions);
			JLbsLocalizer.localizeStringArray(translation.getValueAt(4),
					m_Messages);
		}

		return true;
	}

	/**
	 * Opens up the report listing window
	 */
	public void showCustomizationListDialog() {
		// Without a client context or execution parameters nothing is shown and the parent window
		// is left as it is.
		if (m_ClientCtx == null || m_ExecParams == null)
			return;

		try {
			JLbsTransferWaitDlg dlgWait = new JLbsTransferWaitDlg(m_ParentWindow);
			dlgWait.setTitle(m_ButtonCaptions[1]);
			dlgWait.setMessage(m_Messages[0]);

			CustomizationRequestTask remoteTask = new CustomizationRequestTask();
			// Disabled before the wait dialog starts; the task's run re-enables it, and the catch
			// below does so if setup fails.
			if (m_ParentWindow != null)
				m_ParentWindow.setEnabled(false);

			dlgWait.show(remoteTask, remoteTask);
		} catch (Exception e) {
			// Message index 1 is the listing-retrieval failure text, followed by the exception.
			ILbsOptionPane.warnError(null, m_Messages[1] + "\n" + e);
			if (m_ParentWindow != null)
				m_ParentWindow.setEnabled(true);
		}
	}
}
