/*
 * Runs the launcher's site work against a local HTTPS file server serving a temporary folder that
 * startSite fills once for all tests. The folder holds a loader config with two tags, a news file
 * with one section and a banner, a game folder with a runnable client.jar, and space for a folder
 * whose files change during a test. The tests start the workers directly and poll the window until
 * the expected state appears, then check the files that the update wrote.
 */
package com.telrito.launcher;

import static com.telrito.launcher.LauncherTest.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Client;
import stubs.SiteServer;

/** What the launcher fetches from the web site, tested against the stand-in site serving a folder filled here. */
class SiteTest {

    /**
     * Static, so the folder and the server are shared by every test in the class and live until
     * stopSite.
     */
    @TempDir
    static Path site;
    private static HttpsServer server;

    @BeforeAll
    static void startSite() throws Exception {
        Files.createDirectories(site.resolve("dynasty"));
        // The two tags are what the loader check test waits for as two tag panels.
        Files.writeString(site.resolve("dynasty/loader_config.json"), "{\"price\":2.0,\"tags\":[\"Online\",\"Events\"]}");
        Files.createDirectories(site.resolve("assets/json"));
        Files.writeString(site.resolve("assets/json/NewsData.json"), "[{\"timestamp\":2,\"image\":\"https://examplegame.example/banner.png\","
                + "\"entries\":[{\"title\":\"A\",\"name\":\"https://examplegame.example/a\"},{\"title\":\"B\",\"name\":\"https://examplegame.example/b\"}]}]");
        // A blank image of the banner size; the news test only checks that an icon is set.
        ImageIO.write(new BufferedImage(760, 190, BufferedImage.TYPE_INT_RGB), "png", site.resolve("banner.png").toFile());

        // The game folder has a file at the top, one in a subfolder and client.jar, so the update
        // must create folders and copy all three.
        Files.createDirectories(site.resolve("game/lib"));
        Files.writeString(site.resolve("game/data.txt"), "first");
        Files.writeString(site.resolve("game/lib/extra.txt"), "second");
        final Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The manifest's main class lets java -jar client.jar run the stub Client, so startClient
        // can end with exit code 0.
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Client.class.getName());
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(site.resolve("game/client.jar")), manifest)) {
            jar.putNextEntry(new JarEntry("stubs/Client.class"));
            jar.write(Client.class.getResourceAsStream("Client.class").readAllBytes());
        }
        server = SiteServer.start(site);
    }

    @AfterAll
    static void stopSite() {
        server.stop(0);
    }

    @Test
    void loaderCheckShowsTheFetchedTags() throws Exception {
        final Launcher launcher = new Launcher();
        new LoaderUpdateChecker(launcher).execute();
        await(() -> launcher.tagsPanel.getComponentCount() == 2);
    }

    @Test
    void newsShowsTheSectionOfTheGameOnly() throws Exception {
        final Launcher launcher = new Launcher();
        new NewsLoader(launcher, 2, launcher.bannerLabel, launcher.newsPanel).execute();
        await(() -> launcher.newsPanel.getComponentCount() == 2 && launcher.bannerLabel.getIcon() != null);
        new NewsLoader(launcher, 1, launcher.bannerLabel, launcher.newsPanel).execute();
        await(() -> launcher.newsPanel.getComponentCount() == 0 && launcher.bannerLabel.getIcon() == null);
    }

    @Test
    void playUpdatesTheClientAndRepairsADamagedFileThenStartsIt(@TempDir final Path client) throws Exception {
        final Launcher launcher = new Launcher();
        // The paths are set directly instead of through selectGame, pointing the client at an
        // empty temporary folder that must first need an update.
        LauncherPaths.cacheDir = client.toString();
        LauncherPaths.baseUrl = "https://examplegame.example/game/";
        launcher.checkClient();
        await(() -> launcher.playButton.getText().equals("Update"));
        launcher.playButton.doClick();
        await(() -> launcher.playButton.getText().equals("Play"));
        // A finished download leaves 100% in the progress label.
        assertEquals("100%", launcher.progressLabel.getText());
        assertEquals("first", Files.readString(client.resolve("data.txt")));
        assertEquals("second", Files.readString(client.resolve("lib/extra.txt")));
        assertTrue(Files.exists(client.resolve("MD5CHECKSUM.old")));

        // A changed local file must make the next check ask for an update again and be restored to
        // the site's content.
        Files.writeString(client.resolve("data.txt"), "damaged");
        launcher.checkClient();
        await(() -> launcher.playButton.getText().equals("Update"));
        launcher.playButton.doClick();
        await(() -> launcher.playButton.getText().equals("Play"));
        assertEquals("first", Files.readString(client.resolve("data.txt")));
        assertEquals(0, launcher.startClient().waitFor());
    }

    @Test
    void updateRefusesAChangedFileAndANameOutsideTheClientFolder(@TempDir final Path client) throws Exception {
        Files.createDirectories(site.resolve("changing"));
        Files.writeString(site.resolve("changing/data.txt"), "listed");
        LauncherPaths.cacheDir = client.resolve("changing").toString();
        LauncherPaths.baseUrl = "https://examplegame.example/changing/";
        // The check runs first, while the file still matches, so the content downloaded after the
        // change no longer matches and updateClient must return false.
        assertTrue(ClientUpdater.isUpdateRequired());
        Files.writeString(site.resolve("changing/data.txt"), "changed after the list");
        assertFalse(ClientUpdater.updateClient(progress -> { }));

        Files.writeString(site.resolve("outside.txt"), "outside");
        final String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest("outside".getBytes()));
        // A local MD5CHECKSUM listing a path that climbs out of the client folder, with the
        // correct MD5 of the site file there, must still make the update fail and write nothing
        // beside the folder.
        Files.writeString(client.resolve("changing/MD5CHECKSUM"), "../outside.txt=" + md5);
        assertFalse(ClientUpdater.updateClient(progress -> { }));
        assertFalse(Files.exists(client.resolve("outside.txt")));
    }
}
