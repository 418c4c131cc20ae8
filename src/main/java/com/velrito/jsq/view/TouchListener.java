/*
 * Main touch handler for TouchImageView. It feeds every event to the scale and gesture detectors
 * first, then handles one-finger dragging itself, applies the matrix, and notifies the user touch
 * listener and the matrix listener. It always returns true, so it consumes the whole event stream.
 */
package com.velrito.jsq.view;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	private PointF lastPoint;

	final TouchImageView view;

	TouchListener(TouchImageView view) {
		this.view = view;
		lastPoint = new PointF();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.scaleDetector.onTouchEvent(event);
		view.gestureDetector.onTouchEvent(event);
		PointF currentPoint = new PointF(event.getX(), event.getY());
		// Dragging is skipped while the view is zooming or animating, so a pinch or zoom animation
		// is not disturbed.
		if (view.state == TouchState.NONE
				|| view.state == TouchState.DRAG
				|| view.state == TouchState.FLING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastPoint.set(currentPoint);
				if (view.fling != null) {
					view.fling.cancel();
				}
				view.setState(TouchState.DRAG);
				break;
			case MotionEvent.ACTION_MOVE:
				if (view.state == TouchState.DRAG) {
					// fixDragTranslation adjusts the move delta before it is applied, and
					// lastPoint then advances so the next move is measured from here.
					float deltaX = currentPoint.x - lastPoint.x;
					float deltaY = currentPoint.y - lastPoint.y;
					float fixTransX = view.fixDragTranslation(deltaX, view.viewWidth, view.getImageWidth());
					float fixTransY = view.fixDragTranslation(deltaY, view.viewHeight, view.getImageHeight());
					view.matrix.postTranslate(fixTransX, fixTransY);
					view.fixTranslation();
					lastPoint.set(currentPoint.x, currentPoint.y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				view.setState(TouchState.NONE);
				break;
			default:
				break;
			}
		}
		view.setImageMatrix(view.matrix);
		if (view.userTouchListener != null) {
			view.userTouchListener.onTouch(v, event);
		}
		if (view.matrixChangeListener != null) {
			view.matrixChangeListener.onMatrixChanged();
		}
		return true;
	}

}
