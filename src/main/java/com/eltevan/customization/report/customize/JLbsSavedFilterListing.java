/*
 * Shows a dialog that lists the saved filters of one report and lets the user pick one, delete
 * one, mark or clear a default, and switch the list layout. showListing fills the list model, sets
 * title and modality, and shows the dialog. Choosing an entry stores it in m_Selected and disposes
 * the dialog, and dispose reports m_Selected to the registered listener, which is null when the
 * dialog closes without a choice. Delete and refresh run their server calls through a
 * JLbsTransferWaitDlg. Each is handed one task object as both its Runnable and its ActionListener,
 * and a successful delete leads to a refresh that rebuilds the model. Captions and messages are
 * static and are overwritten by localize on every construction.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.controls.misc.JLbsTransferWaitDlg;
import com.eltevan.data.factory.DBErrors;
import com.eltevan.data.factory.ObjectFactoryException;
import com.eltevan.data.objects.BusinessObject;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.filter.JLbsFilterSaveDlg;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.RemoteMethodResponse;
import com.eltevan.transport.UserInfo;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JLbsSavedFilterListing extends JLbsDialog implements ActionListener, ListSelectionListener, ILbsLocalizable
{
	private static final long serialVersionUID = 1L;
	//#region Private Fields
	private static final int RESID = -20015;
	/**
	* DEL button caption string
	*/
	public static String ms_DelCaption = "Delete";
	/**
	* Close button caption string
	*/
	public static String ms_CloseCaption = "&Close";
	/**
	* Select button caption string
	*/
	public static String ms_SelectCaption = "&Select";
	/**
	* Listing types string
	*/
	public static String ms_ListTypes = "List~0|Horizontal Wrap~1|Vertical Wrap~2";
	/**
	* Listing default types string
	*/
	public static String ms_DefaultTypes = "Make Default~3|Clear Default~4";
	/**
	* The dialog text
	*/
	public static String ms_CustomizeCaption = "LBS Saved Filter List";
	/**
	* Internal message strings
	*/
	public static String[] ms_Messages = { "Loading ...", "Deleting Filter...", "Deleting filter from the server!", "Filter delete failed!", "The filter '%s' will be deleted.", "Unable to refresh the filter listing!", "Refreshing the filter listing...", "System defined filters cannot be deleted!", "Dublicate record!" };

	/**
	 * One label shared by every cell of every instance; FilterCellRenderer.getFilterRenderer
	 * creates it on first use.
	 */
	private static JLabel ms_Renderer;
	/**
	 * Lazily loaded by getFilterIcon and reused afterwards.
	 */
	private static ImageIcon ms_RepIconRegular;

	private JPanel m_ContPanel,
		m_CenterPanel;

	private JList m_List;
	private JLabel m_InfoLabel;

	private JPanel m_ButtonPanel,
		m_ButtonPanelLeft,
		m_ButtonPanelRight;

	/**
	 * Reset to null by showListing, set only by selectReport, and passed to the listener in
	 * dispose.
	 */
	private JLbsReportFilterListEntry m_Selected;
	private String m_ReportName;
	private ILbsSavedFilterListingListener m_FilterListingListener;
	private IClientContext m_ClientCtx;


	private JButton m_BtnDelete,
		m_BtnSelect;

	/**
	 * Gates double-click selection and the make/clear default actions.
	 */
	private boolean m_IsSelect;
	/**
	 * Stored by the constructor and applied in showListing through setModal.
	 */
	private boolean m_Modal=false;

	/**
	 * Customization reference that showListing stores and that is passed to the default, copy and
	 * refresh server calls.
	 */
	private int m_CustLRef=0;
	//#endregion Private Fields

	//#region Constructors
	public JLbsSavedFilterListing(boolean bSelect, boolean selectVisible)
	{
		// Delegates with a non-modal dialog.
		this(bSelect, selectVisible, false);
	}
	
	public JLbsSavedFilterListing(boolean bSelect, boolean selectVisible, boolean modalDialog)
	{
		// Runs first so the static captions are localized before the buttons are created from
		// them.
		localize();
		
		// Closing the window goes through the overridden dispose, so the listener is notified on
		// this path too.
		setDefaultCloseOperation(JLbsDialog.DISPOSE_ON_CLOSE);
		
		m_ContPanel = new JPanel();
		m_ContPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
		m_ContPanel.setLayout(new BorderLayout());
		setContentPane(m_ContPanel);

		m_CenterPanel = new JPanel();
		m_CenterPanel.setLayout(new BorderLayout());

		m_List = new JList();
		m_List.setFocusable(true);
		m_List.setBorder(new EmptyBorder(0, 0, 0, 0));
		m_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_List.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With a wrap orientation, -1 lets JList fit as many cells per row as the width allows.
		m_List.setVisibleRowCount(-1);
		m_List.addListSelectionListener(this);
		m_List.setCellRenderer(new FilterCellRenderer());
		m_List.addMouseListener(new ListLayoutTypeListener());

		JScrollPane scrollPane = new JScrollPane(m_List);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);		
		scrollPane.setBorder(new LineBorder(UIManager.getColor("control").darker(), 1));
		scrollPane.setPreferredSize(new Dimension(250, 120));
		
		m_InfoLabel = new JLabel();		
		m_InfoLabel.setPreferredSize(new Dimension(46, 46));
		// Reuses the scroll pane's line border, with a 2 px gap above the label.
		m_InfoLabel.setBorder(new CompoundBorder(new EmptyBorder(2, 0, 0, 0), scrollPane.getBorder()));
		m_InfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		m_InfoLabel.setFont(new Font(JLbsConstants.APP_FONT, Font.PLAIN, JLbsConstants.APP_FONT_SIZE));
		
		m_CenterPanel.add(scrollPane, BorderLayout.CENTER);
		m_CenterPanel.add(m_InfoLabel, BorderLayout.SOUTH);
		
		m_ContPanel.add(m_CenterPanel, BorderLayout.CENTER);

		m_ButtonPanel = new JPanel();
		m_ButtonPanel.setLayout(new BorderLayout());
		m_ButtonPanelLeft = new JPanel();
		m_ButtonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		// Always created, so m_BtnDelete is never null; mousePressed depends on that.
		m_ButtonPanelLeft.add(m_BtnDelete = createImgButton(ms_DelCaption, "delete"));

		m_ButtonPanelRight = new JPanel();
		m_ButtonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 4));

		m_IsSelect = bSelect;
		
		JPanel gridPnl = new JPanel();
		// One row with two columns gives Select and Close equal widths.
		gridPnl.setLayout(new GridLayout(1, 2, 4, 4));		
		
		// When selectVisible is false, m_BtnSelect stays null, which is why setButtonEnabled and
		// the popup check it.
		if(selectVisible)
			gridPnl.add(m_BtnSelect = createCmdButton(ms_SelectCaption, "select"));
		
		gridPnl.add(createCmdButton(ms_CloseCaption, "close"));		
		
		m_ButtonPanelRight.add(gridPnl);
		
		m_ButtonPanel.add(m_ButtonPanelLeft, BorderLayout.CENTER);
		m_ButtonPanel.add(m_ButtonPanelRight, BorderLayout.EAST);
		m_ContPanel.add(m_ButtonPanel, BorderLayout.SOUTH);
		
		m_Modal = modalDialog;
		
		pack();
		addEscapeCloseShortcut();
	}

	//#endregion Constructors

	////#region Private Methods
	private JButton createCmdButton(String caption, String cmd)
	{
		JButton result;
		result = new JButton();
		result.setActionCommand(cmd);
		UIHelperUtil.setCaption(result, caption);
		result.addActionListener(this);
		return result;
	}

	/**
	 * Icon file names are built from the command. For "delete" the plain icon is
	 * "btndeletedesktop.png" in desktop mode and "btndelete.png" otherwise, while the highlight
	 * icon is always "btndeletedesktophl.png".
	 */
	private JButton createImgButton(String caption, String cmd)
	{
		JLbsImageButton result = new JLbsImageButton();
		String cmdd="";
		if(JLbsConstants.DESKTOP_MODE)
			cmdd="desktop";
		result.setIcon(JLbsControlHelper.getImageIcon(JLbsCustomReportListing.class, "btn" + cmd + cmdd + ".png"));
		result.setHighlightIcon(JLbsControlHelper.getImageIcon(JLbsCustomReportListing.class, "btn" + cmd + "desktophl" + ".png"));
		result.setActionCommand(cmd);
		result.setToolTipText(caption);
		result.setPreferredSize(new Dimension(24, 24));
		result.addActionListener(this);
		return result;
	}

	/**
	 * Stores the context, report name and customization reference that the later delete, default
	 * and refresh calls read. A null filterList keeps the current model. If setup throws, the
	 * listener is notified with null, but the dialog is still shown.
	 */
	public void showListing(String title, String repName, String repLang, int custLRef, JLbsReportFilterListEntryArray filterList, JLbsRunContextParameters ctxParams, IClientContext clientCtx)
	{
		m_ClientCtx = clientCtx;

		try
		{
			m_Selected = null;
			m_ReportName = repName;
			m_CustLRef = custLRef;
			if (filterList != null)
				createListItems(filterList);
			// Clears any selection so the buttons stay disabled until the user picks a row.
			m_List.setSelectedIndex(-1);
			setButtonEnabled(false);
			setTitle(title);
			setModal(m_Modal);
			centerScreen();
		}
		catch (Exception e)
		{
			fireFilterListener(null);
		}

		show();
	}

	//#endregion Private Methods

	////#region Overridden Methods
	public void dispose()
	{
		// The window is released before the listener runs. Every Close, select and window-close
		// path reaches this point.
		super.dispose();
		fireFilterListener(m_Selected);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Treats a null event as an unknown command, so nothing happens.
		String actionCmd = ((e != null) ? e.getActionCommand() : null);
		if (JLbsStringUtil.areEqual(actionCmd, "close"))
		{
			dispose();
		}
		else if (JLbsStringUtil.areEqual(actionCmd, "select"))
		{
			selectReport();
		}
		else if (JLbsStringUtil.areEqual(actionCmd, "delete"))
		{
			deleteFilter();
		}
	}

	/**
	 * Ignores events from other sources. Buttons are enabled only while a row is selected, and the
	 * info label shows that row's HTML description.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getSource() != m_List)
			return;

		int index = m_List.getSelectedIndex();
		setButtonEnabled(index >= 0);
		if(index>=0)
		{
			ListModel model = m_List.getModel();
			setInfoPanelText(model.getElementAt(index));
		}
		else	
			setInfoPanelText(null);
	}

	//#endregion Overridden Methods

	////#region Private Methods
	private void setInfoPanelText(Object value)
	{
		// Any value that is not a filter entry, including null, clears the label text.
		JLbsReportFilterListEntry entry = (value instanceof JLbsReportFilterListEntry) ? (JLbsReportFilterListEntry)value : null;
		m_InfoLabel.setText((entry != null) ? entry.toDisplayStringHTML() : "");
	}
		
	/**
	 * Builds a fresh model that skips null entries, then installs it through invokeAndWait so the
	 * new model is in place before the method returns. An Exception thrown while waiting is
	 * swallowed.
	 */
	private void createListItems(JLbsReportFilterListEntryArray list)
	{
		DefaultListModel model = new DefaultListModel();
		if (list != null)
		{
			for (int i=0; i<list.size(); i++)
			{
				JLbsReportFilterListEntry entry = list.getEntry(i);
				if (entry != null)
				{
					model.addElement(entry);
				}
			}
		}
		try
		{
			SwingUtilities.invokeAndWait(new SetListModelTask(model));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Scans the model and selects the first entry whose LRef matches; that selection fires
	 * valueChanged, which enables the buttons. Without a match, the selection is left unchanged.
	 */
	private void selectEntryWithLRef(int lref)
	{
		ListModel model = m_List.getModel();
		for (int i=0; i<model.getSize(); i++)
		{
			JLbsReportFilterListEntry entry = (JLbsReportFilterListEntry)model.getElementAt(i);
			if((entry!=null) && (entry.LRef == lref))	
			{
				try
				{					
					setInfoPanelText(entry);
					m_List.setSelectedIndex(i);
					return;
				}
				catch (Exception e)
				{ }
			}
		}
	}

	private void setButtonEnabled(boolean bSelected)
	{
		// The null checks cover the optional Select button.
		if (m_BtnDelete != null)
			m_BtnDelete.setEnabled(bSelected);
		if (m_BtnSelect != null)
			m_BtnSelect.setEnabled(bSelected);
	}

	//#endregion Private Methods

	////#region Public Properties
	public ILbsSavedFilterListingListener getFilterListingListener()
	{
		return m_FilterListingListener;
	}

	public void setFilterListingListener(ILbsSavedFilterListingListener listener)
	{
		m_FilterListingListener = listener;
	}

	//#endregion Public Properties

	//#region Static Methods
	private static ImageIcon getFilterIcon()
	{
		// Desktop mode loads "Filtersdesktop.png"; otherwise "Filters.png" is loaded.
		if (ms_RepIconRegular == null)
			ms_RepIconRegular = JLbsControlHelper.getImageIcon(JLbsSavedFilterListing.class, (JLbsConstants.DESKTOP_MODE) ? ("Filtersdesktop.png"):("Filters.png"));

		return ms_RepIconRegular;
	}

	//#endregion Static Methods

	////#region Inner Classes
	class ListLayoutTypeListener extends MouseAdapter implements ActionListener
	{
		public void mousePressed(MouseEvent e)
		{
			// Only the right mouse button opens the menu.
			if (e.getButton() != MouseEvent.BUTTON3)
				return;

			JLbsPopupMenu menu = new JLbsPopupMenu();
			menu.setActionListener(this);
			
			// Delete is offered only while the delete button is enabled, meaning a row is
			// selected; its id 103 matches actionPerformed.
			if(m_BtnDelete.isEnabled())
			{
				menu.add(ms_DelCaption, 103);
				menu.addSeparator();
			}
			
			// Default items appear only when the Select button exists and is enabled.
			if((m_BtnSelect != null) && m_BtnSelect.isEnabled())
			{
				menu.addItems(new JLbsStringList(ms_DefaultTypes));
				menu.addSeparator();
			}
			
			menu.addItems(new JLbsStringList(ms_ListTypes));
			menu.show(m_List, e.getX(), e.getY());
		}

		public void mouseClicked(MouseEvent e)
		{
			// A double left click chooses the entry only when exactly one value is selected and
			// m_IsSelect is set.
			if ((e.getClickCount() > 1) && (e.getButton() == MouseEvent.BUTTON1))
			{
				JList list = (JList)e.getSource();
				Object[] selecteds = list.getSelectedValues();
				if ((selecteds != null) && (selecteds.length == 1) && m_IsSelect)
					selectReport((JLbsReportFilterListEntry)selecteds[0]);
			}
		}
		
		/**
		 * Reads the "Firm" member of the user parameters. It is used directly if it is an Integer,
		 * or the "Nr" property is read if it is a BusinessObject. The result is -1 when data is
		 * missing, of another type, or the lookup throws.
		 */
		private int getCompanyNr(IClientContext context)
		{
			UserInfo userInfo = context.getUserInfo();
			if(userInfo!=null)
			{
				Object objParams = userInfo.Parameters;
				if(objParams!=null)
				{
					try
					{
						Object objVal = ObjectValueManager.getMemberValue(objParams, "Firm");
						if(objVal instanceof Integer )
							return (Integer)objVal;
						else if(objVal instanceof BusinessObject)
						{
							Object companyNr = ((BusinessObject)objVal).getPropertyByName("Nr");
							if(companyNr instanceof Integer )
								return (Integer)companyNr;
						}
					}
					catch (Exception e) {}					
				}
			}
			return -1;
		}		
		
		//Bu metot ilgili Default işaretlemesini kaydeder
		private boolean makeDefaultFilter(int lref)
		{
			try
			{
				// Any exception from the server call makes this return false.
				return ClientReportingServices.makeDefaultFilter(m_ClientCtx, lref, m_ReportName, getCompanyNr(m_ClientCtx), m_CustLRef);
			}
			catch (Exception e) {}
			return false;
		}
		
		//Bu metot SysDef filtreleri saklayabilmek için kullanıcıya kopyalar
		private void copySystemDefinedFilter(JLbsReportFilterListEntry entry)
		{
			// The save dialog is prefilled with the source's name and description and a default
			// flag of 1. A result of 2 returns without copying.
			JLbsFilterSaveDlg dlg = new JLbsFilterSaveDlg();
			if (entry.Name != null)
				dlg.setCode(entry.Name);
			if (entry.Description != null)
				dlg.setDescription(entry.Description);

			dlg.setDefault(1);
			dlg.setModal(true);
			dlg.show();

			if (dlg.getDlgResult() == 2)
				return;

			String code = dlg.getCode();
			String desc = dlg.getDescription();
			int defaultValue = dlg.getDefault();
			
			// Rejects a copy that keeps the source's code, using message 8.
			if((code!=null) && code.equals(entry.Name))
			{
				ILbsOptionPane.warnError(null, ms_Messages[8]);	
				return;
			}			

			boolean ok = false;
			String errMsg = "";
			try
			{
				// The braces below form a plain block, so the refresh runs whenever
				// copyDefaultFilter returns without throwing, whether or not ok is true.
				ok = ClientReportingServices.copyDefaultFilter(m_ClientCtx, entry.LRef, code, desc, defaultValue, entry.LoginUserNr, m_CustLRef);
				{
					refreshSavedFilterListing(0);
				}
			}
			catch (ObjectFactoryException e)
			{
				DBErrors errors = e.getErrors();
				if (errors != null)
					errMsg = errors.getErrorsString();
			}
			catch (Exception e)
			{
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("Save Filter Data Failed: " + e);
				errMsg = e.getLocalizedMessage();
			}
			// errMsg stays empty when the call returned false without an exception.
			if (!ok)
			{
				ILbsOptionPane.warnError(null, errMsg);				
			}
		}
		
		//Bu metot seçili filtreyi default olarak atamak içindir
		private void makeDefaultFilter()
		{
			Object[] selecteds = m_List.getSelectedValues();
			if ((selecteds != null) && (selecteds.length == 1) && m_IsSelect)
			{
				JLbsReportFilterListEntry entry = (JLbsReportFilterListEntry)selecteds[0];
				if (entry == null)
					return;
							
				if(entry.UserNr != entry.LoginUserNr)
				{
					copySystemDefinedFilter(entry);
					return;
				}
				
				entry.Default = 1;
				int lref = entry.LRef;
				JLbsSavedFilterListing.this.setInfoPanelText(entry);
				if (makeDefaultFilter(lref))
				{					
					ListModel model = m_List.getModel();
					for (int i=0; i<model.getSize(); i++)
					{
						entry = (JLbsReportFilterListEntry)model.getElementAt(i);
						if((entry!=null) && (entry.LRef != lref))
							entry.Default = 0;
					}
					repaint();
				}
			}
		}
		
		//Bu metot seçili filtrenin Default özelliğinin kaldırmak içindir
		private boolean clearDefaultFilter(int lref)
		{
			try
			{				
				// Any exception from the server call makes this return false.
				return ClientReportingServices.clearDefaultFilter(m_ClientCtx, lref);
			}
			catch (Exception e) {}
			return false;
		}
		
		/**
		 * Applies only to the user's own entries. The local flag is cleared only after the server
		 * confirms.
		 */
		private void clearDefaultFilter()
		{
			Object[] selecteds = m_List.getSelectedValues();
			if ((selecteds != null) && (selecteds.length == 1) && m_IsSelect)
			{
				JLbsReportFilterListEntry entry = (JLbsReportFilterListEntry)selecteds[0];
				if(entry.UserNr != entry.LoginUserNr)
					return;
				
				if (clearDefaultFilter(entry.LRef))
				{
					entry.Default = 0;
					JLbsSavedFilterListing.this.setInfoPanelText(entry);
					JLbsSavedFilterListing.this.repaint();
				}
			}
		}
		
		public void actionPerformed(ActionEvent e)
		{
			JLbsPopupMenuItem item = (JLbsPopupMenuItem)e.getSource();
			// Ids 0 to 2 come from ms_ListTypes, 3 and 4 from ms_DefaultTypes, and 103 from the
			// delete item. Other ids are ignored.
			switch (item.getId())
			{
				case 0:
					m_List.setLayoutOrientation(JList.VERTICAL);
					break;
				case 1:
					m_List.setLayoutOrientation(JList.HORIZONTAL_WRAP);
					break;
				case 2:
					m_List.setLayoutOrientation(JList.VERTICAL_WRAP);
					break;
				case 3:
					makeDefaultFilter();
					break;
				case 4:
					clearDefaultFilter();
					break;	
				case 103:
					deleteFilter();
					break;	
			}
		}
	}

	/**
	 * Used by the Select button; does nothing unless exactly one value is selected.
	 */
	private void selectReport()
	{
		Object[] selected = m_List.getSelectedValues();
		if ((selected != null) && (selected.length == 1))
			selectReport((JLbsReportFilterListEntry)selected[0]);
	}

	/**
	 * Only records the entry; dispose delivers it to the listener.
	 */
	private void selectReport(JLbsReportFilterListEntry entry)
	{
		m_Selected = entry;
		dispose();
	}

	private void deleteFilter()
	{
		Object[] selected = m_List.getSelectedValues();
		if ((selected != null) && (selected.length == 1))
			deleteFilter((JLbsReportFilterListEntry)selected[0]);
	}

	/**
	 * Superuser status is checked on the server for entry.LoginUserNr. Other users may delete only
	 * entries whose UserNr equals LoginUserNr. The confirmation names the description, or the name
	 * when the description is empty. The dialog stays disabled until the task's run re-enables it,
	 * or until the catch below does if setup throws.
	 */
	private void deleteFilter(JLbsReportFilterListEntry entry)
	{
		if (entry == null)
			return;

		boolean superUser = false;

		superUser = isSuperUser(m_ClientCtx, entry.LoginUserNr);

		if (!superUser && (entry.UserNr != entry.LoginUserNr))
		{
			ILbsOptionPane.warnError(null, ms_Messages[7]);
			return;
		}

		if (!ILbsOptionPane.confirm(null,
				JLbsStringUtil.format(ms_Messages[4], JLbsStringUtil.isEmpty((entry.Description)) ? (entry.Name) : (entry.Description))))
			return;

		try
		{
			setEnabled(false);
			JLbsTransferWaitDlg dlg = new JLbsTransferWaitDlg();
			dlg.setTitle(ms_Messages[1]);
			dlg.setMessage(ms_Messages[2]);
			FilterDeleteRequestTask task = new FilterDeleteRequestTask(entry);
			dlg.show(task, task);
		}
		catch (Exception e)
		{
			ILbsOptionPane.warnError(null, ms_Messages[3] + "\n" + e);
			setEnabled(true);
		}
	}

	/**
	 * Calls the remote "isSuperUser" method. Any exception, including a null or non-Boolean result
	 * failing the cast or unboxing, is printed, and the method returns false.
	 */
	public static boolean isSuperUser(IClientContext context, int userNr)
	{
		boolean result = false;

		try
		{
			RemoteMethodResponse response = context.callRemoteMethod("ASW", "isSuperUser", new Object[] {userNr});
			result = (Boolean)response.Result;					
		}
		catch (Exception x)
		{			
			System.out.println("Exception: " + x);
		}

		return result;
	}

	public void refreshSavedFilterListing(int lref)
	{
		try
		{
			setEnabled(false);
			JLbsTransferWaitDlg dlg = new JLbsTransferWaitDlg();
			dlg.setTitle(ms_Messages[1]);
			dlg.setMessage(ms_Messages[6]);
			// The task is built with m_CustLRef, and after the list arrives it selects the entry
			// whose LRef equals that value, if there is one.
			FilterRefreshRequestTask task = new FilterRefreshRequestTask(m_CustLRef);
			dlg.show(task, task);
		}
		catch (Exception e)
		{
			ILbsOptionPane.warnError(null, ms_Messages[5] + "\n" + e);
			setEnabled(true);
		}
	}

	private void fireFilterListener(JLbsReportFilterListEntry entry)
	{
		if (m_FilterListingListener != null)
		{
			// The third listener argument is always null here.
			m_FilterListingListener.filterSelected(this, entry, null);
		}
	}
	//#endregion Inner Classes

	//#region Inner Classes
	class FilterDeleteRequestTask implements Runnable, ActionListener
	{
		Object result;

		boolean bSelect;
		JLbsReportFilterListEntry entry;

		public FilterDeleteRequestTask(JLbsReportFilterListEntry e)
		{
			entry = e;
		}

		public void run()
		{
			try
			{
				if (entry == null)
					return;

				result = new Boolean(ClientReportingServices.deleteSavedFilter(m_ClientCtx, m_ReportName, entry.LRef));
			}
			catch (Exception e)
			{
				result = e;
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("FilterDeleteRequestTask: " + e);
			}
			finally
			{
				// Re-enables the dialog whether the delete succeeded or not.
				JLbsSavedFilterListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			if ((result instanceof Boolean) && ((Boolean)result).booleanValue())
				refreshSavedFilterListing(0);
			else
				ILbsOptionPane.warnError(null, ms_Messages[3]);
		}
	}

	/**
	 * run fetches the report's filter list with 0 as the last argument. In actionPerformed, an
	 * array rebuilds the model and reselects lref. Null installs an empty model without
	 * reselecting. Any other result, such as a caught exception, shows message 5 and keeps the old
	 * list.
	 */
	class FilterRefreshRequestTask implements Runnable, ActionListener
	{
		Object result;
		int lref;

		public FilterRefreshRequestTask(int selectedLRef)
		{
			lref = selectedLRef;
		}

		public void run()
		{
			try
			{
				result = ClientReportingServices.getSavedFilterList(m_ClientCtx,
					m_ReportName, m_CustLRef, 0);
			}
			catch (Exception e)
			{
				result = e;
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("FilterListRefreshRequestTask: " + e);
			}
			finally
			{
				JLbsSavedFilterListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			if ((result == null) || (result instanceof JLbsReportFilterListEntryArray))
			{
				JLbsReportFilterListEntryArray list = (result != null) ? ((JLbsReportFilterListEntryArray)result) : (null);
				createListItems(list);
				if (list != null)
					selectEntryWithLRef(lref);
			}
			else
			{
				ILbsOptionPane.warn(null, ms_Messages[5]);
			}
		}
	}

	/**
	 * Reapplies the orientation read before setModel, so the layout picked from the popup survives
	 * the model swap.
	 */
	class SetListModelTask implements Runnable
	{
		ListModel model;

		public SetListModelTask(ListModel model)
		{
			this.model = model;
		}

		public void run()
		{
			int selMode = m_List.getLayoutOrientation();
			m_List.setModel(model);
			m_List.setLayoutOrientation(selMode);
		}
	}

	/**
	 * Tag 1 holds a sub-list of delete, close and select captions at indexes 0 to 2. Tags 2, 5 and
	 * 3 hold the list types, default types and dialog caption, and tag 4 holds the message array.
	 * Missing values keep their current defaults. Because the fields are static, the change
	 * affects all instances. Returns whether the resource list was found.
	 */
	public boolean localize()
	{
		JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
		if (list != null)
		{
			String capStr = list.getValueAtTag(1);
			if (!JLbsStringUtil.isEmpty(capStr))
			{
				JLbsStringList captionList = new JLbsStringList(capStr);
				ms_DelCaption = JLbsLocalizer.getStringDef(captionList, 0, ms_DelCaption);
				ms_CloseCaption = JLbsLocalizer.getStringDef(captionList, 1, ms_CloseCaption);
				ms_SelectCaption = JLbsLocalizer.getStringDef(captionList, 2, ms_SelectCaption);
			}

			ms_ListTypes = JLbsLocalizer.getStringDef(list, 2, ms_ListTypes);
			ms_DefaultTypes = JLbsLocalizer.getStringDef(list, 5, ms_DefaultTypes);
			ms_CustomizeCaption = JLbsLocalizer.getStringDef(list, 3, ms_CustomizeCaption);
			JLbsLocalizer.localizeStringArray(list.getValueAtTag(4), ms_Messages);
		}

		return (list != null) ? true : false;
	}

	/**
	 * Text comes from the entry's toString, or "(Empty)" for null. Colors follow the list's
	 * selection state, and cellHasFocus is not used.
	 */
	class FilterCellRenderer implements ListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel renderer = getFilterRenderer();
			renderer.setText(value != null ? value.toString() : "(Empty)");
			if (isSelected)
			{
				renderer.setBackground(list.getSelectionBackground());
				renderer.setForeground(list.getSelectionForeground());
			}
			else
			{
				renderer.setBackground(list.getBackground());
				renderer.setForeground(list.getForeground());
			}

			return renderer;
		}

		/**
		 * Returns the one shared label and sets the cached icon on it for every cell.
		 */
		public JLabel getFilterRenderer()
		{
			if (ms_Renderer == null)
			{
				ms_Renderer = new JLabel();
				ms_Renderer.setOpaque(true);
				ms_Renderer.setHorizontalAlignment(SwingConstants.LEFT);
				ms_Renderer.setVerticalAlignment(SwingConstants.CENTER);
				ms_Renderer.setBorder(new EmptyBorder(0, 2, 0, 2));
			}

			ms_Renderer.setIcon(getFilterIcon());
			return ms_Renderer;
		}
	}

	//#endregion Inner Classes
}
