/*
 * Label that shows its text as an HTML link in the same color as IconButton's active bar,
 * underlined only while the mouse is over it; LinkMouseListener opens url on a click.
 */
package com.telrito.launcher.ui;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JLabel;

public final class LinkLabel extends JLabel {
    final String url;
    private final String text;

    public LinkLabel(final String text, final String url) {
        this.text = text;

        this.url = url;

        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // Sets the initial, non-underlined HTML text; the label has no text before this.
        this.setUnderlined(false);

        this.addMouseListener(new LinkMouseListener(this));
    }

    void setUnderlined(final boolean underlined) {
        final String decoration = (underlined) ? "underline" : "none";

        this.setText(String.format("<html><a href='#' style='color: #d6a53c; text-decoration: %s;'>%s</a></html>", decoration, this.text));
    }

    public final void setLinkFont(final Font font) {
        super.setFont(font);
    }
}
