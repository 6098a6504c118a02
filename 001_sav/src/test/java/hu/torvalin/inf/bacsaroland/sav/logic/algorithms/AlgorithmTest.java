/*
 * Checks every sorting algorithm's recorded steps on a fixed four-value input with a repeated 2.
 * Step 0 must hold the input and the last step the sorted array with exact totals of compares and
 * moves. Further tests check that a recorded step keeps its own copy of values and colours, and
 * that the temporaries shown by Insertion and Merge are empty at the start and the end.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Step;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import org.junit.Test;

/**
 * Runs each algorithm as AlgorithmPanel does (execute, then steps 0 to getStepsSize() - 1) on an
 * input with a repeated value.
 */
public class AlgorithmTest {
	/**
	 * The counts asserted below hold for exactly this order, duplicate 2 included, and must be
	 * recomputed if it changes.
	 */
	private static final int[] INPUT = {2, 3, 1, 2};
	private static final int[] SORTED = {1, 2, 2, 3};

	private static Value[] input() {
		final Value[] array = new Value[INPUT.length];
		for (int i = 0; i < INPUT.length; i++) {
			array[i] = new Value(INPUT[i]);
		}
		return array;
	}

	private static int[] values(final Value[] array) {
		final int[] result = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i].get();
		}
		return result;
	}

	private static Step last(final Algorithm algo) {
		return algo.getStep(algo.getStepsSize() - 1);
	}

	/**
	 * execute must run before any step is read. The counts come from the last step, so they are
	 * totals for the whole run.
	 */
	private static void assertSorts(final Algorithm algo, final int compares, final int moves) {
		algo.execute();
		assertArrayEquals(INPUT, values(algo.getStep(0).getArray()));
		assertArrayEquals(SORTED, values(last(algo).getArray()));
		assertEquals(compares, last(algo).getCompares());
		assertEquals(moves, last(algo).getMoves());
	}

	@Test
	public void bubbleSorts() {
		assertSorts(new Bubble(input()), 6, 9);
	}

	@Test
	public void insertionSorts() {
		assertSorts(new Insertion(input()), 5, 7);
	}

	@Test
	public void maximumSelectionSorts() {
		assertSorts(new MaximumSelection(input()), 6, 9);
	}

	@Test
	public void heapSorts() {
		assertSorts(new Heap(input()), 7, 15);
	}

	@Test
	public void mergeSorts() {
		assertSorts(new Merge(input()), 5, 6);
	}

	@Test
	public void quickSorts() {
		assertSorts(new Quick(input()), 4, 9);
	}

	@Test
	public void recordedStepDoesNotChangeWhenTheAlgorithmGoesOn() {
		final Algorithm algo = new Bubble(input());
		algo.execute();
		// Step 1 is the first comparison, of indexes 0 and 1, before any swap.
		final Step first = algo.getStep(1);
		// The step still shows the unsorted input and the compare colours after all later swaps
		// and recolourings, so steps must store copies rather than the live Values.
		assertArrayEquals(INPUT, values(first.getArray()));
		assertEquals(Design.COLUMN_BACKGROUND_COLOR_COMPARE, first.getArray()[0].getColor());
		assertEquals(Design.COLUMN_BACKGROUND_COLOR_COMPARE, first.getArray()[1].getColor());
		assertEquals(Design.COLUMN_BACKGROUND_COLOR, first.getArray()[2].getColor());
		assertEquals(0, first.getMoves());
	}

	@Test
	public void insertionShowsTheLiftedValueWhileItShifts() {
		final Algorithm algo = new Insertion(input());
		algo.execute();
		boolean liftedOne = false;
		for (int i = 0; i < algo.getStepsSize(); i++) {
			liftedOne |= algo.getStep(i).getTempVariable().get() == 1;
		}
		assertTrue(liftedOne);
		// -1 in the temporary marks nothing lifted: it holds at step 0 and at the end, while some
		// step in between lifts the 1.
		assertEquals(-1, algo.getStep(0).getTempVariable().get());
		assertEquals(-1, last(algo).getTempVariable().get());
	}

	@Test
	public void mergeShowsItsTempArrayWhileItMerges() {
		final Algorithm algo = new Merge(input());
		algo.execute();
		boolean wholeArrayInTemp = false;
		for (int i = 0; i < algo.getStepsSize(); i++) {
			final Value[] temp = algo.getStep(i).getTempArray();
			// A temp array as long as the input with 3 at index 1 shows a whole-array merge was
			// recorded; the first and last steps have an empty temp array.
			wholeArrayInTemp |= temp.length == INPUT.length && values(temp)[1] == INPUT[1];
		}
		assertTrue(wholeArrayInTemp);
		assertEquals(0, algo.getStep(0).getTempArray().length);
		assertEquals(0, last(algo).getTempArray().length);
	}
}
