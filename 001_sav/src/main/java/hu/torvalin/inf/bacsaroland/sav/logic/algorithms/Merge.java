/*
 * Sorts by top-down merge sort. mergeSort splits the range at center, sorts both halves
 * recursively and then merges them. merge copies the range into tempArray and writes the smaller
 * front element of either half back into array, one at a time. While merging, the active range is
 * shown with the empty color and is reset and recorded afterwards.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.AlgorithmPanel;
import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import javax.swing.JPanel;

public final class Merge extends Algorithm {
	public static final String NAME = "Osszefesulo rendezes";
	
	public Merge(final Value[] array) {
		super(NAME, array);
	}
	
	@Override
	public void execute() {
		mergeSort(0, array.length - 1);
	}
	
	private void mergeSort(final int u, final int v) {
		if (u < v) {
			// For u<v this gives u<=center<v, so both halves are non-empty; for example, u=0 and
			// v=4 give center 1, which splits the range into 0..1 and 2..4.
			final int center = (u + v - 1) / 2;
			mergeSort(u, center);
			mergeSort(center + 1, v);
			// Recolored without a step, so the first recorded frame of merge already shows the
			// active range.
			uniqueColor(u, v, Design.COLUMN_BACKGROUND_COLOR_EMPTY, false);
			merge(u, v, center);
			uniqueColor(u, v, Design.COLUMN_BACKGROUND_COLOR, true);
		}
	}
	
	private void merge(final int u, final int v, final int center) {
		// A fresh copy of u..v on every call; the addStep below shows it as the auxiliary array.
		tempArray = new Value[v - u + 1];

		for (int i = 0; i < tempArray.length; i++) {
			tempArray[i] = new Value(array[i + u].get());
		}
		
		addStep();
		// The center index made relative to tempArray, which starts at u.
		final int _center = center - u;
		int i = 0;
		int j = _center + 1;
		int k = u;

		while (i <= _center && j < tempArray.length) {
			// With <= the left half wins ties, so equal values keep their order.
			if (isLessOrEqualsOnTempArray(i, j)) {
				uniqueColorOnTempArray(i, Design.COLUMN_BACKGROUND_COLOR_EMPTY);
				assign(k, tempArray[i].get());
				i++;
			} else {
				uniqueColorOnTempArray(j, Design.COLUMN_BACKGROUND_COLOR_EMPTY);
				assign(k, tempArray[j].get());
				j++;
			}

			k++;
		}

		// Leftover elements of the right half are already in place
		while (i <= _center) {
			uniqueColorOnTempArray(i, Design.COLUMN_BACKGROUND_COLOR_EMPTY);
			assign(k, tempArray[i].get());
			k++;
			i++;
		}
		
		// Emptied so that later steps record no auxiliary array.
		tempArray = new Value[0];
	}
	
	@Override
	public JPanel[] getColorInfoPanels() {
		final JPanel[] uniqueColorInfoPanels = new JPanel[3];
		uniqueColorInfoPanels[0] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_COMPARE, "Osszehasonlitas");
		uniqueColorInfoPanels[1] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_ASSIGN, "Ertekadas");
		uniqueColorInfoPanels[2] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_EMPTY, "Aktiv resz");
		return uniqueColorInfoPanels;
	}
}
