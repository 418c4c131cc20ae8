/*
 * Callback pair: onSelect takes a position; onAction takes a position and a mode.
 */
package com.velrito.jsq.adapter;

public interface OnSelectListener {
	void onSelect(int position);
	void onAction(int position,int mode);
}
