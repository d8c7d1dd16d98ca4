/*
 * Button drawn as a filled rounded rectangle whose color follows the pressed and hovered flags
 * that RoundedButtonMouseListener sets, with JButton painting the text on top. Its three colors
 * form a scheme, blue by default, which setColorScheme can switch. removeNotify takes the listener
 * off and addNotify puts it back, so the flags change only while the button is attached to a
 * displayable parent.
 */
package com.telrito.launcher.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public final class RoundedButton extends JButton {
    /**
     * Written by RoundedButtonMouseListener; pressed wins over hovered when the fill color is
     * chosen.
     */
    boolean pressed;
    boolean hovered;

    private Color normalColor;
    private Color hoverColor;
    private Color pressedColor;

    private RoundedButtonMouseListener listener;

    public RoundedButton() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.setPreferredSize(new Dimension(249, 56));

        this.setFocusPainted(false);
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);
        this.setOpaque(false);

        this.setFont(new Font("Segoe UI", Font.BOLD, 22));

        // Starts with the blue scheme, which setColorScheme(1) restores.
        this.initColors();

        this.listener = new RoundedButtonMouseListener(this);
        this.addMouseListener(listener);
    }

    private void initColors() {
        this.normalColor = new Color(0x0C8AE6);
        this.hoverColor = new Color(0x39ACFF);
        this.pressedColor = new Color(0x0D73BE);
    }

    /**
     * Sets the various button colors to a predefined scheme.
     *
     * @param colorScheme The color scheme constant
     */
    public final void setColorScheme(final int colorScheme) {
        // 0 picks the teal set, 1 the default blue set, and any other value keeps the current
        // colors; no repaint is requested, so the change shows at the next paint.
        switch (colorScheme) {
            case 0:
                this.normalColor = new Color(0x1CE5B6);
                this.hoverColor = new Color(0x45F8CD);
                this.pressedColor = new Color(0x19BC99);
                break;

            case 1:
                this.initColors();
                break;

            default:
                break;
        }
    }

    @Override
    protected final void paintComponent(final Graphics graphics) {
        // Works on a copy so the antialiasing hint and fill color do not stay on the shared
        // Graphics; the copy is disposed at the end.
        final Graphics2D graphics2D = (Graphics2D) graphics.create();
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Set proper button color based on last user interaction
        final Color buttonColor;
        if (pressed) {
            buttonColor = this.pressedColor;
        } else if (hovered) {
            buttonColor = this.hoverColor;
        } else {
            buttonColor = this.normalColor;
        }

        graphics2D.setColor(buttonColor);
        graphics2D.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 16, 16);

        // Called after the fill so the text lands on top; with content area filling off, super
        // draws no background over the fill.
        super.paintComponent(graphics2D);

        graphics2D.dispose();
    }

    @Override
    public final void addNotify() {
        super.addNotify();

        // Puts back the listener that removeNotify took off; removing it first keeps it from being
        // added twice.
        this.removeMouseListener(this.listener);
        this.addMouseListener(this.listener);
    }

    @Override
    public final void removeNotify() {
        // Drops the listener before super.removeNotify; addNotify adds it again.
        this.removeMouseListener(this.listener);

        super.removeNotify();
    }
}
