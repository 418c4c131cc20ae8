/*
 * Keeps the cover view in JiyibiV2DecorationActivity one fifth as tall as the transfer-way picker,
 * checking again on every global layout pass.
 */
package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutHeightListener3 implements ViewTreeObserver.OnGlobalLayoutListener {

    final JiyibiV2DecorationActivity activity;

    LayoutHeightListener3(JiyibiV2DecorationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = activity.valueCoverView.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (layoutParams.height == activity.transferWayPickerView.getHeight() / 5) {
            return;
        }
        // Integer division truncates: a 503 px picker gives a 100 px cover, and the early return
        // compares against that same truncated value.
        layoutParams.height = activity.transferWayPickerView.getHeight() / 5;
        activity.valueCoverView.setLayoutParams(layoutParams);
    }
}
