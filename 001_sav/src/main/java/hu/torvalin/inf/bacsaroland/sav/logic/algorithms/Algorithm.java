/*
 * Serves as the base for the animated sorts. Subclasses implement execute using the package-level
 * primitives (the comparisons, assign, swap). Each primitive updates the counters, colors the
 * elements it touches, records a Step snapshot and then resets those colors, so every frame shows
 * the operation highlighted. The constructor records step 0 from the untouched input before
 * execute runs, and saveAlgorithm relies on that step. The steps list grows during execute and is
 * read back through getStep and getStepsSize.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Logic;
import hu.torvalin.inf.bacsaroland.sav.logic.Step;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public abstract class Algorithm {	
	private final String name;
	private Logic logic;
	private List<Step> steps;
	/**
	 * The array and temp fields are package-visible so subclasses in this package read and replace
	 * them directly.
	 */
	Value[] array;
	Value[] tempArray;
	Value tempVariable;
	private int compares;
	private int moves;
	
	public Algorithm(final String name, final Value[] array) {
		this.logic = Logic.getInstance();
		this.name = name;
		this.steps = new ArrayList<>();
		this.array = array;
		tempArray = new Value[0];
		// -1 is the empty placeholder value for the temporary variable.
		tempVariable = new Value(-1);
		compares = 0;
		moves = 0;
		addStep();
	}
	
	void addStep() {
		// Snapshots the arrays through copyArray and the variable through clone, together with the
		// current counters.
		steps.add(new Step(logic.copyArray(array), logic.copyArray(tempArray), tempVariable.clone(), compares, moves));
	}
	
	void increaseCompares() {
		compares++;
	}
	
	/**
	 * Callers pass the move cost: assign adds 1 and swap adds 3.
	 */
	void increaseMoves(final int i) {
		moves += i;
	}
	
	/**
	 * A needSave of false only recolors, so the change shows up in the next recorded step.
	 */
	void uniqueColor(final int i, final Color color, final boolean needSave) {
		array[i].setColor(color);
		
		if (needSave) {
			addStep();
		}
	}
	
	/**
	 * The range u..v is inclusive at both ends.
	 */
	void uniqueColor(final int u, final int v, final Color color, final boolean needSave) {
		for (int i = u; i <= v; i++) {
			array[i].setColor(color);
		}
		
		if (needSave) {
			addStep();
		}
	}
	
	void uniqueColorOnTempArray(final int i, final Color color) {
		tempArray[i].setColor(color);
	}
	
	/**
	 * The highlight is recorded before the values are compared, and afterwards both elements go
	 * back to the default color whatever color they had before.
	 */
	boolean isGreater(final int i, final int j) {
		increaseCompares();
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		array[j].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		addStep();
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR);
		array[j].setColor(Design.COLUMN_BACKGROUND_COLOR);
		
		if (array[i].get() > array[j].get()) {
			return true;
		}
		
		return false;
	}
	
	boolean isGreaterOrEquals(final int i, final int j) {
		increaseCompares();
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		array[j].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		addStep();
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR);
		array[j].setColor(Design.COLUMN_BACKGROUND_COLOR);
		
		if (array[i].get() >= array[j].get()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Works on tempArray instead of array; Merge uses it to compare its two copied halves.
	 */
	boolean isLessOrEqualsOnTempArray(final int i, final int j) {
		increaseCompares();
		tempArray[i].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		tempArray[j].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		addStep();
		tempArray[i].setColor(Design.COLUMN_BACKGROUND_COLOR);
		tempArray[j].setColor(Design.COLUMN_BACKGROUND_COLOR);
		
		if (tempArray[i].get() <= tempArray[j].get()) {
			return true;
		}
		
		return false;
	}
	
	void assign(final int index, final int value) {
		increaseMoves(1);
		array[index].setValue(value);
		array[index].setColor(Design.COLUMN_BACKGROUND_COLOR_ASSIGN);
		addStep();
		array[index].setColor(Design.COLUMN_BACKGROUND_COLOR);
	}
	
	void assignOnTempArray(final int index, final int value) {
		increaseMoves(1);
		// Stores a new Value instead of calling setValue, so slots that are still null in a
		// freshly allocated tempArray can be written.
		tempArray[index] = new Value(value);
		tempArray[index].setColor(Design.COLUMN_BACKGROUND_COLOR_ASSIGN);
		addStep();
		tempArray[index].setColor(Design.COLUMN_BACKGROUND_COLOR);
	}
	
	void swap(final int i, final int j) {
		// Counted as 3 moves, one for each assignment of an exchange through a temporary.
		increaseMoves(3);
		final int temp = array[i].get();
		array[i].setValue(array[j].get());
		array[j].setValue(temp);
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_ASSIGN);
		array[j].setColor(Design.COLUMN_BACKGROUND_COLOR_ASSIGN);
		addStep();
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR);
		array[j].setColor(Design.COLUMN_BACKGROUND_COLOR);
	}
	
	public Step getStep(final int i) {
		return steps.get(i);
	}
	
	public int getStepsSize() {
		return steps.size();
	}
	
	public abstract void execute();
	
	public String getName() {
		return name;
	}
	
	public abstract JPanel[] getColorInfoPanels();
}
