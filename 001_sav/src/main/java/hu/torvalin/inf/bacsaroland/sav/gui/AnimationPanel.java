/*
 * A horizontally laid out, white-backed panel that holds the columns of one animation frame, with
 * static helpers that build a column stacked above its index label. AlgorithmPanel calls
 * clearPanel before adding a fresh frame.
 */
package hu.torvalin.inf.bacsaroland.sav.gui;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class AnimationPanel extends JPanel {
	public AnimationPanel() {
		init();
	}

	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setBackground(Design.ALGORITHMPANEL_BACKGROUND_COLOR);
	}

	public void clearPanel() {
		// Calling revalidate and repaint after removeAll makes the layout recompute and the
		// removed columns disappear from the screen.
		removeAll();
		revalidate();
		repaint();
	}

	public static JPanel createColumnWithIndex(Column column, String index) {
		JPanel columnWithIndexPanel = new JPanel();
		columnWithIndexPanel.setLayout(new BoxLayout(columnWithIndexPanel, BoxLayout.Y_AXIS));
		// Bottom alignment makes columns of different heights in the horizontal layout share a
		// common baseline.
		columnWithIndexPanel.setAlignmentY(JPanel.BOTTOM_ALIGNMENT);
		columnWithIndexPanel.setBackground(Design.ALGORITHMPANEL_BACKGROUND_COLOR);
		columnWithIndexPanel.add(column);
		columnWithIndexPanel.add(createIndexLabel(index));
		return columnWithIndexPanel;
	}

	public static JLabel createIndexLabel(String index) {
		JLabel indexLabel = new JLabel(index);
		indexLabel.setHorizontalAlignment(SwingConstants.CENTER);
		indexLabel.setFont(Design.COLUMN_FONT);
		// Width and height both come from COLUMN_WIDTH, so each index label forms a square as wide
		// as its column.
		Gui.setComponentHeight(indexLabel, Design.COLUMN_WIDTH);
		Gui.setComponentWidth(indexLabel, Design.COLUMN_WIDTH);
		return indexLabel;
	}
}
