/*
 * Builds the launcher window and drives it from a few entry points: main creates it on the Swing
 * event thread, starts the loader check and selects the first game. selectGame is the hub. It
 * marks the chosen button, rewrites the static LauncherPaths.cacheDir and baseUrl, recolours the
 * play button, and starts a news load and a client check for that game. The client check and play
 * share clientUpdater.updateRequired: the check labels the button Update or Play. A click on
 * Update downloads and then checks again, while a click on Play starts client.jar in the current
 * cacheDir. fetchText, fetchImage and GSON are the shared helpers for reading site data.
 */
package com.telrito.launcher;

import com.telrito.launcher.data.AppEntry;
import com.telrito.launcher.data.AppEntryTypeAdapter;
import com.telrito.launcher.data.Product;
import com.telrito.launcher.data.ProductTypeAdapter;
import com.telrito.launcher.data.Section;
import com.telrito.launcher.data.SectionTypeAdapter;
import com.telrito.launcher.ui.IconButton;
import com.telrito.launcher.ui.LinkLabel;
import com.telrito.launcher.ui.MainFrame;
import com.telrito.launcher.ui.RoundedButton;
import com.telrito.launcher.ui.RoundedPanel;
import com.telrito.launcher.ui.TabPanel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import json.optimizer.runtime.FieldSelector;
import json.optimizer.runtime.FieldWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * The program's start: builds the main window, one button and one news section per game, and joins
 * the workers that check the loader, load the news and update and start the game client.
 */
public final class Launcher {

	/** The program's Gson: the data classes are read and written through their own adapters. */
	static final Gson GSON = createGson();

	/**
	 * These arrays run in parallel and are indexed by game number, 0 for Dynasty and 1 for
	 * Vanilla; selectGame reads every one at the same index, so a new game needs an entry in each,
	 * and GAME_NAMES alone sizes gameButtons and picks the icon file, e.g. /images/dynasty.png.
	 */
	private static final String[] GAME_NAMES = { "Dynasty", "Vanilla" };
	private static final String[] GAME_DIRS = { LauncherPaths.dynastyDir, LauncherPaths.vanillaDir };
	private static final String[] GAME_URLS = { "https://examplegame.example/dynasty/", "https://examplegame.example/vanilla/" };
	private static final int[] NEWS_IDS = { 1, 2 };
	private static final int[] COLOR_SCHEMES = { 1, 0 };

	private static final Color BACKGROUND = new Color(0x16152A);
	private static final Color PANEL_COLOR = new Color(0x242236);
	private static final Color HOVER_COLOR = new Color(0x3E4658);
	/**
	 * The banner panel is 20 pixels taller than this and the label sits at y 10, leaving 10 pixels
	 * above and below the 760 by 190 image.
	 */
	private static final Dimension BANNER_SIZE = new Dimension(760, 190);

	/**
	 * Its updateRequired flag decides both the button text set by checkClient and whether play
	 * downloads or starts the client.
	 */
	final ClientUpdater clientUpdater = new ClientUpdater();
	final JLabel progressLabel = createLabel(" ");
	final MainFrame frame = new MainFrame();
	final IconButton[] gameButtons = new IconButton[GAME_NAMES.length];
	final JPanel linksPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
	final JPanel bannerPanel = new JPanel(null);
	final JLabel bannerLabel = new JLabel();
	final JPanel tagsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
	final JPanel newsPanel = new JPanel(new GridLayout(0, 1, 0, 10));
	/**
	 * Assigned in the constructor because it wraps newsHolder, which is built there.
	 */
	final JScrollPane newsScrollPane;
	final RoundedButton playButton = new RoundedButton();

