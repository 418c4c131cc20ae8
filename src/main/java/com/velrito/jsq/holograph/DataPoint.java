package com.velrito.jsq.holograph;

import android.graphics.Path;
import android.graphics.Region;

/** One point of a DataLine; a colour of 0 and a radius below 1 let LineGraph use its defaults. */
public class DataPoint {
	private double x, y;
	private int color;
	private Path path;
	private Region region;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getRadius() {
		return 0;
	}

	public boolean isHollow() {
		return false;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}
}
