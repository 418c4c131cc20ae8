/*
 * Runs a fling on a TouchImageView by replaying scroller positions onto its matrix. The
 * constructor sets the state to FLING and starts the scroller at the matrix's current translation.
 * run applies only the delta since the last frame, then reposts itself until the scroller
 * finishes. cancel stops the scroller and resets the state to NONE.
 */
package com.velrito.jsq.view;

import android.graphics.Matrix;

class FlingRunnable implements Runnable {
	ScrollerWrapper scroller;
	int           lastX, lastY;
	final TouchImageView view;

	FlingRunnable(TouchImageView view, int velocityX, int velocityY) {
		this.view = view;
		view.setState(TouchState.FLING);

		// Create scroller
		scroller = new ScrollerWrapper(view, view.context);

		view.matrix.getValues(view.matrixValues);

		final int startX	= (int) view.matrixValues[Matrix.MTRANS_X];
		final int startY	= (int) view.matrixValues[Matrix.MTRANS_Y];
		int minX, maxX, minY, maxY;

		// An image wider than the view may pan from view width minus image width up to 0; for
		// example, a 1000 view and a 1500 image give -500 to 0. A narrower image stays at its
		// start X.
		if (view.getImageWidth() > view.viewWidth) {
			minX = view.viewWidth - (int) view.getImageWidth();
			maxX = 0;

		} else {
			minX = maxX = startX;
		}

		if (view.getImageHeight() > view.viewHeight) {
			minY = view.viewHeight - (int) view.getImageHeight();
			maxY = 0;

		} else {
			minY = maxY = startY;
		}

		// Start scroller
		scroller.fling(startX, startY, velocityX, velocityY, minX,
				maxX, minY, maxY);

		lastX = startX;
		lastY = startY;
	}

	public void cancel() {
		if (scroller != null) {
			view.setState(TouchState.NONE);
			scroller.forceFinished(true);
		}
	}

	@Override
	public void run() {
		if (view.matrixChangeListener != null) {
			view.matrixChangeListener.onMatrixChanged();
		}

		if (scroller.isFinished()) {
			scroller = null;
			return;
		}

		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			int transX = newX - lastX;
			int transY = newY - lastY;
			lastX = newX;
			lastY = newY;
			view.matrix.postTranslate(transX, transY);
			view.fixTranslation();
			view.setImageMatrix(view.matrix);
			view.compatPostOnAnimation(this);
		}
	}
}
