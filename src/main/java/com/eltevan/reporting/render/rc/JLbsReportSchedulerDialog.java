/*
 * Swing panel that edits the schedule of a report alert: a start date and time, active and
 * run-once flags, a recurrence template with its parameter editors, an end criterion and an
 * optional server folder. fillFields copies data between a JLbsReportingAlertDef and the controls
 * in both directions. Control listeners enable or disable groups, rebuild the readable recurrence
 * text through generatePattern and refresh a preview of up to ten coming run times through
 * setFirstExecutionTime. A tag-to-component map ties each numbered placeholder in a template to
 * its editor. Construction builds the controls, fills that map, loads data and attaches listeners
 * last, with m_Initializing set throughout.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.als.AlertServiceHelper;
import com.eltevan.als.JLbsRecurrenceRuleDef;
import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsRadioButton;
import com.eltevan.controls.datedit.JLbsDateEdit;
import com.eltevan.controls.datedit.JLbsDateEditWithCalendar;
import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.controls.datedit.JLbsTimeEdit;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.patterns.PatternMatch;
import com.eltevan.patterns.PatternMatches;
import com.eltevan.patterns.PatternProcessor;
import com.eltevan.patterns.PatternSubstitution;
import com.eltevan.patterns.PatternSubstitutions;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.services.util.LibsHelper;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.ObjectUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * ILbsReportContainerEditListener lets the server folder dialog opened by selectServerFolder
 * report back through pathSelected and containerCleared.
 */
