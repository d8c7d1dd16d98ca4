/*
 * Button that paints its own centered icon, shades its whole face while hovered and draws a
 * 4-pixel bar along its bottom while active. hovered and tooltipWindow are package-private so
 * IconButtonMouseListener can flip the flag, place and show the window, and repaint. setActive is
 * the only way to change the active bar.
 */
package com.telrito.launcher.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JWindow;

public final class IconButton extends JButton {
    private final ImageIcon icon;

    private final Color hoverColor = new Color(0x242236);
    private final Color activeColor = new Color(0xd6a53c);

    boolean hovered = false;
    private boolean active = false;

    JWindow tooltipWindow = new JWindow();
    private TooltipLabel tooltip;

    /**
     *
     * @param icon The icon to use for the button
     * @param tooltipText The text for the button's tooltip
     */
    public IconButton(final ImageIcon icon, final String tooltipText) {
        // The icon is kept here rather than given to JButton, so only paintComponent draws it.
        this.icon = icon;

        this.tooltip = new TooltipLabel(this, tooltipText);
        this.tooltip.setOpaque(false);
        this.tooltip.setForeground(Color.WHITE);
        this.tooltip.setBorder(BorderFactory.createEmptyBorder(18, 15, 18, 15));

        this.tooltipWindow.setLayout(new BorderLayout());
        // A fully transparent window background lets the rounded corners painted by TooltipLabel
        // show through.
        this.tooltipWindow.setBackground(new Color(0, 0, 0, 0));
        this.tooltipWindow.getContentPane().add(this.tooltip, BorderLayout.CENTER);
        // Sizing the window now gives it the width the mouse listener uses to center it under the
        // button.
        this.tooltipWindow.pack();

        // Turning off the look-and-feel border, fill and focus ring leaves paintComponent's
        // drawing as the only visuals.
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);
        this.setFocusPainted(false);
        this.setOpaque(false);
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.setMargin(new Insets(0, 0, 0, 0));

        this.addMouseListener(new IconButtonMouseListener(this));
    }

    @Override
    protected final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);

        if (hovered) {
            graphics.setColor(this.hoverColor);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        }

        if (active) {
            graphics.setColor(this.activeColor);
            graphics.fillRect(0, this.getHeight() - 4, this.getWidth(), 4);
        }

        // Centers the icon: a 64-pixel-wide button with a 32-pixel icon gives iconX = (64 - 32) /
        // 2 = 16.
        final int iconX = (this.getWidth() - this.icon.getIconWidth()) / 2;
        final int iconY = (this.getHeight() - this.icon.getIconHeight()) / 2;
        graphics.drawImage(this.icon.getImage(), iconX, iconY, this);
    }

    /**
     *
     * @param active Whether or not the button is active
     */
    public final void setActive(final boolean active) {
        this.active = active;
        this.repaint();
    }
}
