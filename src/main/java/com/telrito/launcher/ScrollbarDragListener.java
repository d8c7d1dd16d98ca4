/*
 * Sets the custom scrollbar's dragging flag on every drag event and repaints only the thumb area.
 * ScrollbarThumbListener clears the flag on release.
 */
package com.telrito.launcher;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ScrollbarDragListener extends MouseMotionAdapter {
    private Launcher.CustomScrollBarUI scrollBarUI;

    ScrollbarDragListener(Launcher.CustomScrollBarUI scrollBarUI) {
        this.scrollBarUI = scrollBarUI;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        this.scrollBarUI.dragging = true;
        this.scrollBarUI.scrollbar.repaint(this.scrollBarUI.getThumbBounds());
     }
}
