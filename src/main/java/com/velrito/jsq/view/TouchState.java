/*
 * Interaction modes of TouchImageView, shared by its gesture and animation helpers.
 */
package com.velrito.jsq.view;

enum TouchState {
	NONE,
	DRAG,
	ZOOM,
	FLING,
	ANIMATE_ZOOM
}
