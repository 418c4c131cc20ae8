package com.velrito.jsq.view;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates the zoom toward targetZoom over ZOOM_TIME, moving the focus point to the view centre
 * and posting itself each frame until done.
 */
class ZoomAnimator implements Runnable {

	// Duration of the zoom animation in milliseconds.
	final private float ZOOM_TIME = 500;

	private float                         startZoom, targetZoom;
	private long                          startTime;
	private AccelerateDecelerateInterpolator interpolator;
	private PointF                        startPoint, endPoint;
	private float                         focusX, focusY;
	private boolean                       stretch;

	final TouchImageView view;

	ZoomAnimator(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretch){
		this.view = view;

		interpolator  = new AccelerateDecelerateInterpolator();
		view.setState(TouchState.ANIMATE_ZOOM);
		startTime   = System.currentTimeMillis();
		this.startZoom  = view.currentZoom;
		this.targetZoom = targetZoom;
		this.stretch    = stretch;
		// The focus is converted to image coordinates so the same image point can be tracked while
		// the zoom changes. startPoint is where it sits on screen now.
		PointF targetPoint = view.getImagePosition(focusX, focusY, false);
		this.focusX = targetPoint.x;
		this.focusY = targetPoint.y;
		startPoint  = view.getViewPosition(this.focusX, this.focusY);
		endPoint    = new PointF(view.viewWidth / 2, view.viewHeight / 2);
	}

	@Override
	public void run() {
		// The progress t eases from 0 to 1. At 125 ms of 500 the raw 0.25 becomes about 0.146, and
		// at 250 ms the value is 0.5.
		float t = getProgress();
		double interpolatedRatio = interpolateScale(t);
		view.scaleImage(interpolatedRatio, focusX, focusY, stretch);
		applyTranslation(t);
		view.fixScaleTranslation();
		view.setImageMatrix(view.matrix);
		if (view.matrixChangeListener != null) {
			view.matrixChangeListener.onMatrixChanged();
		}
		// The clamp in getProgress guarantees a final frame at t = 1, which returns the state to
		// NONE.
		if (t < 1f) {
			view.compatPostOnAnimation(this);

		} else {
			view.setState(TouchState.NONE);
		}
	}

	/**
	 * Interpolate between where the image should start and end in order to translate
	 * the image to the point where the image is centered around the double tapped point.
	 *
	 * @param t
	 */
	private void applyTranslation(float t) {
		// Moves the focus point linearly from its starting screen position to the view centre as t
		// advances.
		float interpolatedX = startPoint.x + ((endPoint.x - startPoint.x) * t);
		float interpolatedY = startPoint.y + ((endPoint.y - startPoint.y) * t);
		PointF currentTouchPoint = view.getViewPosition(focusX, focusY);
		view.matrix.postTranslate(interpolatedX - currentTouchPoint.x, interpolatedY
				- currentTouchPoint.y);
	}

	/**
	 * Use interpolator to get t
	 * @return
	 */
	private float getProgress() {
		long currentTime = System.currentTimeMillis();
		float elapsedTime = (float) (currentTime - startTime);
		float t = Math.min(1f, elapsedTime / ZOOM_TIME);
		t = interpolator.getInterpolation(t);
		return t;
	}

	/**
	 * Interpolate the current targeted zoom and get the delta
	 * from the current zoom.
	 *
	 * @param t
	 * @return
	 */
	private double interpolateScale(float t) {
		float startZoom	= this.startZoom;
		float endZoom		= targetZoom;
		float startToEnd	= endZoom - startZoom;
		double newResult	= startZoom + (startToEnd * t);
		// Returns a ratio against the current zoom, so applying it reaches the interpolated zoom.
		// For example, start 1, target 3, t 0.5 and current 1.5 give 2 / 1.5 ≈ 1.33.
		double interpolatedRatio = newResult / view.currentZoom;
		return interpolatedRatio;
	}
}
