/*
 * Drives the report run flow through its Swing dialogs. open saves a designer layout, registers it
 * with ClientReportingServices and starts a StubReportingServer. It then builds exec params
 * pointing at that server and shows the run dialog through JLbsReportExecutor. chooseAndStart and
 * nameOutputFile locate the open dialogs through Window.getWindows, reach private fields by
 * reflection and fire their actions, so they work only after open. closeWindows runs after every
 * test: it disposes all windows and stops the server held in m_Server, the one piece of state the
 * tests share. A separate test drives the scheduling dialog's controls and checks its preview of
 * the next ten runs.
 */
package com.eltevan.reporting.render.rc;

import static com.eltevan.controls.ComponentSearch.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.filter.JLbsFilterCustProperties;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.stubs.StubReportingServer;
import com.eltevan.stubs.StubRunClientContext;
import com.eltevan.stubs.StubRunHost;
import com.eltevan.transport.MultiBufferTransportClient;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * The host runs a report through the executor: the run dialog shows the report's filters, and
 * Start posts the chosen output type and the typed filter values to the reporting server, whose
 * run of the registered report the dialog's printer writes.
 */
public class JLbsReportRunDlgTest
{
	/**
	 * Set by open and stopped by closeWindows; it stays null in tests that never call open.
	 */
	private StubReportingServer m_Server;

	/**
	 * A layout saved as the designer saves it: a field for the name and one for the code, the
	 * code filter setting the code's value.
	 */
	private static File saveLayout() throws Exception
	{
		// The report serializers are registered before layout2XML writes the layout.
		JLbsReportSerializers.registerSerializers();
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportSection section = layout.createSection();
		section.setSectionID(1);
		section.setHeight(30);
		JLbsReportControlList controls = section.acquireControlsList();
		String[] names = { "Name", "Code" };
		for (int i = 0; i < names.length; i++)
		{
			JLbsRCField field = new JLbsRCField(controls);
			field.set_ControlID(i + 1);
			// Each field is 100 wide and starts 110 further right: field 0 spans x 10 to 110 and
			// field 1 spans 120 to 220, leaving a gap of 10.
			field.setBoundsD(new JLbsControlBounds(0, new Rectangle(10 + 110 * i, 5, 100, 20)));
			field.setVariableName(names[i]);
			// Each user variable gets the same id and name as its field: 1 "Name" and 2 "Code".
			layout.getUserVariables().add(layout.getUserVariables().createNamedItem(i + 1, names[i]));
		}
		JLbsFilterList filters = new JLbsFilterList();
		JLbsFilterString code = (JLbsFilterString) filters.createItem(1);
		code.setName("Code");
		code.setDescription("Customer code");
		code.setVariableName("Code");
		code.setValue("120.01");
		// In the expected output the Code column shows the typed 130.00, not the CSV's 1 and 2, so
		// this filter supplies the Code variable's value.
		code.setValueFilter(true);
		JLbsFilterCustProperties props = new JLbsFilterCustProperties();
		props.setGlobal(true);
		code.setCustomProperties(props);
		filters.add(code);
		layout.setUserFilters(filters);
		File file = File.createTempFile("SalesList", ".jrf");
		file.deleteOnExit();
		Files.write(file.toPath(), JLbsReportHelper.layout2XML(layout, layout).getBytes(StandardCharsets.UTF_16));
		return file;
	}

	private void open(StubRunClientContext ctx, File out) throws Exception
	{
		File layoutFile = saveLayout();
		File rows = File.createTempFile("rows", ".csv");
		rows.deleteOnExit();
		// There are two data rows under the header, which gives the two expected output lines.
		Files.write(rows.toPath(), "Name,Code\nApple,1\nPear,2\n".getBytes(StandardCharsets.UTF_8));
		m_Server = new StubReportingServer(ctx);
		ClientReportingServices.registerReportEntry(ctx, "SalesList", StubRunHost.CsvReport.class, layoutFile.getPath(), "Sales list");
		JLbsReportLayout layout = new JLbsReportLayout();
		// The layout is read back from the file, so the dialog gets the filters as they come out
		// of deserialization.
		JLbsReportHelper.XML2LayoutObject(new String(Files.readAllBytes(layoutFile.toPath()), StandardCharsets.UTF_16), layout);
		JLbsReportPreRunParameters preRun = new JLbsReportPreRunParameters();
		preRun.setFilterList(layout.getUserFilters());
		preRun.setDescription("Sales list");
		JLbsRunContextParameters runCtx = new JLbsRunContextParameters();
		runCtx.ClientContext = ctx;
		JLbsReportExecParams exec = new JLbsReportExecParams();
		exec.setRepName("SalesList");
		exec.setClient(new MultiBufferTransportClient(null, null, null, null));
		exec.setReportingURI(m_Server.getURI());
		exec.setCtxParams(runCtx);
		exec.setReportParams(preRun);
		exec.setReportParameter(new StubRunHost.RowsFile(rows.getPath()));
		boolean[] shown = new boolean[1];
		// executeReport runs on the event thread. Checked exceptions are wrapped because a
		// Runnable cannot throw them, and invokeAndWait passes them on as an
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				shown[0] = new JLbsReportExecutor(ctx).executeReport(null, exec);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertTrue(shown[0]);
	}

