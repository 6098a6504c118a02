/*
 * Shows one Value as a disabled button whose height grows with the number and whose digits are
 * stacked vertically. The text and size are recomputed from the current Value, and the background
 * comes from the Value's color.
 */
package hu.torvalin.inf.bacsaroland.sav.gui;

import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class Column extends JButton {
	private Value value;

	public Column(Value value) {
		this.value = value;
		init();
	}

	private void init() {
		refresh();
		setAlignmentY(JPanel.BOTTOM_ALIGNMENT);
		setVerticalAlignment(SwingConstants.BOTTOM);
		setMargin(new Insets(0, 0, 0, 0));
		setBorder(Design.COLUMN_BORDER);
		setFocusPainted(false);
		setBackground(value.getColor());
		setForeground(Design.COLUMN_FOREGROUND_COLOR);
		setFont(Design.COLUMN_FONT);
		setEnabled(false);
	}

	private void refresh() {
		String columnText = Integer.toString(value.get());
		// Puts a line break after each character; 35 becomes "3<br>5<br>", which the HTML label
		// shows as stacked digits.
		columnText = columnText.replaceAll("(.{1})", "$1<br>");
		setText("<html>" + columnText + "</html>");
		// The height is the value plus the minimum height, so 35 gives 55 px and 0 still gives 20
		// px.
		Gui.setComponentHeight(this, value.get() + Design.COLUMN_MIN_HEIGHT);
		Gui.setComponentWidth(this, Design.COLUMN_WIDTH);
	}

	public void setValue(Value value) {
		this.value = value;
		// Only the text and size are recomputed here; the background set in init stays as it was.
		refresh();
	}

	public Value getValue() {
		return value;
	}
}
