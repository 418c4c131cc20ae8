/*
 * Value, colour and title of one slice. PieGraph sizes the arc from the value's share of the
 * total, strokes it in the colour, and never reads the title.
 */
package com.velrito.jsq.holograph;

public class PieSlice {
	private String title;
	private int color;
	private float value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
