/*
 * Drives pinch zoom on a TouchImageView. Begin sets ZOOM; each scale step passes the detector's
 * factor and focus to scaleImage and notifies the matrix listener; end resets the state to NONE.
 */
package com.velrito.jsq.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final TouchImageView view;

	ScaleListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		view.setState(TouchState.ZOOM);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.scaleImage(detector.getScaleFactor(),
				detector.getFocusX(), detector.getFocusY(), true);
		if (view.matrixChangeListener != null) {
			view.matrixChangeListener.onMatrixChanged();
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		view.setState(TouchState.NONE);
		boolean animateToZoomBoundary = false;
		float targetZoom = view.currentZoom;

		// When a pinch ends past a zoom limit, a ZoomAnimator eases back to that limit around the
		// view's center; for example, currentZoom 4 with maxZoom 3 animates to 3.
		if (view.currentZoom > view.maxZoom) {
			targetZoom = view.maxZoom;
			animateToZoomBoundary = true;

		} else if (view.currentZoom < view.minZoom) {
			targetZoom = view.minZoom;
			animateToZoomBoundary = true;
		}

		if (animateToZoomBoundary) {
			ZoomAnimator zoomAnimator = new ZoomAnimator(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true);
			view.compatPostOnAnimation(zoomAnimator);
		}
	}
}
