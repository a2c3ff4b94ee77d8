/*
 * Hosts a report designer in a Swing window so an existing report layout can be customized and
 * saved back through a listener. The base class builds the window from createMainMenu,
 * createMainPanel and createBottomPanel. createReportDesignerControl then loads layout XML into a
 * fresh designer and places it in the main panel. Save, preview, import and export all act on that
 * single designer, and saves go through m_Listener, so setFormListener and
 * createReportDesignerControl must run before those menu actions. The inner adapter turns designer
 * events into property grid refreshes and delete confirmations. localize overwrites the static
 * captions and messages, which all instances share.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.menu.ILbsMainMenuActionListener;
import com.eltevan.controls.menu.JLbsMainMenu;
import com.eltevan.controls.misc.JLbsStatusBar;
import com.eltevan.customization.propertygrid.JLbsPropertyEditorRegistry;
import com.eltevan.customization.report.design.JLbsAboutDlg;
import com.eltevan.customization.report.design.JLbsPredefinedReportVariableList;
import com.eltevan.customization.report.design.JLbsReportDesignerBase;
import com.eltevan.customization.report.design.JLbsReportDesignerConsts;
import com.eltevan.customization.report.design.JLbsReportDesignerWrapper;
import com.eltevan.customization.report.design.JLbsReportPropGrid;
import com.eltevan.customization.report.design.JLbsReportURLListEditor;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportDesignerAdapter;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.expression.FunctionSetFilter;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.TransportUtil;
import com.eltevan.transport.UserInfo;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

// By using this class you can customize reports
public class JLbsReportCustomizerHost extends JLbsReportDesignerBase implements ILbsMainMenuActionListener, ActionListener, ILbsLocalizable, ILbsReportCustomizerHost
{
	/**
	 * Created in createMainPanel, so that must run before createReportDesignerControl or
	 * loadReportContents. Holds the active designer in its BorderLayout center, and its contents
	 * are replaced on each load.
	 */
	private JPanel m_MainPanel;
	/**
	 * The only designer this host works on, returned by getActiveReportDesigner. It is null until
	 * createReportDesignerControl runs, and each call replaces it.
	 */
	private JLbsReportDesigner m_Designer;
	/**
	 * The caller's context for the loaded report, passed back to the listener on every save. When
	 * it is a JLbsCustomReportListEntry, save-as temporarily zeroes its LRef, and loading may copy
	 * its description into the designer.
	 */
	private Object m_RepContext;
	/**
	 * Receives saves, supplies the report name hashed into exchange file IDs, and selects the
	 * saved report for preview. If it is null, saves return false without any message.
	 */
	private ILbsReportCustomizerHostListener m_Listener;
	/**
	 * Resource list ID read by localize; tags 1 to 11 in that list map to the messages and menu
	 * captions below.
	 */
	private static final int RESID = -20009;

	/**
	 * Runs once per class load and registers the custom property editors only when not running
	 * server side, so the property grid uses them for variables, URLs, predefined variables and
	 * filters.
	 */
	static 
	{
		if (!JLbsConstants.isRunningServerSide(null))
		{
			// Only the String property named FieldName of JLbsReportVariable gets the field name
			// editor; other String properties keep their default editor.
			JLbsPropertyEditorRegistry.registerPropertyEditor(String.class, new JLbsFieldNamePropertyEditor(), JLbsReportVariable.class, "FieldName");
			JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsReportVariableList.class, JLbsReportCustVariableListEditor.class);
			JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsReportURLList.class, JLbsReportURLListEditor.class);
			JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsPredefinedReportVariableList.class, JLbsReportCustVariableListEditor.class);
			JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsFilterList.class, JLbsReportCustVariableListEditor.class);

		}
	}

	public JLbsReportCustomizerHost()
	{
		// REPORT_IDBASE is a static in JLbsConstants, so creating any host changes it for all code
		// that reads it.
		JLbsConstants.REPORT_IDBASE = 1000000;
	}

	public JLbsReportCustomizerHost(IClientContext context)
	{
		super(context);
		JLbsConstants.REPORT_IDBASE = 1000000;
		setActiveLang(context);
	}

	/**
	 * Keeps the inherited m_Language unless the user info names a non-empty selected language. The
	 * context must be non-null because it is dereferenced directly.
	 */
	private void setActiveLang(IClientContext context)
	{
		UserInfo userInfo = context.getUserInfo();
		if (userInfo != null && !StringUtil.isEmpty(userInfo.selectedLanguage))
			m_Language=userInfo.selectedLanguage;
	}

	/**
	 * These messages are static and mutable, so localize replaces them for every host in the
	 * process.
	 */
	public static String ms_SaveOnCloseMsg = "The report thas been modified.\nDo you want to save changes before closing?";
	public static String ms_ExportSuccessMsg = "The report definitions has been exported successfully.";
	public static String ms_ImportSuccessMsg = "The report definitions has been imported successfully.";
	public static String ms_ExportFailedMsg = "The report definitions could not be exported!";
	public static String ms_ImportFailedMsg = "The report definitions could not be imported!";
	public static String ms_ExchangeFileErr = "The file content is not valid!";
	public static String ms_SerializationFailed = "The report serialization failed!";

	/**
	 * Each caption is "label~tag" with "-" for separators. The number after the tilde is the tag
	 * that menuActionPerformed switches on, so a tag changed here must be changed in that switch
	 * as well.
	 */
	public static String[] ms_FileMenuCaptions = { "&File~100", "&Save~106", "Save &As~107", "-", "&Import~114", "&Export~115", "-", "&Close~103" };
	public static String[] ms_EditMenuCaptions = { "&Edit~200", "C&ut~201", "&Copy~202", "&Paste~203", "&Delete~204", "-", "Select &All~205", "Clear S&election~206" };
	public static String[] ms_RunMenuCaptions = { "&Run~600", "Report Preview~601" };
	public static String[] ms_HelpMenuCaptions = { "&Help~700", "&About~701" };

	@Override
	public JMenuBar createMainMenu()
	{
		JMenuBar result = new JMenuBar();
		JLbsMainMenu menu = new JLbsMainMenu(ms_FileMenuCaptions);
		menu.setMenuActionListener(this);
		menu.setItemKeyStroke(2, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 2));
		menu.setItemIcon(0, getImageIcon("menusave.png"));
		// Item indexes count from the first entry after the menu title, so 0 is Save. A modifier
		// of 2 is the Ctrl mask, which gives Ctrl+S.
		menu.setItemKeyStroke(0, KeyStroke.getKeyStroke(KeyEvent.VK_S, 2));
		menu.setItemIcon(1, getImageIcon("menusave.png"));
		// 2 | 8 combines the Ctrl and Alt masks, so Save As gets Ctrl+Alt+S.
		menu.setItemKeyStroke(1, KeyStroke.getKeyStroke(KeyEvent.VK_S, 2 | 8));
		result.add(menu);

		menu = new JLbsMainMenu(ms_EditMenuCaptions);
		menu.setMenuActionListener(this);
		menu.setItemIcon(0, getImageIcon("menucut.png"));
		menu.setItemKeyStroke(0, KeyStroke.getKeyStroke(KeyEvent.VK_X, 2));
		menu.setItemIcon(1, getImageIcon("menucopy.png"));
		menu.setItemKeyStroke(1, KeyStroke.getKeyStroke(KeyEvent.VK_C, 2));
		menu.setItemIcon(2, getImageIcon("menupaste.png"));
		menu.setItemKeyStroke(2, KeyStroke.getKeyStroke(KeyEvent.VK_V, 2));
		menu.setItemIcon(3, getImageIcon("menudelete.png"));
		menu.setItemKeyStroke(3, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		// Index 4 is the separator, so 5 is Select All (Ctrl+A) and 6 is Clear Selection (Ctrl+Q).
		menu.setItemKeyStroke(5, KeyStroke.getKeyStroke(KeyEvent.VK_A, 2));
		menu.setItemKeyStroke(6, KeyStroke.getKeyStroke(KeyEvent.VK_Q, 2));
		result.add(menu);

		// The Run menu, and with it Report Preview (tag 601), is offered only when checkSAAS is
		// false.
		if (!JLbsConstants.checkSAAS())
		{
			menu = new JLbsMainMenu(ms_RunMenuCaptions);
			menu.setMenuActionListener(this);
			result.add(menu);
		}

		menu = new JLbsMainMenu(ms_HelpMenuCaptions);
		menu.setMenuActionListener(this);
		result.add(menu);

		return result;
	}

	@Override
	public JComponent createMainPanel()
	{
		JPanel result = new JPanel();
		m_MainPanel = new JPanel();
		m_MainPanel.setLayout(new BorderLayout());
		JTabbedPane propertyGridGroup = new JTabbedPane();

		// Registering this host as the change target lets actionPerformed see events whose source
		// is the grid and mark the report modified.
		m_PropertyGrid = new JLbsReportPropGrid();
		m_PropertyGrid.setBorder(null);
		m_PropertyGrid.setPropertyChanged(this);
		m_PropertyGrid.getColumns().item(0).setColumnWidth(172);
		
		// The active property filter is attached only when a client context exists, as with the
		// constructor that takes one.
		if(m_Context != null)
			m_PropertyGrid.setActivePropertyFilter(this);
		
		propertyGridGroup.add(JLbsReportDesignerConsts.getFieldHolder().ms_PropertyGridCaptions[0], m_PropertyGrid);

		// The width of 220 sets the grid's starting share; the height of 1 leaves the height to
		// the split pane.
		propertyGridGroup.setPreferredSize(new Dimension(220, 1));
		propertyGridGroup.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		result.add(propertyGridGroup, BorderLayout.EAST);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_MainPanel, propertyGridGroup);
		// A weight of 0.8 gives 80 percent of any extra width to the designer side and 20 percent
		// to the property grid.
		splitPane.setResizeWeight(0.8);
		splitPane.setOneTouchExpandable(true);

		return splitPane;
	}

	@Override
	public Component createBottomPanel()
	{
		m_StatusBar = new JLbsStatusBar();
		m_StatusBar.addPanel();
		m_StatusBar.setSize(100, 25);

		return m_StatusBar;
	}

	//----------------------------------------------------------------------------------------------------------------
	//
	//                                              REPORT HANDLING
	//
	//----------------------------------------------------------------------------------------------------------------
	@Override
	protected JLbsReportDesigner createReportDesignerObject()
	{
		// Factory hook; the base createReportDesigner builds a customizer instead of a plain
		// designer.
		return new JLbsReportCustomizer();
	}

	@Override
	protected JLbsReportDesignerWrapper createReportDesignerWrapperObject(JLbsReportDesigner designer) throws Exception
	{
		// Factory hook that wraps the designer's data object; saveReport and canDeleteElement cast
		// getDataObject to JLbsReportDesignerWrapper, so they rely on this.
		return new JLbsReportCustomizerWrapper(designer);
	}

	/**
	 * Adds the adapter to every designer created, so selection, move, resize and section changes
	 * refresh the property grid.
	 */
	protected JLbsReportDesigner createReportDesigner()
	{
		JLbsReportDesigner dsg = super.createReportDesigner();

		if (dsg != null)
			dsg.setDesignerListener(new ReportDesignerAdapter());

		return dsg;
	}

	private void updateAlignButtonStates()
	{
		m_AlignToolbar.updateButtonStates(getActiveReportSelectedComponents());
	}

	@Override
	protected JLbsReportDesigner getActiveReportDesigner()
	{
		return m_Designer;
	}

	// Raporun degerlerinde degisiklik yapildiginda bu degisikligin propertry gride yansimalarini gerceklestirir
	private void refreshPropertyGridValues()
	{
		if (m_PropertyGrid != null)
			m_PropertyGrid.refreshProperties();
	}

	/**
	 * Serializes the layout to XML and hands it to the listener, which returns a response code.
	 * Codes -1, 0 and 1 count as saved: the modified flag is cleared and beforeSaveReport runs.
	 * Code 2 returns false quietly. A null XML or any other code shows the serialization warning.
	 * The method returns true for -1, and also for 0 when preview is set. For example, code 0 from
	 * the Save menu returns false, so the window stays open.
	 */
	private boolean saveReport(JLbsReportDesigner designer, boolean force, boolean preview)
	{
		if (designer != null && m_Listener != null)
		{
			String xml = JLbsReportHelper.layout2XML(designer.getDataObject(), designer);
			if (xml != null)
			{
				// force and preview go straight to the listener; the context object lets it
				// identify which report entry is being saved.
				int resp = m_Listener.saveReport(designer, (JLbsReportDesignerWrapper) designer.getDataObject(), xml, m_RepContext, force, preview);
				switch (resp)
				{
					case -1:
					case 0:
					case 1:
					{
						designer.setModified(false);
						boolean ret = resp == -1;
						if (preview)
						{
							ret = ret || resp == 0;
						}
						// This runs after the modified flag is cleared. If it fills table columns,
						// createAllTableColumns sets modified again, so the report is left marked
						// as modified.
						beforeSaveReport(designer);
						return ret;
					}
					case 2:
					{
						return false;
					}
					default:
						break;
				}
			}
			// Reached when serialization gives null XML or the listener returns a code outside -1
			// to 2.
			ILbsOptionPane.warnError(null, ms_SerializationFailed);
		}

		return false;
	}

	// Automatically creates table columns when requested in the save dialog
	protected void beforeSaveReport(JLbsReportDesigner designer)
	{
		boolean createAllColumns = JLbsCustomReportSaveDlg.getChkCreateAllTables();
		if (createAllColumns)
		{
			createAllTableColumns();
		}
	}

	/**
	 * Refills each section's table column list from the section's contents. The user chooses
	 * first: result 0 clears the existing columns, 2 aborts, and any other answer (or a
	 * non-Integer result) adds to the existing lists. It does nothing when there are no sections,
	 * and otherwise marks the report modified.
	 */
	public void createAllTableColumns()
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer == null)
		{
			return;
		}

		boolean canClear = false;
		JLbsReportSectionList sectionsList = designer.acquireSectionList();
		if (sectionsList != null && !sectionsList.isEmpty())
		{
			Object result = JLbsReportDesignerBase.selectTableColumnOperations(null);
			if (result instanceof Integer)
			{
				int res = ((Integer) result).intValue();
				if (res == 0)
				{
					canClear = true;
				}
				else if (res == 2)
				{
					return;
				}
			}
			for (int i = 0; i < sectionsList.size(); i++)
			{
				JLbsReportSection section = sectionsList.getSection(i);
				JLbsReportSectionColumnList colList = section.getTableDefinition();
				if (canClear)
				{
					colList.clear();
					// Reset together with the cleared columns, so the section's stored Excel print
					// state does not refer to the old columns.
					section.setPrintExcelWithModified(-1);
				}
				JLbsReportHelper.fillSectionColumnList(section, colList);
			}

			designer.setModified(true);
		}//end if
	}

	private boolean saveReportAs(JLbsReportDesigner designer)
	{
		return saveReportAs(designer, false);
	}

	private boolean saveReportAs(JLbsReportDesigner designer, boolean preview)
	{
		if (designer != null && m_Listener != null)
		{
			String xml = JLbsReportHelper.layout2XML(designer.getDataObject(), designer);
			if (xml != null)
			{
				// The entry's LRef is saved and then set to 0, so the listener receives the entry
				// without its layout reference and stores the report as a new one. Only response 2
				// puts the old value back.
				int lRef = m_RepContext instanceof JLbsCustomReportListEntry ? ((JLbsCustomReportListEntry) m_RepContext).LRef : 0;
				if (m_RepContext instanceof JLbsCustomReportListEntry)
				{
					((JLbsCustomReportListEntry) m_RepContext).LRef = 0;
				}
				int resp = m_Listener.saveReport(designer, (JLbsReportDesignerWrapper) designer.getDataObject(), xml, m_RepContext, false, preview);
				switch (resp)
				{
					// Code 0 runs beforeSaveReport and returns true for a preview without clearing
					// the modified flag. Otherwise it falls through, clears the flag and returns
					// false. Codes -1 and 1 skip beforeSaveReport here, unlike in saveReport.
					case 0:
						beforeSaveReport(designer);
						if (preview)
							return true;
					case -1:
					case 1:
					{
						designer.setModified(false);
						return resp == -1;
					}
					case 2:
					{
						// nothing was saved: the entry keeps its layout reference
						if (m_RepContext instanceof JLbsCustomReportListEntry)
							((JLbsCustomReportListEntry) m_RepContext).LRef = lRef;
						return false;
					}
					default:
						break;
				}
			}

			ILbsOptionPane.warnError(null, ms_SerializationFailed);
		}
		return false;
	}

	// verilen dosya acilmaya calisilir ve eger uygun bir dosya ise eger acilabilir
	public boolean loadReportContents(File file, JLbsReportDesigner designer)
	{
		boolean result = false;
		try
		{
			result = super.loadReportContents(file, designer);
			if (result)
				m_MainPanel.add(file.getName(), designer);
		}
		catch (Exception e)
		{
		}

		return result;
	}

	@Override
	public boolean createReportDesignerControl(Object contextObject, String xmlContent, boolean forceReload, JLbsReportFieldInfoArray fields)
	{
		m_RepContext = contextObject;
		m_Designer = createReportDesigner();
		if (m_Designer != null)
		{
			if (m_Designer instanceof ILbsReportCustomizer)
				((ILbsReportCustomizer)m_Designer).setFieldInfoArray(fields);
			try
			{
				if (xmlContent != null)
					JLbsReportHelper.XML2Layout(xmlContent, m_Designer, m_Designer.getDataObject(), forceReload);

				// Predefine edilmis degiskenler icin oncelikle resourceler goruntulenecegi icin yeniden yuklenmesi gerekir
				JLbsReportLayout.fixPredefinedVarResources(m_Designer.getPredefinedVariables());

				ILocalizationServices lclService = JLbsLocalizer.getReportingLocalizationService();
				if (lclService != null)
				{
					JLbsReportDefinition.localizeReportFilters(m_Designer.getUserFilters(), lclService, m_Language, getRepResource());
					JLbsReportDefinition.localizeReportVariables(m_Designer.getPredefinedVariables(), lclService, m_Language, getRepResource());
					JLbsReportDefinition.localizeReportVariables(m_Designer.getUserVariables(), lclService, m_Language, getRepResource());
					JLbsReportDefinition.localizeReportLayout(m_Designer, lclService, m_Language, getRepResource());
				}

				if (m_RepContext instanceof JLbsCustomReportListEntry)
				{
					// The entry's description is copied only when both its name and its
					// description are non-empty.
					if (!(JLbsStringUtil.isEmpty(((JLbsCustomReportListEntry)m_RepContext).getName()) || JLbsStringUtil.isEmpty(((JLbsCustomReportListEntry)m_RepContext).getDescription())))
							m_Designer.set_Description(((JLbsCustomReportListEntry)m_RepContext).getDescription());
				}

				// Ensures at least one section, so an empty or null XML still gives an editable
				// layout.
				if (m_Designer.acquireSectionList().size() == 0)
					m_Designer.createSection();

				m_MainPanel.removeAll();
				m_MainPanel.add(m_Designer, BorderLayout.CENTER);
				m_Designer.setSelectionList(null);
				// Cleared last, so the changes made while loading and localizing do not trigger
				// the save prompt on close.
				m_Designer.setModified(false);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Requires an active designer. The first preview goes through save-as with preview set, then
	 * marks the designer as saved for preview. Later previews save again (forced) only when the
	 * report is modified. After a successful save, the listener selects the last saved report for
	 * display.
	 */
	private void reportPreview(JLbsMainMenu menu, JMenuItem item)
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (!designer.isSavedForPreview())
		{
			if (saveReportAs(designer, true))
			{
				designer.setSavedForPreview(true);
				m_Listener.selectLastSavedReport();
			}
		}
		else
		{
			if (!designer.isModified())
				m_Listener.selectLastSavedReport();
			else
				if (saveReport(designer, true, true))
					m_Listener.selectLastSavedReport();
		}

	}

	@Override
	public void menuActionPerformed(JLbsMainMenu menu, JMenuItem item, int tag)
	{
		// Tags come from the caption strings. Save and Save As call back into tag 103 when they
		// succeed, so closeWindow runs again; because the save usually cleared the modified flag,
		// no second prompt appears.
		switch (tag)
		{
			case 103: // Close
				// The outer listener is told about Close, with the event ID set to the tag, only
				// when closeWindow allows it.
				if (closeWindow())
					if (m_MenuActionListener != null)
						m_MenuActionListener.actionPerformed(new ActionEvent(this, tag, null));
				break;
			case 106: // Save
				if (saveReport(getActiveReportDesigner(), false, false))
					menuActionPerformed(menu, item, 103);
				break;
			case 107: // Save As
				if (saveReportAs(getActiveReportDesigner()))
					menuActionPerformed(menu, item, 103);
				break;
			case 114: // Import
				exchangeReportDefs(true);
				break;
			case 115: // Export
				exchangeReportDefs(false);
				break;
			case 201: // Cut
				// Cut is copy followed by delete; the true argument separates it from a plain
				// Delete, which passes false.
				copyReportComponents();
				deleteReportComponents(true);
				break;
			case 202: // Copy
				copyReportComponents();
				break;
			case 203: // Paste
				pasteReportComponents();
				break;
			case 204: // Delete
				deleteReportComponents(false);
				break;
			case 205: // Select All
				selectAllReportControls();
				break;
			case 206: // Clear Selection
				clearDesignerSelectedComponents();
				break;
			case 601: // Report Preview
				reportPreview(menu, item);
				break;
			case 701: // About
				JLbsAboutDlg dlg = new JLbsAboutDlg();
				dlg.showAbout();
				break;
		}
	}

	/**
	 * The dialog chooses the file, and a null file means the user cancelled. On import, the file
	 * must deserialize to a ReportExchangeInfo whose report ID equals the name hash of the current
	 * report. Otherwise the exchange file error is shown. A dialog result of 0 confirms the chosen
	 * parts. On export, the selected filter and variable lists are serialized with the same ID.
	 */
	private void exchangeReportDefs(boolean imp)
	{
		JLbsCustomReportExchange exchangeDlg = new JLbsCustomReportExchange(imp);
		File excFile = exchangeDlg.getExchangeFile();
		if (excFile != null)
		{
			if (imp)
			{
				try
				{
					byte[] fileContent = JLbsFileUtil.readFile(excFile.getAbsolutePath());
					Object obj = TransportUtil.deserializeObjectPlain(fileContent);
					if (obj instanceof ReportExchangeInfo)
					{
						ReportExchangeInfo exchangeInfo = (ReportExchangeInfo) obj;
						int repID = JLbsReportSaveParams.getNameHash(m_Listener.getReportName());
						if (exchangeInfo.getReportID() == repID)
						{
							JLbsFilterList fltList = exchangeInfo.getFilterList();
							JLbsReportVariableList varList = exchangeInfo.getVariableList();
							// An exchange file with neither list is reported as a failed import
							// instead of opening the options dialog.
							if (fltList != null || varList != null)
							{
								exchangeDlg.setIsFiltExist(fltList != null);
								exchangeDlg.setIsVarExist(varList != null);

								exchangeDlg.setModal(true);
								exchangeDlg.show();

								if (exchangeDlg.getDlgResult() == 0)
								{
									if (exchangeDlg.isFilterExchange())
										importFilterList(fltList, exchangeDlg.isFilterOverwrite());

									if (exchangeDlg.isVariableExchange())
										importVariableList(varList, exchangeDlg.isVariableOverwrite());

									JOptionPane.showMessageDialog(null, ms_ImportSuccessMsg);
								}
							}
							else
								JOptionPane.showMessageDialog(null, ms_ImportFailedMsg);
						}
						else
							JOptionPane.showMessageDialog(null, ms_ExchangeFileErr);
					}
					else
						JOptionPane.showMessageDialog(null, ms_ExchangeFileErr);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, ms_ImportFailedMsg);
				}
			}
			else
			{
				exchangeDlg.setModal(true);
				exchangeDlg.show();

				if (exchangeDlg.getDlgResult() == 0)
				{
					ReportExchangeInfo exchangeInfo = new ReportExchangeInfo();
					exchangeInfo.setReportID(JLbsReportSaveParams.getNameHash(m_Listener.getReportName()));
					if (exchangeDlg.isFilterExchange())
						exchangeInfo.setFilterList(m_Designer.getUserFilters());
					if (exchangeDlg.isVariableExchange())
						exchangeInfo.setVariableList(m_Designer.getUserVariables());

					try
					{
						String path = excFile.getAbsolutePath();
						// A path that does not end in lrexc goes through changeExtension with
						// .lrexc before it is written.
						if (path != null && !path.endsWith("lrexc"))
							path = JLbsFileUtil.changeExtension(path, ".lrexc");
						JLbsFileUtil.write2File(path, TransportUtil.serializeObjectPlain(exchangeInfo));
						JOptionPane.showMessageDialog(null, ms_ExportSuccessMsg);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, ms_ExportFailedMsg);
					}
				}
			}
		}
	}

	/**
	 * Merges imported variables into the designer's user variables by ID and does nothing if that
	 * list is null. When IDs match, overwrite replaces the current variable. Without overwrite, a
	 * variable with the same name is skipped, and one with a different name gets a new ID and is
	 * appended. For example, with current IDs 1,2,3 and imported IDs 2,5, the maximum is 5, so an
	 * imported 2 with a different name becomes 6, and 5 is added unchanged.
	 */
	private void importVariableList(JLbsReportVariableList impVarList, boolean overwrite)
	{
		JLbsReportVariableList currList = m_Designer.getUserVariables();
		if (currList != null)
		{
			int maxid = getMaxVariableId(currList, impVarList);
			for (int i = 0; i < impVarList.size(); i++)
			{
				JLbsReportVariable impVar = (JLbsReportVariable) impVarList.get(i);
				JLbsReportVariable currVar = currList.getReportVariable(impVar.getId());
				if (currVar != null)
				{
					if (overwrite)
					{
						int idx = currList.indexOf(currVar);
						if (idx != -1)
							currList.set(idx, impVar);
					}
					else
					{
						if (!impVar.getName().equals(currVar.getName()))
							try
							{
								impVar.setId(++maxid);
								currList.add(impVar);
							}
							catch (InvalidPropertyValueException e)
							{
								e.printStackTrace();
							}
					}
				}
				else
					currList.add(impVar);
			}
		}
	}

	/**
	 * Returns the highest ID across both lists. The result is 0 when both lists are empty or no ID
	 * is positive, so new IDs start at 1.
	 */
	private int getMaxVariableId(JLbsReportVariableList currList, JLbsReportVariableList impVarList)
	{
		int maxid = 0;
		JLbsReportVariable var;
		for (int i = 0; i < currList.size(); i++)
		{
			var = (JLbsReportVariable) currList.get(i);
			if (var.getId() > maxid)
				maxid = var.getId();
		}
		for (int i = 0; i < impVarList.size(); i++)
		{
			var = (JLbsReportVariable) impVarList.get(i);
			if (var.getId() > maxid)
				maxid = var.getId();
		}
		return maxid;
	}

	/**
	 * Same rule as getMaxVariableId, applied to filter IDs.
	 */
	private int getMaxFilterId(JLbsFilterList currList, JLbsFilterList impFltList)
	{
		int maxid = 0;
		JLbsFilterBase flt;
		for (int i = 0; i < currList.size(); i++)
		{
			flt = currList.get(i);
			if (flt.getId() > maxid)
				maxid = flt.getId();
		}
		for (int i = 0; i < impFltList.size(); i++)
		{
			flt = impFltList.get(i);
			if (flt.getId() > maxid)
				maxid = flt.getId();
		}
		return maxid;
	}

	/**
	 * Same merge rules as importVariableList, with filters matched through getFilterByID and
	 * renumbered past the highest filter ID in both lists.
	 */
	private void importFilterList(JLbsFilterList impFltList, boolean overwrite)
	{
		JLbsFilterList currList = m_Designer.getUserFilters();
		if (currList != null)
		{
			int maxid = getMaxFilterId(currList, impFltList);
			for (int i = 0; i < impFltList.size(); i++)
			{
				JLbsFilterBase impFlt = impFltList.getFilter(i);
				JLbsFilterBase currFlt = currList.getFilterByID(impFlt.getId());
				if (currFlt != null)
				{
					if (overwrite)
					{
						int idx = currList.indexOf(currFlt);
						if (idx != -1)
							currList.set(idx, impFlt);
					}
					else
					{
						if (!impFlt.getName().equals(currFlt.getName()))
							try
							{
								impFlt.setId(++maxid);
								currList.add(impFlt);
							}
							catch (InvalidPropertyValueException e)
							{
								e.printStackTrace();
							}
					}
				}
				else
					currList.add(impFlt);
			}
		}
	}

	/**
	 * Selection and active-section changes rebuild the grid, because the edited object set
	 * changes. Moves, resizes and height changes only refresh the values shown.
	 */
	class ReportDesignerAdapter extends JLbsReportDesignerAdapter
	{
		public void selectionChanged(JLbsReportDesigner sender, ArrayList newSelection)
		{
			updateAlignButtonStates();
			refreshPropertyGrid();
		}

		public void selectedControlsMoved(JLbsReportDesigner sender)
		{
			refreshPropertyGridValues();
		}

		public void selectedControlsResized(JLbsReportDesigner sender)
		{
			refreshPropertyGridValues();
		}

		public void activeSectionChanged(JLbsReportDesigner sender)
		{
			refreshPropertyGrid();
		}

		public void sectionHeightChanged(JLbsReportDesigner sender, JLbsReportSection section)
		{
			refreshPropertyGridValues();
		}

		public void majorPropertyChanged(JLbsReportDesigner sender, String propName)
		{
			// Changes to the Modified property are skipped, because that flag changes on every
			// edit and save and is not a grid value.
			if (!JLbsStringUtil.areEqual(propName, "Modified"))
				refreshPropertyGridValues();
		}

		/**
		 * Type 0 is a control and type 1 is a section. A control is deleted freely unless the
		 * wrapper's confirm flag is set. In that case the dialog decides: any result of 0 or more
		 * stores the always-confirm choice, and only a result of 1 allows the delete. Other
		 * element types use a plain yes/no confirmation.
		 */
		public boolean canDeleteElement(JLbsReportDesigner sender, int elemType, Object obj)
		{
			// element type 0: control, 1: section
			if (elemType == 0)
			{
				// Ask for confirmation on deleting controls
				boolean showConfirm = ((JLbsReportDesignerWrapper)sender.getDataObject()).isConfirmDeletedItems();
				if (elemType == 0 && showConfirm)
				{
					// Wait for confirmation
					JLbsDeleteConfirmDialog dlg = new JLbsDeleteConfirmDialog(JLbsReportDesignerConsts.getFieldHolder().ms_ControlDeleteMessage, showConfirm);
					int res = dlg.showDlg();
					if (res >= 0)
					{
						((JLbsReportDesignerWrapper)sender.getDataObject()).setConfirmDeletedItems(dlg.isAlwaysConfirm());
					}
					return res == 1;
				}

				return true;
			}
			String elemTypeString = elemType == 1 ? //
			JLbsReportDesignerConsts.getFieldHolder().ms_SectionDeleteMessage : //
				JLbsReportDesignerConsts.getFieldHolder().ms_ControlDeleteMessage;
			return ILbsOptionPane.confirm(m_MainPanel, elemTypeString);
		}
	}

	/**
	 * Any event from the property grid marks the active report modified, so closeWindow will offer
	 * to save.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// PropertyGrid uzerindeki islemler sebebiyle gelen bir calisma yapildi
		if (e != null && e.getSource() == m_PropertyGrid)
		{
			JLbsReportDesigner designer = getActiveReportDesigner();
			if (designer != null)
				// Rapor modifie yapilir
				designer.setModified(true);
		}
	}

	public ActionListener getMenuActionListener()
	{
		return m_MenuActionListener;
	}

	public void setMenuActionListener(ActionListener listener)
	{
		this.m_MenuActionListener = listener;
	}

	/**
	 * Notified only when Close is allowed; null means nobody is told.
	 */
	private ActionListener m_MenuActionListener;

	/**
	 * Returns true when the window may close. A modified report prompts Yes/No/Cancel. Yes saves
	 * in preview mode, so response 0 also counts, or closes anyway when the save left the report
	 * unmodified. Response 2 keeps it modified and blocks the close. Cancel blocks the close,
	 * while No or dismissing the prompt closes without saving.
	 */
	@Override
	public boolean closeWindow()
	{
		// closing the form requested by the user
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null && designer.isModified())
		{
			switch (ILbsOptionPane.confirmYNC(null, ms_SaveOnCloseMsg))
			{
				case JOptionPane.YES_OPTION:
				{
					if (saveReport(designer, false, true) || !designer.isModified())
					return true;
					else
						return false;
				}
				case JOptionPane.CANCEL_OPTION:
					return false;
				case JOptionPane.NO_OPTION:
				default:
					break;
			}
		}

		return true;
	}

	public ILbsReportCustomizerHostListener getFormListener()
	{
		return m_Listener;
	}

	public void setFormListener(ILbsReportCustomizerHostListener listener)
	{
		this.m_Listener = listener;
	}

	/**
	 * A null or empty array is a no-op and keeps the current hidden flags. Otherwise every filter
	 * is unhidden first, so only the listed IDs end up hidden. IDs with no matching filter are
	 * ignored, but the whole array is still stored on the list.
	 */
	@Override
	public void filterFilterList(int[] hiddenFilters)
	{
		if (hiddenFilters == null || hiddenFilters.length == 0)
			return;
		if (m_Designer != null)
		{
			JLbsFilterList list = m_Designer.getUserFilters();
			resetAllHiddenFilters(list);
			for (int i = 0; i < hiddenFilters.length; i++)
			{
				JLbsFilterBase filter = (JLbsFilterBase) list.getItemById(hiddenFilters[i]);
				if (filter != null)
				{
					filter.setHiddenFilter(true);
				}
			}
			list.setHiddenFilters(hiddenFilters);
		}
	}

	private void resetAllHiddenFilters(JLbsFilterList list)
	{
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				JLbsFilterBase filter = list.getFilter(i);
				filter.setHiddenFilter(false);
			}
		}
	}

	@Override
	public boolean localize()
	{
		// The base resources are applied first. When this class's list is missing, the method
		// returns false and the English defaults remain. Menus built before this call keep their
		// old captions.
		super.localize();

		JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
		if (list == null)
			return false;
		ms_SaveOnCloseMsg = JLbsLocalizer.getStringDef(list, 1, ms_SaveOnCloseMsg);
		ms_SerializationFailed = JLbsLocalizer.getStringDef(list, 2, ms_SerializationFailed);
		JLbsLocalizer.localizeStringArrayRaw(list.getValueAtTag(3), ms_FileMenuCaptions);
		JLbsLocalizer.localizeStringArrayRaw(list.getValueAtTag(4), ms_EditMenuCaptions);
		JLbsLocalizer.localizeStringArrayRaw(list.getValueAtTag(5), ms_HelpMenuCaptions);
		JLbsLocalizer.localizeStringArrayRaw(list.getValueAtTag(6), ms_RunMenuCaptions);
		ms_ExportFailedMsg = JLbsLocalizer.getStringDef(list, 7, ms_ExportFailedMsg);
		ms_ImportFailedMsg = JLbsLocalizer.getStringDef(list, 8, ms_ImportFailedMsg);
		ms_ExportSuccessMsg = JLbsLocalizer.getStringDef(list, 9, ms_ExportSuccessMsg);
		ms_ImportSuccessMsg = JLbsLocalizer.getStringDef(list, 10, ms_ImportSuccessMsg);
		ms_ExchangeFileErr = JLbsLocalizer.getStringDef(list, 11, ms_ExchangeFileErr);
		return true;

	}

	/**
	 * Applies only while the current designer is a JLbsReportCustomizer. A designer later created
	 * by createReportDesignerControl starts without this filter.
	 */
	@Override
	public void filterFunctions(String[] filteredFunctions, String[] filteredFunctionSets)
	{
		if (m_Designer instanceof JLbsReportCustomizer)
			((JLbsReportCustomizer)m_Designer).setFunctionSetFilter(new FunctionSetFilter(filteredFunctionSets, filteredFunctions));
	}
}
