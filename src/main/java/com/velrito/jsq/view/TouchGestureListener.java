/*
 * Turns taps, long presses, flings and double taps on a TouchImageView into actions. Single taps
 * and double-tap events go to the view's doubleTapListener when one is set. A fling replaces any
 * running FlingRunnable. A double tap toggles the zoom.
 */
package com.velrito.jsq.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

	final TouchImageView view;

	TouchGestureListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (view.doubleTapListener != null) {
			return view.doubleTapListener.onSingleTapConfirmed(e);

		} else {
			return view.performClick();
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		view.performLongClick();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (view.fling != null) {
			view.fling.cancel();
		}

		view.fling = new FlingRunnable(view, (int) velocityX, (int) velocityY);
		view.compatPostOnAnimation(view.fling);
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean consumed = false;

		if (view.doubleTapListener != null) {
			consumed = view.doubleTapListener.onDoubleTap(e);
		}

		if (view.state == TouchState.NONE) {
			// Only at exactly minZoom does a double tap zoom in to maxZoom; any other zoom, even
			// one between the limits, zooms out to minZoom. The zoom is animated around the tap
			// point and runs only when no other gesture is active.
			float targetZoom = (view.currentZoom == view.minZoom) ? view.maxZoom : view.minZoom;
			ZoomAnimator zoomAnimator = new ZoomAnimator(view, targetZoom, e.getX(), e.getY(), false);
			view.compatPostOnAnimation(zoomAnimator);
			consumed = true;
		}

		return consumed;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (view.doubleTapListener != null) {
			return view.doubleTapListener.onDoubleTapEvent(e);
		}

		return false;
	}
}
