package com.eltevan.reporting.render.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.controls.JLbsComboBox;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.JLbsReportCommandReader;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.stubs.StubRunClientContext;
import com.eltevan.transport.TransportClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * The host runs a report through the executor: the run dialog shows the report's filters, and
 * Start hands the chosen output type and the typed filter values to the run.
 */
public class JLbsReportRunDlgTest
{
	private JLbsReportRunParams m_Run;

	private JLbsReportExecutor open(StubRunClientContext ctx, File out) throws Exception
	{
		JLbsFilterList filters = new JLbsFilterList();
		JLbsFilterString code = (JLbsFilterString) filters.createItem(1);
		code.setName("Code");
		code.setDescription("Customer code");
		code.setValue("120.01");
		filters.add(code);
		JLbsReportPreRunParameters preRun = new JLbsReportPreRunParameters();
		preRun.setFilterList(filters);
		preRun.setDescription("Sales list");
		JLbsRunContextParameters runCtx = new JLbsRunContextParameters();
		runCtx.ClientContext = ctx;
		JLbsReportExecParams exec = new JLbsReportExecParams();
		exec.setRepName("SalesList");
		exec.setClient(new TransportClient(null, null));
		exec.setReportingURI("");
		exec.setCtxParams(runCtx);
		exec.setReportParams(preRun);
		JLbsReportExecutor executor = new JLbsReportExecutor(ctx)
		{
			protected IReportReader createReportReader(JLbsReportExecParams execParams, JLbsReportRunParams runParams, int executionType)
			{
				m_Run = runParams;
				return new JLbsReportCommandReader(new ArrayList<JRCCommand>(Arrays.asList(new JRCEndReportCmd())));
			}

			// The file the user names in the operation dialog.
			public String getOperationParameters(IClientContext context, JLbsReportFilePrinter printer, JLbsReportExecParams execParams,
					JLbsReportRunParams runParams, String extension)
			{
				return "file:" + out.getAbsolutePath();
			}
		};
		boolean[] shown = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				shown[0] = executor.executeReport(null, exec);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertTrue(shown[0]);
		return executor;
	}

	private static void chooseAndStart() throws Exception
	{
		JLbsReportRunDlg dlg = null;
		JTable filters = null;
		for (Window window : Window.getWindows())
		{
			if (window instanceof JLbsReportRunDlg)
				dlg = (JLbsReportRunDlg) window;
			if (window.isShowing() && filters == null)
				filters = find(window, JTable.class);
		}
		Field outputType = JLbsReportRunDlg.class.getDeclaredField("m_CmbOutputType");
		outputType.setAccessible(true);
		JLbsComboBox combo = (JLbsComboBox) outputType.get(dlg);
		JLbsReportRunDlg runDlg = dlg;
		JTable table = filters;
		SwingUtilities.invokeAndWait(() -> {
			combo.setSelectedItemTag(2);
			table.editCellAt(0, 1);
			find(table.getEditorComponent(), JTextComponent.class).setText("130.00");
			table.getCellEditor().stopCellEditing();
			runDlg.actionPerformed(new ActionEvent(runDlg, 0, "start"));
		});
	}

	@After
	public void closeWindows()
	{
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void startRunsWithTheChosenOutputAndFilterValues() throws Exception
	{
		StubRunClientContext ctx = new StubRunClientContext(null, "admin", 1, true);
		ctx.setExecuteRight(true);
		File out = File.createTempFile("run", ".jrd");
		out.delete();
		out.deleteOnExit();
		open(ctx, out);
		chooseAndStart();
		for (int i = 0; i < 100 && out.length() == 0; i++)
			Thread.sleep(100);
		assertEquals(2, m_Run.getOutputType());
		assertEquals("130.00", m_Run.getFilterValues()[0].getValue());
		assertTrue(out.length() > 0);
	}

	@Test
	public void withoutTheExecuteRightStartRunsNothing() throws Exception
	{
		File out = File.createTempFile("run", ".jrd");
		out.delete();
		open(new StubRunClientContext(null, "clerk", 2, false), out);
		chooseAndStart();
		assertNull(m_Run);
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
		closeWindows();
		open(ctx, out);
		assertEquals(4, outputType(runDialog()).getSelectedItemTag());
	}

	/** The run dialog opened last. */
	private static JLbsReportRunDlg runDialog()
	{
		JLbsReportRunDlg dlg = null;
		for (Window window : Window.getWindows())
			if (window instanceof JLbsReportRunDlg)
				dlg = (JLbsReportRunDlg) window;
		return dlg;
	}

	private static JLbsComboBox outputType(JLbsReportRunDlg dlg) throws Exception
	{
		Field field = JLbsReportRunDlg.class.getDeclaredField("m_CmbOutputType");
		field.setAccessible(true);
		return (JLbsComboBox) field.get(dlg);
	}

	private static <T extends Component> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
