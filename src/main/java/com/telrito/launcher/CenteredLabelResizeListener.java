/*
 * Keeps a label horizontally centred in a panel as the panel resizes. Once registered as a
 * component listener, each resize recomputes the label's x from the panel's current width and a
 * fixed reference width, and leaves its y and size unchanged.
 */
package com.telrito.launcher;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class CenteredLabelResizeListener extends ComponentAdapter {

    private JPanel panel;
    private Dimension referenceSize;
    private JLabel label;
    private Launcher launcher;

    CenteredLabelResizeListener(Launcher launcher, JPanel panel, Dimension dimension, JLabel label) {
        this.launcher = launcher;
        this.panel = panel;
        this.referenceSize = dimension;
        this.label = label;
    }

    /**
     * This method is invoked when the component's size changes.
     * It moves the label horizontally so that a block of the reference width stays centered in the panel.
     *
     * @param e ComponentEvent containing information about the component's size change.
     */
    @Override
    public final void componentResized(ComponentEvent e) {

        // The reference width is centred, not the label's own width. For example, a panel width of
        // 800 and a reference width of 300 give x = 250, and a panel narrower than the reference
        // gives a negative x.
        int x = (this.panel.getWidth() - this.referenceSize.width) / 2;
        this.label.setBounds(x, this.label.getY(), this.label.getWidth(), this.label.getHeight());
    }
}