public class JLbsReportSchedulerDialog extends JPanel implements
		TableLayoutConstants, ILbsReportContainerEditListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Shorthand for the TableLayout size markers used in every layout array below.
	 */
	private static final double PREFERRED = TableLayout.PREFERRED;
	private static final double FILL = TableLayout.FILL;
	/**
	 * Lower bound in pixels on the height returned by getPrefSizeByChars.
	 */
	private static final int MINEDITHEIGHT = 22;
	/**
	 * Localization list and group IDs: SUBSLIST supplies both editor labels and placeholder
	 * substitutions, PATTERN_LIST the recurrence templates and DAYS_COMBO_RESID the weekday items.
	 */
	public static final int PANE_RESID = 90100;
	public static final int SUBSLIST = 90215;
	public static final int PATTERN_LIST = 90124;
	public static final int DAYS_COMBO_RESID = 90125;
	public static final int MESSAGES = 90120;

	/**
	 * Direction flags for fillFields: 0 loads the def into the controls, 1 writes the controls
	 * into the def.
	 */
	private static final int MODE_DB_TO_INTERFACE = 0;
	private static final int MODE_INTERFACE_TO_DB = 1;

	/**
	 * Termination codes written to and read from the recurrence rule def; setEndCriteriaGroupState
	 * switches on them and the preview loop compares against the end-date code.
	 */
	public static final int TERMINATIONMETHOD_INFINITE = 0;
	public static final int TERMINATIONMETHOD_USE_RECURRENCE_COUNT = 1;
	public static final int TERMINATIONMETHOD_USE_END_DATE = 2;

	private transient static final LbsConsole ms_Logger = LbsConsole.getLogger("LbsReporting.JLbsReportSchedulerDialog");

	/**
	 * Used for localization lookups, loading the regex library, opening the folder dialog and
	 * asking for next scheduled times.
	 */
	private IClientContext m_Context;
	/**
	 * The def being edited; getAlertDef and setFirstExecutionTime write the controls back into
	 * this same object.
	 */
	private JLbsReportingAlertDef m_AlertDef;
	private JLbsPanel m_TimePanel;
	private JLbsLabel m_LblStartDate;
	private JLbsDateEditWithCalendar m_DateEditStartDate;
	private JLbsTimeEdit m_TimeEdtStartTime;
	private JLbsCheckBox m_ChkRunOneTime;
	private JLbsCheckBox m_ChkActive;
	private JLbsCheckBox m_ChSelectServerFile;
	private JLbsGroupBox m_GrpRecurrenceRule;
	private JLbsComboBox m_CmbBoxRecurrenceTemplate;
	private JLbsTextEdit m_TxtEdtSelectedRecurrenceTemplate;

	private JLbsLabel m_LblYear;
	private JLbsNumericEdit m_NumEdtYear;
	private JLbsLabel m_LblMonth;
	private JLbsNumericEdit m_NumEdtMonth;
	private JLbsLabel m_LblWeek;
	private JLbsNumericEdit m_NumEdtWeek;
	private JLbsLabel m_LblDay;
	private JLbsNumericEdit m_NumEdtDay;
	private JLbsComboBox m_CmbBoxWeekDay;
	private JLbsLabel m_LblTime;
	private JLbsTimeEdit m_TimeEdtTime;

	private JLbsGroupBox m_GrpFirst10ExecTimes;
	private JTextArea m_TxtAreaFirst10ExecTimes;

	private JLbsGroupBox m_GrpEndCriteria;
	private JLbsRadioButton m_RadioButtonEndCriteria0;
	private JLbsRadioButton m_RadioButtonEndCriteria1;
	private JLbsNumericEdit m_NumEdtRecurrenceCount;
	private JLbsRadioButton m_RadioButtonEndCriteria2;
	private JLbsDateEditWithCalendar m_DateEditFinishDate;
	private JLbsTimeEdit m_TimeEdtFinishTime;
	
	/**
	 * m_SelectedServerPath is set by pathSelected and setSelectedServerPath and set to null by
	 * containerCleared.
	 */
	private JLbsTextEdit m_TxtServerFolderPath;
	private JLbsLabel m_LblServerFolderPath;
	private JLbsGroupBox m_GrpFileSelection;
	private JLbsButton m_FolderSelect;
	private String m_SelectedServerPath;

	/**
	 * Keys are Integer tags (autoboxed from int) and values are JComponents; comboItemSelected
	 * casts every lookup, so the map must be filled before it runs.
	 */
	private HashMap m_TagToComponentMap = new HashMap();
	/**
	 * True only while the constructor runs; setFirstExecutionTime then skips writing the controls
	 * into m_AlertDef.
	 */
	private boolean m_Initializing;
	/**
	 * Last end criterion applied; -1 before the first call, a value that matches no case in
	 * setEndCriteriaGroupState.
	 */
	private int m_LastSelectedEndCriteriaRadioButton;

	/**
	 * Display form of each template with placeholders replaced by localized text, stored under the
	 * same index and tag as in m_patternList.
	 */
	private JLbsStringList m_comboContent;
	private JLbsStringList m_patternList;
	/**
	 * Stored into the rule def; taken from a placeholder flagged "1" or, failing that, one less
	 * than the smallest placeholder tag.
	 */
	private int m_DelimiterIDX;
	/**
	 * Substitutions from SUBSLIST, each mapping a tag's string form to its localized text.
	 */
	private PatternSubstitutions m_subs;
	/**
	 * Tag of the last chosen template; setRecurrenceRuleGroupState replays it when the groups are
	 * re-enabled.
	 */
	int m_lastSelectedItem;
	private String m_patternSubstituted;
	String m_patternSelected;
	/**
	 * When true, comboItemSelected keeps the values in the parameter editors and regenerates text
	 * and preview instead of resetting them.
	 */
	boolean m_DoNotClearRecurrenceVars = false;

	// label tags are the tags of their value components plus 10
	private void initializeTagToComponentMap() {
		m_TagToComponentMap.put(11, m_LblYear);
		m_TagToComponentMap.put(1, m_NumEdtYear);
		m_TagToComponentMap.put(12, m_LblMonth);
		m_TagToComponentMap.put(2, m_NumEdtMonth);
		m_TagToComponentMap.put(13, m_LblWeek);
		m_TagToComponentMap.put(3, m_NumEdtWeek);
		m_TagToComponentMap.put(14, m_LblDay);
		m_TagToComponentMap.put(4, m_NumEdtDay);
		m_TagToComponentMap.put(5, m_CmbBoxWeekDay);
		m_TagToComponentMap.put(18, m_LblTime);
		m_TagToComponentMap.put(8, m_TimeEdtTime);
	}

	/**
	 * Starts from an empty JLbsReportingAlertDef.
	 */
	public JLbsReportSchedulerDialog(IClientContext context) {
		this(context, new JLbsReportingAlertDef());
	}

	public JLbsReportSchedulerDialog(IClientContext context,
			JLbsReportingAlertDef alertdef) {

		// Set first so preview refreshes fired during setup do not write half-built controls into
		// the def.
		this.m_Initializing = true;
		this.m_Context = context;

		if (alertdef == null)
			alertdef = new JLbsReportingAlertDef();
		this.m_AlertDef = alertdef;
		

		// Column 0 and row 0 are a 6-pixel margin; the remaining rows hold the active flag, start
		// time, recurrence, end criteria and file selection.
		double size[][] = {
				{ 6, PREFERRED },
				{ 6, PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED } };

		TableLayout tableLayout = new TableLayout(size);
		tableLayout.setHGap(3);
		tableLayout.setVGap(3);

		this.setLayout(tableLayout);
		m_LblStartDate = new JLbsLabel(getRes(PANE_RESID,46));
		JLbsDateEdit dateEdit = new JLbsDateEdit();
		// Index 5 is the format used when JLbsReportingParams has no culture.
		int dFormat = 5; 
		if(JLbsReportingParams.getCulture() != null)
			dFormat = JLbsReportingParams.getCulture().getDefaultDateFormatIndex();
		dateEdit.setCultureInfo(JLbsReportingParams.getCulture());
		dateEdit.setDateFormat(dFormat);
		dateEdit.setDisplayFormat(dFormat);
		m_DateEditStartDate = new JLbsDateEditWithCalendar(dateEdit);
		m_TimeEdtStartTime = new JLbsTimeEdit();
		m_TimeEdtStartTime.setTimeFormatEx(22, false);
		m_ChkActive = new JLbsCheckBox(getRes(PANE_RESID,48), false);
		JLbsPanel activePanel = new JLbsPanel();
		TableLayout innerLayout = new TableLayout(new double[] { PREFERRED },
				new double[] { PREFERRED });
		innerLayout.setHGap(3);
		innerLayout.setVGap(3);
		activePanel.setLayout(innerLayout);
		activePanel.add(m_ChkActive, new TableLayoutConstraints(0, 0));
		m_ChkRunOneTime = new JLbsCheckBox(getRes(PANE_RESID,47), false);
		
		m_TimePanel = new JLbsPanel();
		TableLayout timeLayout = new TableLayout(new double[] { PREFERRED,
				PREFERRED, PREFERRED, PREFERRED }, new double[] { PREFERRED });
		timeLayout.setHGap(3);
		timeLayout.setVGap(3);
		m_TimePanel.setLayout(timeLayout);
		m_TimePanel.add(m_LblStartDate, new TableLayoutConstraints(0, 0));
		m_TimePanel.add(m_DateEditStartDate, new TableLayoutConstraints(1, 0));
		m_TimePanel.add(m_TimeEdtStartTime, new TableLayoutConstraints(2, 0));
		m_TimePanel.add(m_ChkRunOneTime, new TableLayoutConstraints(3, 0));

		this.add(activePanel, new TableLayoutConstraints(1, 1));
		this.add(m_TimePanel, new TableLayoutConstraints(1, 2));

		m_GrpRecurrenceRule = createRecurrenceGroupBox();
		this.add(m_GrpRecurrenceRule, new TableLayoutConstraints(1, 3));

		m_GrpEndCriteria = createEndCriteriaGroupBox();
		this.add(m_GrpEndCriteria, new TableLayoutConstraints(1, 4));
		
		m_GrpFileSelection = createFileSelectionGroupBox();
		this.add(m_GrpFileSelection, new TableLayoutConstraints(1,5));

		// The map needs the editors built by the group box methods, and initTimingPage needs the
		// map.
		initializeTagToComponentMap();
		initTimingPage(m_Context, alertdef);
		// From here on, preview refreshes also copy the controls into m_AlertDef.
		this.m_Initializing = false;
	}

	/**
	 * Builds the template combo, the read-only substituted text, labelled editors for year, month,
	 * week, day, weekday and time, and the preview box for the next run times.
	 */
	private JLbsGroupBox createRecurrenceGroupBox() {
		JLbsGroupBox grpRecurrenceRule = new JLbsGroupBox();
		grpRecurrenceRule.setText(getRes(PANE_RESID,49));
		grpRecurrenceRule.setBorder(new JLbsGroupBorder());
		TableLayout tableLayout = new TableLayout(new double[] { 60, PREFERRED,
				PREFERRED, PREFERRED, FILL }, new double[] { PREFERRED,
				PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED,
				PREFERRED, FILL });
		tableLayout.setHGap(3);
		tableLayout.setVGap(3);
		grpRecurrenceRule.setLayout(tableLayout);
		// The combo first shows the raw templates; fillFields replaces its items with
		// m_comboContent.
		JLbsStringList templates = m_Context.getLocalizationService().getList(
				PATTERN_LIST);
		m_CmbBoxRecurrenceTemplate = new JLbsComboBox(templates);
		m_CmbBoxRecurrenceTemplate.setPreferredSize(new Dimension(285, 20));
		m_TxtEdtSelectedRecurrenceTemplate = new JLbsTextEdit();
		m_TxtEdtSelectedRecurrenceTemplate.setPreferredSize(new Dimension(285,
				20));
		m_TxtEdtSelectedRecurrenceTemplate.setEditable(false);
		m_LblYear = new JLbsLabel(getRes(SUBSLIST, 1));
		m_NumEdtYear = new JLbsNumericEdit();
		// Each numeric editor is sized to about four characters through getPrefSizeByChars.
		m_NumEdtYear
				.setPreferredSize(getPrefSizeByChars(m_NumEdtYear, 4));
		m_LblMonth = new JLbsLabel(getRes(SUBSLIST, 2));
		m_NumEdtMonth = new JLbsNumericEdit();
		m_NumEdtMonth.setPreferredSize(getPrefSizeByChars(m_NumEdtMonth,
				4));
		m_LblWeek = new JLbsLabel(getRes(SUBSLIST, 3));
		m_NumEdtWeek = new JLbsNumericEdit();
		m_NumEdtWeek.setPreferredSize(getPrefSizeByChars(m_NumEdtWeek, 4));
		m_LblDay = new JLbsLabel(getRes(SUBSLIST, 4));
		m_NumEdtDay = new JLbsNumericEdit();
		m_NumEdtDay.setPreferredSize(getPrefSizeByChars(m_NumEdtDay, 4));
		m_CmbBoxWeekDay = new JLbsComboBox(m_Context.getLocalizationService()
				.getList(DAYS_COMBO_RESID));
		// The day count and the weekday combo share one grid cell.
		JLbsPanel innerPanel = new JLbsPanel();
		TableLayout innerLayout = new TableLayout(new double[] { PREFERRED,
				PREFERRED }, new double[] { PREFERRED });
		innerLayout.setHGap(3);
		innerLayout.setVGap(3);
		innerPanel.setLayout(innerLayout);
		innerPanel.add(m_NumEdtDay, new TableLayoutConstraints(0, 0));
		innerPanel.add(m_CmbBoxWeekDay, new TableLayoutConstraints(1, 0));
		m_LblTime = new JLbsLabel(getRes(SUBSLIST, 8));
		m_TimeEdtTime = new JLbsTimeEdit();
		m_TimeEdtTime.setTimeFormatEx(22, false);

		// Holds the read-only text area that setFirstExecutionTime fills with up to ten run times.
		m_GrpFirst10ExecTimes = new JLbsGroupBox();
		m_GrpFirst10ExecTimes.setBorder(new JLbsGroupBorder());
		m_GrpFirst10ExecTimes.setText(getRes(PANE_RESID,54));
		TableLayout groupInnerLayout = new TableLayout(new double[] { FILL },
				new double[] { FILL });
		groupInnerLayout.setHGap(2);
		groupInnerLayout.setVGap(2);
		m_GrpFirst10ExecTimes.setLayout(groupInnerLayout);
		m_GrpFirst10ExecTimes.setPreferredSize(new Dimension(135, 170));
		m_TxtAreaFirst10ExecTimes = new JTextArea();
		m_TxtAreaFirst10ExecTimes.setEditable(false);

		m_GrpFirst10ExecTimes.add(m_TxtAreaFirst10ExecTimes,
				new TableLayoutConstraints(0, 0));

		grpRecurrenceRule.add(m_CmbBoxRecurrenceTemplate,
				new TableLayoutConstraints(0, 0, 1, 0));
		grpRecurrenceRule.add(m_TxtEdtSelectedRecurrenceTemplate,
				new TableLayoutConstraints(0, 1, 1, 1));
		grpRecurrenceRule.add(m_LblYear, new TableLayoutConstraints(0, 2, 0, 2,
				4, 2));
		grpRecurrenceRule.add(m_NumEdtYear, new TableLayoutConstraints(1, 2, 2,
				2, 4, 2));
		grpRecurrenceRule.add(m_LblMonth, new TableLayoutConstraints(0, 3, 0, 3,
				4, 2));
		grpRecurrenceRule.add(m_NumEdtMonth, new TableLayoutConstraints(1, 3, 2,
				3, 4, 2));
		grpRecurrenceRule.add(m_LblWeek, new TableLayoutConstraints(0, 4, 0, 4,
				4, 2));
		grpRecurrenceRule.add(m_NumEdtWeek, new TableLayoutConstraints(1, 4, 2,
				4, 4, 2));
		grpRecurrenceRule.add(m_LblDay, new TableLayoutConstraints(0, 5, 0, 5,
				4, 2));
		grpRecurrenceRule.add(innerPanel, new TableLayoutConstraints(1, 5, 1,
				5, 4, 2));
		grpRecurrenceRule.add(m_LblTime, new TableLayoutConstraints(0, 6, 0, 6,
				4, 2));
		grpRecurrenceRule.add(m_TimeEdtTime, new TableLayoutConstraints(1, 6,
				1, 6, 4, 2));
		// The preview box spans column 2 from row 0 to row 7, beside all the parameter rows.
		grpRecurrenceRule.add(m_GrpFirst10ExecTimes,
				new TableLayoutConstraints(2, 0, 2, 7,
						4, 0));
		
		return grpRecurrenceRule;
	}
	
	/**
	 * Stores the group in m_GrpFileSelection itself as well as returning it, so the constructor's
	 * assignment sets the same object.
	 */
	private JLbsGroupBox createFileSelectionGroupBox() {
		m_GrpFileSelection = new JLbsGroupBox();
		m_GrpFileSelection.setText(getRes(PANE_RESID,91));
		m_GrpFileSelection.setBorder(new JLbsGroupBorder());
		TableLayout tableLayout = new TableLayout(new double[] { PREFERRED,
				PREFERRED,PREFERRED }, new double[] { PREFERRED,
				PREFERRED, PREFERRED });
		tableLayout.setHGap(3);
		tableLayout.setVGap(3);
		m_GrpFileSelection.setLayout(tableLayout);

		m_ChSelectServerFile = new JLbsCheckBox(getRes(PANE_RESID,48), false);
		m_GrpFileSelection.add(m_ChSelectServerFile, 
				new TableLayoutConstraints(0,0));
		m_ChSelectServerFile.setSelected(false);
		//the select folder button
		m_FolderSelect = new JLbsButton();
		// Clicking opens the server folder dialog through selectServerFolder.
		m_FolderSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectServerFolder(this, m_Context);
			}
		});

		m_FolderSelect.setPreferredSize(new Dimension(70, 20));
		m_FolderSelect.setText(getRes(PANE_RESID,11));
		// The button and path field stay disabled until the server-file checkbox is ticked.
		m_FolderSelect.setEnabled(false);
		m_TxtServerFolderPath = new JLbsTextEdit();
		m_TxtServerFolderPath.setPreferredSize(new Dimension(285, 20));
		m_TxtServerFolderPath.setEditable(false);
		m_TxtServerFolderPath.setEnabled(false);
		
		m_GrpFileSelection.add(m_TxtServerFolderPath, 
				new TableLayoutConstraints(0,1));
		m_GrpFileSelection.add(m_FolderSelect, 
				new TableLayoutConstraints(1,1));

		return m_GrpFileSelection;
	}

	/**
	 * Opens a JLbsReportServerFolderDialog seeded with the current path and registers this panel
	 * as its listener, so the choice arrives in pathSelected; any exception is printed and the
	 * method still returns true.
	 */
	public boolean selectServerFolder(Object sourceListener, IClientContext context) {
		try {
			JLbsReportServerFolderDialog dialog = new JLbsReportServerFolderDialog(m_Context, m_SelectedServerPath);
			dialog.setContainerPathListener(this);
			dialog.showContainer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Builds three radio buttons (infinite, count, end date) with the count editor beside the
	 * second and the finish date and time beside the third.
	 */
	private JLbsGroupBox createEndCriteriaGroupBox() {
		JLbsGroupBox grpEndCriteria = new JLbsGroupBox();
		grpEndCriteria.setText(getRes(PANE_RESID,53));
		grpEndCriteria.setBorder(new JLbsGroupBorder());
		TableLayout tableLayout = new TableLayout(new double[] { PREFERRED,
				PREFERRED, PREFERRED }, new double[] { PREFERRED, PREFERRED,
				PREFERRED });
		tableLayout.setHGap(3);
		tableLayout.setVGap(3);
		grpEndCriteria.setLayout(tableLayout);

		m_RadioButtonEndCriteria0 = new JLbsRadioButton(getRes(PANE_RESID,52),
				true);
		m_RadioButtonEndCriteria1 = new JLbsRadioButton(getRes(PANE_RESID,50),
				false);
		m_NumEdtRecurrenceCount = new JLbsNumericEdit();
		m_RadioButtonEndCriteria2 = new JLbsRadioButton(getRes(PANE_RESID,51),
				false);
		JLbsDateEdit dateEdit = new JLbsDateEdit();
		int dFormat = 5;
		if(JLbsReportingParams.getCulture() != null)
			dFormat = JLbsReportingParams.getCulture().getDefaultDateFormatIndex(); 
		dateEdit.setCultureInfo(JLbsReportingParams.getCulture());
		dateEdit.setDateFormat(dFormat);
		dateEdit.setDisplayFormat(dFormat);
		m_DateEditFinishDate = new JLbsDateEditWithCalendar(dateEdit);
		m_TimeEdtFinishTime = new JLbsTimeEdit();
		m_TimeEdtFinishTime.setTimeFormatEx(22, false);

		// The ButtonGroup keeps at most one of the three radios selected.
		ButtonGroup group = new ButtonGroup();
		group.add(m_RadioButtonEndCriteria0);
		group.add(m_RadioButtonEndCriteria1);
		group.add(m_RadioButtonEndCriteria2);

		grpEndCriteria.add(m_RadioButtonEndCriteria0,
				new TableLayoutConstraints(0, 0));
		grpEndCriteria.add(m_RadioButtonEndCriteria1,
				new TableLayoutConstraints(0, 1));
		grpEndCriteria.add(m_NumEdtRecurrenceCount, new TableLayoutConstraints(
				1, 1));
		grpEndCriteria.add(m_RadioButtonEndCriteria2,
				new TableLayoutConstraints(0, 2));
		grpEndCriteria.add(m_DateEditFinishDate, new TableLayoutConstraints(1,
				2));
		grpEndCriteria.add(m_TimeEdtFinishTime, new TableLayoutConstraints(2, 2));
		return grpEndCriteria;
	}

	/**
	 * Looks up one localized string by group ID and tag.
	 */
	private String getRes(int resID, int tag) {
		return m_Context.getLocalizationService().getItem(resID, tag);
	}
	
	
	
	/**
	 * Width is the width of "A" times nChars plus 10; height is the largest of the text height,
	 * the component height plus 5 and MINEDITHEIGHT.
	 */
	public static Dimension getPrefSizeByChars ( JComponent component , int nChars )
    {
        Font fnt = component.getFont(); 
        final String sample = "A";
        Rectangle2D rect = fnt.getStringBounds( sample , 
                                   new FontRenderContext(fnt.getTransform(), false, false) );
        // Example: "A" measuring 8 pixels and nChars 4 give a width of 42; an unlaid-out component
        // of height 0 with text height 15 gives max(15, 5) = 15, raised to 22.
        int w = (int)(rect.getWidth() * nChars)+10;
        //add margin space here
        int ch = component.getHeight();
        ch = Math.max((int)rect.getHeight(), component.getHeight()+5);
        int h = Math.max( ch, MINEDITHEIGHT ); 
        return new Dimension( w, h );
    }
	
	/**
	 * Prepares the substitution and template lists, loads the def into the controls, disables the
	 * dependent groups and only then attaches listeners.
	 */
	private void initTimingPage(IClientContext context,JLbsReportingAlertDef alertDef) {
		
		try {
			// A failure to load the regex library is printed and setup continues.
			LibsHelper.loadJakartaRegexp(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JLbsStringList subsList = m_Context.getLocalizationService().getList(SUBSLIST);
		m_subs = new PatternSubstitutions();
		// Each SUBSLIST entry becomes a substitution keyed by the string form of its tag.
		for (int i = 0; i < subsList.size(); i++) {
			PatternSubstitution sub = new PatternSubstitution(String
					.valueOf(subsList.getTagAt(i)), subsList.getValueAt(i));
			m_subs.add(sub);
		}
		m_patternList = m_Context.getLocalizationService().getList(PATTERN_LIST);
		m_comboContent = new JLbsStringList();
		// Each template is stored with its placeholders replaced, under the same index and tag as
		// the raw entry.
		for (int i = 0; i < m_patternList.size(); i++) {
			String pattern = m_patternList.getValueAt(i);
			int tag = m_patternList.getTagAt(i);
			pattern = PatternProcessor.substituteMatches(pattern, m_subs);
			m_comboContent.add(i, pattern, tag);
		}
		// Reset before fillFields so the first end-criterion call starts from no prior choice.
		m_LastSelectedEndCriteriaRadioButton = -1;
		fillFields(alertDef, MODE_DB_TO_INTERFACE);
		
		//disabled by default until the active checkbox is selected
		m_TimePanel.setEnabled(false);
		// Overrides the group state fillFields just set, because the active checkbox starts
		// unticked.
		setRecurrenceRuleGroupState(false);
		
		// Added after fillFields, so the programmatic changes made while loading reach none of
		// these listeners.
		attachCustomListeners();
	}

	/**
	 * Wires the checkboxes, radios, template combo and parameter editors; most handlers end by
	 * refreshing the run-time preview.
	 */
	private void attachCustomListeners() {
		if (m_ChkRunOneTime != null) {
			m_ChkRunOneTime.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final boolean isSelected = ((JCheckBox) e.getSource())
							.isSelected();
					// Run once disables the recurrence and end-criteria groups; clearing it
					// re-enables them.
					setRecurrenceRuleGroupState(!isSelected );
					setFirstExecutionTime();
				}
			});
		}
		if(m_ChSelectServerFile != null) {
			m_ChSelectServerFile.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final boolean isSelected = ((JCheckBox) e.getSource())
							.isSelected();
					// Unticking clears the stored path and the field through pathSelected("").
					if (!isSelected ) {
						pathSelected("");
					}
					m_TxtServerFolderPath.setEnabled(isSelected);
					m_FolderSelect.setEnabled(isSelected);
				}
			});
		}
		if (m_ChkActive != null) {
			m_ChkActive.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final boolean activeSelected = ((JCheckBox) e.getSource())
							.isSelected();
					// Turning active on re-enables the groups only when run once is off; turning
					// it off disables them.
					m_TimePanel.setEnabled(activeSelected);
					if(activeSelected) {
						setRecurrenceRuleGroupState(!m_ChkRunOneTime.isSelected());
						setFirstExecutionTime();
					} else {
						setRecurrenceRuleGroupState(false);
					}
				}
			});
		}
		
		if (m_RadioButtonEndCriteria0 != null) {
			m_RadioButtonEndCriteria0.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						setEndCriteriaGroupState(TERMINATIONMETHOD_INFINITE);
						setFirstExecutionTime();
					}
				});
		}
		if (m_RadioButtonEndCriteria1 != null) {
			m_RadioButtonEndCriteria1.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						setEndCriteriaGroupState(TERMINATIONMETHOD_USE_RECURRENCE_COUNT);
						setFirstExecutionTime();
					}
				});
		}
		if (m_RadioButtonEndCriteria2 != null) {
			m_RadioButtonEndCriteria2.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						setEndCriteriaGroupState(TERMINATIONMETHOD_USE_END_DATE);
						setFirstExecutionTime();
					}
				});
		}

		m_CmbBoxRecurrenceTemplate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, because a selection change also fires a DESELECTED
				// item event.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					comboItemSelected(m_CmbBoxRecurrenceTemplate,
							m_CmbBoxRecurrenceTemplate.getSelectedItemTag());
				}
			}
		});
		
		// Shared by the parameter editors: focus gained or lost on the editors, and actions on the
		// weekday combo, all lead to controlDataChanged.
		ActionListener controlChangeListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				controlDataChanged((JComponent) evt.getSource());
			}
		};
		FocusListener controlFocusListener = new FocusListener() {
			public void focusGained(FocusEvent e) {
				controlDataChanged((JComponent) e.getSource());
			}
			
			public void focusLost(FocusEvent e) {
				controlDataChanged((JComponent) e.getSource());
			}
		};
		m_NumEdtYear.addLbsFocusListener(controlFocusListener);
		m_NumEdtMonth.addLbsFocusListener(controlFocusListener);
		m_NumEdtWeek.addLbsFocusListener(controlFocusListener);
		m_NumEdtDay.addLbsFocusListener(controlFocusListener);
		m_CmbBoxWeekDay.addActionListener(controlChangeListener);
		m_TimeEdtTime.addLbsFocusListener(controlFocusListener);
	}
	
	/**
	 * Regenerates the template text unless the edited value is empty (numeric 0 or time 00:00:00),
	 * then always refreshes the preview.
	 */
	private void controlDataChanged(JComponent comp) {
		boolean willGeneratePattern = true;
		// A combo on index 0 skips the checks, so the text is regenerated; any other combo index
		// also regenerates.
		if (!(comp instanceof JLbsComboBox) || (((JLbsComboBox) comp).getSelectedIndex() != 0)) {
			if (comp instanceof JLbsNumericEdit) {
				try {
					// A parse failure is logged and leaves the flag true, so the text is still
					// regenerated.
					if (((JLbsNumericEdit) comp).getNumber().intValue() == 0)
						willGeneratePattern = false;
				} catch (Exception e) {
					ms_Logger.error(e.getMessage(), e);
				}
			} else if (comp instanceof JLbsTimeEdit) {
				JLbsTimeEdit timeEdit = (JLbsTimeEdit) comp;
				int hour = timeEdit.getTime().getHour();
				int min = timeEdit.getTime().getMinute();
				int sec = timeEdit.getTime().getSecond();
				if ((hour == 0) && (min == 0) && (sec == 0))
					willGeneratePattern = false;
			}
		}
		if (willGeneratePattern)
			generatePattern();
		setFirstExecutionTime();
	}

	/**
	 * Records the chosen template, shows its substituted text, disables all parameter controls,
	 * resets their values unless m_DoNotClearRecurrenceVars is set, then enables only the controls
	 * named by the template's placeholders.
	 */
	private void comboItemSelected(JLbsComboBox combo, int iTag) {

		// All eleven keys of m_TagToComponentMap, labels and value controls alike.
		int tags[] = { 11, 1, 12, 2, 13, 3, 14, 4, 5, 18, 8 };

		if (m_CmbBoxRecurrenceTemplate == combo) {
			m_lastSelectedItem = iTag;
			// Tag 0 clears the displayed text instead of showing the substituted template.
			m_patternSubstituted = m_comboContent.getValueAtTag(iTag);
			
			if (iTag != 0)
				m_TxtEdtSelectedRecurrenceTemplate.setText(m_patternSubstituted);
			else
				m_TxtEdtSelectedRecurrenceTemplate.setText("");
			String pattern = m_patternList.getValueAtTag(iTag);
			if (pattern != null) {
				
				m_patternSelected = pattern;
				PatternMatches matches = PatternProcessor.getMatches(pattern);

				if (matches != null) {
					for (int i = 0; i < tags.length; i++) {
						((JComponent) m_TagToComponentMap.get(tags[i]))
								.setEnabled(false);
						// Resetting sets combos to their first item, numbers to 0 and times to the
						// start time through clearTimeEdit; labels keep their text.
						if (!m_DoNotClearRecurrenceVars) {
						JComponent control = (JComponent) m_TagToComponentMap
								.get(tags[i]);
						if (!(control instanceof JLbsLabel)) {
							if (control instanceof JLbsComboBox) {
								((JLbsComboBox) control).setSelectedIndex(0);
							} else if (control instanceof JLbsNumericEdit) {
								((JLbsNumericEdit) control)
										.setNumber(new BigDecimal(0));
							} else if (control instanceof JLbsTimeEdit) {
								clearTimeEdit((JLbsTimeEdit) control);
							}
						}
					}
				}
				tags = new int[matches.size()];
				for (int i = 0; i < matches.size(); i++) {
					final PatternMatch match = matches.get(i);
					// Example: placeholders with operations "4" and "8" enable the day editor and
					// label (4, 14) and the time editor and label (8, 18).
					final int tag = Integer.parseInt(match.getOperation());
					// the label belonging to the value component
					final int labelTag = tag + 10;
					JComponent comp = (JComponent) m_TagToComponentMap.get(labelTag);
					if (comp != null)
						comp.setEnabled(true);
					JComponent tagComp = (JComponent) m_TagToComponentMap.get(tag);
					if (tagComp != null)
						tagComp.setEnabled(true);
					tags[i] = tag;
				}
			}
		}
			// Reached when replaying a selection with values kept, so the text and preview reflect
			// the existing values.
			if (m_DoNotClearRecurrenceVars) {
				generatePattern();
				setFirstExecutionTime();
			}
		}
	}

	/**
	 * Sets the editor to today's date with the hour, minute and second of the start time editor.
	 */
	private void clearTimeEdit(JLbsTimeEdit timeEdit) {
		GregorianCalendar cal = new GregorianCalendar();
		JLbsTimeDuration start = m_TimeEdtStartTime.getTime();
		cal.set(Calendar.HOUR_OF_DAY, start.getHour());
		cal.set(Calendar.MINUTE, start.getMinute());
		cal.set(Calendar.SECOND, start.getSecond());
		timeEdit.setTime(cal);
	}

	/**
	 * Applies the state to the component and, for containers, to every descendant, so whole group
	 * boxes switch at once.
	 */
	private void setEnabledStateRecursively(Component comp, boolean enabled) {
		if (comp == null)
			return;
		comp.setEnabled(enabled);
		if (comp instanceof Container) {
			Component[] components = ((Container) comp)
					.getComponents();
			for (int i = 0; i < components.length; i++) {
				setEnabledStateRecursively(components[i], enabled);
			}
		} else
			return;
	}

	/**
	 * Enables or disables the end-criteria and recurrence groups as a whole, then restores the
	 * states that the recursive pass overwrote.
	 */
	public void setRecurrenceRuleGroupState(boolean enabled) {
		setEnabledStateRecursively(m_GrpEndCriteria, enabled);
		setEnabledStateRecursively(m_GrpRecurrenceRule, enabled);
		// The server-file checkbox is kept in step with the active checkbox, not with the enabled
		// argument.
		m_ChSelectServerFile.setEnabled(m_ChkActive.isSelected()); //to prevent server files in case m_ChkActive is not selected.
		m_ChkRunOneTime.grabFocus();
		if (enabled) {
			// Replays the last template with the flag set so the recursive enable is narrowed back
			// to that template's controls without clearing their values.
			m_DoNotClearRecurrenceVars = true;
			comboItemSelected(m_CmbBoxRecurrenceTemplate, m_lastSelectedItem);
			m_DoNotClearRecurrenceVars = false;
		}
		// Re-applies the last end criterion so only the editor belonging to the chosen radio stays
		// enabled.
		setEndCriteriaGroupState(m_LastSelectedEndCriteriaRadioButton);
	}

	/**
	 * Selects the radio for the given termination code and enables only its editor; when the
	 * end-criteria group is disabled all three editors end up disabled.
	 */
	private void setEndCriteriaGroupState(int selectedRadioButton) {
		// Enables all three editors first so the switch below only has to disable the ones not
		// needed.
		if (m_GrpEndCriteria.isEnabled()) {
			m_NumEdtRecurrenceCount.setEnabled(true);
			m_DateEditFinishDate.setEnabled(true);
			m_TimeEdtFinishTime.setEnabled(true);
		}

		// Example: code 1 with the group enabled leaves the count editor enabled, both finish
		// editors disabled and radio 1 selected; -1 matches no case and changes no radio.
		switch (selectedRadioButton) {
		case TERMINATIONMETHOD_INFINITE:
			if (m_LastSelectedEndCriteriaRadioButton == selectedRadioButton) {
				m_RadioButtonEndCriteria0.setSelected(true);
			}
			m_NumEdtRecurrenceCount.setEnabled(false);
			m_DateEditFinishDate.setEnabled(false);
			m_TimeEdtFinishTime.setEnabled(false);
			m_RadioButtonEndCriteria0.setSelected(true);
			m_RadioButtonEndCriteria1.setSelected(false);
			m_RadioButtonEndCriteria2.setSelected(false);
			break;

		case TERMINATIONMETHOD_USE_RECURRENCE_COUNT:
			if (m_LastSelectedEndCriteriaRadioButton == selectedRadioButton) {
				m_RadioButtonEndCriteria1.setSelected(true);
			}
			m_NumEdtRecurrenceCount.setEnabled(true);
			m_DateEditFinishDate.setEnabled(false);
			m_TimeEdtFinishTime.setEnabled(false);
			m_RadioButtonEndCriteria0.setSelected(false);
			m_RadioButtonEndCriteria1.setSelected(true);
			m_RadioButtonEndCriteria2.setSelected(false);
			break;

		case TERMINATIONMETHOD_USE_END_DATE:
			if (m_LastSelectedEndCriteriaRadioButton == selectedRadioButton) {
				m_RadioButtonEndCriteria2.setSelected(true);
			}
			m_NumEdtRecurrenceCount.setEnabled(false);
			m_DateEditFinishDate.setEnabled(true);
			m_TimeEdtFinishTime.setEnabled(true);
			m_RadioButtonEndCriteria0.setSelected(false);
			m_RadioButtonEndCriteria1.setSelected(false);
			m_RadioButtonEndCriteria2.setSelected(true);
			break;
		}
		// Runs after the switch so a disabled group wins over any enabling done above.
		if (!m_GrpEndCriteria.isEnabled()) {
			m_NumEdtRecurrenceCount.setEnabled(false);
			m_DateEditFinishDate.setEnabled(false);
			m_TimeEdtFinishTime.setEnabled(false);
		}
		// Stored even when it matched no case.
		m_LastSelectedEndCriteriaRadioButton = selectedRadioButton;
	}

	
	/**
	 * Builds the readable template text from m_patternSelected: each placeholder gets its editor's
	 * current value, then remaining placeholders get the localized names from m_subs.
	 */
	private void generatePattern() {
		PatternMatches matches = PatternProcessor.getMatches(m_patternSelected);
		PatternSubstitutions subs = new PatternSubstitutions();
		Object value = null;
		int smallestTag = Integer.MAX_VALUE;
		boolean delimiterFound = false;
		// Each match's operation is parsed as the integer tag used to find its editor.
		for (int i = 0; i < matches.size(); i++) {
			final PatternMatch match = matches.get(i);
			final int tag = Integer.parseInt(match.getOperation());
			if (tag < smallestTag) {
				smallestTag = tag;
			}
			// A second part equal to "1" marks that placeholder's tag as the delimiter index.
			if (match.getParts().length > 1) {
				String theFlag = match.getParts()[1];
				if (theFlag.equals("1")) {
					m_DelimiterIDX = tag;
					delimiterFound = true;
				}
			}
			JComponent comp = (JComponent) m_TagToComponentMap.get(tag);
			if (comp instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) comp;
				value = combo.getSelectedItemValue();
			} else if (comp instanceof JLbsNumericEdit) {
				try {
					value = ((JLbsNumericEdit) comp).getNumber();
				} catch (ParseException e) {
					value = Integer.valueOf(0);
				}
			} else if (comp instanceof JLbsTimeEdit) {
				// Time editor values are converted to a calendar and then formatted by
				// AlertServiceHelper.getStringTime.
				value = ((JLbsTimeEdit) comp).getTime().toCalendar();
			}
			if (value != null) {
				String val;
				if (value instanceof GregorianCalendar) {
					val = AlertServiceHelper
							.getStringTime((GregorianCalendar) value);
				} else {
					val = value.toString();
				}
				subs.add(new PatternSubstitution(String.valueOf(tag), val));
			}
		}
		if (!delimiterFound) {
			// Example: placeholders with tags 2 and 8 and no flag give a delimiter index of 1;
			// with no placeholders the previous index is kept.
			if ((smallestTag != Integer.MAX_VALUE)) {
				m_DelimiterIDX = smallestTag - 1;
			}
		}
		// Editor values are substituted first; the second pass with m_subs fills any placeholders
		// still left.
		m_patternSubstituted = PatternProcessor.substituteMatches(m_patternSelected, subs);
		m_patternSubstituted = PatternProcessor.substituteMatches(m_patternSubstituted, m_subs);
		m_TxtEdtSelectedRecurrenceTemplate.setText(m_patternSubstituted);
	}

	/**
	 * Copies between the controls and def in the direction given by mode; any other mode does
	 * nothing; always returns true.
	 */
	public boolean fillFields(JLbsReportingAlertDef def, int mode) {
		if (mode == MODE_INTERFACE_TO_DB) {
			GregorianCalendar startCalendar = getStartDate();
			def.setStartTime(startCalendar);

			// Run once ticked writes 0 (not recurrent); unticked writes 1.
			int runOneTimeState = 1;
			if (m_ChkRunOneTime.isSelected()) {
				runOneTimeState = 0;
			}
			def.setIsRecurrent(runOneTimeState);
			// Active is stored inverted: ticked writes 0 to the inactive field, unticked writes 1.
			int activeState = 1;
			if (m_ChkActive.isSelected()) {
				activeState = 0;
			}
			def.setInactive(activeState);
			JLbsRecurrenceRuleDef dbRecurrence = def.getLRecurrenceRuleDef();
			dbRecurrence.setPatternIdx(m_CmbBoxRecurrenceTemplate
					.getSelectedIndex());
			dbRecurrence.setStringRep(m_TxtEdtSelectedRecurrenceTemplate
					.getText());
			// A number that fails to parse is stored as 0, here and for the other counts.
			try {
				dbRecurrence.setConsYear(m_NumEdtYear.getNumber().intValue());
			} catch (ParseException e) {
				dbRecurrence.setConsYear(0);
			}
			try {
				dbRecurrence.setConsMonth(m_NumEdtMonth.getNumber().intValue());
			} catch (ParseException e) {
				dbRecurrence.setConsMonth(0);
			}
			try {
				dbRecurrence.setConsWeek(m_NumEdtWeek.getNumber().intValue());
			} catch (ParseException e) {
				dbRecurrence.setConsWeek(0);
			}
			try {
				dbRecurrence.setConsDay(m_NumEdtDay.getNumber().intValue());
			} catch (ParseException e) {
				dbRecurrence.setConsDay(0);
			}
			dbRecurrence.setConsWeekDay(m_CmbBoxWeekDay.getSelectedItemTag());
			dbRecurrence.setConsTime(m_TimeEdtTime.getTime().toCalendar());
			try {
				dbRecurrence.setRecurrenceCount(m_NumEdtRecurrenceCount.getNumber().intValue());
			} catch (ParseException e) {
				dbRecurrence.setRecurrenceCount(0);
			}
			// The finish time is the edited date plus the time editor's hours, minutes and
			// seconds; 14:30:00 adds 14 hours and 30 minutes.
			GregorianCalendar finishCalendar = new GregorianCalendar();
			Date date = ((JLbsDateEdit) m_DateEditFinishDate.getEditControl())
					.getDate();
			finishCalendar.setTime(date);
			finishCalendar.add(Calendar.HOUR_OF_DAY, m_TimeEdtFinishTime.getTime()
					.getHour());
			finishCalendar.add(Calendar.MINUTE, m_TimeEdtFinishTime.getTime()
					.getMinute());
			finishCalendar.add(Calendar.SECOND, m_TimeEdtFinishTime.getTime()
					.getSecond());
			dbRecurrence.setEndTime(finishCalendar);
			// If no radio is selected the termination method is left as it was.
			if (m_RadioButtonEndCriteria0.isSelected()) {
				dbRecurrence.setTerminationMethod(TERMINATIONMETHOD_INFINITE);
			} else if (m_RadioButtonEndCriteria1.isSelected()) {
				dbRecurrence.setTerminationMethod(TERMINATIONMETHOD_USE_RECURRENCE_COUNT);
			} else if (m_RadioButtonEndCriteria2.isSelected()) {
				dbRecurrence.setTerminationMethod(TERMINATIONMETHOD_USE_END_DATE);
			}
			dbRecurrence.setDelimiterIdx(m_DelimiterIDX);
		} else if (mode == MODE_DB_TO_INTERFACE) {
			Calendar startCalendar;
			// State 0 is treated as a new def: start and finish default to now, run once is
			// ticked, the end criterion is infinite and the delimiter index is 0.
			if (def._getState() == 0) {
				startCalendar = GregorianCalendar.getInstance();
			} else {
				startCalendar = def.getStartTime();
			}
			((JLbsDateEdit) m_DateEditStartDate.getEditControl())
					.setDate(startCalendar);
			m_TimeEdtStartTime.setTime(startCalendar);
			if ((def._getState() == 0) || (def.getIsRecurrent() == 0)) {
				m_ChkRunOneTime.setSelected(true);
				setRecurrenceRuleGroupState(false);
			} else {
				m_ChkRunOneTime.setSelected(false);
				setRecurrenceRuleGroupState(true);
			}
			JLbsRecurrenceRuleDef dbRecurrence = def.getLRecurrenceRuleDef();
			// The stored pattern index is used as a tag both for the raw template and for the
			// combo selection.
			int patternIdx = def.getLRecurrenceRuleDef().getPatternIdx();
			m_lastSelectedItem = patternIdx;
			m_patternSelected = m_patternList.getValueAtTag(patternIdx);
			// The combo items are replaced with the substituted list before the tag is selected.
			m_CmbBoxRecurrenceTemplate.setItems(m_comboContent);
			m_CmbBoxRecurrenceTemplate.setSelectedItemTag(patternIdx);
			m_patternSubstituted = PatternProcessor.substituteMatches(m_patternSelected,
					m_subs);
			m_TxtEdtSelectedRecurrenceTemplate.setText(m_patternSubstituted);
			m_NumEdtYear.setNumber(dbRecurrence.getConsYear());
			m_NumEdtMonth.setNumber(dbRecurrence.getConsMonth());
			m_NumEdtWeek.setNumber(dbRecurrence.getConsWeek());
			m_NumEdtDay.setNumber(dbRecurrence.getConsDay());
			m_CmbBoxWeekDay.setSelectedItemTag(dbRecurrence.getConsWeekDay());
			m_TimeEdtTime.setTime(dbRecurrence.getConsTime());
			m_NumEdtRecurrenceCount.setNumber(dbRecurrence
					.getRecurrenceCount());
			Calendar finishCalendar;
			if (def._getState() == 0) {
				finishCalendar = GregorianCalendar.getInstance();
			} else {
				finishCalendar = dbRecurrence.getEndTime();
			}
			m_DateEditFinishDate.setDate(finishCalendar);
			m_TimeEdtFinishTime.setTime(finishCalendar);
			if (def._getState() == 0) {
				setEndCriteriaGroupState(TERMINATIONMETHOD_INFINITE);
			} else {
				setEndCriteriaGroupState(dbRecurrence.getTerminationMethod());
			}
			if (def._getState() == 0) {
				m_DelimiterIDX = 0;
			} else {
				m_DelimiterIDX = dbRecurrence.getDelimiterIdx();
			}
			// Rebuilds the text from the loaded values and refreshes the preview; during
			// construction the preview does not write back into m_AlertDef.
			generatePattern();
			setFirstExecutionTime();
		}
		return true;
	}
	
	/**
	 * Fills the preview with up to ten coming run times computed from a copy of the def, leaving
	 * the text unchanged when the settings give no preview.
	 */
	public void setFirstExecutionTime() {
		Number year = null; 
		Number month = null;
		Number day = null;
		try{
			// A parse failure is printed and any value not yet read stays null for the check
			// below.
			year = m_NumEdtYear.getNumber();
			if(year == null)
				year = Integer.valueOf(0);
			month = m_NumEdtMonth.getNumber();
			if(month == null)
				month = Integer.valueOf(0);
			day = m_NumEdtDay.getNumber();
			if(day == null)
				day = Integer.valueOf(0);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// AlertServiceHelper decides from the template tag and the year, month and day counts
		// whether a preview should be computed.
		if(!AlertServiceHelper.controlFirstExecutionTime(m_CmbBoxRecurrenceTemplate.getSelectedItemTag(), year, month, day))
			return;
		
		boolean oneTime = m_ChkRunOneTime.isSelected();
		// Run once or the first template entry yields no preview.
		if ( oneTime ||
				(m_CmbBoxRecurrenceTemplate.getSelectedIndex() == 0) ) {
			return;
		} else {
			// Index 8 needs a time; with an empty time the preview is left as it was.
			if (m_TimeEdtTime.getTime()._isNullTime() && m_CmbBoxRecurrenceTemplate.getSelectedIndex()==8) {
				return;
			} else {
				try {
					// Brings m_AlertDef up to date with the controls before copying it.
					if (!m_Initializing)
						fillFields(m_AlertDef, MODE_INTERFACE_TO_DB);
					JLbsReportingAlertDef alertDef = new JLbsReportingAlertDef();
					
					try 
					{
						// The next-time calls work on alertDef, filled from m_AlertDef by
						// ObjectUtil.deepCopy; a CloneNotSupportedException is printed and the
						// loop runs on what was filled.
						ObjectUtil.deepCopy(m_AlertDef, alertDef, JLbsReportingAlertDef.class);
					} 
					catch (CloneNotSupportedException e1) {
						e1.printStackTrace();
					}

					Calendar nextTime = null;
					Calendar calendar = Calendar.getInstance();
					Calendar nextMonthFirst = (Calendar) calendar.clone();
					int hour = m_TimeEdtTime.getTime().getHour();
					int minute= m_TimeEdtTime.getTime().getMinute();
					nextMonthFirst.clear();
					StringBuilder buffer = new StringBuilder();
					// Each call passes the previous result as the base time, so the ten results
					// follow one another.
					for (int i = 0; i < 10; i++) {
						try {
							// Index 9 needs a weekday: with a chosen day, the rule's beginning and
							// ending times are set to the editor's hour and minute before asking
							// for the next time.
							if (m_CmbBoxRecurrenceTemplate.getSelectedIndex() != 9) {
								nextTime = ClientReportingServices.getNextScheduledTime(m_Context, alertDef, nextTime);
								
								
							} else {
								// With no weekday chosen nextTime is not advanced, so the first
								// pass ends the loop on null.
								int selectedDay = m_CmbBoxWeekDay.getSelectedIndex();
								if (selectedDay > 0) {
									
									JLbsRecurrenceRuleDef def = alertDef.getLRecurrenceRuleDef();
									Calendar cal = Calendar.getInstance();
									cal.set(Calendar.HOUR_OF_DAY, hour);
									cal.set(Calendar.MINUTE, minute);
									def.setConsBeginningTime(cal);
									def.setConsEndingTime(cal);
									nextTime = ClientReportingServices.getNextScheduledTime(m_Context, alertDef, nextTime);
								}
							}

						} catch (Exception e) {
							// A failing service call is logged and ends the list with the times
							// found so far.
							ms_Logger.error(e.getMessage(), e);
							break;
						}
						
						if (nextTime == null)
							break;
						// With an end date set, times after it are not listed.
						if ((alertDef.getLRecurrenceRuleDef()
								.getTerminationMethod() == TERMINATIONMETHOD_USE_END_DATE)
								&& (nextTime.after(alertDef
										.getLRecurrenceRuleDef().getEndTime())))
							break;
						
						// Each time is formatted with the default SimpleDateFormat pattern in the
						// default time zone.
						SimpleDateFormat sdf = new SimpleDateFormat();
						sdf.setTimeZone(TimeZone.getDefault());
						String formatted = sdf.format(nextTime.getTime());
						buffer.append(formatted + "\n");
					}
					m_TxtAreaFirst10ExecTimes.setText(buffer.toString());
				} catch (RuntimeException e) {
					m_TxtAreaFirst10ExecTimes.setText("");
				}
			}
		}
	}

	/**
	 * Writes the controls into the held def before returning it, so callers get the edited values
	 * in the same object.
	 */
	public JLbsReportingAlertDef getAlertDef() {
		fillFields(m_AlertDef, MODE_INTERFACE_TO_DB);
		return m_AlertDef;
	}
	
	/**
	 * A stored path is returned only while the server-file checkbox is ticked, otherwise null.
	 */
	public String getSelectedServerPath() {
		if (m_ChSelectServerFile.isSelected()) {		//only return the path if the checkbox is selected
			return m_SelectedServerPath;
		}
		return null;
	}
	
	/**
	 * Stores the path and brings the file group, its checkbox and path field in line with the
	 * active checkbox.
	 */
	public void setSelectedServerPath(String path) {
		this.m_SelectedServerPath = path;
		enableServerFileGroup();
	}

	/**
	 * Enables the group and ticks its checkbox only when the alert is active, and shows the stored
	 * path.
	 */
	private void enableServerFileGroup() {
		setEnabledStateRecursively(m_GrpFileSelection, m_ChkActive.isSelected());
		m_ChSelectServerFile.setSelected(m_ChkActive.isSelected());
		m_TxtServerFolderPath.setText(m_SelectedServerPath);
	}
	
	public boolean isActive() {
		if (m_ChkActive != null){								
			if (m_ChkActive.isSelected()){
				return true;
			}
		}
		return false;
	}
	
	public JLbsCheckBox getActiveChk(){
		return m_ChkActive;
	}
	
	public JLbsCheckBox getRunOneTimeChk(){
		return m_ChkRunOneTime;
	}
	
	public JLbsPanel getTimePanel(){
		return m_TimePanel;
	}

	/**
	 * Builds the start time like the finish time in fillFields: the edited date plus the time
	 * editor's hours, minutes and seconds.
	 */
	private GregorianCalendar getStartDate() {
		GregorianCalendar startCalendar = new GregorianCalendar();
		Date date = ((JLbsDateEdit) m_DateEditStartDate.getEditControl()).getDate();
		startCalendar.setTime(date);
		startCalendar.add(Calendar.HOUR_OF_DAY, m_TimeEdtStartTime.getTime()
				.getHour());
		startCalendar
				.add(Calendar.MINUTE, m_TimeEdtStartTime.getTime().getMinute());
		startCalendar
				.add(Calendar.SECOND, m_TimeEdtStartTime.getTime().getSecond());
		return startCalendar;
	}
	
	/**
	 * Drops the stored path; the path field keeps its text.
	 */
	@Override
	public void containerCleared() {
		m_SelectedServerPath = null;
	}

	/**
	 * Called by the folder dialog and by unticking the server-file checkbox with ""; updates both
	 * the stored path and the field.
	 */
	@Override
	public void pathSelected(String path) {
		m_SelectedServerPath = path;
		m_TxtServerFolderPath.setText(m_SelectedServerPath);
	}
}
