/*
 * Callback given a WheelViewDw together with an old and a new int value.
 */
package com.velrito.jsq.wiget;

public interface OnWheelChangedListener {
    void onChanged(WheelViewDw wheel, int oldValue, int newValue);
}
