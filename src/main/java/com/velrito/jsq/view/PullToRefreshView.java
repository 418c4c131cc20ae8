/*
 * Hides a header bar above the content with a negative top margin and keeps a footer bar below it,
 * and shifts the whole column by changing that one margin. onInterceptTouchEvent decides from the
 * first moves whether a pull starts. onTouchEvent then drags the margin and, on release, either
 * enters REFRESHING and calls a listener or snaps back. REFRESHING lasts until
 * onHeaderRefreshComplete or onFooterRefreshComplete restores the hidden position.
 */
package com.velrito.jsq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one scrollable child: pulling down past the top shows a header and calls
 * RefreshListener, pulling up past the bottom shows a footer and calls LoadMoreListener.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * REFRESHING blocks new pulls, since interception starts only from IDLE.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3;
	private TextView header, footer;
	private String topHint = "", bottomHint = "";
	private int barHeight, lastY, state = IDLE;
	private boolean headRefresh = true, footerRefresh = true;
	private RefreshListener headerListener;
	private LoadMoreListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Bar height is 60dp in pixels, for example 120 px at density 2.
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = bar();
		footer = bar();
	}

	private TextView bar() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER);
		t.setTextColor(Color.GRAY);
		return t;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be inflated first: the header is put in front at index 0 and the footer
		// last, so child 1 is the scrollable content.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.topMargin = -barHeight;
		addView(header, 0, lp);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		showTexts(0);
	}

	private int getMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setMargin(int m) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = m;
		header.setLayoutParams(lp);
	}

	/** Over the release point: 1 while pulling, 2 when released far enough, 3 while loading. */
	private void showTexts(int step) {
		String[] s = {"下拉", "松开", "正在加载..."};
		// Steps 0 and 1 show s[0] or s[1], with the hint on a second line when one is set; step 2
		// shows s[2] without the hint.
		header.setText(step == 2 ? s[2] : (step == 1 ? s[1] : s[0]) + (topHint.length() > 0 ? "\n" + topHint : ""));
		// The footer reuses the array with its own idle text.
		s[0] = "上拉";
		footer.setText(step == 2 ? s[2] : (step == 1 ? s[1] : s[0]) + (bottomHint.length() > 0 ? "\n" + bottomHint : ""));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && state == IDLE && getChildCount() > 2) {
			int dy = y - lastY;
			// A pull down starts only when the content cannot scroll further up, and a pull up
			// only when it cannot scroll further down.
			if (dy > 5 && headRefresh && !getChildAt(1).canScrollVertically(-1)) {
				state = PULL_DOWN;
			} else if (dy < -5 && footerRefresh && !getChildAt(1).canScrollVertically(1)) {
				state = PULL_UP;
			}
			return state != IDLE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (state == PULL_DOWN || state == PULL_UP) {
			if (e.getAction() == MotionEvent.ACTION_MOVE) {
				// The margin follows half the finger travel, so 40 px down adds 20. A pull down
				// cannot push the header above its hidden margin, and a pull up cannot pull it
				// back below it.
				int m = getMargin() + (y - lastY) / 2;
				m = state == PULL_DOWN ? Math.max(m, -barHeight) : Math.min(m, -barHeight);
				setMargin(m);
				// The release text appears once the header is fully shown (margin 0) or the footer
				// is fully shown (margin -2 * barHeight).
				showTexts(m >= 0 || m <= -2 * barHeight ? 1 : 0);
				lastY = y;
			} else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
				int m = getMargin();
				// Without a listener, or short of the threshold, both bars snap back.
				if (state == PULL_DOWN && m >= 0 && headerListener != null) {
					state = REFRESHING;
					setMargin(0);
					showTexts(2);
					headerListener.onRefresh(this);
				} else if (state == PULL_UP && m <= -2 * barHeight && footerListener != null) {
					state = REFRESHING;
					setMargin(-2 * barHeight);
					showTexts(2);
					footerListener.onLoadMore(this);
				} else {
					onHeaderRefreshComplete();
				}
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Ends any pull or refresh; the footer method does the same.
	 */
	public void onHeaderRefreshComplete() {
		state = IDLE;
		setMargin(-barHeight);
		showTexts(0);
	}

	public void onFooterRefreshComplete() {
		onHeaderRefreshComplete();
	}

	public void setOnHeaderRefreshListener(RefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(LoadMoreListener l) {
		footerListener = l;
	}

	public void setHeadRefresh(boolean enabled) {
		headRefresh = enabled;
	}

	public void setFooterRefresh(boolean enabled) {
		footerRefresh = enabled;
	}

	public void setTopShowString(String s) {
		topHint = s == null ? "" : s;
		showTexts(0);
	}

	public void setBottonShowString(String s) {
		bottomHint = s == null ? "" : s;
		showTexts(0);
	}
}
