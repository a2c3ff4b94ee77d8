/*
 * Drives JLbsDialog's keyboard shortcuts on the Swing event thread. Escape must dispose a shown
 * dialog and take it off JLbsOpenWindowListing. Two presses of Ctrl+M must switch the bounds to
 * the screen bounds and back.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.Test;

public class JLbsDialogTest
{
	/**
	 * Runs the action bound to the key in the root pane's focused-window map directly, so no real
	 * key event or focus is needed; an unbound key makes the lookup give null and the call throw.
	 */
	private static void press(JLbsDialog dlg, KeyStroke key)
	{
		Object name = dlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(key);
		dlg.getRootPane().getActionMap().get(name).actionPerformed(new ActionEvent(dlg, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	public void escapeClosesAnOpenDialogAndUnlistsIt() throws Exception
	{
		final JLbsDialog dlg = new JLbsDialog();
		SwingUtilities.invokeAndWait(() -> {
			// The dialog must be disposed, not just hidden, for isDisplayable to turn false.
			dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dlg.setSize(200, 100);
			dlg.addEscapeCloseShortcut();
			dlg.setVisible(true);
		});
		// The empty task returns only after the events queued by the step before have been
		// handled, so the listing is read after them.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(JLbsOpenWindowListing.getOpenDialogs().contains(dlg));
		SwingUtilities.invokeAndWait(() -> press(dlg, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)));
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(dlg.isDisplayable());
		assertFalse(JLbsOpenWindowListing.getOpenDialogs().contains(dlg));
	}

	@Test
	public void maximizeShortcutTogglesBetweenScreenAndEarlierBounds() throws Exception
	{
		final JLbsDialog dlg = new JLbsDialog();
		SwingUtilities.invokeAndWait(() -> {
			dlg.setSize(200, 100);
			dlg.centerScreen();
			dlg.addMaximizeMinimizeShortcut();
		});
		// Taken after centering, these are the bounds the second press must restore.
		Rectangle before = dlg.getBounds();
		KeyStroke ctrlM = KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK);
		SwingUtilities.invokeAndWait(() -> press(dlg, ctrlM));
		assertEquals(JLbsDialog.getScreenBounds(), dlg.getBounds());
		SwingUtilities.invokeAndWait(() -> press(dlg, ctrlM));
		assertEquals(before, dlg.getBounds());
		dlg.dispose();
	}
}
