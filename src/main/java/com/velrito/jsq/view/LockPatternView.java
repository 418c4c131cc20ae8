/*
 * Draws a 3x3 dot grid, collects the dots a touch stroke passes over and reports them when the
 * finger lifts. onTouchEvent passes each touch point to hit, which appends newly hit cells to
 * selectedCells. onDraw rebuilds the line path from that list on every frame and colours each dot
 * by its selected flag and by displayMode. moveX and moveY hold the finger position for the
 * trailing segment and are zeroed on release. Cell positions and radii are set only in
 * onSizeChanged, so they follow the laid-out size.
 */
package com.velrito.jsq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.velrito.attr.AttrIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture grid: a stroke joins the dots it crosses; on release the listener gets the dots as
 * a List of PatternCell. Selected dots and the line show green, or red in Wrong display mode.
 * The optional attrs give the aspect ("square", "lock_width", "lock_height"), the line colour and
 * the dot drawables.
 */
public class LockPatternView extends View {
	/**
	 * Fallback colours: GREEN is also the default line colour, RED marks Wrong mode, and GREY is
	 * for unselected dots drawn without drawables.
	 */
	private static final int GREEN = 0xFF4CAF50, RED = 0xFFF44336, GREY = 0xFF9E9E9E;
	/**
	 * Cell ids 0..8 run row by row, so id / 3 is the row and id % 3 the column.
	 */
	GestureCell[] cells = new GestureCell[9];
	/**
	 * Dots in the order they were hit; both the drawn path and the reported pattern follow this
	 * order.
	 */
	List<GestureCell> selectedCells = new ArrayList<GestureCell>();
	Path path = new Path();
	/**
	 * Finger position while moving; 0,0 means no trailing segment is drawn.
	 */
	float moveX, moveY;
	boolean touchEnabled = true;
	private boolean tactileFeedback = true;
	private GestureLockStatus displayMode = GestureLockStatus.Correct;
	private GestureLockListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String aspect;
	private int lineColor;
	private Drawable btnNormal, btnTouched, circleNormal, circleGreen, circleRed;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.LockPatternView);
		aspect = a.getString(AttrIds.LockPatternView_aspect);
		lineColor = a.getColor(AttrIds.LockPatternView_line, GREEN);
		btnNormal = a.getDrawable(AttrIds.LockPatternView_btnNormal);
		btnTouched = a.getDrawable(AttrIds.LockPatternView_btnTouched);
		circleNormal = a.getDrawable(AttrIds.LockPatternView_circleNormal);
		circleGreen = a.getDrawable(AttrIds.LockPatternView_circleGreen);
		circleRed = a.getDrawable(AttrIds.LockPatternView_circleRed);
		a.recycle();
		for (int i = 0; i < 9; i++) {
			cells[i] = new GestureCell(this);
			cells[i].setId(i);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		// Shrinks the measured size by aspect: "square" uses the smaller side for both,
		// "lock_width" caps the height at the width, "lock_height" caps the width at the height,
		// and any other or missing value keeps the measured size. For example, 300x400 with
		// "square" gives 300x300.
		if ("square".equals(aspect)) {
			w = h = Math.min(w, h);
		} else if ("lock_width".equals(aspect)) {
			h = Math.min(w, h);
		} else if ("lock_height".equals(aspect)) {
			w = Math.min(w, h);
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The grid is three equal steps of the shorter side, centred. For example, 300x400 gives
		// step 100, left 0 and top 50, so cell 4 sits at 150,200 with radius 30.
		float step = Math.min(w, h) / 3f, left = (w - 3 * step) / 2, top = (h - 3 * step) / 2;
		for (GestureCell c : cells) {
			c.setX(left + step * (c.getId() % 3 + .5f));
			c.setY(top + step * (c.getId() / 3 + .5f));
			c.setRadius(step * .3f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean wrong = displayMode == GestureLockStatus.Wrong;
		float r = cells[0].getRadius();
		path.reset();
		for (int i = 0; i < selectedCells.size(); i++) {
			GestureCell c = selectedCells.get(i);
			if (i == 0) {
				path.moveTo(c.getX(), c.getY());
			} else {
				path.lineTo(c.getX(), c.getY());
			}
		}
		// Trailing segment from the last dot to the finger, drawn only when a dot is selected and
		// a finger position is set.
		if (!selectedCells.isEmpty() && (moveX != 0 || moveY != 0)) {
			path.lineTo(moveX, moveY);
		}
		paint.setStyle(Paint.Style.STROKE);
		// Line width scales with dot size: a fifth of the radius.
		paint.setStrokeWidth(r / 5);
		paint.setColor(wrong ? RED : lineColor);
		canvas.drawPath(path, paint);
		for (GestureCell c : cells) {
			boolean sel = c.isSelected();
			Drawable outer = sel ? (wrong ? circleRed : circleGreen) : circleNormal, inner = sel ? btnTouched : btnNormal;
			int x = (int) c.getX(), y = (int) c.getY(), ri = (int) r;
			// When either drawable is set, each one that is present is drawn in the dot's square,
			// outer first, and the painted circles are skipped.
			if (outer != null || inner != null) {
				for (Drawable d : new Drawable[] {outer, inner}) {
					if (d != null) {
						d.setBounds(x - ri, y - ri, x + ri, y + ri);
						d.draw(canvas);
					}
				}
				continue;
			}
			// Painted fallback: an outline ring, plus a filled centre a third of the radius wide
			// for selected dots.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(sel ? (wrong ? RED : GREEN) : GREY);
			canvas.drawCircle(x, y, r, paint);
			if (sel) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x, y, r / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false leaves the touch to the parent while input is off.
		if (!touchEnabled || !isEnabled()) {
			return false;
		}
		float x = e.getX(), y = e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// run() is called directly, so the reset finishes now, before the first dot is tested.
			new GestureLockResetTask(this).run();
			displayMode = GestureLockStatus.Correct;
			if (listener != null) {
				listener.onDrawStart();
			}
			hit(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = x;
			moveY = y;
			hit(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// Zeroing drops the trailing segment on the next draw.
			moveX = moveY = 0;
			// The listener gets a new list of rows and columns; a stroke that hit no dot reports
			// nothing.
			if (!selectedCells.isEmpty() && listener != null) {
				List<PatternCell> pattern = new ArrayList<PatternCell>();
				for (GestureCell c : selectedCells) {
					pattern.add(new PatternCell(c.getId() / 3, c.getId() % 3));
				}
				listener.onPatternEntered(pattern);
			}
			break;
		}
		invalidate();
		// Every event is consumed while input is on; other actions, such as cancel, only redraw.
		return true;
	}

	private void hit(float x, float y) {
		for (GestureCell c : cells) {
			// Cells are checked in id order. A selected cell is skipped, so each dot is added at
			// most once per stroke, and only dots under a reported touch point are added.
			if (!c.isSelected() && c.hitTest((int) x, (int) y)) {
				c.setSelected(true);
				selectedCells.add(c);
				if (tactileFeedback) {
					performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}

	public void setOnPatternListener(GestureLockListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void setDisplayMode(GestureLockStatus mode) {
		// Takes effect on the next draw: in Wrong mode the selected dots and the line turn red.
		displayMode = mode;
		invalidate();
	}

	/**
	 * Works like the start of a stroke, but calls onDrawCleared on the listener instead of
	 * onDrawStart.
	 */
	public void clearPattern() {
		new GestureLockResetTask(this).run();
		displayMode = GestureLockStatus.Correct;
		if (listener != null) {
			listener.onDrawCleared();
		}
	}

	public void enableInput() {
		touchEnabled = true;
	}

	public void disableInput() {
		touchEnabled = false;
	}
}
