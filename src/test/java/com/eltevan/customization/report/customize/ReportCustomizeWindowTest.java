package com.eltevan.customization.report.customize;

import static com.eltevan.controls.ComponentSearch.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;
import com.eltevan.stubs.StubClientContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The customizer as the custom report listing opens it: save a layout to the reporting service,
 * list it back, open it, and carry its variables to another layout through an .lrexc file.
 */
public class ReportCustomizeWindowTest
{
	/**
	 * Name the stub service stores every layout and filter of these tests under.
	 */
	private static final String REPORT = "TestReport";

	@Test
	public void savesListsReopensAndExchangesALayout() throws Exception
	{
		StubClientContext ctx = new StubClientContext(null, "admin", 1, true);
		// This listing becomes the form listener of each window opened below.
		JLbsCustomReportListing listing = new JLbsCustomReportListing(false, true, false, false, null, ctx);
		// called off the event thread, as JLbsCustomReportListOpener does
		listing.showListing("Customize", REPORT, "EN", new JLbsCustomReportInfo(), null, ctx);

		// New layout with a description and one user variable, saved as "Sales" (Save & Close)
		ReportCustomizeWindow window = openWindow(ctx, listing, null, null);
		JLbsReportDesigner designer = designer(window);
		designer.set_Description("Monthly sales");
		JLbsReportVariable var = (JLbsReportVariable) designer.getUserVariables().createItem();
		var.setName("Total");
		designer.getUserVariables().add(var);
		// The save dialog is modal and blocks the menu call, so its answer has to be waiting
		// before menu() runs.
		answer(JLbsCustomReportSaveDlg.class, w -> {
			JLbsCustomReportSaveDlg dlg = (JLbsCustomReportSaveDlg) w;
			dlg.setNameText("Sales");
			dlg.actionPerformed(new java.awt.event.ActionEvent(dlg, 0, "close"));
		});
		menu(window, 106);
		// Save & Close disposes the window.
		assertTrue(!window.isDisplayable());

		JLbsCustomReportInfo info = ClientReportingServices.getCustomizationListEx(ctx, REPORT, "EN", 0);
		assertEquals(1, info.Customizations.size());
		JLbsCustomReportListEntry entry = info.Customizations.getEntry(0);
		assertEquals("Sales", entry.Name);

		// Reopen the saved layout: the description came back from the service
		String xml = ClientReportingServices.getCustomReportInfo(ctx, REPORT, "EN", entry.LRef).LayoutXML;
		ReportCustomizeWindow reopened = openWindow(ctx, listing, entry, xml);
		assertEquals("Monthly sales", designer(reopened).get_Description());

		// Export its variables, then import them into an empty layout
		File file = File.createTempFile("vars", ".lrexc");
		// The chooser and the exchange dialog are answered in advance, like the save dialog.
		chooseFile(file);
		answer(JLbsCustomReportExchange.class, w -> {
			checkBoxes(w)[1].setSelected(true);
			((JLbsCustomReportExchange) w).actionPerformed(new java.awt.event.ActionEvent(w, 0, "exchange"));
		});
		// The message shown after the exchange is closed, so the menu call can return.
		dismissMessage();
		menu(reopened, 115);
		assertTrue(file.length() > 0);

		ReportCustomizeWindow empty = openWindow(ctx, listing, null, null);
		assertEquals(0, designer(empty).getUserVariables().size());
		chooseFile(file);
		answer(JLbsCustomReportExchange.class, w -> {
			checkBoxes(w)[2].setSelected(true);
			((JLbsCustomReportExchange) w).actionPerformed(new java.awt.event.ActionEvent(w, 0, "exchange"));
		});
		dismissMessage();
		menu(empty, 114);
		assertEquals(1, designer(empty).getUserVariables().size());
		assertNotNull(designer(empty).getUserVariables().getItemByName("Total"));
		file.delete();
	}

