package com.eltevan.controls.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class JLbsTransferWaitDlgTest
{
	/**
	 * A task that ends at once (a fast server) must still leave the wait dialog closed, also when
	 * it is started off the event thread, as the listings do from a previous task's listener.
	 */
	@Test
	public void dialogIsGoneAfterAQuickTask() throws Exception
	{
		JLbsTransferWaitDlg dlg = new JLbsTransferWaitDlg();
		dlg.setMessage("Loading");
		CountDownLatch done = new CountDownLatch(1);
		// The latch counts down in the completion callback.
		dlg.show(() -> { }, e -> done.countDown());
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// An empty task run with invokeAndWait returns only after the events already queued,
		// including the dialog's hiding, have run.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(dlg.isVisible());
	}
}
