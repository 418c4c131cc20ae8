package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the value cover one fifth of the picker's current height.
 */
class JiyibiLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final JiyibiActivity activity;

    JiyibiLayoutListener(JiyibiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams lp = activity.valueCoverView.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (lp.height == activity.transferWayPickerView.getHeight() / 5) {
            return;
        }
        lp.height = (activity.transferWayPickerView.getHeight()) / 5;
        activity.valueCoverView.setLayoutParams(lp);
    }
}
