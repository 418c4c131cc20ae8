/*
 * Turns touch gestures into WheelViewDw motion: a touch during a scroll stops it, a drag scrolls
 * the wheel directly, and a fling starts the wheel's scroller and sends message 0 so ScrollHandler
 * animates it and then justifies.
 */
package com.velrito.jsq.wiget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Wheel GestureListener
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelViewDw wheel;

    WheelGestureListener(WheelViewDw wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // When the wheel is idle, returning false leaves the down event unclaimed.
        if (wheel.isScrollingPerformed) {
            wheel.scroller.forceFinished(true);
            wheel.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float
            distanceX, float distanceY) {
        wheel.startScrolling();
        wheel.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // The fling starts from the wheel's absolute offset: item 3 with height 40 and offset 10
        // gives 130.
        wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight()
                              + wheel.scrollingOffset;

        // Cyclic wheels get bounds of Integer.MAX_VALUE both ways; others stay between 0 and item
        // count times item height, such as 0 to 400 for 10 items of 40 px.
        int maxY = (wheel.isCyclic ? 0x7fffffff :
                                    wheel.adapter.getItemCount() * wheel.getItemHeight());
        int minY = wheel.isCyclic ? -maxY : 0;
        // Half the negated velocity is used, so an upward fling, with a negative velocityY, moves
        // toward larger Y.
        wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheel.setNextMessage(0);
        return true;
    }
}