	/**
	 * The service keeps its records apart from the client's, as over the wire: Save As from an
	 * opened layout leaves the listed one as it was, a Save under the layout's own name asks
	 * nothing, and a second filter set under a used code asks to overwrite it.
	 */
	@Test
	public void saveAsSaveAndAUsedFilterCodeAnswerAsAServer() throws Exception
	{
		StubClientContext ctx = new StubClientContext(null, "admin", 1, true);
		JLbsCustomReportListing listing = new JLbsCustomReportListing(false, true, false, false, null, ctx);
		listing.showListing("Customize", REPORT, "EN", new JLbsCustomReportInfo(), null, ctx);
		// Answers are recorded during event-thread runs started by another thread and read here,
		// so the list must be safe across threads.
		java.util.List<Object> asked = new java.util.concurrent.CopyOnWriteArrayList<Object>();
		Thread answering = answerMessages(asked);
		save(openWindow(ctx, listing, null, null), 106, "Sales");
		JLbsCustomReportListEntry sales = ClientReportingServices.getCustomizationListEx(ctx, REPORT, "EN", 0).Customizations.getEntry(0);
		int lref = sales.LRef;
		String xml = ClientReportingServices.getCustomReportInfo(ctx, REPORT, "EN", lref).LayoutXML;

		// Save As from the opened layout: the listed one keeps its reference
		save(openWindow(ctx, listing, sales, xml), 107, "Sales 2");
		sales = ClientReportingServices.getCustomizationListEx(ctx, REPORT, "EN", 0).Customizations.getEntry(0);
		assertEquals(lref, sales.LRef);

		// Save As cancelled: the listed entry keeps its reference
		answer(JLbsCustomReportSaveDlg.class, w -> ((JLbsCustomReportSaveDlg) w).actionPerformed(new java.awt.event.ActionEvent(w, 0, "cancel")));
		menu(openWindow(ctx, listing, sales, xml), 107);
		assertEquals(lref, sales.LRef);

		// Save under the layout's own name: no question
		save(openWindow(ctx, listing, sales, xml), 106, "Sales");
		// None of the saves above showed a message.
		assertEquals(0, asked.size());

		// A second filter set under the same code: asked once, then overwritten
		JLbsReportExecParams exec = new JLbsReportExecParams();
		exec.setRepName(REPORT);
		exec.setCtxParams(new JLbsRunContextParameters());
		exec.getCtxParams().ClientContext = ctx;
		// Both saves use this same entry, so the second one hits a code that is already used.
		JLbsReportFilterListEntry set = new JLbsReportFilterListEntry(0, "Monthly", "Monthly filters");
		set.Default = 1;
		JLbsReportExecutor executor = new JLbsReportExecutor(ctx);
		// The second save asks a modal question. It is answered from the answering thread, whose
		// event-thread work runs inside that dialog's event loop.
		SwingUtilities.invokeAndWait(() -> {
			executor.filterListSaveRequested(exec, null, new byte[] { 1 }, 0, set, false);
			executor.filterListSaveRequested(exec, null, new byte[] { 2 }, 0, set, false);
		});
		// Interrupting ends the answering loop, so later dialogs are not answered.
		answering.interrupt();
		assertEquals(1, asked.size());
		assertArrayEquals(new byte[] { 2 }, ClientReportingServices.getSavedFilter(ctx, REPORT, 0, 0));
	}

	/**
	 * Builds and loads the window on the event thread. The array carries it out of the lambda.
	 */
	private static ReportCustomizeWindow openWindow(StubClientContext ctx, JLbsCustomReportListing listing,
			JLbsCustomReportListEntry entry, String xml) throws Exception
	{
		ReportCustomizeWindow[] result = new ReportCustomizeWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			result[0] = new ReportCustomizeWindow("Customize", xml, ctx);
			result[0].setFormListener(listing);
			result[0].loadLayout(entry, xml, true, null);
		});
		return result[0];
	}

	private static JLbsReportDesigner designer(ReportCustomizeWindow window)
	{
		return ((JLbsReportCustomizerHost) window.m_Host).getActiveReportDesigner();
	}

	private static void menu(ReportCustomizeWindow window, int tag) throws Exception
	{
		// Runs the menu item on the event thread. Any modal dialog the item opens blocks this call
		// until it is answered.
		SwingUtilities.invokeAndWait(() -> ((JLbsReportCustomizerHost) window.m_Host).menuActionPerformed(null, null, tag));
	}

	/**
	 * Saves the layout through the File menu item (106 Save, 107 Save As) under the given name.
	 */
	private static void save(ReportCustomizeWindow window, int tag, String name) throws Exception
	{
		answer(JLbsCustomReportSaveDlg.class, w -> {
			JLbsCustomReportSaveDlg dlg = (JLbsCustomReportSaveDlg) w;
			dlg.setNameText(name);
			dlg.actionPerformed(new java.awt.event.ActionEvent(dlg, 0, "close"));
		});
		menu(window, tag);
	}

	/**
	 * Answers every message box with its first button (yes) until interrupted, noting its message.
	 */
	private static Thread answerMessages(java.util.List<Object> messages)
	{
		// Checks every 100 ms. A pane that already holds a value is skipped, so each message is
		// counted once.
		Thread t = new Thread(() -> {
			try
			{
				while (true)
				{
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
							if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
							{
								messages.add(pane.getMessage());
								// A pane without its own options gets YES_OPTION.
								pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.YES_OPTION));
							}
						}
					});
					Thread.sleep(100);
				}
			}
			catch (Exception e)
			{
			}
		});
		// A daemon thread, so one left running does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Acts on the first visible window of the given kind, once it is shown (modal windows block
	 * the call that opens them).
	 */
	private static void answer(Class<?> type, Consumer<Window> action)
	{
		answer(w -> type.isInstance(w), action);
	}

	/**
	 * Looks up to 200 times, 100 ms apart (about 20 s), and then gives up without a sign. It acts
	 * on the first match only.
	 */
	private static void answer(java.util.function.Predicate<Window> match, Consumer<Window> action)
	{
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++)
			{
				for (Window w : Window.getWindows())
					if (w.isShowing() && match.test(w))
					{
						// invokeLater lets the action run on the event thread, inside the modal's
						// loop, without this thread waiting.
						SwingUtilities.invokeLater(() -> action.accept(w));
						return;
					}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static void chooseFile(File file)
	{
		answer(w -> find(w, JFileChooser.class) != null, w -> {
			JFileChooser chooser = find(w, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static void dismissMessage()
	{
		// The message is disposed without being answered.
		answer(w -> find(w, JOptionPane.class) != null, w -> w.dispose());
	}

	/**
	 * Checkboxes come in depth-first component order; the indices [1] and [2] used above depend on
	 * that order.
	 */
	private static JCheckBox[] checkBoxes(Window w)
	{
		java.util.List<JCheckBox> list = new java.util.ArrayList<JCheckBox>();
		collect(w, JCheckBox.class, list);
		return list.toArray(new JCheckBox[0]);
	}

	private static <T> void collect(Component c, Class<T> type, java.util.List<T> list)
	{
		if (type.isInstance(c))
			list.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, list);
	}
}
