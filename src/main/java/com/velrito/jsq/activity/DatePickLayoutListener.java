package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the cover one fifth of the picker's current height; e.g. a 500 px picker gives a 100 px
 * cover.
 */
class DatePickLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DatePickActivity activity;

    DatePickLayoutListener(DatePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams lp = activity.coverView.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (lp.height == activity.timePicker.getHeight() / 5) {
            return;
        }
        lp.height = (activity.timePicker.getHeight()) / 5;
        activity.coverView.setLayoutParams(lp);
    }
}
