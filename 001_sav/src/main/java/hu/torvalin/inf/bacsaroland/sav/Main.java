package hu.torvalin.inf.bacsaroland.sav;

import hu.torvalin.inf.bacsaroland.sav.gui.Gui;

import javax.swing.SwingUtilities;

/**
 * Starts SAV: creates the main window on the Swing event thread and shows it.
 */
public final class Main {
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(() -> new Gui().setVisible(true));
	}
}
