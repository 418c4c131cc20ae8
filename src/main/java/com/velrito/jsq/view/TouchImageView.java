package com.velrito.jsq.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view and lets it be pinched, dragged, flung and
 * double-tapped (between minZoom and maxZoom). A single tap performs a click.
 */
public class TouchImageView extends ImageView {
	Context context;
	Matrix matrix = new Matrix();
	float[] matrixValues = new float[9];
	int viewWidth, viewHeight;
	float currentZoom = 1, minZoom = 1, maxZoom = 3;
	private float fitWidth, fitHeight;
	TouchState state = TouchState.NONE;
	FlingRunnable fling;
	GestureDetector.OnDoubleTapListener doubleTapListener;
	OnTouchListener userTouchListener;
	MatrixChangeListener matrixChangeListener;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new TouchListener(this));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImageToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImageToView();
	}

	/** Centres the picture at zoom 1, scaled to fit inside the view. */
	private void fitImageToView() {
		Drawable d = getDrawable();
		if (viewWidth == 0 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		float s = Math.min(viewWidth / dw, viewHeight / dh);
		fitWidth = dw * s;
		fitHeight = dh * s;
		currentZoom = 1;
		state = TouchState.NONE;
		matrix.setScale(s, s);
		matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
		setImageMatrix(matrix);
	}

	void setState(TouchState state) {
		this.state = state;
	}

	float getImageWidth() {
		return fitWidth * currentZoom;
	}

	float getImageHeight() {
		return fitHeight * currentZoom;
	}

	/** Moves the picture back so that no gap shows at an edge it could cover. */
	void fixTranslation() {
		matrix.getValues(matrixValues);
		float fx = fixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
		float fy = fixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		if (fx != 0 || fy != 0) {
			matrix.postTranslate(fx, fy);
		}
	}

	private float fixTrans(float trans, float viewSize, float contentSize) {
		float min = Math.min(0, viewSize - contentSize), max = Math.max(0, viewSize - contentSize);
		return trans < min ? min - trans : (trans > max ? max - trans : 0);
	}

	/** As fixTranslation, and centres the picture on each axis where it is smaller than the view. */
	void fixScaleTranslation() {
		fixTranslation();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth) {
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		}
		if (getImageHeight() < viewHeight) {
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		}
		matrix.setValues(matrixValues);
	}

	float fixDragTranslation(float delta, float viewSize, float contentSize) {
		return contentSize <= viewSize ? 0 : delta;
	}

	/** stretch lets a pinch go a quarter past the limits; ScaleListener animates it back. */
	void scaleImage(double deltaScale, float focusX, float focusY, boolean stretch) {
		float lower = stretch ? .75f * minZoom : minZoom, upper = stretch ? 1.25f * maxZoom : maxZoom;
		float orig = currentZoom;
		currentZoom *= deltaScale;
		if (currentZoom > upper) {
			currentZoom = upper;
			deltaScale = upper / orig;
		} else if (currentZoom < lower) {
			currentZoom = lower;
			deltaScale = lower / orig;
		}
		matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
		fixScaleTranslation();
	}

	/** View point to a point on the drawable (in its own pixels). */
	PointF getImagePosition(float x, float y, boolean clipToBitmap) {
		matrix.getValues(matrixValues);
		float ow = getDrawable().getIntrinsicWidth(), oh = getDrawable().getIntrinsicHeight();
		float fx = (x - matrixValues[Matrix.MTRANS_X]) * ow / getImageWidth();
		float fy = (y - matrixValues[Matrix.MTRANS_Y]) * oh / getImageHeight();
		if (clipToBitmap) {
			fx = Math.min(Math.max(fx, 0), ow);
			fy = Math.min(Math.max(fy, 0), oh);
		}
		return new PointF(fx, fy);
	}

	/** Drawable point to where it shows in the view. */
	PointF getViewPosition(float bx, float by) {
		matrix.getValues(matrixValues);
		return new PointF(matrixValues[Matrix.MTRANS_X] + getImageWidth() * bx / getDrawable().getIntrinsicWidth(),
				matrixValues[Matrix.MTRANS_Y] + getImageHeight() * by / getDrawable().getIntrinsicHeight());
	}

	void compatPostOnAnimation(Runnable runnable) {
		postOnAnimation(runnable);
	}
}
