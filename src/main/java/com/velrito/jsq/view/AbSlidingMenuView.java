/*
 * Lays each child out one view-width apart and moves between them by scrolling the group itself.
 * onInterceptTouchEvent takes a gesture from the children once it moves sideways past the touch
 * slop and more than it moves vertically. onTouchEvent then follows the finger between the first
 * and last screen, and on release snapToScreen moves to the neighbour if the drag passed
 * switchDistance. The Scroller animates the snap through computeScroll, and currentScreen is the
 * state shared by layout, touch and the listener.
 */
package com.velrito.jsq.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side (one child each), switched by a horizontal swipe longer than the given
 * distance in dp or by showFirstScreen/showSecondScreen; the listener gets the shown screen.
 */
public class AbSlidingMenuView extends ViewGroup {
	private Scroller scroller;
	private int currentScreen, scrollState, switchDistance, touchSlop;
	private float downX, downY, lastX;
	private SelectionListener listener;

	public AbSlidingMenuView(Context context, int switchDistanceDp) {
		super(context);
		scroller = new Scroller(context);
		// dp to pixels by density, truncated: 50 dp at density 2 is 100 px.
		switchDistance = (int) (switchDistanceDp * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*w to (i+1)*w, so scrollX = currentScreen * w shows that child.
			child.layout(i * w, 0, (i + 1) * w, b - t);
		}
		// Skipped while a snap animates, so a relayout does not cut the animation short.
		if (scroller.isFinished()) {
			scrollTo(currentScreen * w, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps computeScroll being called each frame until the Scroller reports finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = x;
			downY = y;
			scrollState = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(x - downX) > touchSlop
				&& Math.abs(x - downX) > Math.abs(y - downY)) {
			scrollState = 1;
			lastX = x;
			// Returning true takes the gesture from the child, and later events go to
			// onTouchEvent.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			// A new touch stops any running snap where it is.
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollState = 1;
			int max = (getChildCount() - 1) * getWidth();
			// A finger moving left (x falling) scrolls right. The position is clamped to 0..max,
			// so two screens 720 px wide give max 720.
			scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - x)), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int dx = getScrollX() - currentScreen * getWidth();
			// With switchDistance 100, a drag ending 150 px past the current screen goes to the
			// next one, and a 50 px drag springs back.
			snapToScreen(dx > switchDistance ? currentScreen + 1 : dx < -switchDistance ? currentScreen - 1 : currentScreen);
			scrollState = 0;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		// Clamped, so showSecondScreen with a single child stays on screen 0.
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// Animates from the current scroll to the target over 300 ms; computeScroll applies each
		// step.
		scroller.startScroll(getScrollX(), 0, currentScreen * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (listener != null) {
			// Called on every snap, including a spring back to the same screen.
			listener.onSelected(currentScreen);
		}
	}

	public void showFirstScreen() {
		snapToScreen(0);
	}

	public void showSecondScreen() {
		snapToScreen(1);
	}

	/** 1 while the finger drags the screens, else 0. */
	public int getScrollState() {
		return scrollState;
	}

	public void setOnScreenStateChangedListener(SelectionListener listener) {
		this.listener = listener;
	}
}
