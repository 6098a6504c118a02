/*
 * Runs quick sort over the shared Value array, keeping compare and move counts and recolouring
 * columns for display. execute sorts the whole array through quickSort. quickSort splits each
 * range with cut. cut puts the range's last element into its final place using isLessOrEquals,
 * swap and swapPivot, and each of these updates a counter and calls addStep after recolouring.
 * getColorInfoPanels supplies the legend for the colours this sort uses.
 */
package hu.torvalin.inf.bacsaroland.sav.logic.algorithms;

import hu.torvalin.inf.bacsaroland.sav.gui.AlgorithmPanel;
import hu.torvalin.inf.bacsaroland.sav.gui.Design;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;

import javax.swing.JPanel;

/**
 * Represents the quick sort.
 */
public final class Quick extends Algorithm {
    public static final String NAME = "Gyors rendezes";
    
    public Quick(Value[] array) {
	super(NAME, array);
    }

    /* (non-Javadoc)
     * @see hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Algorithm#execute()
     */
    @Override
    public void execute() {
        // For an empty array this becomes quickSort(0, -1), and neither branch in quickSort runs.
        quickSort(0, array.length - 1);
    }
    
    /**
     * Sorts array[u..v] in place. Only the left part recurses; the right part is handled by the loop,
     * which keeps recursion to the left side. An empty range (u > v, e.g. v = -1 for an empty
     * array) does nothing.
     */
    private void quickSort(int u, int v) {
	// A one-element range is already final, so it is shown in the EMPTY colour and then the SORTED
	// colour without calling cut.
	if (u == v) { // egyelemu resztomb
            uniqueColor(u, Design.COLUMN_BACKGROUND_COLOR_EMPTY, true);
            uniqueColor(u, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
	}
	while (u < v) { // tobb elemu resztomb rendezese
	    final int pivot = cut(u, v); // vag(resz)  	 			
            // cut returns the index where the pivot now rests, which is its final sorted place, so
            // it can be marked sorted at once.
            uniqueColor(pivot, Design.COLUMN_BACKGROUND_COLOR_SORTED, true);
	    quickSort(u, pivot - 1); // s egyben eldonti a masodik 
	    u = pivot + 1; // resztomb elemeinek helyezkedeset is
	}
    }
    
    // megkeresi a pivot helyet
    private int cut(int u, int pivotIndex) {
        // The pivot is the last element of the range, array[pivotIndex].
        uniqueColor(u, pivotIndex, Design.COLUMN_BACKGROUND_COLOR_EMPTY, false);        
        uniqueColor(pivotIndex, Design.COLUMN_BACKGROUND_COLOR_BLACK, true);
	int i = u;
	while (i < pivotIndex && isLessOrEquals(i, pivotIndex)) i++;
	if (i < pivotIndex) {
	    // Example: for [3,7,1,5] with pivot 5, the scan stops at i=1 on the 7; j=2 finds the 1,
	    // swap gives [3,1,7,5] and i=2; swapPivot(2,3) then gives [3,1,5,7] and cut returns 2.
	    for (int j = i + 1; j < pivotIndex; j++)
		if (isLessOrEquals(j, pivotIndex)) {
		    swap(i, j); i++;
                    uniqueColor(i, Design.COLUMN_BACKGROUND_COLOR_RED, false);
                }
	    swapPivot(i , pivotIndex);
	}
        // This holds only after a swap, with exactly one element right of the pivot; that element
        // is larger than the pivot and already final, so it is marked sorted.
        if (i + 1 == pivotIndex) {
            uniqueColor(u, pivotIndex, Design.COLUMN_BACKGROUND_COLOR, false);  
            uniqueColor(pivotIndex, Design.COLUMN_BACKGROUND_COLOR_SORTED, false);        
        }
        else uniqueColor(u, pivotIndex, Design.COLUMN_BACKGROUND_COLOR, false);   
        
	return i;
    }
    
    private boolean isLessOrEquals(int i, int pivotIndex) {
	increaseCompares();
        
        array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_COMPARE);
        addStep();
        
        boolean result = array[i].get() <= array[pivotIndex].get();
        array[i].setColor(result ? Design.COLUMN_BACKGROUND_COLOR_PURPLE : Design.COLUMN_BACKGROUND_COLOR_RED);
	return result;
    }
    
    // a pivot-ot a helyere teszi
    private void swapPivot(int i, int pivotIndex) {
	// A swap through a temporary counts as three moves, the same as in swap.
	increaseMoves(3);
        
	int temp = array[i].get();
	array[i].setValue(array[pivotIndex].get());
	array[pivotIndex].setValue(temp);
        
        // The pivot now sits at i, and the larger element it displaced goes to pivotIndex in red.
        array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_BLACK);
        array[pivotIndex].setColor(Design.COLUMN_BACKGROUND_COLOR_RED);
        addStep();
    }
    
    @Override
    void swap(int i, int j) {
	increaseMoves(3);
        
	int temp = array[i].get();
	array[i].setValue(array[j].get());
	array[j].setValue(temp);
        
        array[i].setColor(Design.COLUMN_BACKGROUND_COLOR_PURPLE);
        array[j].setColor(Design.COLUMN_BACKGROUND_COLOR_RED);
        addStep();
    }

    @Override
    public JPanel[] getColorInfoPanels() {
	JPanel[] uniqueColorInfoPanels = new JPanel[6];
	uniqueColorInfoPanels[0] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_COMPARE, "Pivottal osszehasonlitott");
	uniqueColorInfoPanels[1] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_SORTED, "Rendezett");
	uniqueColorInfoPanels[2] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_EMPTY, "Aktiv resz");
	uniqueColorInfoPanels[3] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_BLACK, "Pivot");
	uniqueColorInfoPanels[4] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_RED, "Pivotnal nagyobb");
	uniqueColorInfoPanels[5] = AlgorithmPanel.createColorInfoPanel(Design.COLUMN_BACKGROUND_COLOR_PURPLE, "Pivotnal kisebb");
	return uniqueColorInfoPanels;
    }
}
