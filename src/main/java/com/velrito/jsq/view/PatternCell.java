package com.velrito.jsq.view;

/** One dot of a drawn pattern: row and column 0..2 of the 3x3 grid. */
public class PatternCell {
	private final int row, column;

	public PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
