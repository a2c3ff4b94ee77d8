/*
 * Drives JLbsReportDesignerHost and its helpers the way the designer's user does. The tests list
 * the .jrf files of a chosen folder, build the frame, drop a field, Save As, Close and Open, run
 * Save All, import a query and widen vertical spacing. The designer shows file choosers modally,
 * so m_Chooser, a Swing timer firing every 100 ms, answers each showing chooser with the next
 * entry from m_Answers. Tests that open choosers therefore queue their answers in the order the
 * choosers appear, start the timer before the call that shows them, and stop it in finally. Menu
 * commands are sent by numeric tag through menuActionPerformed.
 */
package com.eltevan.customization.report.design;

import static com.eltevan.controls.ComponentSearch.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.eltevan.controls.misc.JLbsStartPage;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportDesignerAlign;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.reporting.queryTemplate.JLbsQueryTemplate;
import com.eltevan.reporting.queryTemplate.QueryXMLSchemaLoader;
import com.eltevan.util.ILbsCaptionTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The designer as its main builds it: started without a client context (the folder question is
 * cancelled), File>New, the Field palette tool and a click into the section, Save As to a .jrf,
 * Close, Open: the reopened report holds the field with its caption and place.
 */
public class JLbsReportDesignerHostTest
{
	/** Answers of the file choosers the designer shows, in order: a file approves, null cancels. */
	private final ArrayDeque<Object> m_Answers = new ArrayDeque<Object>();

	/**
	 * Swing timers fire on the event thread, which keeps dispatching while a modal chooser is
	 * open, so this can reach a chooser opened from inside invokeAndWait.
	 */
	private final Timer m_Chooser = new Timer(100, e -> {
		for (Window w : Window.getWindows())
		{
			JFileChooser fc = w.isShowing() ? find(w, JFileChooser.class) : null;
			// A chooser with no queued answer stays open; an answer that is not a File, such as
			// the string "cancel", cancels it.
			if (fc != null && !m_Answers.isEmpty())
			{
				Object answer = m_Answers.poll();
				if (answer instanceof File)
				{
					fc.setSelectedFile((File) answer);
					fc.approveSelection();
				}
				else
					fc.cancelSelection();
			}
		}
	});


	/**
	 * Finds the button by the tag it carries through ILbsCaptionTag; returns null when no button
	 * has that tag.
	 */
	private static AbstractButton paletteButton(Container palette, int tag)
	{
		for (Component c : palette.getComponents())
			if (c instanceof AbstractButton && c instanceof ILbsCaptionTag && ((ILbsCaptionTag) c).getTag() == tag)
				return (AbstractButton) c;
		return null;
	}