	Launcher() {
		final JPanel gamesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (int i = 0; i < GAME_NAMES.length; i++) {
			// A copy of i, because the listener lambda below can only capture an effectively final
			// variable.
			final int game = i;
			// getResource gives null for a missing image, and new ImageIcon with a null URL
			// throws, so every name needs its png on the class path.
			final URL icon = Launcher.class.getResource("/images/" + GAME_NAMES[i].toLowerCase() + ".png");
			this.gameButtons[i] = new IconButton(new ImageIcon(icon), GAME_NAMES[i]);
			this.gameButtons[i].setPreferredSize(new Dimension(72, 64));
			this.gameButtons[i].addActionListener(e -> this.selectGame(game));
			gamesPanel.add(this.gameButtons[i]);
		}
		this.linksPanel.add(this.createLinkTab("Website", "https://examplegame.example/"));
		this.linksPanel.add(this.createLinkTab("Download", "https://examplegame.example/download"));
		final JPanel topBar = new JPanel(new BorderLayout());
		topBar.add(gamesPanel, BorderLayout.WEST);
		topBar.add(this.linksPanel, BorderLayout.EAST);

		// The banner panel has no layout manager, so the label's bounds are set by hand here and
		// moved by the resize listener; the test expects a 1000-pixel-wide panel to put it at x
		// 120, that is (1000 - 760) / 2.
		this.bannerLabel.setBounds(0, 10, BANNER_SIZE.width, BANNER_SIZE.height);
		this.bannerPanel.setPreferredSize(new Dimension(BANNER_SIZE.width, BANNER_SIZE.height + 20));
		this.bannerPanel.add(this.bannerLabel);
		this.bannerPanel.addComponentListener(new CenteredLabelResizeListener(this, this.bannerPanel, BANNER_SIZE, this.bannerLabel));

		// The news list keeps its height at the top of the view instead of stretching over it.
		final JPanel newsHolder = new JPanel(new BorderLayout());
		newsHolder.add(this.newsPanel, BorderLayout.NORTH);
		this.newsScrollPane = new JScrollPane(newsHolder);
		this.newsScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
		this.newsScrollPane.getVerticalScrollBar().setUI(new CustomScrollBarUI());
		// Scrolls 16 pixels per wheel notch or arrow step instead of Swing's default of 1, which
		// would crawl through the news.
		this.newsScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		final JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(this.bannerPanel, BorderLayout.NORTH);
		centerPanel.add(this.newsScrollPane, BorderLayout.CENTER);

		this.playButton.setText("Play");
		this.playButton.setForeground(Color.WHITE);
		this.playButton.addActionListener(e -> this.play());
		this.progressLabel.setHorizontalAlignment(JLabel.RIGHT);
		final JPanel bottomBar = new JPanel(new BorderLayout(16, 0));
		bottomBar.setBorder(BorderFactory.createEmptyBorder(12, 20, 12, 20));
		bottomBar.add(this.tagsPanel, BorderLayout.WEST);
		bottomBar.add(this.progressLabel, BorderLayout.CENTER);
		bottomBar.add(this.playButton, BorderLayout.EAST);

		// Every container is made transparent so the content pane's BACKGROUND colour shows
		// through the whole window.
		for (final JComponent component : new JComponent[] { gamesPanel, this.linksPanel, topBar, this.bannerPanel, newsHolder,
				this.newsPanel, this.newsScrollPane, centerPanel, this.tagsPanel, bottomBar }) {
			component.setOpaque(false);
		}
		// The viewport is a separate component that is opaque by default, so it needs its own call
		// or it would paint over the news.
		this.newsScrollPane.getViewport().setOpaque(false);
		this.frame.getContentPane().setBackground(BACKGROUND);
		this.frame.add(topBar, BorderLayout.NORTH);
		this.frame.add(centerPanel, BorderLayout.CENTER);
		this.frame.add(bottomBar, BorderLayout.SOUTH);
		this.frame.setSize(840, 720);
		// Centring on the screen uses the current size, so it must follow setSize.
		this.frame.setLocationRelativeTo(null);
	}

	public static void main(final String[] args) throws GeneralSecurityException {
		final SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new TrustAllManager() }, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

