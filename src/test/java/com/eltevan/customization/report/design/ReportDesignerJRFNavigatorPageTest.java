package com.eltevan.customization.report.design;

import static com.eltevan.controls.ComponentSearch.find;
import static org.junit.Assert.assertEquals;

import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.util.ClientContextHolder;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The designer's JRF navigator tab: a click on a folder's expand box opens the folder, a second
 * one closes it.
 */
public class ReportDesignerJRFNavigatorPageTest
{
	@Test
	public void expandBoxOpensAndClosesAFolder() throws Exception
	{
		// Without a client context the navigator lists the folder it is given (an earlier run in
		// this JVM may have left one).
		ClientContextHolder.getInstance().setClientContext(null);
		File app = Files.createTempDirectory("app").toFile();
		new File(app, "sales.jrf").createNewFile();
		JFrame frame = new JFrame();
		// The row counts are recorded on the event thread and checked after it returns.
		int[] rows = new int[2];
		SwingUtilities.invokeAndWait(() -> {
			frame.setContentPane(new ReportDesignerJRFNavigatorPage(new JLbsReportDesignerHost(), app.getAbsolutePath()));
			frame.setSize(600, 400);
			frame.setVisible(true);
		});
		JLbsTreeGrid tree = find(frame.getContentPane(), JLbsTreeGrid.class);
		SwingUtilities.invokeAndWait(() -> {
			// The first click opens the folder (folder plus sales.jrf gives 2 rows); the second
			// closes it again (1 row).
			click(tree);
			rows[0] = tree.getRowCount();
			click(tree);
			rows[1] = tree.getRowCount();
			frame.dispose();
		});
		assertEquals(2, rows[0]);
		assertEquals(1, rows[1]);
	}

	/** Presses, releases and clicks the expand box of the first row (a first-level node). */
	private static void click(JLbsTreeGrid tree)
	{
		Rectangle row = tree.getRowRectangle(0);
		// 5 px into the first column, where a first-level node's expand box lies; y is the middle
		// of the row.
		int x = tree.getColumnLeft(0) + 5;
		int y = row.y + row.height / 2;
		long t = System.currentTimeMillis();
		// All three mouse events are sent, as a real click would send them.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
