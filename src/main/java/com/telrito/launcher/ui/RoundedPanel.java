/*
 * Non-opaque panel with BorderLayout that fills a rounded rectangle in its given color behind its
 * children, with a fixed 16-pixel arc.
 */
package com.telrito.launcher.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class RoundedPanel extends JPanel {
    private Color color;
    private int radius;

    public RoundedPanel(final Color color) {
        this.color = color;
        this.radius = 16;

        this.setOpaque(false);
        this.setLayout(new BorderLayout());
    }

    @Override
    protected final void paintComponent(final Graphics graphics) {
        // The panel is not opaque, so super paints no background square; the rounded fill drawn
        // next is the only background, and children are painted after this method, on top of it.
        super.paintComponent(graphics);
        
        final Graphics2D graphics2D = (Graphics2D) graphics.create();
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setColor(this.color);
        graphics2D.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), this.radius, this.radius);
        graphics2D.dispose();
    }
}
