/*
 * Records one frame of a sort animation: the main array, the auxiliary array, the temporary
 * variable, and the compare and move counts at that moment.
 */
package hu.torvalin.inf.bacsaroland.sav.logic;

public final class Step {
	private Value[] array;
	private Value[] tempArray;
	private Value tempVariable;
	private int compares;
	private int moves;
	
	public Step(final Value[] array, final Value[] tempArray, final Value tempVariable, final int compares, final int moves) {
		this.array = array;
		this.tempArray = tempArray;
		this.tempVariable = tempVariable;
		this.compares = compares;
		this.moves = moves;
	}
	
	public Value[] getArray() {
		return array;
	}
	
	public Value[] getTempArray() {
		return tempArray;
	}
	
	public Value getTempVariable() {
		return tempVariable;
	}
	
	public int getCompares() {
		return compares;
	}

	public int getMoves() {
		return moves;
	}
	
	/**
	 * Writes only the main array's values, one per line between "{" and "}" lines, with colors
	 * left out; Logic.getAlgorithmFromFile parses this same layout.
	 */
	public String getArrayString() {
		final StringBuilder sb = new StringBuilder();
		
		sb.append("{\n");
		for (final Value value: array) {
			sb.append(value.get() + "\n");
		}
		sb.append("}");
		
		return sb.toString();
	}
}
