/*
 * Tracks the custom scrollbar thumb's hover state from mouse button and crossing events. It
 * updates flags shared on CustomScrollBarUI and repaints only the thumb bounds. It clears the
 * dragging flag that ScrollbarDragListener sets.
 */
package com.telrito.launcher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScrollbarThumbListener extends MouseAdapter {
    private Launcher.CustomScrollBarUI scrollBarUI;

    ScrollbarThumbListener(Launcher.CustomScrollBarUI scrollBarUI) {
        this.scrollBarUI = scrollBarUI;
    }
    
    /**
     * This method is called when a mouse button is released over the component.
     *
     * @param e MouseEvent containing information about the mouse-click release.
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
      this.scrollBarUI.dragging = false;
      // Hover is recomputed from the release point, so a drag released outside the thumb leaves it
      // unhovered.
      this.scrollBarUI.thumbHovered = this.scrollBarUI.getThumbBounds().contains(e.getPoint());
      this.scrollBarUI.scrollbar.repaint(this.scrollBarUI.getThumbBounds());
     }
    
    /**
     * This method is called when the mouse exits the component's bounds.
     *
     * @param e MouseEvent containing information about the mouse position.
     */
    @Override
    public final void mouseExited(MouseEvent e) {
      // During a drag, the thumb stays highlighted after the pointer leaves, until mouseReleased
      // recomputes the hover state.
      if (!this.scrollBarUI.dragging) {
        this.scrollBarUI.thumbHovered = false;
        this.scrollBarUI.scrollbar.repaint(this.scrollBarUI.getThumbBounds());
       } 
     }
    
    /**
     * This method is called when the mouse enters the component's bounds.
     *
     * @param e MouseEvent containing information about the mouse position.
     */
    @Override
    public final void mouseEntered(MouseEvent e) {
      this.scrollBarUI.thumbHovered = this.scrollBarUI.getThumbBounds().contains(e.getPoint());
      this.scrollBarUI.scrollbar.repaint(this.scrollBarUI.getThumbBounds());
     }
}
