/*
 * Drives IconButton's hover: entering sets the hovered flag, shows the tooltip window below the
 * button and repaints; leaving clears the flag, hides the window and repaints.
 */
package com.telrito.launcher.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class IconButtonMouseListener extends MouseAdapter {
    private IconButton button;

    IconButtonMouseListener(final IconButton button) {
        this.button = button;
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
        this.button.hovered = true;

        // Position the tooltip window centered below the button
        final Point buttonLocation = this.button.getLocationOnScreen();
        // Example: a button at screen x 100, 60 wide, with a 120-wide tooltip puts the window at x
        // = 100 + (60 - 120) / 2 = 70, and 8 pixels below the button's bottom edge.
        this.button.tooltipWindow.setLocation(
                buttonLocation.x + (this.button.getWidth() - this.button.tooltipWindow.getWidth()) / 2,
                buttonLocation.y + this.button.getHeight() + 8
        );
        this.button.tooltipWindow.setVisible(true);

        this.button.repaint();
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
        this.button.hovered = false;
        this.button.tooltipWindow.setVisible(false);

        this.button.repaint();
    }
}
