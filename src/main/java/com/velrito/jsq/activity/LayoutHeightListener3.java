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
        if (layoutParams.height == activity.transferWayPickerView.getHeight() / 5) return; // setting it again would ask for another layout pass, forever
        layoutParams.height = activity.transferWayPickerView.getHeight() / 5;
        activity.valueCoverView.setLayoutParams(layoutParams);
    }
}
