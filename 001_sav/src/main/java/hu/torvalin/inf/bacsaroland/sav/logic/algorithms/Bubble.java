/*
 * Sorts by bubble sort. Each outer pass compares neighbouring pairs within 0..j and swaps any pair
 * that is out of order, which carries the largest value of that range to j; that index is then
 * marked sorted. Index 0 is marked after the last pass.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.AlgorithmPanel;
import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import javax.swing.JPanel;

public final class Bubble extends Algorithm {
	public static final String NAME = "Buborek rendezes";

	public Bubble(final Value[] array) {
		super(NAME, array);
	}

	@Override
	public void execute() {
		// For example, [3,1,2] with j=2: (0,1) swaps to [1,3,2], (1,2) swaps to [1,2,3], and index
		// 2 is marked sorted.
		for (int j = array.length - 1; j >= 1; j--) {
			for (int i = 0; i <= j - 1; i++) {
				if (isGreater(i, i + 1)) {
					swap(i, i+ 1);
				}
			}
			
			uniqueColor(j, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
		}
		
		uniqueColor(0, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
	}
	
	@Override
	public JPanel[] getColorInfoPanels() {
		// Legend panels for the three highlight colors this sort produces.
		final JPanel[] uniqueColorInfoPanels = new JPanel[3];
		uniqueColorInfoPanels[0] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_COMPARE, "Osszehasonlitas");
		uniqueColorInfoPanels[1] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_SORTED, "Rendezett");
		uniqueColorInfoPanels[2] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_ASSIGN, "Ertekadas");
		return uniqueColorInfoPanels;
	}
}
