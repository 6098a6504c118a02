/*
 * Sorts by insertion sort, shown as a moving hole. An element smaller than its left neighbour is
 * saved in tempVariable, larger elements are shifted one place right, and the saved value is
 * written into the hole that remains. The isGreater and assign overrides use -1 as a sentinel
 * index for tempVariable. assign also reads a value argument of -1 as "copy tempVariable in", so
 * the literal -1 cannot be written into the array through it. Shifted and compared prefix elements
 * keep the sorted color.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.AlgorithmPanel;
import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import javax.swing.JPanel;

public final class Insertion extends Algorithm {
	public static final String NAME = "Beszuro rendezes";

	public Insertion(final Value[] array) {
		super(NAME, array);
	}

	@Override
	public void execute() {
		uniqueColor(0, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);

		for (int i = 1; i < array.length; i++) {
			// When the left neighbour is not greater, the prefix 0..i is already ordered and
			// nothing moves.
			if (isGreater(i - 1, i)) {
				uniqueColor(i, Design.COLUMN_BACKGROUND_COLOR_EMPTY, false);
				// Saves element i in tempVariable and shifts the predecessor into i, which leaves
				// the hole at i-1.
				assign(-1, array[i].get());
				uniqueColor(i - 1, Design.COLUMN_BACKGROUND_COLOR_EMPTY, false);
				assign(i, array[i - 1].get());
				// Starts at i-2 because i-1 has already been shifted, and keeps shifting while
				// array[j] is greater than the saved value.
				int j = i - 2;

				while (j >= 0 && isGreater(j, -1)) {
					uniqueColor(j, Design.COLUMN_BACKGROUND_COLOR_EMPTY, false);
					assign(j + 1, array[j].get());
					j--;
				}

				// For example, [1,3,2] at i=2: temp=2, array[2]=3, j=0, and 1>2 is false, so 2
				// goes to index 1, giving [1,2,3].
				assign(j + 1, -1);
			}
		}
		
		uniqueColor(array.length - 1, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
	}
	
	// An index of -1 stands for the temporary variable
	@Override
	boolean isGreater(final int i, final int j) {
		increaseCompares();
		final Value key;

		if (j == -1) {
			key = tempVariable;
		} else {
			key = array[j];
		}

		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		key.setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
		addStep();
		// The left operand always lies in the sorted prefix, so it returns to the sorted color
		// instead of the default.
		array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_SORTED);
		key.setColor(Design.COLUMN_BACKGROUND_COLOR);

		if (array[i].get() > key.get()) {
			return true;
		}

		return false;
	}
	
	// index -1 writes the temporary variable, value -1 copies the temporary variable into the array
	@Override
	void assign(final int index, final int value) {
		increaseMoves(1);
		
		if (index == -1) {
			tempVariable.setValue(value);
			addStep();
		} else if (value == -1) {
			array[index].setValue(tempVariable.get());
			tempVariable.setColor(Design.COLUMN_BACKGROUND_COLOR_EMPTY);
			array[index].setColor(Design.COLUMN_BACKGROUND_COLOR_SORTED);
			addStep();
			// The placeholder is restored only after the step is recorded, so that frame still
			// shows the value being placed.
			tempVariable.setValue(-1);
			tempVariable.setColor(Design.COLUMN_BACKGROUND_COLOR);
		} else {
			array[index].setValue(value);
			array[index].setColor(Design.COLUMN_BACKGROUND_COLOR_SORTED);
			addStep();
		}
	}
	
	@Override
	public JPanel[] getColorInfoPanels() {
		// Legend panels for the compare, sorted and hole colors.
		final JPanel[] uniqueColorInfoPanels = new JPanel[3];
		uniqueColorInfoPanels[0] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_COMPARE, "Osszehasonlitas");
		uniqueColorInfoPanels[1] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_SORTED, "Rendezett");
		uniqueColorInfoPanels[2] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_EMPTY, "'Lyuk'");
		return uniqueColorInfoPanels;
	}
}
