/*
 * Sorts by maximum selection. For each end index i, from the last down to 1, it scans 0..i for the
 * largest value, swaps that value into i and marks i sorted. Index 0 is marked at the end.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.AlgorithmPanel;
import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import javax.swing.JPanel;

public final class MaximumSelection extends Algorithm {
	public static final String NAME = "Max. kivalaszto rendezes";
	
	public MaximumSelection(final Value[] array) {
		super(NAME, array);
	}
	
	@Override
	public void execute() {
		for (int i = array.length - 1; i >= 1; i--) {
			int maxIndex = 0;
			
			// isGreater is strict, so among equal maxima the earliest index is kept.
			for (int j = 1; j <= i; j++) {
				if (isGreater(j, maxIndex)) {
					maxIndex = j;
				}
			}
			
			// Swaps even when maxIndex equals i, which still records a step and adds 3 moves.
			swap(i, maxIndex);
			uniqueColor(i, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
		}
		
		uniqueColor(0, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
	}
	
	@Override
	public JPanel[] getColorInfoPanels() {
		final JPanel[] uniqueColorInfoPanels = new JPanel[3];
		uniqueColorInfoPanels[0] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_COMPARE, "Osszehasonlitas");
		uniqueColorInfoPanels[1] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_SORTED, "Rendezett");
		uniqueColorInfoPanels[2] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_ASSIGN, "Ertekadas");
		return uniqueColorInfoPanels;
	}
}
