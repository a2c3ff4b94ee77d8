package com.eltevan.reporting.render.rc;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.groupbox.ILbsButtonGroupListener;
import com.eltevan.controls.groupbox.JLbsButtonStateChangeEvent;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.misc.JLbsReportCustomizeEdit;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.UIHelperUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsReportRunDlg 
	extends JLbsDialog
	implements ActionListener, IReportPageFormatUpdated, ILbsLocalizable, ILbsCustomReportListingListener, ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener, ILbsReportContainerEditListener, ItemListener, TableLayoutConstants, ILbsReportRunLayout {
	
	/**
	 * Each entry is "caption~tag" and entries are separated by "|". Code reads the tag, not the
	 * caption, so captions can be localized freely. The fit-to-page listener treats tags 0 and 1
	 * as the screen and printer outputs, so those tags must keep their meaning.
	 */
	public String m_OutputTypes = "Screen~0|Printer~1|JRD File~2|HTML File~3|PDF File~4|Text File~5|Excel File(XLSX)~6|Dot Matrix~7|E-Mail~8|Pivot~9|Table Report~10";
	public String m_DateSeparators = "/~0|.~1|-~2";
	public String m_OutputStyles = "Normal~0|Label~2|Table~3";
	public String m_FitToPage = "Fit To Page";
	public String m_LblLineTerm = "End of Line";
	public String m_LblTxtEncoding = "Encoding";
	public String m_LblTxtDecimalSep = "DecimalSeperator";
	public String m_LblTxtDateSep = "DateSeperator";
	public String m_OptionsStr = "Options";
	public String m_SplitToFilesStr = "Split to Files";
	public JLbsStringList m_Languages;
	public String m_ResDefault = "Default";
	public String[] m_DotButtonString = {"Settings"};
	private JPanel m_MessageCont;
	private JLbsGroupBox m_PnlOutputType;
	private JLbsGroupBox m_PnlOutputStyle;
	private JLbsRadioButtonGroup m_GrpPaperSettings;
	private JLbsComboBox m_CmbRunAt;
	private JLbsComboBox m_CmbOutputType;
	private JLbsComboBox m_CmbDateSeparator;
	private JLbsComboBox m_CmbOutputStyle;
	private JCheckBox m_CloseDialog;
	private JCheckBox m_OpenDocument;
	private JCheckBox m_SplitToFiles;
	private JCheckBox m_ChkPadToMaxLength;
	private JLbsTextEdit m_TxtDelimitter;
	private JLbsComboBox m_TxtLineTerm; 
	private JLbsComboBox m_TxtEncoding;
	private JLbsComboBox m_TxtDecimalSep;
	
	private JLbsComboBox m_CmbLanguage;
	private JLbsPanel m_GrpTextReportOptions;
	private JPanel m_GeneralPanel;
	private JLbsReportExecParams m_ExecParams;
	private JLbsComboEdit m_CmbCustomize;
	private JButton m_DotMatrixPrefButton;
	private JCheckBox m_ChkFitToPage;
	private boolean m_GeneralReport = false;
	
	private JPanel createGeneralPanel(JLbsReportPreRunParameters execParams, boolean createFilterPanel, JLbsFilterList filterList, JLbsFilterValueInfo[] repFilters)
	{
		// With no parameters, the dialog defaults to its own paper settings instead of the printer
		// settings.
		boolean usePrinterSettings = (execParams != null ? execParams.isUsePrinterSettings() : false);
		
	    JPanel generalPanel = new JPanel();
	    
	    // Columns are two preferred-width groups plus one filling column. Rows are two group rows,
	    // a fixed 4 pixel spacer, a filling filter row and a preferred-height message row.
	    TableLayout generalLayout = new TableLayout(new double[] {PREFERRED, PREFERRED, FILL},
	    		new double[] {PREFERRED, PREFERRED, 4, FILL, PREFERRED});
	    
	    generalLayout.setHGap(10);
	    generalLayout.setVGap(5);
	    generalPanel.setLayout(generalLayout);
	    generalPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
	    // The output type group is built before the paper settings group, so m_CmbOutputType
	    // already exists when the paper settings listener reads it.
	    m_PnlOutputType = createOutputTypeGroup(execParams);
	    JLbsGroupBox grpPaperSettings = createPaperSettingsGroup(usePrinterSettings);
	    JLbsGroupBox grpCustomLayout = null;
	    // General reports get no custom layout group. m_CmbCustomize then stays null, and the cell
	    // at column 0, row 1 stays empty.
	    if(!m_GeneralReport)
	    	grpCustomLayout = createUseCustomLayoutGroup();
	    JLbsGroupBox grpOptions = createOptionsGroup();
	    JLbsGroupBox pnlGrpOutStyle = null;
	    // The output style group exists only for a positive report type. When it is missing,
	    // column 1 of row 1 is left empty.
	    if (execParams != null && execParams.getReportType() > 0)
	    	pnlGrpOutStyle = createOutputStyleComponents(execParams.getReportType());
	    JLbsGroupBox filterPnl = null;
	    if(createFilterPanel)
	    	filterPnl = createFiltersPanel(filterList, repFilters, true);

	    JLbsGroupBox excOptionsGroupBox = createExcelOptionsGroup();
	    m_MessageCont = new JPanel();
	    
	    generalPanel.add(m_PnlOutputType, getLayoutConstraints(0, 0));
	    generalPanel.add(grpPaperSettings, getLayoutConstraints(1, 0));
	    generalPanel.add(grpOptions, getLayoutConstraints(2, 0));
	    
	    if (grpCustomLayout != null) 
	      generalPanel.add(grpCustomLayout, getLayoutConstraints(0, 1));
	   
	    if (pnlGrpOutStyle != null && execParams != null && execParams.getReportType() > 0)
	    	generalPanel.add(pnlGrpOutStyle, getLayoutConstraints(1, 1));

	    generalPanel.add(excOptionsGroupBox, getLayoutConstraints(2, 1));

	    if(createFilterPanel)
	    	generalPanel.add(filterPnl, getLayoutConstraints(0, 3, 2, 3));
	    
	    // The message container spans all three columns in the last row. It is kept in a field so
	    // content can be added after layout.
	    generalPanel.add(m_MessageCont, getLayoutConstraints(0, 4, 2, 4));

	    // The built panel is stored as well as returned, so other members can reach it after
	    // construction.
	    this.m_GeneralPanel = generalPanel;
	    return generalPanel;	
	    
	  }

	  private JLbsGroupBox createOptionsGroup() 
	  {
	    TableLayout optionsGroupLayout = new TableLayout(new double[] { PREFERRED }, new double[] { PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED });
	    optionsGroupLayout.setHGap(5);
	    optionsGroupLayout.setVGap(5);
	    JLbsGroupBox optionsGroup = new JLbsGroupBox();
	    optionsGroup.setBorder(new JLbsGroupBorder());
	    optionsGroup.setText(m_OptionsStr);
	    optionsGroup.setLayout(optionsGroupLayout);
	    m_CloseDialog = new JCheckBox();
	    // Closing the dialog after a run is selected by default.
	    m_CloseDialog.setSelected(true);
	    UIHelperUtil.setCaption(m_CloseDialog, getResStr(47));
	    m_OpenDocument = new JCheckBox();
	    
	    UIHelperUtil.setCaption(m_OpenDocument, getResStr(63));
	    // The open document and split to files check boxes and the text options panel are created
	    // hidden. They still hold rows 2 to 4, so showing them needs no relayout of this group.
	    m_OpenDocument.setVisible(false);

	    m_SplitToFiles = new JCheckBox();
	    UIHelperUtil.setCaption(m_SplitToFiles, m_SplitToFilesStr);
	    m_SplitToFiles.setVisible(false);
	    
	    m_GrpTextReportOptions = createTextOptionsGroup();
	    m_GrpTextReportOptions.setVisible(false);
	    
	    optionsGroup.add(m_CloseDialog, getLayoutConstraints(0, 0));
	    optionsGroup.add(createDateSeparatorPanel(), getLayoutConstraints(0, 1));
	    optionsGroup.add(m_OpenDocument, getLayoutConstraints(0, 2));
	    optionsGroup.add(m_SplitToFiles, getLayoutConstraints(0, 3));
	    optionsGroup.add(m_GrpTextReportOptions, getLayoutConstraints(0, 4));
	    return optionsGroup;
	}

	private JLbsPanel createDateSeparatorPanel() 
	{
		final int decimalMargin = 52;
		JLbsPanel panel = new JLbsPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		JLabel lblTxtDateSep = new JLabel();
		lblTxtDateSep.setText(m_LblTxtDateSep);

		JLbsStringList dateSeparators = new JLbsStringList(m_DateSeparators);
		m_CmbDateSeparator = new JLbsComboBox(dateSeparators);
		m_CmbDateSeparator.setPreferredSize(new Dimension(90, 20));
		
		// The 52 pixel right inset separates the label from the combo. The same constraints object
		// then carries this inset to the combo cell.
		gridBagConstraints.insets = new Insets(0, 0, 0, decimalMargin);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		panel.add(lblTxtDateSep, gridBagConstraints);
		
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		panel.add(m_CmbDateSeparator, gridBagConstraints);
		
		return panel;
	}

	private JLbsGroupBox createPaperSettingsGroup(boolean usePrinterSettings) 
	{
	    // Column 0 is a fixed 20 pixels. Both components span columns 0 and 1, so that column only
	    // sets a minimum width.
	    TableLayout paperSettingsLayout = new TableLayout(new double[] { 20, PREFERRED }, new double[] { PREFERRED, PREFERRED } );	    
	    paperSettingsLayout.setHGap(5);
	    paperSettingsLayout.setVGap(5);
	    
	    JLbsGroupBox paperSettingsGroup = new JLbsGroupBox();
	    paperSettingsGroup.setBorder(new JLbsGroupBorder());
	    paperSettingsGroup.setText(getResStr(6));
	    paperSettingsGroup.setLayout(paperSettingsLayout);

	    m_GrpPaperSettings = new JLbsRadioButtonGroup();
	    m_GrpPaperSettings.setColumnCount(1);
	    // The inner radio group has no caption or border, because the enclosing group box already
	    // shows the title.
	    m_GrpPaperSettings.setText("");
	    m_GrpPaperSettings.addItem(getResStr(7), 1, !usePrinterSettings);
	    m_GrpPaperSettings.addItem(getResStr(8), 2, usePrinterSettings);
	    m_GrpPaperSettings.setBorder(null);
	    // Check "Fit To Page" Check Box
	    m_ChkFitToPage = new JCheckBox();
	    UIHelperUtil.setCaption(m_ChkFitToPage, m_FitToPage);
	    // The check box starts enabled only when printer settings are preselected, matching the
	    // rule the listener applies later. The output type is not checked here, because the
	    // listener runs only on a button change.
	    m_ChkFitToPage.setEnabled(usePrinterSettings);
	    if(!usePrinterSettings)
	    	m_ChkFitToPage.setSelected(false);
	    m_GrpPaperSettings.setButtonGroupListener(new ILbsButtonGroupListener() {
			
			@Override
			public void buttonStateChanged(JLbsButtonStateChangeEvent e) {
				// Fit to page is only possible for screen or printer output with printer settings selected
				 int selTag = m_CmbOutputType.getSelectedItemTag();
				    // Fit to page is allowed only when the output tag is 0 or 1. Any other output
				    // type clears and disables the check box.
				    boolean ok = selTag == 0 || selTag == 1;
					int mask = e.getNewMask();
					// Bit 2 of the mask is the radio item added with tag 2 (the second item, which
					// follows printer settings). For example, mask 2 or 3 keeps ok true, while
					// mask 1 makes it false.
					ok = ok && (mask & 2) == 2;
					if(!ok)
						m_ChkFitToPage.setSelected(false);
					m_ChkFitToPage.setEnabled(ok);
				
			}
		});
	    
	    paperSettingsGroup.add(m_GrpPaperSettings, getLayoutConstraints(0, 0, 1, 0) );
	    
	    paperSettingsGroup.add(m_ChkFitToPage, getLayoutConstraints(0, 1, 1, 1) );
	    
	    return paperSettingsGroup;
	}

	private JLbsGroupBox createUseCustomLayoutGroup() 
	{
	    TableLayout useCustomLayout = new TableLayout(new double[] {PREFERRED}, new double[] {PREFERRED} );
	    useCustomLayout.setHGap(5);
	    useCustomLayout.setVGap(5);
		JLbsGroupBox grpCustomLayout = new JLbsGroupBox();
		grpCustomLayout.setBorder(new  JLbsGroupBorder());
		grpCustomLayout.setText(getResStr(9));
	    grpCustomLayout.setLayout(useCustomLayout);
		JLbsReportCustomizeEdit custEdit = new JLbsReportCustomizeEdit();
		custEdit.setCustEditListener(this);
		m_CmbCustomize = new JLbsComboEdit(custEdit, 1);
		m_CmbCustomize.setPreferredSize(new Dimension(180, 20));
		m_CmbCustomize.setActionListener(this);
	
		grpCustomLayout.add(m_CmbCustomize, getLayoutConstraints(0, 0));
		return grpCustomLayout;
	}

	private JLbsGroupBox createOutputTypeGroup(JLbsReportPreRunParameters execParams) 
	{
		int iOutTypeLabelWidth = 125;
		int iOutputTypeCompWidth = 100;
		int iOutputTypeCompHight = 20;
		
	    TableLayout outputTypesLayout = new TableLayout(new double[] {iOutTypeLabelWidth, PREFERRED}, new double[] {20, 20, 20} );	    
	    outputTypesLayout.setHGap(5);
	    outputTypesLayout.setVGap(5);
	    
	    JLbsGroupBox outputTypeGroup = new JLbsGroupBox();
	    outputTypeGroup.setBorder(new JLbsGroupBorder());
	    outputTypeGroup.setText(getResStr(5));
	    outputTypeGroup.setLayout(outputTypesLayout);
		
		JLbsStringList outputTypes = new JLbsStringList(m_OutputTypes);
		m_CmbOutputType = new JLbsComboBox(outputTypes);
		m_CmbOutputType.setPreferredSize(new Dimension(iOutputTypeCompWidth, iOutputTypeCompHight ));
		m_CmbOutputType.addItemListener(new CmbOutputTypeListener());
		JLbsStringList runAtStringList = new JLbsStringList();
		runAtStringList.add(getResStr(50), 1);
		runAtStringList.add(getResStr(49), 2);
		m_CmbRunAt = new JLbsComboBox(runAtStringList);
		m_CmbRunAt.setPreferredSize(new Dimension(iOutputTypeCompWidth, iOutputTypeCompHight ));
		
		boolean allowTimeTab = true;
		// The run-at listener disables the time tab when there are no parameters or when either
		// source marks the report as a WF report.
		if (execParams == null || execParams.isWFReport() || isWFReport())
		{
			allowTimeTab = false;
		}
		
	    m_CmbRunAt.addItemListener(new CmbRunAtListener(allowTimeTab));
		m_DotMatrixPrefButton = createButton(m_DotButtonString[0], "DotPref");
		//to decrease height of button
		Font oldFont = m_DotMatrixPrefButton.getFont();
		// The style is kept and the size is forced to 8 points, so the settings button fits the 20
		// pixel row beside the output type combo.
		Font newFont = new Font(oldFont.getName(), oldFont.getStyle(), 8);		
		m_DotMatrixPrefButton.setFont(newFont);
		// The dot matrix settings button starts hidden.
		m_DotMatrixPrefButton.setVisible(false);
		
		m_CmbLanguage = new JLbsComboBox(m_Languages);
		m_CmbLanguage.setPreferredSize(new Dimension(iOutputTypeCompWidth, iOutputTypeCompHight ));
		// This reads the m_ExecParams field, not the execParams argument. When the field is null,
		// an empty prefix is passed to the language lookup.
		String language = (m_ExecParams != null) ? m_ExecParams.getLanguage() : ""; 
		m_CmbLanguage.setSelectedItemTag(JLbsCultureInfoBase.getLanguageTagOfPrefix(language));
		
		outputTypeGroup.add(m_CmbOutputType, getLayoutConstraints(0, 0));
		outputTypeGroup.add(m_DotMatrixPrefButton, getLayoutConstraints(1, 0));
		outputTypeGroup.add(m_CmbRunAt, getLayoutConstraints(0, 1));
		outputTypeGroup.add(m_CmbLanguage, getLayoutConstraints(0, 2));
		
	    return outputTypeGroup;
	}

	private JLbsPanel createTextOptionsGroup() 
	{
		JLbsPanel txtGroup = new JLbsPanel();

		txtGroup.setLayout(new GridBagLayout());
		GridBagConstraints grpTextConst = new GridBagConstraints();
		
		m_TxtDelimitter = new JLbsTextEdit();
		// At most two characters can be typed as the delimiter.
		m_TxtDelimitter.setTextLimit(2);

		String delimitter = ",";
		// Every link in the chain is null-checked. If any is missing, the delimiter stays ",".
		if (m_ExecParams != null && m_ExecParams.getCtxParams() != null && m_ExecParams.getCtxParams().TextReportOptions != null)
			delimitter = String.valueOf(m_ExecParams.getCtxParams().TextReportOptions.Delimitter);
		
		m_TxtDelimitter.setText(delimitter);
		JLabel lblDelimitter = new JLabel();
		lblDelimitter.setText(getResStr(39));
		m_ChkPadToMaxLength = new JCheckBox();
		m_ChkPadToMaxLength.setText(getResStr(40));
		
	    ///////////////////////////
		// LINE TERMINATOR
	    //////////////////////////
		JLabel lblLineTerm = new JLabel();
		lblLineTerm.setText(m_LblLineTerm);

		// The line terminator items are added without explicit tags, unlike the encoding and
		// decimal separator lists.
		JLbsStringList LT = new JLbsStringList();
		LT.add("LF");
		LT.add("CR");
		LT.add("CR+LF");
		
		m_TxtLineTerm = new JLbsComboBox(LT);
	    
	    ///////////////////////////
		// ENCODING
	    //////////////////////////
		JLabel lblTxtEncoding = new JLabel();
		lblTxtEncoding.setText(m_LblTxtEncoding);

		JLbsStringList encodingList = new JLbsStringList();
		encodingList.add("UTF-8", 0);
		encodingList.add("ANSI", 1);
		encodingList.add("Unicode", 2);
		
		m_TxtEncoding = new JLbsComboBox(encodingList);
		
	    ///////////////////////////
		// DECIMAL SEPERATOR
	    //////////////////////////
		JLabel lblTxtDecSep = new JLabel();
		lblTxtDecSep.setText(m_LblTxtDecimalSep);

		JLbsStringList decimalSepList = new JLbsStringList();
		// Tag 0 stands for the default decimal separator. Tags 1 and 2 select "." and ","
		// explicitly.
		decimalSepList.add(m_ResDefault, 0);
		decimalSepList.add(".", 1);
		decimalSepList.add(",", 2);
		
		m_TxtDecimalSep = new JLbsComboBox(decimalSepList);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 0;
		txtGroup.add(lblDelimitter, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridx = 1;
		grpTextConst.gridy = 0;
		txtGroup.add(m_TxtDelimitter, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 0;
		// The pad check box spans three columns, so gridwidth must be reset to 1 before the next
		// label. The constraints object is reused for every cell.
		grpTextConst.gridwidth = 3;
		txtGroup.add(m_ChkPadToMaxLength, grpTextConst);
		
		// These insets stay on the shared constraints for all later rows, giving the line
		// terminator, encoding and decimal rows 2 pixels above and below.
		grpTextConst.insets = new Insets(2, 0, 2, 0);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 1;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 1;
		txtGroup.add(lblLineTerm, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		// Combos start at column 2 and span two columns, so they line up under the pad check box
		// rather than the delimiter field.
		grpTextConst.gridwidth = 2;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 1;
		txtGroup.add(m_TxtLineTerm, grpTextConst);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 1;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 2;
		txtGroup.add(lblTxtEncoding, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 2;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 2;
		txtGroup.add(m_TxtEncoding, grpTextConst);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 1;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 3;
		txtGroup.add(lblTxtDecSep, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 2;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 3;
		txtGroup.add(m_TxtDecimalSep, grpTextConst);
		
		return txtGroup;
	}

	private JLbsGroupBox createOutputStyleComponents(int repType) 
	{
		JLbsGroupBox grpBox = new JLbsGroupBox();
		grpBox.setBorder(new JLbsGroupBorder());
		grpBox.setLayout(new FlowLayout());
		grpBox.setText(getResStr(29));
		
		JLabel lblOutputStyle = new JLabel();
		lblOutputStyle.setText(getResStr(29));
		
		m_CmbOutputStyle = new JLbsComboBox(new JLbsStringList(m_OutputStyles));
		
		// Types -1, 0 and 1 all select the Normal style (tag 0). Types 2 and 3 match the Label and
		// Table tags directly and lock the combo. Any other type leaves the combo's default
		// selection and keeps it editable.
		switch(repType)
		{
		case -1:
		case 0:
		case 1:
			m_CmbOutputStyle.setSelectedItemTag(0);
			break;
		// label and table styles are fixed by the report type
		case 2:
		case 3:
			m_CmbOutputStyle.setSelectedItemTag(repType);
			m_CmbOutputStyle.setEnabled(false);
			break;
		default:
			break;
		}
		// The listener is attached after the initial selection, so setting the preset tag does not
		// fire this dialog's action handler.
		m_CmbOutputStyle.addActionListener(this);
		
		grpBox.add(lblOutputStyle);
		grpBox.add(m_CmbOutputStyle);
		// The group is kept in a field so later code can reach it after creation.
		m_PnlOutputStyle = grpBox;
		return grpBox;
	}

}