	private static void click(Component c, Point p)
	{
		long t = System.currentTimeMillis();
		// Press and release at one point with one timestamp, dispatched straight to the component
		// so no real mouse is needed.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void chosenFolderListsItsReports() throws Exception
	{
		// A folder holding one empty sales.jrf; the queued folder approves the chooser that
		// chooseRecordingFilePath shows.
		File folder = Files.createTempDirectory("jrfs").toFile();
		new File(folder, "sales.jrf").createNewFile();
		m_Answers.add(folder);
		m_Chooser.start();
		try
		{
			String path = new JLbsReportDesignerHost().chooseRecordingFilePath("Choose WebContent Folder Path");
			ReportDesignerJRFNavigator navigator = new ReportDesignerJRFNavigator(path);
			// The test expects the report listed as file name and bare name, under the groups
			// Other and Reports.
			assertEquals("[sales.jrf#sales]", String.valueOf(navigator.getNavigatedModules().get("Other").get("Reports")));
		}
		finally
		{
			m_Chooser.stop();
		}
	}

	@Test
	public void newReportWithFieldSavesAndOpensAgain() throws Exception
	{
		File home = Files.createTempDirectory("designer").toFile();
		// Points user.home at a fresh temporary folder so the test neither reads nor writes the
		// real home folder.
		System.setProperty("user.home", home.getAbsolutePath());
		File jrf = new File(home, "test.jrf");
		// Three answers in order: the first chooser, the folder question, is cancelled; the Save
		// As chooser and then the Open chooser both get test.jrf.
		m_Answers.add("cancel");
		m_Answers.add(jrf);
		m_Answers.add(jrf);
		m_Chooser.start();
		try
		{
			final JLbsReportDesignerHost host = new JLbsReportDesignerHost();
			final JFrame frame = new JFrame();
			final JLbsReportDesigner[] designer = new JLbsReportDesigner[1];
			SwingUtilities.invokeAndWait(() -> {
				JPanel content = new JPanel(new java.awt.BorderLayout());
				frame.setJMenuBar(host.createMainMenu());
				content.add(host.createAlignToolbar(), java.awt.BorderLayout.NORTH);
				content.add(host.createComponentPalette(), java.awt.BorderLayout.SOUTH);
				content.add(host.createMainPanel(), java.awt.BorderLayout.CENTER);
				frame.setContentPane(content);
				frame.setSize(900, 600);
				frame.setVisible(true);
				assertTrue(host.m_MainTabControl.getComponentAt(0) instanceof JLbsStartPage);

				// Tag 101 is File>New; the new report starts with one section.
				host.menuActionPerformed(null, null, 101);
				designer[0] = host.getActiveReportDesigner();
				assertEquals(1, designer[0].acquireSectionList().size());
			});
			// Each step runs in its own invokeAndWait, so events queued by the step before are
			// dispatched first.
			SwingUtilities.invokeAndWait(() -> {
				// The palette button tagged 1 picks the Field tool, and the click then drops a
				// field into the section.
				paletteButton(host.m_ComponentPalette, 1).doClick();
				// Converts x = 40 in section 0 to designer coordinates, so the field lands at left
				// 40, which is checked after reopening.
				Rectangle r = designer[0].sectionRectToClient(0, new Rectangle(40, 0, 1, 1));
				click(designer[0], r.getLocation());
			});
			SwingUtilities.invokeAndWait(() -> {
				JLbsRCField field = (JLbsRCField) designer[0].acquireSectionList().getSection(0).acquireControlsList().getControl(0);
				field.setCaption("Amount");
				// Save As; the timer answers its chooser with test.jrf.
				host.menuActionPerformed(null, null, 107);
				// The saved file is offered under File > Recent Files, which was empty at start.
				JMenu recent = (JMenu) find(frame.getJMenuBar().getMenu(0).getPopupMenu(), JMenu.class);
				assertTrue(recent.isEnabled());
				assertEquals(jrf.getAbsolutePath(), recent.getItem(0).getText());
				// Close, then Open; the Open chooser gets test.jrf again.
				host.menuActionPerformed(null, null, 103);
				host.menuActionPerformed(null, null, 102);
			});
			SwingUtilities.invokeAndWait(() -> {
				JLbsReportDesigner opened = host.getActiveReportDesigner();
				// A new designer instance, titled with the file name, shows that the field was
				// read back from the file.
				assertNotSame(designer[0], opened);
				assertEquals(jrf.getName(), host.m_MainTabControl.getTitleAt(host.m_MainTabControl.getSelectedIndex()));
				JLbsReportControl ctrl = opened.acquireSectionList().getSection(0).acquireControlsList().getControl(0);
				assertTrue(ctrl instanceof JLbsRCField);
				assertEquals("Amount", ((JLbsRCField) ctrl).getCaption());
				assertEquals(40, ctrl.getLeft());
				frame.dispose();
			});
			// Every queued answer was used, so each expected chooser appeared.
			assertTrue(m_Answers.isEmpty());
		}
		finally
		{
			m_Chooser.stop();
		}
	}

	@Test
	public void saveAllGoesPastAnUnchangedReport() throws Exception
	{
		File home = Files.createTempDirectory("saveall").toFile();
		File changed = new File(home, "changed.jrf");
		// One cancel for the first chooser, the folder question as in the test above.
		m_Answers.add("cancel");
		m_Chooser.start();
		try
		{
			final JLbsReportDesignerHost host = new JLbsReportDesignerHost();
			SwingUtilities.invokeAndWait(() -> {
				// The parts are built without a frame, which is enough for menu commands to act on
				// them.
				host.createAlignToolbar();
				host.createComponentPalette();
				host.createMainPanel();
				host.menuActionPerformed(null, null, 101);
				// The unchanged report comes first, so the test expects Save All (tag 108) to go
				// on past it and write the modified second one.
				host.getActiveReportDesigner().setFileObject(new File(home, "unchanged.jrf"));
				host.getActiveReportDesigner().setModified(false);
				host.menuActionPerformed(null, null, 101);
				host.getActiveReportDesigner().setFileObject(changed);
				host.getActiveReportDesigner().setModified(true);
				host.menuActionPerformed(null, null, 108);
				assertTrue(changed.exists());
			});
		}
		finally
		{
			m_Chooser.stop();
		}
	}

	@Test
	public void queryImportMarksTheReportModified() throws Exception
	{
		File root = Files.createTempDirectory("schema").toFile();
		File system = new File(root, "Config" + File.separator + "System");
		system.mkdirs();
		// A minimal schema under Config/System: table ITEMS with field CODE, and a select query
		// Items over it.
		Files.write(new File(system, "DBSchema.xml").toPath(), ("<DBSchema><Tables><Table name='ITEMS'><Field name='CODE'/></Table></Tables>"
				+ "<SelectQueries><Query name='Items'><MainTable table='ITEMS'><Column field='CODE'/></MainTable></Query></SelectQueries></DBSchema>").getBytes());
		// The schema must be loaded before the wizard is built from the same root.
		QueryXMLSchemaLoader.loadQueries(root.getPath(), root.getPath(), "ENUS", true);
		SwingUtilities.invokeAndWait(() -> {
			JLbsReportDesigner designer = new JLbsReportDesigner();
			JLbsQueryTemplate wizard = new JLbsQueryTemplate(designer, root.getPath(), root.getPath(), "ENUS");
			// Selects the first query and sends command 102; the test expects one user variable
			// and the report marked modified.
			find(wizard, JLbsObjectListGrid.class).setSelectedRow(0);
			wizard.actionPerformed(new ActionEvent(wizard, ActionEvent.ACTION_PERFORMED, "102"));
			assertEquals(1, designer.getUserVariables().size());
			assertTrue(designer.isModified());
		});
	}

	@Test
	public void increaseVertSpacingKeepsTheTopmostControl() throws Exception
	{
		JLbsRCField top = new JLbsRCField(null), middle = new JLbsRCField(null), bottom = new JLbsRCField(null);
		top.setTop(0);
		middle.setTop(50);
		bottom.setTop(100);
		// Passed out of order; the expected 0, 51, 102 shows the controls are spaced by their top,
		// the topmost kept and each later one moved one pixel more than the one before (middle 50
		// + 1, bottom 100 + 2).
		JLbsReportDesignerAlign.increaseVertSpacing(new ArrayList<Object>(Arrays.asList(top, bottom, middle)));
		assertEquals(Arrays.asList(0, 51, 102), Arrays.asList(top.getTop(), middle.getTop(), bottom.getTop()));
	}
}
