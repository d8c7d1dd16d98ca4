/*
 * Pairs a list of Swing panels with an icon; the list is kept by reference, so getPanels returns
 * the caller's own list.
 */
package com.telrito.launcher.data;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class PanelGroup {
    private List<JPanel> panels;
    private ImageIcon icon;

    public PanelGroup(final List<JPanel> panels, final ImageIcon icon) {
        this.panels = panels;
        this.icon = icon;
    }

    public final List<JPanel> getPanels() {
        return this.panels;
    }

    public final ImageIcon getIcon() {
        return this.icon;
    }
}
