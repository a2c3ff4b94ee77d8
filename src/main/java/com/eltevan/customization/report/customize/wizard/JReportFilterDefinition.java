/*
 * Builds the last wizard page for defining a report filter: a filter-type combo on top and a
 * property grid below that edits one filter object. Choosing a type rebuilds the filter as a new
 * instance of the matching class. The new filter keeps the wizard-supplied id and the previous
 * filter's name, and is bound to the field info's query, source and field names. The grid hides a
 * fixed set of property names. On finish the previous field-selection page is finalized first,
 * then the filter is handed to the wizard and appended to its filter list when one exists.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.customization.propertygrid.IActivePropertyFilter;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.propertygrid.JLbsPropertyGrid;
import com.eltevan.customization.report.customize.JLbsReportFieldInfo;
import com.eltevan.customization.report.design.JLbsReportPropGrid;
import com.eltevan.customization.report.misc.JLbsGridEscapeHandler;
import com.eltevan.customization.report.misc.JLbsObjectEditDlg;
import com.eltevan.customization.report.misc.JLbsReportFilterBrowser;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.filter.JLbsFilterDateRange;
import com.eltevan.filter.JLbsFilterGroupSelection;
import com.eltevan.filter.JLbsFilterLookup;
import com.eltevan.filter.JLbsFilterNumeric;
import com.eltevan.filter.JLbsFilterNumericRange;
import com.eltevan.filter.JLbsFilterQueryParams;
import com.eltevan.filter.JLbsFilterSelection;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.filter.JLbsFilterStringRange;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.filter.JLbsFilterTimeRange;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

class JReportFilterDefinition extends JLbsWizardPane {
	private final JLbsReportVariableWizard m_Wizard;
	protected JLbsPropertyGrid m_Grid;

	private final JLbsLabel m_LblFilterTypeCombo;
	private final JLbsComboBox m_FilterTypeCombo;
	private JLbsReportFieldInfo m_FieldInfo;
	/**
	 * Page before this one; finalize lets it validate again before the filter is returned.
	 */
	private JBoundFieldSelection m_PreviousPage;
	/**
	 * The filter shown in the grid; each type change replaces it with a fresh instance instead of
	 * converting it.
	 */
	private JLbsFilterBase m_EditingFilter;

	/**
	 * Pipe-separated property names that the grid's active-property filter removes, so these
	 * properties are not offered for editing on this page.
	 */
	private static final String ms_RestrictedProps = "QueryParams|ResourceLink|Id|CustomProperties|InitClassName|ValueFilter|EditAttributes|ExtraListener|GUID|ResourceIdentifier|UniqueIdentifier|DefaultValue|DefaultValueEnd|ExcludedValue|HasError|Inverted|HiddenFilter|DisablePopup|Enabled|Description|DataField|VariableName|VariableIndex"; //$NON-NLS-1$ 

	private static final long serialVersionUID = 1L;

	public JReportFilterDefinition(JLbsReportVariableWizard wizard, JLbsReportFieldInfo fieldInfo,
			JBoundFieldSelection previousPage) {
		m_Wizard = wizard;
		m_FieldInfo = fieldInfo;
		m_PreviousPage = previousPage;
		JLbsReportWizardParams params = wizard != null ? wizard.m_Params : null;
		setBorder(new EmptyBorder(8, 16, 8, 8));

		BorderLayout layout = new BorderLayout(2, 2);
		setLayout(layout);
		Rectangle rect = wizard.getBounds();
		// Forces the wizard to 450 by 450 while keeping its position; setVisible repeats this each
		// time the page is shown.
		m_Wizard.setBounds(rect.x, rect.y, 450, 450);
		Panel pnl = new Panel();
		TableLayout tlyt = new TableLayout(new double[] { 10, TableLayout.PREFERRED, TableLayout.PREFERRED },
				new double[] { 10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
						TableLayout.PREFERRED, TableLayout.PREFERRED });
		pnl.setLayout(tlyt);

		m_LblFilterTypeCombo = new JLbsLabel(m_Wizard.getResString(106, "Filter Type")); //$NON-NLS-1$
		TableLayoutConstraints constraints = new TableLayoutConstraints(1, 1);
		pnl.add(m_LblFilterTypeCombo, constraints);

		m_FilterTypeCombo = new JLbsComboBox();
		m_FilterTypeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// The grid check stops the initial selection made in the constructor, before the
				// grid exists, from rebuilding the filter. Only SELECTED events count, so the
				// DESELECTED event for the old item does not cause a second rebuild.
				if (m_Grid != null && e.getStateChange() == ItemEvent.SELECTED) {
					createFilterByType();
				}
			}
		});
		m_FilterTypeCombo.addItems(new JLbsStringList(JLbsReportFilterBrowser.ms_FilterTypes));
		constraints = new TableLayoutConstraints(2, 1);
		m_FilterTypeCombo.setSelectedIndex(0);
		pnl.add(m_FilterTypeCombo, constraints);
		add(pnl, BorderLayout.NORTH);

		// Built explicitly because the listener skipped the initial selection; the grid created
		// next needs m_EditingFilter to be set already.
		createFilterByType();

		m_Grid = new JLbsReportPropGrid();
		m_Grid.setBorder(new LineBorder(Color.GRAY));
		m_Grid.setEditObject(m_EditingFilter);
		m_Grid.addKeyListener(new JLbsGridEscapeHandler());
		// Hide the properties listed in ms_RestrictedProps from the grid
		m_Grid.setActivePropertyFilter(new IActivePropertyFilter() {
			public JLbsPropertyDescriptor[] getActiveProperties(JLbsPropertyDescriptor[] propertyDescs,
					Object editObject) {

				// Null or empty descriptor arrays come back unchanged, and so does every array
				// while the restricted list is empty.
				if (propertyDescs == null || propertyDescs.length <= 0
						|| JLbsStringUtil.isEmpty(ms_RestrictedProps))
					return propertyDescs;

				ArrayList result = new ArrayList();
				JLbsStringList restrictedProps = new JLbsStringList(ms_RestrictedProps);
				JLbsPropertyDescriptor prop = null;
				for (int idx = 0; idx < propertyDescs.length; idx++) {
					prop = propertyDescs[idx];
					// Keeps a descriptor only when its name is not in the restricted list; the
					// remaining descriptors keep their order.
					if (!JLbsObjectEditDlg.isInList(restrictedProps, prop.getName())) {
						result.add(prop);
					}
				}

				return (JLbsPropertyDescriptor[]) result.toArray(new JLbsPropertyDescriptor[0]);
			}
		});
		add(m_Grid, BorderLayout.CENTER);
	}

	public void setVisible(boolean aFlag) {
		Rectangle rect = m_Wizard.getBounds();
		m_Wizard.setBounds(rect.x, rect.y, 450, 450);
		super.setVisible(aFlag);
	}

	/**
	 * No further page follows, so this page ends the wizard.
	 */
	public JComponent getNextPage() {
		return null;
	}

	public String getTitle() {
		return m_Wizard.getResString(100, "Report Filter Definition");
	}

	public String getDescription() {
		return m_Wizard.getResString(101, "Please provide report filter information.");
	}

	public boolean isFinalPage() {
		return true;
	}

	public JLbsReportFieldInfo getFieldInfo() {
		return m_FieldInfo;
	}

	public void setFieldInfo(JLbsReportFieldInfo fieldInfo) {
		m_FieldInfo = fieldInfo;
	}

	/**
	 * Returns true to let the wizard close and false to keep this page open; cancelling closes
	 * without returning a filter or marking the wizard finished.
	 */
	public boolean finalize(boolean cancelled) {
		if (cancelled)
			return true;

		// The instanceof test is false for a null previous page, so the field-selection step is
		// re-checked only when one was given. If it refuses, the wizard stays on this page.
		if (m_PreviousPage instanceof JBoundFieldSelection)
			if (!m_PreviousPage.finalize(cancelled))
				return false;

		m_Wizard.setReturnFilter(m_EditingFilter, null);
		m_Wizard.setFinished(true);
		// Each successful finish appends the current filter object, so finishing twice would add
		// it twice. Without a filter list the filter is only returned.
		if (m_Wizard.m_Params.Filters != null)
			m_Wizard.m_Params.Filters.add(m_EditingFilter);
		return true;
	}

	private void createFilterByType() {
		// The wizard's filter is used only to borrow its id; the object itself is discarded.
		JLbsFilterBase temp = m_Wizard.createFilter();
		JLbsFilterBase filter = null;
		// Maps the combo index to a filter class; any index outside 0 to 10, including -1 when
		// nothing is selected, falls back to a string filter.
		switch (m_FilterTypeCombo.getSelectedIndex()) {
		case 0:
			filter = new JLbsFilterString();
			break;
		case 1:
			filter = new JLbsFilterStringRange();
			break;
		case 2:
			filter = new JLbsFilterNumeric();
			break;
		case 3:
			filter = new JLbsFilterNumericRange();
			break;
		case 4:
			filter = new JLbsFilterDate();
			JLbsFilterDate dateFilter = (JLbsFilterDate) filter;
			int dFormats = dateFilter.getEditAttributes();
			// ORs the bit value 1 into the date filter's default edit attributes, keeping any bits
			// already set.
			int attrs = 1 | dFormats;
			dateFilter.setEditAttributes(attrs);
			break;
		case 5:
			filter = new JLbsFilterDateRange();
			JLbsFilterDateRange fdr = (JLbsFilterDateRange) filter;
			int dFormat = fdr.getEditAttributes();
			// Same attribute adjustment as the single-date case, applied to the range filter.
			int attr = 1 | dFormat;
			fdr.setEditAttributes(attr);
			break;
		case 6:
			filter = new JLbsFilterTime();
			break;
		case 7:
			filter = new JLbsFilterTimeRange();
			break;
		case 8:
			filter = new JLbsFilterGroupSelection();
			break;
		case 9:
			filter = new JLbsFilterSelection();
			break;
		case 10:
			// The lookup filter is created with its popup explicitly enabled.
			filter = new JLbsFilterLookup();
			((JLbsFilterLookup) filter).setDisablePopup(false);
			break;
		default:
			filter = new JLbsFilterString();
			break;
		}

		try {
			if (temp != null) {
				// Reusing the wizard's id means switching types several times still yields a
				// filter with the same id.
				filter.setId(temp.getId());
			}
			if (m_EditingFilter != null) {
				// Carries the name entered so far into the new type. On the first build
				// m_EditingFilter is null, so the new filter keeps its default name.
				filter.setName(m_EditingFilter.getName());
			}
			// Assigned only after the id and name were copied, so if either setter throws, the old
			// filter stays current.
			m_EditingFilter = filter;
			if (m_FieldInfo != null) {
				// Binds the filter to the chosen field: query name, table link taken from the
				// field's source name, and the field name as data field.
				JLbsFilterQueryParams params = new JLbsFilterQueryParams();
				params.setQueryName(m_FieldInfo.QueryName);
				params.setTableLinkName(m_FieldInfo.SourceName);
				m_EditingFilter.setQueryParams(params);
				m_EditingFilter.setDataField(m_FieldInfo.Name);
				// During construction the grid is still null; it is pointed at the filter right
				// after it is created.
				if (m_Grid != null) {
					m_Grid.setEditObject(m_EditingFilter);
				}
			}
		} catch (InvalidPropertyValueException e) {
			// Errors from the property setters are only logged, and the page keeps working with
			// whichever filter is current.
			LbsConsole.getLogger(getClass()).error(e, e);
		}
	}

}
