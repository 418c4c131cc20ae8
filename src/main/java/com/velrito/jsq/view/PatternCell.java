package com.velrito.jsq.view;

/** One dot of a drawn pattern: row and column 0..2 of the 3x3 grid. */
public class PatternCell {
	private final int row, column;

	public PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
	}

	@Override
	public int hashCode() {
		return row * 3 + column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
