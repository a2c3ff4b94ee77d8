package com.eltevan.reporting.render.rc;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.customization.report.customize.JLbsCustomReportListOpener;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntryArray;
import com.eltevan.customization.report.customize.JLbsSavedFilterListing;
import com.eltevan.filter.JLbsAddToFavoritesDlg;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import info.clearthought.layout.TableLayoutConstants;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener, IReportPageFormatUpdated, ILbsLocalizable,
                                                            ILbsCustomReportListingListener, ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener,
                                                            ILbsReportContainerEditListener, ItemListener, TableLayoutConstants, ILbsReportRunLayout
{
	private static ILbsReportRunDlgListener ms_DialogListener;
	
	private static ThreadLocal<Boolean> ms_WFReport = new ThreadLocal<Boolean>();
	
	public String[] m_ButtonCaptions = {"Page Setup", "Customize Report", "Select Filter", "Save Startup Template Settings", "Add To Favorites"};
	public String[] m_Messages = {"Transfering the customization list from the server ...","Unable to retrieve the customization listing!", "Unable to process the report request!", "Transfering filter list from server...", "Reset filter values based on design?"};
	public String m_OutputTypes= "Screen~0|Printer~1|JRD File~2|HTML File~3|PDF File~4|Text File~5|Excel File(XLSX)~6|Dot Matrix~7|E-Mail~8|Pivot~9|Table Report~10";
	public String m_OutputStyles= "Normal~0|Label~2|Table~3";
	public String m_Priority= "Low~1|Normal~2|High~3";
	public String m_MailCaptions = "To~0|Subject~1|Report defined MailTo list~2|Message~3|Attachemt Type~4|Password~5";
	public String m_FitToPage = "Fit To Page";
	public String m_LblLineTerm = "End of Line";
	public String m_LblTxtEncoding = "Encoding";
	public String m_LblTxtDecimalSep = "DecimalSeperator";
	public String m_LblTxtDateSep = "DateSeperator";
	public String m_OptionsStr = "Options";
	public String m_SplitToFilesStr = "Split to Files";
	public String m_TruncateDateStr = "Use Short Date Format on Output";
	public String m_ExcelOptionsStr = "Excel Output Format";
	public String m_NormalDecimalFormatStr = "Use Normal Decimal Format";
	public JLbsStringList m_Languages;
	public String m_ResDefault = "Default";
	public String[] m_DotButtonString = {"Settings"};
	private JPanel m_MessageCont;

	private JLbsGroupBox m_MessageGroup;

	private JLbsFilterEditGrid m_FilterGrid;

	private PageFormat m_PageFormat = null;
	
	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;	
	
	private ILbsReportRunDlgExecutor m_Executor;
	
	private JLbsCustomReportListEntry m_SelectedEntry;
	private JLbsReportFilterListEntry m_Entry = null;
	private int m_DlgOpType;
	private boolean m_ForParemeterSave = false;	
	private ILbsReportPrinterContentListener m_ContentListener = null;
	private JLbsReportUserPreference m_UserPref;
	
	private boolean m_ManageReports = false;

	private String m_RepName = null;

	private JLbsComboEdit m_CmbContainerPath;
	private String m_SelectedPath;

	private JLbsTextEdit m_Subject;
	private JLbsTextEdit m_MailTo;

	private JLbsCheckBox m_MailToFromServer;

	private int m_FilterRef = 0;
	
	private boolean m_RecDisabled;

	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;

	private JLbsInternalFrame m_CustReportListFrame;

	private void addToFavorites()
	{
		ILbsReportRunDlgListener listener = getDialogListener();
		if(listener == null)
			return;
		
		JLbsFilterList list = m_FilterGrid.getFilterList();
		m_FilterGrid.setEditorMode(false);
		int filterLRef = -1;

		JLbsReportFilterListEntry entry = new JLbsReportFilterListEntry();
		JLbsAddToFavoritesDlg addToFavDlg = new JLbsAddToFavoritesDlg();
		addToFavDlg.setModal(true);
		addToFavDlg.show();
		int dlgResult = addToFavDlg.getDlgResult() ;
		
		// Result 2 ends the operation without saving. Result -1 fills the new entry from the
		// dialog's code and description and marks it with Default 7. Any other result saves with
		// an empty entry.
		switch (dlgResult)
		{
		case 2 :
			// Cancelled
			return;
		case -1 :
			entry.Name = addToFavDlg.getCode();
			entry.Description = addToFavDlg.getDescription();
			entry.Default = 7;
			break;
		default :
			break;
		}
		
		// The customization reference is 0 when no customized report is selected. The returned
		// filter reference is stored in the user preferences below.
		filterLRef = listener.filterListSaveRequested(m_ExecParams, list, JLbsFilterSerializer.serializeFilterValues(list), m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef, entry);

		if (m_UserPref != null)
		{   
			saveUserPreferences(false, true, filterLRef);
		}
	}

	private void saveFilters(JLbsReportFilterListEntry entry, boolean showDlg)
	{
		ILbsReportRunDlgListener listener = getDialogListener();
		if(listener == null)
			return;
		
		JLbsFilterList list = m_FilterGrid.getFilterList();
		m_FilterGrid.setEditorMode(false);
		if (entry == null)
			entry = new JLbsReportFilterListEntry();
		
		// The listener may fill in the entry; a null name afterwards means nothing was named, so
		// the filter caption is cleared.
		listener.filterListSaveRequested(m_ExecParams, list, JLbsFilterSerializer.serializeFilterValues(list), m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef, entry, showDlg);
		
		if (entry.Name == null)
			setFilterText("", 0);
		else
			setFilterText(entry.Name, entry.Default);
	}

	private void customizeReport()
	{
		if (!JLbsReportRunEnironment.isCanCustomize())
			return;
		showCustomizationListDialog(false);
	}

	private void selectCustomizedReport()
	{
		showCustomizationListDialog(true);
	}

	private void showCustomizationListDialog(boolean bSelect)
	{
		JLbsStringList repRights = getReportRights(m_ClientCtx);
		// In desktop mode an existing, enabled customization list frame is brought to the front
		// again instead of opening a second list.
		if (JLbsConstants.DESKTOP_MODE && m_CustReportListFrame != null && m_CustReportListFrame.isEnabled())
		{
			m_CustReportListFrame.setVisible(true);
			m_CustReportListFrame.toFront();
		}
		else
		{
			// In desktop mode the list is always owned by this dialog and always treated as modal.
			// Otherwise it is parented to the hosting frame when there is one, and is modal only
			// for a parameter save or when this dialog is modal.
			JLbsCustomReportListOpener.showCustomizationListDialog(m_ExecParams, m_ClientCtx,
					JLbsConstants.DESKTOP_MODE ? this : (m_Frame != null ? m_Frame : this), bSelect, m_DlgOpType == 0,
					JLbsConstants.DESKTOP_MODE ? true : (m_ForParemeterSave || isModal()), m_ManageReports, this,
					repRights);
		}
	}
	
	public JLbsReportRunParams getRunParams()
	{
		return m_RunParams;
	}

	public void pageFormatUpdated(PageFormat pgFormat)
	{
		m_PageFormat = pgFormat;
	}
	
	public void centerScreen() 
	{
		// Re-enables recording only if localize turned it off, so a dialog that found recording
		// already disabled leaves it that way.
		if (m_RecDisabled) 
		{
			JLbsComponentHelper.enableRecording();
			m_RecDisabled = false;
		}
		super.centerScreen();
	}

	public boolean localize()
	{
		// Recording is switched off while localizing so the label and text changes made here are
		// not captured; the flag tells centerScreen to switch it back on exactly once.
		m_RecDisabled = false;
		if (JLbsComponentHelper.isEnabledRecording()) 
		{
			JLbsComponentHelper.disableRecording();
			m_RecDisabled = true;
		}
		
		JLbsStringList strList = JLbsLocalizer.getStringList(-20002, true);
		if(strList != null)
		{			
			m_OutputTypes = JLbsLocalizer.getStringByIndexDef(strList,0,m_OutputTypes);
			m_Priority = JLbsLocalizer.getStringByIndexDef(strList,1,m_Priority);
			JLbsLocalizer.localizeStringArray(strList.getValueAt(2),m_ButtonCaptions);
			m_OutputStyles = JLbsLocalizer.getStringByIndexDef(strList,3,m_OutputStyles);
			JLbsLocalizer.localizeStringArray(strList.getValueAt(4),m_Messages);
			JLbsLocalizer.localizeStringArray(strList, 5, m_Captions); 			
			JLbsLocalizer.localizeStringArray(strList, 64, m_DotButtonString);
			m_MailCaptions = JLbsLocalizer.getStringByIndexDef(strList,66,m_MailCaptions);
			m_FitToPage = JLbsLocalizer.getStringByIndexDef(strList,72,m_FitToPage);
			m_LblLineTerm = JLbsLocalizer.getStringByIndexDef(strList,73,m_LblLineTerm);
			m_LblTxtEncoding = JLbsLocalizer.getStringByIndexDef(strList,75,m_LblTxtEncoding);
			m_OptionsStr = JLbsLocalizer.getStringByIndexDef(strList,74,m_OptionsStr);			
			m_LblTxtDecimalSep = JLbsLocalizer.getStringByIndexDef(strList,77,m_LblTxtDecimalSep);
			m_ResDefault = JLbsLocalizer.getStringByIndexDef(strList,78,m_ResDefault);
			m_SplitToFilesStr = JLbsLocalizer.getStringByIndexDef(strList,79,m_SplitToFilesStr);
			m_TruncateDateStr = JLbsLocalizer.getStringByIndexDef(strList,80,m_TruncateDateStr);
			m_ExcelOptionsStr = JLbsLocalizer.getStringByIndexDef(strList,81,m_ExcelOptionsStr);
			m_NormalDecimalFormatStr = JLbsLocalizer.getStringByIndexDef(strList,88,m_NormalDecimalFormatStr);
			m_LblTxtDateSep = JLbsLocalizer.getStringByIndexDef(strList,89,m_LblTxtDateSep);
		}
		JLbsStringList strList1 = JLbsLocalizer.getStringList(300,false);
		this.m_Languages = new JLbsStringList(JLbsCultureInfoBase.getLanguageNamesWithTag());
		// Entry 0 is blanked so the language list starts with an empty choice; the localized names
		// below are shifted by one to match.
		this.m_Languages.getItemAt(0).Value = " ";
		if(strList1 != null)
		{
			// The first language entry is reserved for a blank choice, so localized names from
			// list 300 fill entries from index 1 on, and the count is capped so neither list is
			// read past its end.
			int iCount = Math.min(m_Languages.size()-1, strList1.size());
			for(int i = 0; i < iCount; i++)
			{
				this.m_Languages.getItemAt(i+1).Value = strList1.getAt(i).getValue();
			}
		}
		return true;
	}
	
	/**
	 * The listener is static and shared by every dialog; reads and writes lock on the class.
	 */
	public static ILbsReportRunDlgListener getDialogListener()
	{
		synchronized (JLbsReportRunDlg.class) 
		{
			return ms_DialogListener;
		}
	}
	
	public static void setDialogListener(ILbsReportRunDlgListener dialogListener)
	{
		synchronized (JLbsReportRunDlg.class) 
		{
			ms_DialogListener = dialogListener;
		}
	}

	/**
	 * Fetches the saved filter list in run() and shows it in actionPerformed. run() stores either
	 * the fetched array or the exception in result, and always re-enables this dialog and its
	 * frame.
	 */
	class FilterListRequestTask implements Runnable, ActionListener
	{
		Object result;
		
		public void run()
		{
			try
			{
				int custLRef = m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef;
				result = ClientReportingServices.getSavedFilterList(m_ClientCtx, m_ExecParams.getRepName(), custLRef, 0);
			}
			catch (Exception ex)
			{
				result = ex;							
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("FilterListRequestTask: " + ex);	
				
				ILbsOptionPane.showMessageDialog(null, m_Messages[2] + ex.getLocalizedMessage());
			}
			finally
			{
				setEnabled(true);	
				if (m_Frame != null)
					m_Frame.setEnabled(true);
			}
		}

		protected String getReportTitle()
		{
			return JLbsReportPreviewDlg.getReportTitle(m_ExecParams);				
		}

		public void actionPerformed(ActionEvent ev)
		{
			// When result holds an exception or some other non-array value, nothing is shown. A
			// null result is passed on to the listing as is.
			if(result != null && !(result instanceof JLbsReportFilterListEntryArray))
			{
			}
			else
			{
				JLbsSavedFilterListing filterListing = new JLbsSavedFilterListing(true, true, JLbsConstants.DESKTOP_MODE ? true : (m_ForParemeterSave || isModal()));
				filterListing.setFilterListingListener(JLbsReportRunDlg.this);
				// This dialog and its frame stay disabled while the listing is open;
				// filterSelected enables them again.
				setEnabled(false);
				if (m_Frame != null)
					m_Frame.setEnabled(false);
				filterListing.showListing(m_ButtonCaptions[2], m_ExecParams.getRepName(),m_ExecParams.getLanguage(), 
						m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef, (JLbsReportFilterListEntryArray)result, m_ExecParams.getCtxParams(), m_ClientCtx);
			}
		}
	}

	public ILbsReportRunDlgExecutor getExecutor()
	{
		return m_Executor;
	}

	public void setExecutor(ILbsReportRunDlgExecutor executor)
	{
		this.m_Executor = executor;
	}
	
	public void setReportMessage(String head, String msg)
	{
		// A null message hides the message group instead of clearing its text.
		if (msg == null)
		{
			if (m_MessageGroup != null)
				m_MessageGroup.setVisible(false);
			
			return;			
		}		

		JLbsLabel mLabel = new JLbsLabel();
		mLabel.setText(msg);
		
		// The group box is created once and added to the container. Later calls only swap the
		// label, so the group is never added twice.
		if (m_MessageGroup == null)
		{
			m_MessageGroup = new JLbsGroupBox();
			m_MessageGroup.setLayout(new BorderLayout());
			m_MessageGroup.add(mLabel, BorderLayout.CENTER);
			m_MessageGroup.setPreferredSize(new Dimension(260, 80));
			
			m_MessageCont.add(m_MessageGroup);
		}
		else
		{	
			m_MessageGroup.removeAll();
			m_MessageGroup.add(mLabel, BorderLayout.CENTER);
		}
		
		m_MessageGroup.setText(head);
		// Invalidates the parent so the newly added or resized group is laid out again.
		m_MessageCont.getParent().invalidate();
	}

	public ILbsReportPrinterContentListener getContentListener()
	{
		return m_ContentListener;
	}

	public void setContentListener(ILbsReportPrinterContentListener contentListener)
	{
		m_ContentListener = contentListener;
	}

	public void filterSelected(Object sender, JLbsReportFilterListEntry entry, Object context)
	{
		setEnabled(true);
		if (m_Frame != null)
			m_Frame.setEnabled(true);
		
		// Operation type 2 closes the dialog once a filter is chosen. Outside desktop mode the
		// frame or the dialog is shown again.
		if (m_DlgOpType == 2)
			dispose();
		else if (! JLbsConstants.DESKTOP_MODE)
		{
			if(m_Frame != null)
				m_Frame.setVisible(true);
			else
				show();
		}		
		
		ILbsReportRunDlgListener listener = getDialogListener();
		// Closing the listing without a selection gives a null entry; the dialog is reshown but no
		// filter is loaded.
		if(listener == null || entry == null)
			return;
		
		JLbsFilterList list = m_FilterGrid.getFilterList();
		byte[] filtData = listener.filterListLoadRequested(m_ExecParams, list, entry.LRef);

		if (filtData != null)
		{
			if (entry.Name == null)
				setFilterText("", 0);
			else if ((entry.LoginUserNr == 0 || (entry.LoginUserNr != 0 && entry.LoginUserNr == entry.UserNr)) && entry.Default == 1 )
				setFilterText(entry.Name, 1);	
			else 
				setFilterText(entry.Name, 0);	

			if (m_RunParams != null)
				m_RunParams.setFilterRef(entry.LRef);
			
			m_FilterRef = entry.LRef;
			
			// m_Entry is dereferenced here without a null check, so it has to be set before a
			// filter is selected.
			m_Entry.Name = entry.Name; 
			m_Entry.Default = entry.Default;
			m_Entry.Description = entry.Description;
			
			// Values are reset before loading so fields absent from the saved data do not keep
			// earlier values.
			list.resetValues();
			JLbsFilterSerializer.deserializeFilterValues(list, filtData);
			m_FilterGrid.invalidate();
			m_FilterGrid.repaint();
		}
	}

	public void containerCleared()
	{
		m_SelectedPath = null;
	}

	public void pathSelected(String sPath)
	{
		m_SelectedPath = sPath;
		m_CmbContainerPath.getEditControl().setText(m_SelectedPath);		
	}

	public String getReportName()
	{
		return m_RepName;
	}
	
	public void windowOpened(WindowEvent we) 
	{
		// Recording stays off while the window is open and is switched back on when it closes.
		JLbsComponentHelper.disableRecording();
		super.windowOpened(we);
	}

	public void windowClosed(WindowEvent we) 
	{
		JLbsComponentHelper.enableRecording();
		super.windowClosed(we);
	}

    public void windowActivated(WindowEvent e)
    {
        super.windowActivated(e);
    }
    
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource() == m_MailToFromServer)
		{
			if(m_MailToFromServer.isSelected())
			{
				m_MailTo.setEnabled(false);
				m_Subject.setEnabled(false);
			}
			else
			{
				m_MailTo.setEnabled(true);
				m_Subject.setEnabled(true);
			}
		}
	}

	private TableLayoutConstraints getLayoutConstraints(int nColumnID, int nRowID)
	{
		return getLayoutConstraints(nColumnID, nRowID, nColumnID, nRowID);
	}

	private TableLayoutConstraints getLayoutConstraints(int nColumnID, int nRowID, int nColumnSpan, int nRowSpan)
	{
		String constraintExp;
		// Builds a TableLayout constraint string with both alignments set to fill. The column and
		// row are followed by the end column and end row, for example "1, 2,3, 2,F ,F". The
		// two-argument form makes the cell span just itself.
		constraintExp = nColumnID + ", " + nRowID + "," + nColumnSpan + ", " + nRowSpan + ",F ,F";

		return new TableLayoutConstraints(constraintExp);
	}
	
	public static void setWFReport(boolean wfReport)
	{
		ms_WFReport.set(wfReport);
	}
	
	/**
	 * The flag is kept per thread. It is false on any thread where setWFReport was never called.
	 */
	private static boolean isWFReport()
	{
		Boolean value = ms_WFReport.get();
		if(value != null)
			return value.booleanValue();
		
		return false;
	}
	
	public void addRunReportShortcut(final ActionListener target)
	{
		// F2 is released-key triggered and forwards an event with command "start" to the target.
		addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true), "start", new AbstractAction() 
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) 
            {
                target.actionPerformed(new ActionEvent(this, 0, "start"));
            }

        });
	}

	public void custReportFrameCreated(Object internalFrame)
	{
		m_CustReportListFrame = (JLbsInternalFrame) internalFrame;
	}
	
	public boolean isInternalFrame() {
		if (m_InternalFrame != null) {
			return true;
		}
		return false;
	}
	
	public JLbsInternalFrame getInternalFrame() {
		return m_InternalFrame;
	}
	
	public void setInternalFrame(JLbsInternalFrame m_InternalFrame) {
		this.m_InternalFrame = m_InternalFrame;
	}
}
