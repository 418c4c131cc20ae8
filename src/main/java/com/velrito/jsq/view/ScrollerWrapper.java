/*
 * Wraps either a Scroller, below API 9, or an OverScroller, from API 9, behind one set of methods,
 * so fling code needs no version checks. The choice is made once in the constructor through
 * useLegacy. Each method forwards to whichever object was created; the other field stays null.
 */
package com.velrito.jsq.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(9)
class ScrollerWrapper {
	OverScroller overScroller;
	Scroller     scroller;
	/**
	 * True selects scroller and false selects overScroller; only the matching field is non-null.
	 */
	boolean      useLegacy;

	@SuppressWarnings("deprecation")
	public ScrollerWrapper(TouchImageView view, Context context) {
		if (Build.VERSION.SDK_INT < 9) {
			useLegacy = true;
			scroller	= new Scroller(context);

		} else {
			useLegacy = false;
			overScroller = new OverScroller(context);
		}
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
					  int minX, int maxX, int minY, int maxY) {
		if (useLegacy) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

		} else {
			overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		}
	}

	public void forceFinished(boolean finished) {
		if (useLegacy) {
			scroller.forceFinished(finished);

		} else {
			overScroller.forceFinished(finished);
		}
	}

	public boolean isFinished() {
		if (useLegacy) {
			return scroller.isFinished();

		} else {
			return overScroller.isFinished();
		}
	}

	/**
	 * Returns true while the scroll is still running, and getCurrX and getCurrY then hold the new
	 * position.
	 */
	public boolean computeScrollOffset() {
		if (useLegacy) {
			return scroller.computeScrollOffset();

		} else {
			overScroller.computeScrollOffset();
			return overScroller.computeScrollOffset();
		}
	}

	public int getCurrX() {
		if (useLegacy) {
			return scroller.getCurrX();

		} else {
			return overScroller.getCurrX();
		}
	}

	public int getCurrY() {
		if (useLegacy) {
			return scroller.getCurrY();

		} else {
			return overScroller.getCurrY();
		}
	}
}
