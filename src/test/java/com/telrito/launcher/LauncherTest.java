/*
 * Tests the launcher without its workers' results: startup, the Gson round trip of the data
 * classes, game selection, the mouse feedback of links, buttons and scroll bar, and the centring
 * of the banner. Colours are checked by painting a component at its preferred size into an image
 * and reading one pixel. Mouse input is simulated by dispatching synthetic events straight to the
 * component.
 */
package com.telrito.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrito.launcher.data.Product;
import com.telrito.launcher.data.Section;
import com.telrito.launcher.ui.LinkLabel;
import com.telrito.launcher.ui.MainFrame;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JWindow;

import org.junit.jupiter.api.Test;

class LauncherTest {

    @Test
    void mainOpensTheWindow() throws Exception {
        // main starts its work on the event thread and returns at once, so the test polls for a
        // showing MainFrame.
        Launcher.main(new String[0]);
        await(() -> Arrays.stream(Frame.getFrames()).anyMatch(frame -> frame instanceof MainFrame && frame.isShowing()));
    }

    @Test
    void gsonReadsAndWritesTheDataThroughTheirAdapters() {
        // The unknown field, nested object included, must be skipped on reading and must not
        // appear on writing.
        final Product product = Launcher.GSON.fromJson("{\"price\":2.5,\"unknown\":{\"a\":[1]},\"tags\":[\"x\",\"y\"]}", Product.class);
        assertEquals(List.of("x", "y"), product.getTags());
        assertEquals("{\"price\":2.5,\"tags\":[\"x\",\"y\"]}", Launcher.GSON.toJson(product));

        final String news = "[{\"timestamp\":1,\"image\":\"https://examplegame.example/b.png\",\"entries\":[{\"timestamp\":7,"
                + "\"title\":\"T\",\"subtitle\":null,\"name\":\"https://examplegame.example/n\",\"description\":\"D\"}]},null]";
        final Type type = new NewsListTypeToken(null).getType();
        // The trailing null in the JSON array must survive as a null list element, since it is
        // written back below.
        final List<Section> sections = Launcher.GSON.fromJson(news, type);
        assertEquals("https://examplegame.example/b.png", sections.get(0).getImageUrl());
        assertEquals("T", sections.get(0).getEntries().get(0).getTitle());
        assertNull(sections.get(0).getEntries().get(0).getSubtitle());
        // The round trip matches the input except for the null subtitle, so a null field is left
        // out on writing, while the null element of the list stays.
        assertEquals(news.replace("\"subtitle\":null,", ""), Launcher.GSON.toJson(sections, type));
    }

    @Test
    void selectingAGameMarksItsButtonPathsAndColours() throws Exception {
        final Launcher launcher = new Launcher();
        launcher.selectGame(1);
        assertEquals(LauncherPaths.vanillaDir, LauncherPaths.cacheDir);
        assertEquals("https://examplegame.example/vanilla/", LauncherPaths.baseUrl);
        // The active button has a coloured mark near its bottom edge and the inactive one has
        // black there; the play button's colour follows COLOR_SCHEMES, scheme 0 for Vanilla.
        assertEquals(0xD6A53C, pixel(launcher.gameButtons[1], 36, 62));
        assertEquals(0, pixel(launcher.gameButtons[0], 36, 62));
        assertEquals(0x1CE5B6, pixel(launcher.playButton, 8, 28));

        launcher.selectGame(0);
        assertEquals(LauncherPaths.dynastyDir, LauncherPaths.cacheDir);
        assertEquals(0x0C8AE6, pixel(launcher.playButton, 8, 28));

        // A tooltip is shown in a JWindow, so hovering a game button must open one and leaving it
        // must close it.
        final BooleanSupplier tooltipShown = () -> Arrays.stream(Window.getWindows()).anyMatch(window -> window instanceof JWindow && window.isShowing());
        launcher.frame.setVisible(true);
        mouse(launcher.gameButtons[1], MouseEvent.MOUSE_ENTERED, 1, 1);
        assertTrue(tooltipShown.getAsBoolean());
        mouse(launcher.gameButtons[1], MouseEvent.MOUSE_EXITED, 1, 1);
        assertFalse(tooltipShown.getAsBoolean());
        launcher.frame.dispose();
    }

    @Test
    void linksReactToTheMouse() {
        final Launcher launcher = new Launcher();
        final JComponent tab = (JComponent) launcher.linksPanel.getComponent(0);
        mouse(tab, MouseEvent.MOUSE_ENTERED, 1, 1);
        assertEquals(0x3E4658, pixel(tab, 4, 4));
        mouse(tab, MouseEvent.MOUSE_EXITED, 1, 1);
        assertEquals(0x242236, pixel(tab, 4, 4));

        final LinkLabel title = (LinkLabel) launcher.createNewsPanel("T", "S", "https://examplegame.example/n", "D").getComponent(0);
        mouse(title, MouseEvent.MOUSE_ENTERED, 1, 1);
        assertTrue(title.getText().contains("text-decoration: underline"));
        mouse(title, MouseEvent.MOUSE_EXITED, 1, 1);
        assertTrue(title.getText().contains("text-decoration: none"));
    }

    @Test
    void scrollBarThumbFollowsHoverAndDrag() {
        final JScrollBar bar = new Launcher().newsScrollPane.getVerticalScrollBar();
        final Launcher.CustomScrollBarUI ui = (Launcher.CustomScrollBarUI) bar.getUI();
        bar.setValues(0, 10, 0, 100);
        bar.setSize(12, 300);
        bar.doLayout();
        final Rectangle thumb = ui.getThumbBounds();

        // The events hit a point one pixel inside the thumb's corner, so they land on the thumb.
        mouse(bar, MouseEvent.MOUSE_ENTERED, thumb.x + 1, thumb.y + 1);
        assertTrue(ui.thumbHovered);
        mouse(bar, MouseEvent.MOUSE_DRAGGED, thumb.x + 1, thumb.y + 1);
        assertTrue(ui.dragging);
        // Leaving the bar during a drag keeps the thumb lit.
        mouse(bar, MouseEvent.MOUSE_EXITED, 100, 290);
        assertTrue(ui.thumbHovered);
        mouse(bar, MouseEvent.MOUSE_RELEASED, 1, 290);
        assertFalse(ui.dragging);
        assertFalse(ui.thumbHovered);
    }

    @Test
    void bannerStaysCentredWhenResized() {
        final Launcher launcher = new Launcher();
        launcher.bannerPanel.setSize(1000, 210);
        launcher.bannerPanel.dispatchEvent(new ComponentEvent(launcher.bannerPanel, ComponentEvent.COMPONENT_RESIZED));
        // (1000 - 760) / 2 gives x 120; y 10 and the size are kept.
        assertEquals(new Rectangle(120, 10, 760, 190), launcher.bannerLabel.getBounds());
    }

    static void await(final BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for at most 300 rounds, about 30 seconds, then asserts one last time
        // so that a timeout fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void mouse(final Component component, final int id, final int x, final int y) {
        // The event has click count 1 and button 1, at the given point in the component's own
        // coordinates.
        component.dispatchEvent(new MouseEvent(component, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** The RGB colour that the component paints at x, y, at its preferred size. */
    private static int pixel(final JComponent component, final int x, final int y) {
        // The size is set first because an unshown component is 0 by 0 and would paint nothing;
        // the mask drops the alpha byte so that plain RGB values can be compared.
        component.setSize(component.getPreferredSize());
        final BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        component.paint(graphics);
        graphics.dispose();
        return image.getRGB(x, y) & 0xFFFFFF;
    }
}
