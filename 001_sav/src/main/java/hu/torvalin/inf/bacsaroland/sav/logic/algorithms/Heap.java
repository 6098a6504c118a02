/*
 * Sorts by heap sort on a max-heap stored in the array itself, where the children of index u are
 * at 2u+1 and 2u+2. makeHeap sifts down every parent from the last one back to the root. heapSort
 * then repeatedly swaps the root, the current maximum, to the end of the unsorted range, marks it
 * sorted and sifts down over the shrunken range 0..i-1. Both phases share validateHeap.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.AlgorithmPanel;
import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import javax.swing.JPanel;

public final class Heap extends Algorithm {
	public static final String NAME = "Kupac rendezes";

	public Heap(final Value[] array) {
		super(NAME, array);
	}

	@Override
	public void execute() {
		heapSort();
	}

	private void heapSort() {
		makeHeap();
		// Flashes the whole array black and then back to default, each as a recorded step, to show
		// the finished initial heap.
		uniqueColor(0, array.length - 1, Design.COLUMN_BACKGROUND_COLOR_BLACK, true);
		uniqueColor(0, array.length - 1, Design.COLUMN_BACKGROUND_COLOR, true);

		for (int i = array.length - 1; i >= 1; i--) {
			swap(0, i);
			uniqueColor(i, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
			// Uses i - 1 because index i was just filled with the maximum and lies outside the
			// heap.
			validateHeap(0, i - 1);
		}
		
		uniqueColor(0, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
	}

	private void makeHeap() {
		// (length-2)/2 is the last index that has a child; for length 7 this is 2, whose children
		// are 5 and 6.
		for (int i = (array.length - 2) / 2; i >= 0; i--) {
			uniqueColor(i, Design.COLUMN_BACKGROUND_COLOR_RED, true);
			validateHeap(i, array.length - 1);
		}
	}

	/**
	 * Sifts u down within the inclusive range up to v. The right child is chosen only when it is
	 * strictly greater than the left, and sifting stops once the parent is at least as large as
	 * the chosen child or has no child left in range.
	 */
	private void validateHeap(int u, int v) {
		boolean running = true;

		while (2 * u + 1 <= v && running) {
			int direction = 2 * u + 1;
			
			if (2 * u + 2 <= v && isGreater(2 * u + 2, 2 * u + 1)) {
				direction = 2 * u + 2;
			}
			
			if (isGreaterOrEquals(u, direction)) {
				running = false;
			} else {
				swap(u, direction);
				u = direction;
			}
		}
	}
	
	@Override
	public JPanel[] getColorInfoPanels() {
		final JPanel[] uniqueColorInfoPanels = new JPanel[5];
		uniqueColorInfoPanels[0] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_COMPARE, "Osszehasonlitas");
		uniqueColorInfoPanels[1] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_SORTED, "Rendezett");
		uniqueColorInfoPanels[2] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_ASSIGN, "Ertekadas");
		uniqueColorInfoPanels[3] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_RED, "Szulo csucs");
		uniqueColorInfoPanels[4] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_BLACK, "Kezdeti kupac");
		return uniqueColorInfoPanels;
	}
}
