package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * The cover follows the picker's current height.
 */
class LayoutHeightListener4 implements ViewTreeObserver.OnGlobalLayoutListener {

    final JiyibiV2FavourActivity activity;

    LayoutHeightListener4(JiyibiV2FavourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams lp = activity.transferWayCover.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (lp.height == activity.transferWayPickerView.getHeight() / 5) {
            return;
        }
        // Integer division, so a picker 503 px tall gives a cover 100 px tall.
        lp.height = activity.transferWayPickerView.getHeight() / 5;
        activity.transferWayCover.setLayoutParams(lp);
    }
}
