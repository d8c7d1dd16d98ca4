/*
 * Makes a painted tab behave as a hyperlink. Clicking opens the stored URL in the system browser.
 * Entering and leaving switch the tab's colour between hover and normal, and repaint the whole
 * owning panel so the change shows.
 */
package com.telrito.launcher;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import com.telrito.launcher.ui.TabPanel;

import javax.swing.JPanel;

final class LinkMouseListener extends MouseAdapter {

    private String url;
    private TabPanel target;
    private Color hoverColor;
    private JPanel panel;
    private Color normalColor;
    private Launcher launcher;

    /**
     * The URL and both colours are fixed at construction. Leaving always sets normalColor,
     * whatever colour the tab had before the mouse entered.
     */
    LinkMouseListener(Launcher launcher, final String url, TabPanel target, Color hoverColor, JPanel panel, Color normalColor) {
        this.launcher = launcher;
        this.url = url;
        this.target = target;
        this.hoverColor = hoverColor;
        this.panel = panel;
        this.normalColor = normalColor;

    }

    /**
     * This method is called when the mouse is clicked on the component.
     * This method opens the default web browser at the stored URL.
     *
     * @param e MouseEvent containing information about the mouse click.
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
        try {
            // Failures such as an unsupported desktop or a malformed URI are only printed, so a
            // bad link does nothing visible.
            Desktop.getDesktop().browse(new URI(this.url));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is called when the mouse enters the component's bounds.
     *
     * @param e MouseEvent containing information about the mouse position.
     */
    @Override
    public final void mouseEntered(MouseEvent e) {
        this.target.setColor(this.hoverColor);
        this.panel.repaint();
    }

    /**
     * This method is called when the mouse exits the component's bounds.
     *
     * @param e MouseEvent containing information about the mouse position.
     */
    @Override
    public final void mouseExited(MouseEvent e) {
        this.target.setColor(this.normalColor);
        this.panel.repaint();
    }
}
