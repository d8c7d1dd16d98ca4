/*
 * Top-level window with a fixed title, an icon loaded from the classpath, resizing allowed and the
 * JVM exiting when it closes; it adds no content itself.
 */
package com.telrito.launcher.ui;

import java.awt.Toolkit;

import javax.swing.JFrame;

public final class MainFrame extends JFrame {
    public MainFrame() {
        this.setTitle("Dragonfire Launcher");
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/app_icon.png")));
        this.setResizable(true);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
