/*
 * Loads one news section in the background and installs it in the launcher UI. The worker
 * downloads the news JSON, picks the first section whose id matches, fetches its image and builds
 * one panel per entry through the launcher. done() then sets the icon and replaces the news
 * panel's children on the event thread. A missing section or an I/O failure still yields a
 * PanelGroup with no panels and a null icon, so the panel is cleared rather than left stale.
 */
package com.telrito.launcher;

import com.telrito.launcher.data.AppEntry;
import com.telrito.launcher.data.PanelGroup;
import com.telrito.launcher.data.Section;

import java.awt.Image;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

final class NewsLoader extends SwingWorker<PanelGroup, Void> {

	private int newsId;
	private JLabel iconLabel;
	private JPanel newsPanel;
	private Launcher launcher;

	NewsLoader(Launcher launcher, int newsId, JLabel iconLabel, JPanel newsPanel) {
		this.launcher = launcher;
		this.newsId = newsId;
		this.iconLabel = iconLabel;
		this.newsPanel = newsPanel;
	}

	@Override
	protected PanelGroup doInBackground() {
		return loadNewsItems();
	}

	private PanelGroup loadNewsItems() {
		List<JPanel> panels = new ArrayList<>();
		ImageIcon imageIcon = null;

		try {
			String json = Launcher.fetchText("https://examplegame.example/assets/json/NewsData.json");
			Type listType = new NewsListTypeToken(this).getType();
			List<Section> newsList = Launcher.GSON.fromJson(json, listType);

			Section sectionMatch = newsList.stream()
					.filter(section -> section.getNewsId() == newsId)
					.findFirst()
					.orElse(null);

			if (sectionMatch != null) {
				URL imageUrl = new URL(sectionMatch.getImageUrl());
				HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
				connection.setRequestProperty("User-Agent", "ExampleGame/2.0");

				Image image;
				// A null image leaves imageIcon null: the entries still appear, but the label's
				// icon is cleared.
				if ((image = Launcher.fetchImage(sectionMatch.getImageUrl())) != null) {
					imageIcon = new ImageIcon(image);
				} else {
					System.out.println("Failed to fetch or decode the image from the URL: " + sectionMatch.getImageUrl());
				}

				for (AppEntry appEntry : sectionMatch.getEntries()) {
					panels.add(this.launcher.createNewsPanel(appEntry.getTitle(), appEntry.getSubtitle(), appEntry.getUrl(), appEntry.getDescription()));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new PanelGroup(panels, imageIcon);
	}

	@Override
	protected void done() {
		try {
			PanelGroup result = get();
			if (result != null) {
				List<JPanel> panels = result.getPanels();
				ImageIcon icon = result.getIcon();
				this.iconLabel.setIcon(icon);

				// Removing every child before adding makes repeated loads replace the content
				// rather than append to it. Revalidating then repainting lays out and shows the
				// new children.
				this.newsPanel.removeAll();
				for (JPanel panel : panels) {
					this.newsPanel.add(panel);
				}
				this.newsPanel.revalidate();
				this.newsPanel.repaint();
			}
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
	}
}
