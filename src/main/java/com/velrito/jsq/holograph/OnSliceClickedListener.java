/*
 * PieGraph calls onSliceSelected with the tapped slice's index after requesting a redraw.
 */
package com.velrito.jsq.holograph;

public interface OnSliceClickedListener {
	void onSliceSelected(int index);
}
