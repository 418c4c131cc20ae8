/*
 * Pair of callbacks for a WheelViewDw: one for when scrolling starts, one for when it finishes.
 */
package com.velrito.jsq.wiget;

public interface OnWheelScrollStateListener {
    void onScrollingStarted(WheelViewDw wheel);
    
    void onScrollingFinished(WheelViewDw wheel);
}
