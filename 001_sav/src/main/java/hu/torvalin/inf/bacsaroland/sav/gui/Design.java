/*
 * Holds the colors, border, font, margins and sizes that the GUI classes read as public static
 * constants, with no state or behavior of its own.
 */
package hu.torvalin.inf.bacsaroland.sav.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class Design {

	// AlgorithmPanel
	public static final Color ALGORITHMPANEL_BACKGROUND_COLOR = Color.WHITE;

	// ControlPanel
	public static final Insets CONTROL_BUTTON_MARGIN = new Insets(5, 5, 5, 5);
	public static final int CONTROL_PANEL_HORIZONTAL_STRUT = 5;

	// Column
	public static final int COLUMN_WIDTH = 20;
	public static final int COLUMN_MIN_HEIGHT = 20;
	/**
	 * Also outlines the legend swatches in AlgorithmPanel.createColorInfoPanel, so legend and
	 * columns look alike.
	 */
	public static final Border COLUMN_BORDER = BorderFactory.createLineBorder(Color.BLACK, 1);
	public static final Color COLUMN_BACKGROUND_COLOR = Color.BLUE.darker();
	public static final Color COLUMN_FOREGROUND_COLOR = Color.WHITE.brighter();
	public static final Color COLUMN_BACKGROUND_COLOR_COMPARE = Color.ORANGE.darker();
	public static final Color COLUMN_BACKGROUND_COLOR_ASSIGN = Color.CYAN.darker();
	public static final Color COLUMN_BACKGROUND_COLOR_SORTED = Color.GREEN.darker();

	public static final Color COLUMN_BACKGROUND_COLOR_EMPTY = Color.WHITE;
	public static final Color COLUMN_BACKGROUND_COLOR_RED = Color.RED;
	public static final Color COLUMN_BACKGROUND_COLOR_PURPLE = new Color(255, 0, 255).darker();
	public static final Color COLUMN_BACKGROUND_COLOR_BLACK = Color.BLACK;

	public static final Font COLUMN_FONT = new Font("Sans", Font.PLAIN, 10);
}
