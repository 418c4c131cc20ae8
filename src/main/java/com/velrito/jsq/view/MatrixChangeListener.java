package com.velrito.jsq.view;

/*
 * Interface definition for a callback to be invoked when the internal Matrix has changed for
 * this View.
 */
public interface MatrixChangeListener {
	/**
	 * Callback for when the Matrix displaying the Drawable has changed.
	 *
	 */
	public void onMatrixChanged();
}
