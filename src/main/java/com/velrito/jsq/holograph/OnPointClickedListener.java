/*
 * Callback given the index of a line and of a point within it.
 */
package com.velrito.jsq.holograph;

public interface OnPointClickedListener {
	void onClick(int lineIndex, int pointIndex);
}