	private static void chooseAndStart() throws Exception
	{
		JLbsReportRunDlg dlg = null;
		JTable filters = null;
		// The loop keeps the last JLbsReportRunDlg in the window list and the JTable of the first
		// showing window that has one.
		for (Window window : Window.getWindows())
		{
			if (window instanceof JLbsReportRunDlg)
				dlg = (JLbsReportRunDlg) window;
			if (window.isShowing() && filters == null)
				filters = find(window, JTable.class);
		}
		// The output-type combo is private to the dialog, so it is reached through reflection.
		Field outputType = JLbsReportRunDlg.class.getDeclaredField("m_CmbOutputType");
		outputType.setAccessible(true);
		JLbsComboBox combo = (JLbsComboBox) outputType.get(dlg);
		// These are copied into effectively final locals so the lambda can use them.
		JLbsReportRunDlg runDlg = dlg;
		JTable table = filters;
		SwingUtilities.invokeAndWait(() -> {
			combo.setSelectedItemTag(5);
			table.editCellAt(0, 1);
			find(table.getEditorComponent(), JTextComponent.class).setText("130.00");
			table.getCellEditor().stopCellEditing();
		});
		// Start is posted with invokeLater rather than invokeAndWait, so this thread does not
		// block on what Start opens and can go on to answer the operation dialog.
		SwingUtilities.invokeLater(() -> runDlg.actionPerformed(new ActionEvent(runDlg, 0, "start")));
	}

