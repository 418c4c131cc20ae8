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
        // Integer division truncates, so a 503 px header gives a 100 px container. This runs on
        // every global layout pass.
        params.height = activity.transferWayPicker.getHeight() / 5;
        activity.valueCover.setLayoutParams(params);
    }

}
