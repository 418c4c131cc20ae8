/*
 * Ordered list of DataPoint objects plus one line colour; points are appended and read back by
 * index.
 */
package com.velrito.jsq.holograph;

import java.util.ArrayList;

public class DataLine {
	/**
	 * The list is raw, and getPoints returns it itself, so changes made through it alter the line.
	 */
	private ArrayList points = new ArrayList();
	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void addPoint(DataPoint point) {
		points.add(point);
	}

	public DataPoint getPoint(int index) {
		return (DataPoint) points.get(index);
	}

	public ArrayList getPoints() {
		return points;
	}

	public int getSize() {
		return points.size();
	}

	public boolean isShowingPoints() {
		// Always true; no setter changes it.
		return true;
	}
}
