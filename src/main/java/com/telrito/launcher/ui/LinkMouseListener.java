/*
 * Opens the label's url in the system browser on a click, and underlines the label on enter and
 * removes the underline on exit.
 */
package com.telrito.launcher.ui;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class LinkMouseListener extends MouseAdapter {
    private LinkLabel link;

    LinkMouseListener(final LinkLabel link) {
        this.link = link;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        try {
            // A url that does not parse as a URI, or a browse call that fails with IOException, is
            // printed to standard error and the click has no other effect.
            Desktop.getDesktop().browse(new URI(this.link.url));
        } catch (final IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
        this.link.setUnderlined(true);
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
        this.link.setUnderlined(false);
    }
}
