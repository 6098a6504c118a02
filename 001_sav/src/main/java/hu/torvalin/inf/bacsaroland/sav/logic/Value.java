package hu.torvalin.inf.bacsaroland.sav.logic;

import hu.torvalin.inf.bacsaroland.sav.gui.Design;

import java.awt.Color;

/**
 * One element of the sorted array: its number and the colour its column is drawn with.
 */
public final class Value {
	private int value;
	private Color color;
	
	public Value(final int value) {
		this.value = value;
		this.color = Design.COLUMN_BACKGROUND_COLOR;
	}
	
	public int get() {
		return value;
	}
	
	public void setValue(final int value) {
		this.value = value;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(final Color color) {
		this.color = color;
	}
	
	/**
	 * A full copy, value and colour, so a recorded step keeps them when the original changes.
	 */
	@Override
	public Value clone() {
		final Value copy = new Value(value);
		copy.setColor(color);
		return copy;
	}
}
