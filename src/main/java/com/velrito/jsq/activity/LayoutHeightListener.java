package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * @description Sets the cover view's height to a fifth of the picker view's height
 */
class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final JiyibiV2BusinessActivity activity;

    LayoutHeightListener(JiyibiV2BusinessActivity activity) {
        this.activity = activity;
    }

    /**
     * The cover follows the picker's height. A 500 px picker gives a 100 px cover. Integer division drops the remainder.
     */
    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams params = activity.valueCover.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (params.height == activity.transferWayPickerView.getHeight() / 5) {
            return;
        }
        params.height = activity.transferWayPickerView.getHeight() / 5;
        activity.valueCover.setLayoutParams(params);
    }
}
