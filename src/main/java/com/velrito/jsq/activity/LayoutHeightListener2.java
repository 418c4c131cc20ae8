package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutHeightListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final JiyibiV2CarActivity activity;

    LayoutHeightListener2(JiyibiV2CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The cover takes a fifth of the picker's height
        ViewGroup.LayoutParams params = activity.valueCover.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (params.height == activity.transferWayPicker.getHeight() / 5) {
            return;
        }
        // Integer division truncates, so a 503 px picker gives a 100 px cover.
        params.height = activity.transferWayPicker.getHeight() / 5;
        activity.valueCover.setLayoutParams(params);
    }

}