	/**
	 * The user names the output file in the operation dialog and presses Ok.
	 */
	private static void nameOutputFile(File out) throws Exception
	{
		JLbsReportOperationDlg dlg = null;
		// This polls for a showing operation dialog for up to about ten seconds.
		for (int i = 0; i < 100 && dlg == null; i++)
		{
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JLbsReportOperationDlg && window.isShowing())
					dlg = (JLbsReportOperationDlg) window;
		}
		Field field = JLbsReportOperationDlg.class.getDeclaredField("m_FileName");
		field.setAccessible(true);
		JLbsComboEdit fileName = (JLbsComboEdit) field.get(dlg);
		JLbsReportOperationDlg opDlg = dlg;
		SwingUtilities.invokeAndWait(() -> {
			// The path is typed into the file-name editor before "ok", so the dialog reads it when
			// the action fires.
			fileName.getEditControl().setText(out.getAbsolutePath());
			opDlg.actionPerformed(new ActionEvent(opDlg, 0, "ok"));
		});
	}

	@After
	public void closeWindows()
	{
		// Every window is disposed, including ones left over from earlier steps; the preferences
		// test also calls this in the middle of the test to reopen from scratch.
		for (Window window : Window.getWindows())
			window.dispose();
		if (m_Server != null)
			m_Server.stop();
	}

	@Test
	public void startRunsTheReportAtTheServerWithTheChosenOutputAndFilterValues() throws Exception
	{
		StubRunClientContext ctx = new StubRunClientContext(null, "admin", 1, true);
		ctx.setExecuteRight(true);
		File out = File.createTempFile("run", ".txt");
		// The temporary file is deleted so it does not exist at the start; File.length returns 0
		// for a missing file, so the wait below lasts until the run writes output.
		out.delete();
		out.deleteOnExit();
		open(ctx, out);
		chooseAndStart();
		nameOutputFile(out);
		for (int i = 0; i < 100 && out.length() == 0; i++)
			Thread.sleep(100);
		// The expected lines come from the CSV rows Apple,1 and Pear,2 with Code replaced by the
		// 130.00 typed in chooseAndStart; the lines are joined with "|" and trimmed.
		assertEquals("Apple,130.00|Pear,130.00", String.join("|", Files.readAllLines(out.toPath())).trim());
	}

	@Test
	public void withoutTheExecuteRightStartRunsNothing() throws Exception
	{
		File out = File.createTempFile("run", ".txt");
		out.delete();
		// This context has no execute right, and nameOutputFile is never called. After a fixed
		// one-second wait the output file must still be absent.
		open(new StubRunClientContext(null, "clerk", 2, false), out);
		chooseAndStart();
		Thread.sleep(1000);
		assertFalse(out.exists());
	}

	@Test
	public void savedPreferencesComeBackWhenTheDialogOpensAgain() throws Exception
	{
		StubRunClientContext ctx = new StubRunClientContext(null, "clerk", 2, false);
		ctx.setExecuteRight(true);
		File out = File.createTempFile("run", ".jrd");
		out.delete();
		open(ctx, out);
		JLbsReportRunDlg dlg = runDialog();
		JLbsComboBox combo = outputType(dlg);
		SwingUtilities.invokeAndWait(() -> combo.setSelectedItemTag(4));
		// invokeLater is used so this thread is free to find and answer the save dialog that the
		// action brings up.
		SwingUtilities.invokeLater(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, "saveuserprefs")));
		JLbsReportSaveUserPreferencesDlg saveDlg = null;
		for (int i = 0; i < 100 && saveDlg == null; i++)
		{
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JLbsReportSaveUserPreferencesDlg)
					saveDlg = (JLbsReportSaveUserPreferencesDlg) window;
		}
		JLbsReportSaveUserPreferencesDlg save = saveDlg;
		SwingUtilities.invokeAndWait(() -> save.actionPerformed(new ActionEvent(save, 0, "save")));
		// the run dialog stores the preference once its modal child has closed
		SwingUtilities.invokeAndWait(() -> {
		});
		// Windows and the server are replaced here, but ctx is reused, so the assertion checks
		// that tag 4 survives the reopening.
		closeWindows();
		open(ctx, out);
		assertEquals(4, outputType(runDialog()).getSelectedItemTag());
	}

	/**
	 * The scheduling tab on a new schedule: recurring, the daily template every day; its preview
	 * lists the next ten runs as the reporting service computes them.
	 */
	@Test
	public void dailyScheduleListsTenRunsADayApart() throws Exception
	{
		// The one-element array lets the lambda hand the dialog back to this thread. Inside the
		// lambda, doClick fires each button's listeners as a real click would.
		JLbsReportSchedulerDialog[] tab = new JLbsReportSchedulerDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			tab[0] = new JLbsReportSchedulerDialog(new StubRunClientContext(null, "admin", 1, true));
			((AbstractButton) member(tab[0], "m_ChkActive")).doClick();
			((AbstractButton) member(tab[0], "m_ChkRunOneTime")).doClick();
			((JLbsComboBox) member(tab[0], "m_CmbBoxRecurrenceTemplate")).setSelectedItemTag(1);
			((JLbsNumericEdit) member(tab[0], "m_NumEdtDay")).setNumber(1);
			((AbstractButton) member(tab[0], "m_RadioButtonEndCriteria0")).doClick();
		});
		// The preview is read after invokeAndWait has returned and is split into one entry per
		// line.
		String[] runs = ((JTextArea) member(tab[0], "m_TxtAreaFirst10ExecTimes")).getText().trim().split("\n");
		assertEquals(10, runs.length);
		// A SimpleDateFormat with no arguments uses the default locale's pattern, which the
		// preview text must match for parse to succeed. Each gap must be 24 × 3,600,000 =
		// 86,400,000 ms, and the failing line is used as the assertion message.
		SimpleDateFormat format = new SimpleDateFormat();
		for (int i = 1; i < runs.length; i++)
			assertEquals(runs[i], 24 * 3600000L, format.parse(runs[i]).getTime() - format.parse(runs[i - 1]).getTime());
	}

	private static Object member(Object owner, String name)
	{
		try
		{
			// getDeclaredField looks only at the owner's runtime class, not its superclasses.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			// Reflection failures are rethrown unchecked, so the helper can be called inside
			// event-thread lambdas.
			throw new IllegalStateException(e);
		}
	}

	/** The run dialog opened last. */
	private static JLbsReportRunDlg runDialog()
	{
		JLbsReportRunDlg dlg = null;
		for (Window window : Window.getWindows())
			if (window instanceof JLbsReportRunDlg)
				dlg = (JLbsReportRunDlg) window;
		// Returns null when no run dialog exists.
		return dlg;
	}

	private static JLbsComboBox outputType(JLbsReportRunDlg dlg) throws Exception
	{
		Field field = JLbsReportRunDlg.class.getDeclaredField("m_CmbOutputType");
		field.setAccessible(true);
		return (JLbsComboBox) field.get(dlg);
	}
}
