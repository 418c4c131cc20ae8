/*
 * Receives MainCategoryAdapter taps: -1 for a name, otherwise the current mode.
 */
package com.velrito.jsq.adapter;

public interface OnCategoryActionListener {
	void onAction(int position,int mode);
}
