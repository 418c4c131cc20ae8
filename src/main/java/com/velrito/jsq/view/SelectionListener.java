/*
 * Callback receiving the int id of a selected item.
 */
package com.velrito.jsq.view;

public interface SelectionListener {
	public void onSelected(int id);
}
