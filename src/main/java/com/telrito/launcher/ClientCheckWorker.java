/*
 * Runs the client update check off the event thread, then records the result on the launcher's
 * ClientUpdater before scheduling the callback.
 */
package com.telrito.launcher;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class ClientCheckWorker extends SwingWorker<Boolean, Void> {

	private Launcher launcher;
	private Runnable callback;

	ClientCheckWorker(Launcher launcher, Runnable callback) {
		this.launcher = launcher;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground() {
		return ClientUpdater.isUpdateRequired();
	}

	@Override
	protected void done() {
		try {
			// If get() throws, the flag keeps its old value and the callback is never scheduled.
			this.launcher.clientUpdater.updateRequired = get();
			SwingUtilities.invokeLater(callback);
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
	}
}
