/*
 * Centered label for IconButton's tooltip window that paints a rounded box in a fixed color behind
 * its text.
 */
package com.telrito.launcher.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

final class TooltipLabel extends JLabel {
    private IconButton owner;

    TooltipLabel(final IconButton owner, final String text) {
        super(text, JLabel.CENTER);
        
        this.owner = owner;
    }

    @Override
    protected final void paintComponent(final Graphics graphics) {
        // The box is drawn first and super paints the text afterward; in the other order the fill
        // would cover the text.
        final Graphics2D graphics2D = (Graphics2D) graphics.create();
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setColor(new Color(0x3E4658));
        graphics2D.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 16, 16);
        graphics2D.dispose();

        super.paintComponent(graphics);
    }
}
