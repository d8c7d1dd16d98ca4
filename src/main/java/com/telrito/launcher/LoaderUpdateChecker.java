/*
 * Fetches a remote loader description in the background and parses it into a Product. On the event
 * thread, it offers to open the download page when the version differs from this loader's, then
 * passes the product's tags to the launcher. I/O and JSON syntax errors become an empty result, so
 * no dialog appears and no tags are applied.
 */
package com.telrito.launcher;

import com.telrito.launcher.data.Product;
import com.google.gson.JsonSyntaxException;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LoaderUpdateChecker extends SwingWorker<Optional<Product>, Void> {

	private Launcher launcher;

	LoaderUpdateChecker(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected Optional<Product> doInBackground() {
		return fetchLatestLoader();
	}

	private Optional<Product> fetchLatestLoader() {
		System.out.println("Checking for launcher updates...");
		try {
			String json = Launcher.fetchText("https://go.examplegame.example/dynasty/loader_config.json");
			Product response = Launcher.GSON.fromJson(json, Product.class);

			System.out.println("Latest Loader Version: " + response.getVersion());
			return Optional.of(response);
		} catch (JsonSyntaxException | IOException e) {
			e.printStackTrace();
			return Optional.empty();
		}
	}

	@Override
	protected void done() {
		try {
			Optional<Product> result = get();
			result.ifPresent(response -> {
				// Any version other than exactly 2.0, whether lower or higher, triggers the
				// prompt. Declining it, or failing to open the browser, still lets the tags below
				// be applied.
				if (response.getVersion() != 2.0) {
					int confirm = JOptionPane.showConfirmDialog(
							null,
							"New loader update available! Do you want to visit the download page?",
							"Update Available",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE
					);

					if (confirm == JOptionPane.YES_OPTION) {
						try {
							Desktop.getDesktop().browse(new URI("https://examplegame.example/download"));
						} catch (IOException | URISyntaxException ex) {
							JOptionPane.showMessageDialog(
									null,
									"Failed to open the download page. Please check your internet connection or try again later.",
									"Error",
									JOptionPane.ERROR_MESSAGE
							);
						}
					}
				}

				this.launcher.applyTags(response.getTags());
			});
		} catch (InterruptedException | ExecutionException e) {
			// Reached only if the worker was interrupted or threw an unchecked exception; ordinary
			// fetch errors have already become an empty Optional.
			JOptionPane.showMessageDialog(
					null,
					"Failed to check for launcher updates.",
					"Update Check Error",
					JOptionPane.ERROR_MESSAGE
			);
		}
	}
}
