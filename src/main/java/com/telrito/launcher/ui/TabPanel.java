/*
 * Non-opaque panel that fills its area in one color, set in the constructor and changeable with
 * setColor, and rounds only its bottom corners.
 */
package com.telrito.launcher.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class TabPanel extends JPanel {
    private Color color;
    private int radius;

    public TabPanel() {
        this.color = new Color(0x242236);
        this.radius = 16;

        this.setOpaque(false);
    }

    @Override
    protected final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);

        final Graphics2D graphics2D = (Graphics2D) graphics.create();
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setColor(this.color);
        // Starting radius pixels above the top pushes the upper rounded corners out of view: with
        // height 40 and radius 16 the shape spans y = -16 to 40.
        graphics2D.fillRoundRect(0, -this.radius, this.getWidth(), this.getHeight() + this.radius, this.radius, this.radius);
        graphics2D.dispose();
    }

    /**
     * Does not repaint; the new color shows at the next paint.
     */
    public final void setColor(final Color color) {
        this.color = color;
    }
}
