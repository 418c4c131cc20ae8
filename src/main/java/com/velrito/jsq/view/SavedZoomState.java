/*
 * Plain holder for a TouchImageView's zoom scale, focus coordinates and scale type, set by the
 * constructor and left public for direct reads and writes.
 */
package com.velrito.jsq.view;

import android.widget.ImageView;

// ======================================================================================
// SavedZoomState
// ======================================================================================
class SavedZoomState {
	public float scale;
	public float focusX;
	public float focusY;
	public ImageView.ScaleType scaleType;

	final TouchImageView view;

	public SavedZoomState(TouchImageView view, float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
		this.view = view;
		this.scale = scale;
		this.focusX = focusX;
		this.focusY = focusY;
		this.scaleType = scaleType;
	}
}
