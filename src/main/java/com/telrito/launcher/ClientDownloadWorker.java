/*
 * Downloads changed client files off the event thread and shows percent progress in the launcher's
 * progress label. It then records whether an update is still required and hands control to the
 * callback.
 */
package com.telrito.launcher;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class ClientDownloadWorker extends SwingWorker<Boolean, Integer> {

	private Launcher launcher;
	private Runnable callback;

	ClientDownloadWorker(Launcher launcher, Runnable callback) {
		this.launcher = launcher;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground() {
		System.out.println("Starting download...");
		return ClientUpdater.updateClient(progress -> {
			// This lambda runs on the worker thread, so the label text is posted to the event
			// thread instead of being set here.
			SwingUtilities.invokeLater(() -> this.launcher.progressLabel.setText(progress + "%"));
			publish(progress);
		});
	}

	@Override
	protected void done() {
		try {
			boolean success = get();
			this.launcher.clientUpdater.updateRequired = !success;
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		} finally {
			// The callback is scheduled in finally, so it runs even when the download threw and
			// updateRequired kept its old value.
			SwingUtilities.invokeLater(callback);
		}
	}
}