		// All Swing work happens on the event thread. The window is shown before the loader check
		// starts, and selecting game 0 then starts that game's news load and client check.
		SwingUtilities.invokeLater(() -> {
			final Launcher launcher = new Launcher();
			launcher.frame.setVisible(true);
			new LoaderUpdateChecker(launcher).execute();
			launcher.selectGame(0);
		});
	}

	/**
	 * Marks the game's button, points the client paths at the game and loads its news and client state.
	 */
	void selectGame(final int game) {
		// Exactly one button, the chosen one, is marked active.
		for (int i = 0; i < this.gameButtons.length; i++) {
			this.gameButtons[i].setActive(i == game);
		}
		// These static paths are shared: startClient runs in cacheDir, and they are set before the
		// workers below are started.
		LauncherPaths.cacheDir = GAME_DIRS[game];
		LauncherPaths.baseUrl = GAME_URLS[game];
		this.playButton.setColorScheme(COLOR_SCHEMES[game]);
		this.playButton.repaint();
		// The game's news id chooses the section; the site test expects id 2 to fill two entries
		// and the banner, and id 1 to leave both empty.
		new NewsLoader(this, NEWS_IDS[game], this.bannerLabel, this.newsPanel).execute();
		this.checkClient();
	}

	void checkClient() {
		// The callback runs once the check has set updateRequired and turns the button into Update
		// or Play.
		new ClientCheckWorker(this, () -> this.playButton.setText(this.clientUpdater.updateRequired ? "Update" : "Play")).execute();
	}

	private void play() {
		// An update does not start the game: after the download, checkClient runs again and the
		// user must click again once the button reads Play.
		if (this.clientUpdater.updateRequired) {
			new ClientDownloadWorker(this, this::checkClient).execute();
			return;
		}
		try {
			this.startClient();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	Process startClient() throws IOException {
		// Runs java -jar client.jar from the game's folder with the launcher's own standard
		// streams, so java must be on the PATH. The Process is returned so that a caller can wait
		// for it.
		return new ProcessBuilder("java", "-jar", "client.jar").directory(new File(LauncherPaths.cacheDir)).inheritIO().start();
	}

	/**
	 * Replaces the previous game's tags with one rounded chip per tag; revalidate lays out the new
	 * children, and repaint clears the area of any removed ones.
	 */
	void applyTags(final List<String> tags) {
		this.tagsPanel.removeAll();
		for (final String tag : tags) {
			final RoundedPanel panel = new RoundedPanel(HOVER_COLOR);
			final JLabel label = createLabel(tag);
			label.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
			panel.add(label);
			this.tagsPanel.add(panel);
		}
		this.tagsPanel.revalidate();
		this.tagsPanel.repaint();
	}

	/**
	 * The title must be added first: the test takes component 0 as the LinkLabel. The description
	 * is wrapped in html so the JLabel renders it as HTML and can wrap long text.
	 */
	JPanel createNewsPanel(final String title, final String subtitle, final String url, final String description) {
		final RoundedPanel panel = new RoundedPanel(PANEL_COLOR);
		panel.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
		final LinkLabel titleLabel = new LinkLabel(title, url);
		titleLabel.setLinkFont(new Font("Segoe UI", Font.BOLD, 18));
		panel.add(titleLabel, BorderLayout.NORTH);
		panel.add(createLabel(subtitle), BorderLayout.CENTER);
		panel.add(createLabel("<html>" + description + "</html>"), BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * The listener gets the hover and normal colours; the test expects the tab to paint 0x3E4658
	 * while hovered and 0x242236 after the mouse leaves.
	 */
	private TabPanel createLinkTab(final String text, final String url) {
		final TabPanel tab = new TabPanel();
		tab.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
		tab.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		tab.add(createLabel(text));
		tab.addMouseListener(new LinkMouseListener(this, url, tab, HOVER_COLOR, tab, PANEL_COLOR));
		return tab;
	}

	private static JLabel createLabel(final String text) {
		final JLabel label = new JLabel(text);
		label.setForeground(Color.WHITE);
		return label;
	}

	/**
	 * Reads the whole body and decodes it as UTF-8; the stream is closed even when reading fails.
	 */
	static String fetchText(final String url) throws IOException {
		try (InputStream in = openStream(url)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * @return the decoded image, or null when it cannot be fetched or decoded
	 */
	static Image fetchImage(final String url) {
		// ImageIO.read also returns null when no reader recognises the format, so callers get null
		// both for a failed fetch and for bad data.
		try (InputStream in = openStream(url)) {
			return ImageIO.read(in);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Every request carries the same User-Agent. getInputStream throws IOException for error
	 * statuses such as 404, and fetchText passes that exception on.
	 */
	private static InputStream openStream(final String url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("User-Agent", "ExampleGame/2.0");
		return connection.getInputStream();
	}

	/**
	 * One FieldSelector and one FieldWriter are shared by all three adapters. The factory matches
	 * raw types exactly, so subclasses are not covered, and for every other type it returns null
	 * so that Gson falls back to its own adapters.
	 */
	private static Gson createGson() {
		final FieldSelector fieldSelector = new FieldSelector();
		final FieldWriter fieldWriter = new FieldWriter();
		return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
				if (type.getRawType() == Product.class) {
					return new ProductTypeAdapter(gson, fieldSelector, fieldWriter);
				} else if (type.getRawType() == Section.class) {
					return new SectionTypeAdapter(gson, fieldSelector, fieldWriter);
				} else if (type.getRawType() == AppEntry.class) {
					return new AppEntryTypeAdapter(gson, fieldSelector, fieldWriter);
				}
				return null;
			}
		}).create();
	}

	/**
	 * Scroll bar that paints its thumb lighter while it is hovered or dragged.
	 */
	static final class CustomScrollBarUI extends BasicScrollBarUI {
		/**
		 * Set by the two listeners and read by paintThumb. The test shows that leaving the bar
		 * while dragging keeps thumbHovered true, and that releasing away from the thumb clears
		 * both flags.
		 */
		boolean dragging;
		boolean thumbHovered;
		/** The scroll bar, reachable from the listeners of this package. */
		JScrollBar scrollbar;

		@Override
		protected void installListeners() {
			super.installListeners();
			// BasicScrollBarUI sets its protected scrollbar field in installUI before it calls
			// installListeners, so the field is ready here.
			this.scrollbar = super.scrollbar;
			this.scrollbar.addMouseListener(new ScrollbarThumbListener(this));
			this.scrollbar.addMouseMotionListener(new ScrollbarDragListener(this));
		}

		@Override
		protected Rectangle getThumbBounds() {
			return super.getThumbBounds();
		}

		@Override
		protected void paintTrack(final Graphics graphics, final JComponent component, final Rectangle bounds) {
			// The track takes the window background so that only the thumb stands out.
			graphics.setColor(BACKGROUND);
			graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		@Override
		protected void paintThumb(final Graphics graphics, final JComponent component, final Rectangle bounds) {
			graphics.setColor(this.dragging || this.thumbHovered ? HOVER_COLOR : PANEL_COLOR);
			graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}
}
