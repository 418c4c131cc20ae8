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
        // The container takes a fifth of the header's height
        ViewGroup.LayoutParams params = activity.valueCover.getLayoutParams();
        if (params.height == activity.transferWayPicker.getHeight() / 5) return; // setting it again would ask for another layout pass, forever
        // Integer division truncates, so a 503 px header gives a 100 px container.
        params.height = activity.transferWayPicker.getHeight() / 5;
        activity.valueCover.setLayoutParams(params);
    }

}
