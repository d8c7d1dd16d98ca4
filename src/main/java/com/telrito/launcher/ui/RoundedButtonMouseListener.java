/*
 * Feeds mouse events into RoundedButton's hovered and pressed flags and repaints after each
 * change; events on a disabled button change nothing.
 */
package com.telrito.launcher.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RoundedButtonMouseListener extends MouseAdapter {
    private RoundedButton button;

    RoundedButtonMouseListener(final RoundedButton button) {
        this.button = button;
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
        if (!this.button.isEnabled()) {
            return;
        }

        this.button.hovered = true;

        this.button.repaint();
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
        if (!this.button.isEnabled()) {
            return;
        }

        // Leaving clears hovered but not pressed, so a press dragged off the button keeps the
        // pressed color until release.
        this.button.hovered = false;

        this.button.repaint();
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        if (!this.button.isEnabled()) {
            return;
        }

        this.button.pressed = true;

        this.button.repaint();
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
        if (!this.button.isEnabled()) {
            return;
        }

        // Releasing clears only pressed; if the pointer is still over the button, hovered stays
        // true and the hover color returns.
        this.button.pressed = false;

        this.button.repaint();
    }
}
